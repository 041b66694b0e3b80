package app.listener;

import android.view.View;
import android.widget.EditText;

import oz.viewer.ui.main.overlay.AMemoController;

public final class MemoFontSizeListener implements View.OnFocusChangeListener {

    public final AMemoController memoController;

    public MemoFontSizeListener(AMemoController memoController) {
        this.memoController = memoController;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The size is taken when the field loses focus. Text that does not parse as an int keeps
        // the size as it was.
        if (!hasFocus) {
            try {
                memoController.m_fontSize = Integer.parseInt(((EditText) view).getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
        }
    }
}
