/*
 * Toolbar tool with a fixed plus icon that opens the image put window.
 */
package app.edit;

import oz.viewer.ui.edit.AEditableBaseView;

public final class PlusTool extends StaticTool {
    private static final String ICON_FILENAME = "resource/editable_toolbar_plus@2x.png";

    @Override
    public final String getIconPath() {
        return ICON_FILENAME;
    }

    @Override
    public final void apply(final AEditableBaseView baseView) {
        // Same guard as GarbageTool: acts only from the image picker or when the memo document
        // size is not zero.
        if( baseView.getBottomBar().isFromImagePicker() || (!baseView.getBottomBar().getMainFrameView().getOverlayLayout().getMemoController().isDocSizeZero())) {
            baseView.showImagePutWnd();
        }
    }
}
