/*
 * Converts a clicked picker position to a font size button number by adding one, since positions
 * start at 0 and buttons at 1: position 0 selects button 1.
 */
package app.listener;

import oz.viewer.ui.main.HorizontalPicker.OnItemClicked;
import oz.viewer.ui.main.overlay.AMemoController;

public final class FontSizeClickedListener implements OnItemClicked
{
    public final AMemoController controller;

    public FontSizeClickedListener(AMemoController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onItemClicked(int position)
    {
        controller.selectFontSizeButton(position + 1);
    }
}
