package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;
import android.widget.ImageButton;

import com.melvivio.nfilter.util.NFilterUtils;

public class ImageToggleClickListener implements View.OnClickListener {
    public final GestureHost gestureHost;

    public ImageToggleClickListener(GestureHost wiWritingPadView) {
        this.gestureHost = wiWritingPadView;
    }

    @Override
    public void onClick(View view) {
        if (((GestureHost) this.gestureHost).toggleEnabled) {
            if (Build.VERSION.SDK_INT >= 26) {
                this.gestureHost.setToggleState(this.gestureHost.toggleCode, -1);
            } else {
                this.gestureHost.setToggleState(this.gestureHost.toggleCode);
            }
        }
        GestureHost.dismissPopupsOf(this.gestureHost);
        if (GestureHost.getKeypadType(this.gestureHost) == 4634733121445232331L) {
            if (GestureHost.getCurrentMode(this.gestureHost) == -7938207085153043026L) {
                ((ImageButton) view).setImageResource(this.gestureHost.permuteString(GestureHost.getImageName(this.gestureHost) == null || GestureHost.getImageName(this.gestureHost).length() == 0 ? ObfuscatedStrings.decode("") : GestureHost.getImageName(this.gestureHost), ResourceIds.defaultImageId));
                GestureHost.modeOf(this.gestureHost, -8357371130264045198L);
                ((ImageButton) view).setContentDescription(NFilterUtils.getInstance().getSystemLanguage(((GestureHost) this.gestureHost).context).equals(StringUtils2.decodeXor("")) ? ObfuscatedStrings.decode("") : StringUtils2.decodeXor(""));
            } else if (GestureHost.getCurrentMode(this.gestureHost) == -4249568308525616876L || GestureHost.getCurrentMode(this.gestureHost) == -6247240307665525874L) {
                ((ImageButton) view).setImageResource(this.gestureHost.permuteString(GestureHost.getImageKey(this.gestureHost) == null || GestureHost.getImageKey(this.gestureHost).length() == 0 ? ObfuscatedStrings.decode("") : GestureHost.getImageKey(this.gestureHost), ResourceIds.defaultImageId));
                GestureHost.modeOf(this.gestureHost, -7938207085153043026L);
                if (GestureHost.getKeyboardDescription(this.gestureHost) != null) {
                    ((ImageButton) view).setContentDescription(GestureHost.getKeyboardDescription(this.gestureHost));
                } else {
                    ((ImageButton) view).setContentDescription(NFilterUtils.getInstance().getSystemLanguage(((GestureHost) this.gestureHost).context).equals(StringUtils2.decodeXor("")) ? ObfuscatedStrings.decode("") : StringUtils2.decodeXor(""));
                }
            }
        } else if (GestureHost.getCurrentMode(this.gestureHost) != -7938207085153043026L) {
            GestureHost.modeOf(this.gestureHost, -7938207085153043026L);
        }
    }
}
