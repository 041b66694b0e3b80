/*
 * Uses the same position-plus-one mapping as the click listener, but for selections reported by
 * the picker, so position 2 selects font size button 3.
 */
package app.listener;

import oz.viewer.ui.main.HorizontalPicker.OnItemSelected;
import oz.viewer.ui.main.overlay.AMemoController;

public final class FontSizeSelectedListener implements OnItemSelected
{
    public final AMemoController controller;

    public FontSizeSelectedListener(AMemoController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onItemSelected(int position)
    {
        controller.selectFontSizeButton(position + 1);
    }
}
