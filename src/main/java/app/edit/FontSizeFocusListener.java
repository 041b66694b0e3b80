/*
 * When the font size field loses focus, its text is stored as the memo view's font size.
 */
package app.edit;

import android.view.View;
import android.widget.EditText;

import oz.viewer.ui.edit.AEditableMemoView;

public final class FontSizeFocusListener implements View.OnFocusChangeListener {
    public final AEditableMemoView memoView;

    public FontSizeFocusListener(AEditableMemoView memoView) {
        this.memoView = memoView;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        // Nothing is stored when focus is gained; the size is read only once editing ends.
        if ( !hasFocus ) {
            String tmpStr = ((EditText)v).getText().toString();
            memoView.m_fontSize = Integer.parseInt(tmpStr);
        }
    }
}
