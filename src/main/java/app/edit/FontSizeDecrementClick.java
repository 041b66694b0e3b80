/*
 * Click handler that steps the memo view's horizontal font size picker down by one; any range
 * check is left to the picker's setValue.
 */
package app.edit;

import android.view.View;

import oz.viewer.ui.edit.AEditableMemoView;
import oz.viewer.ui.main.HorizontalPicker;

public final class FontSizeDecrementClick implements View.OnClickListener {
    public final AEditableMemoView memoView;

    public FontSizeDecrementClick(AEditableMemoView memoView) {
        this.memoView = memoView;
    }

    @Override
    public final void onClick(final View v) {
        HorizontalPicker picker = memoView._horizontalPicker;
        picker.setValue(picker.getValue() - 1);
    }
}
