/*
 * Forwards a selected picker item to the memo view as a font size button; the index is zero-based,
 * so index 4 selects button 5.
 */
package app.edit;

import oz.viewer.ui.edit.AEditableMemoView;
import oz.viewer.ui.main.HorizontalPicker;

public final class FontSizeSelectedListener implements HorizontalPicker.OnItemSelected {
    public final AEditableMemoView memoView;

    public FontSizeSelectedListener(AEditableMemoView memoView) {
        this.memoView = memoView;
    }

    @Override
    public final void onItemSelected(final int index) {
        memoView.selectFontSizeButton(index + 1);
    }
}
