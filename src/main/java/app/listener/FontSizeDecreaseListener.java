/*
 * Lowers the horizontal picker's value by one on each click; any lower limit is left to the
 * picker's setValue, since nothing is checked here.
 */
package app.listener;

import android.view.View;

import oz.viewer.ui.main.overlay.AMemoController;

public final class FontSizeDecreaseListener implements View.OnClickListener
{
    public final AMemoController controller;

    public FontSizeDecreaseListener(AMemoController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        controller._horizontalPicker.setValue(controller._horizontalPicker.getValue() - 1);
    }
}
