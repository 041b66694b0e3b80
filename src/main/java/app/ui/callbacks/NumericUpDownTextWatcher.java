/*
 * Watches the numeric edit field and switches the init button between a disabled state with the _d
 * image and an enabled state with the normal image. It decides from each edit before that edit is
 * applied; the after-change and on-change hooks do nothing.
 */
package app.ui.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import oz.client.shape.ui.ICNumericUpDownWnd;
import oz.client.shape.ui.OZInputComponent;
import oz.util.OZButton;

public final class NumericUpDownTextWatcher implements TextWatcher {
    public final ICNumericUpDownWnd wnd;

    public NumericUpDownTextWatcher(ICNumericUpDownWnd iCNumericUpDownWnd) {
        this.wnd = iCNumericUpDownWnd;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        OZInputComponent oZInputComponent;
        OZButton oZButton;
        boolean isIconType;
        CharSequence imagePath;
        // start 0, count equal to the whole length and after 0 mean the edit deletes all the text.
        // For example, clearing "42" gives start 0, count 2 and after 0, so the button is
        // disabled.
        if (start == 0 && count == charSequence.length() && after == 0) {
            this.wnd.initBtn.setClickable(false);
            oZInputComponent = this.wnd;
            oZButton = oZInputComponent.initBtn;
            isIconType = oZInputComponent.m_isIconType;
            imagePath = "resource/default_btn_empty_d@2x.png";
        } else {
            // For any other edit the button is re-enabled only if it is currently disabled, so
            // typing into non-empty text returns early without reloading the image.
            if (this.wnd.initBtn.isClickable()) {
                return;
            }
            this.wnd.initBtn.setClickable(true);
            oZInputComponent = this.wnd;
            oZButton = oZInputComponent.initBtn;
            isIconType = oZInputComponent.m_isIconType;
            imagePath = "resource/default_btn_empty@2x.png";
        }
        // Both branches reach this single call, which passes the chosen image path and the
        // component's icon-type flag to changeDrawable.
        oZInputComponent.changeDrawable(oZButton, (String)imagePath, isIconType);
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
