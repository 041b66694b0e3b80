/*
 * Handles an overlay's close button by showing the layout's icon toolbar again. The navigator is
 * also shown, but only when the screen tool controller reports hand mode. The clicked overlay
 * itself is not used.
 */
package app.listener;

import oz.viewer.ui.main.overlay.OZOverlayLayout;
import oz.viewer.ui.main.overlay.OverlayView;
import oz.viewer.ui.main.overlay.UserCloseAbleOZOverlayView.OnCloseButtonClickListener;

public final class CloseButtonListener implements OnCloseButtonClickListener
{
    public final OZOverlayLayout layout;

    public CloseButtonListener(OZOverlayLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void onCloseButtonClick(OverlayView overlayView)
    {
        layout.getIconToolbar().show();

        if (layout.getScreenToolController().isHandMode())
            layout.getNavigator().show();
    }
}
