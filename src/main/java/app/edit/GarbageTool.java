/*
 * Toolbar tool with a fixed trash icon; apply shows the bottom bar's alert dialog and updates the
 * mode background.
 */
package app.edit;

import oz.viewer.ui.edit.AEditableBaseView;

public final class GarbageTool extends StaticTool {
    private static final String ICON_FILENAME = "resource/editable_toolbar_garbage@2x.png";

    @Override
    public final String getIconPath() {
        return ICON_FILENAME;
    }

    @Override
    public final void apply(final AEditableBaseView baseView) {
        // Acts only when opened from the image picker or when the memo document size is not zero.
        if( baseView.getBottomBar().isFromImagePicker() || (!baseView.getBottomBar().getMainFrameView().getOverlayLayout().getMemoController().isDocSizeZero())) {
            baseView.getBottomBar().callAlertDlg();
            baseView.getBottomBar().setModeBackground();
        }
    }
}
