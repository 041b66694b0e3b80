/*
 * Forwards a clicked picker item to the memo view as a font size button, converting the zero-based
 * index to one-based: index 0 selects 1.
 */
package app.edit;

import oz.viewer.ui.edit.AEditableMemoView;
import oz.viewer.ui.main.HorizontalPicker;

public final class FontSizeClickedListener implements HorizontalPicker.OnItemClicked {
    public final AEditableMemoView memoView;

    public FontSizeClickedListener(AEditableMemoView memoView) {
        this.memoView = memoView;
    }

    @Override
    public final void onItemClicked(final int index) {
        memoView.selectFontSizeButton(index + 1);
    }
}
