/*
 * Keeps the font size field within range and highlights the matching size button. Each edit is
 * clamped and written back with setText, which calls onTextChanged again; the m_count flag makes
 * that second call return at once. Afterwards the caret moves to the end, and each button in
 * _btnSizeArray gets a blue framed background, white text and action 0 when its size matches the
 * field, or a white background, black text and action -1 otherwise.
 */
package app.edit;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import oz.util.OZButton;
import oz.viewer.ui.edit.AEditableMemoView;

public final class FontSizeTextWatcher implements TextWatcher {
    public final AEditableMemoView memoView;

    public FontSizeTextWatcher(AEditableMemoView memoView) {
        this.memoView = memoView;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // skip the change caused by our own setText below
        if ( memoView.m_count != 0 ) {
            memoView.m_count = 0;
            return;
        }
        // Set before setText, so the re-entrant call sees a nonzero count, resets it to 0 and
        // returns.
        memoView.m_count++;
        // The upper bound is the larger of 120 and m_fontSize. With m_fontSize 150, "200" becomes
        // "150"; with 12, it becomes "120". Empty text or 0 becomes "1".
        if ( 120 <= memoView.m_fontSize ) {
            if ( s.toString().equals("") || Integer.parseInt(s.toString()) < 1 ) {
                memoView.m_et.setText("1");
            } else if ( Integer.parseInt(s.toString()) < memoView.m_fontSize ) {
                memoView.m_et.setText(s.toString());
            } else {
                memoView.m_et.setText(Integer.toString(memoView.m_fontSize));
            }
        } else {
            if ( s.toString().equals("") || Integer.parseInt(s.toString()) < 1 ) {
                memoView.m_et.setText("1");
            } else if ( 120 < Integer.parseInt(s.toString())) {
                memoView.m_et.setText("120");
            } else {
                memoView.m_et.setText(s.toString());
            }
        }
        // Puts the caret after the last digit of the rewritten text.
        memoView.m_et.setSelection(memoView.m_et.getText().length());
        // Layer 0 is a gray base and layers 1 and 2 are inset one pixel over it, which leaves a
        // one pixel gray border.
        Drawable[] layerDrawables = new Drawable[3];
        ColorDrawable gd1;
        layerDrawables[0] = new ColorDrawable(0xFF888888);

        for ( int i = 0 ; i < memoView._btnSizeArray.size() ; i++ ) {
            OZButton button = (OZButton) memoView._btnSizeArray.get(i);

            // size button ids are 2000 + font size
            if ( ((View) memoView._btnSizeArray.get(i)).getId()-2000 == Integer.parseInt(memoView.m_et.getText().toString()) ) {
                // The match uses the already clamped field text, so typing 200 with an upper bound
                // of 120 highlights the 120 button.
                button.setTextColor(0xFFFFFFFF);
                gd1 = new ColorDrawable(0xFF0562ED);
                layerDrawables[0] = new ColorDrawable(0xFF888888);
                gd1.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
                layerDrawables[1] = new InsetDrawable(new ColorDrawable(0xFF0562ED), 1);
                layerDrawables[2] = new InsetDrawable(gd1, 1);

                LayerDrawable ld = new LayerDrawable(layerDrawables);
                button.setBackgroundDrawable(ld, true);
                button.setAction(0);
            } else {
                // Every other button is reset to white with black text and action -1, clearing any
                // earlier highlight.
                layerDrawables[1] = new InsetDrawable(new ColorDrawable(0xFFFFFFFF), 1);
                layerDrawables[2] = new InsetDrawable(new ColorDrawable(0xFFFFFFFF), 1);

                LayerDrawable ld = new LayerDrawable(layerDrawables);
                button.setBackgroundDrawable(ld);
                button.setAction(-1);
                button.setTextColor(0xFF000000);
            }
        }
    }
}
