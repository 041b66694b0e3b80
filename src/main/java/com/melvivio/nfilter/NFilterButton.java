/*
 * An ImageButton key whose accessibility description can be swapped. getContentDescription returns
 * the stored no-headset text only when the key is not a serial blank button, speaker reading is
 * off, no headset is reported plugged and that text is set. In every other case the normal
 * description is returned.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.melvivio.nfilter.util.HeadSetIntentReceiver;

// a keypad key: TalkBack reads its description only through a headset unless reading via the speaker is allowed
public class NFilterButton extends ImageButton {
    private boolean serialBlankButton = false;
    private boolean useTalkbackViaSpeaker = false;
    private boolean useTalkbackWithKorean = false;
    private String noHeadsetDescription = null;

    public NFilterButton(Context context) {
        super(context);
    }

    public NFilterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsSerialBlankButton(boolean serialBlankButton) {
        this.serialBlankButton = serialBlankButton;
    }

    public void setNoHeadsetDescription(String noHeadsetDescription) {
        this.noHeadsetDescription = noHeadsetDescription;
    }

    public void setUseTalkbackViaSpeaker(boolean useTalkbackViaSpeaker) {
        this.useTalkbackViaSpeaker = useTalkbackViaSpeaker;
    }

    public void setUseTalkbackWithKorean(boolean useTalkbackWithKorean) {
        this.useTalkbackWithKorean = useTalkbackWithKorean;
    }

    public boolean isUseTalkbackWithKorean() {
        return this.useTalkbackWithKorean;
    }

    @Override
    public CharSequence getContentDescription() {
        HeadSetIntentReceiver headset = HeadSetIntentReceiver.instance;
        // A missing receiver instance counts as unplugged, so the no-headset text can apply before
        // any receiver exists.
        boolean plugged = headset != null && headset.getPlugged();
        if (!this.serialBlankButton && !this.useTalkbackViaSpeaker && !plugged && this.noHeadsetDescription != null) {
            return this.noHeadsetDescription;
        }
        return super.getContentDescription();
    }
}
