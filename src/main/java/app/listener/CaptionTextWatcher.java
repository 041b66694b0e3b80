package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import oz.viewer.ui.main.overlay.AMemoController;

/**
 * Keeps the memo's font size field between 1 and the larger of 120 and the current size, and
 * highlights the size button matching it.
 */
public final class CaptionTextWatcher implements TextWatcher {
    public final AMemoController controller;

    public CaptionTextWatcher(AMemoController controller) {
        this.controller = controller;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // skip the change caused by our own setText below
        if (controller.m_count != 0) {
            controller.m_count = 0;
            return;
        }
        controller.m_count++;
        int max = Math.max(120, controller.m_fontSize);
        int value = s.toString().equals("") ? 1 : Math.max(1, Math.min(max, Integer.parseInt(s.toString())));
        controller.m_et.setText(Integer.toString(value));
        controller.m_et.setSelection(controller.m_et.getText().length());
        controller.selectFontSizeButton(value);
    }
}
