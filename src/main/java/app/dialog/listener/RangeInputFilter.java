/*
 * Limits typed or pasted text in the range field to digits, commas and hyphens, unless the view's
 * skip flag is set.
 */
package app.dialog.listener;

import android.text.InputFilter;
import android.text.Spanned;

import oz.viewer.ui.dlg.OZBasicOptionView;

public final class RangeInputFilter implements InputFilter {
    public final OZBasicOptionView view;



    public RangeInputFilter(final OZBasicOptionView view) {
        this.view = view;
    }



    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (this.view.m_SkipEditRangeFilter) {
            return source;
        } else if(source.length() > 0) {
            source = source.subSequence(start, end).toString();
            source = source.toString().replaceAll("[^-,0-9]", "");
            return source;
        }

        return null;
    }
}
