/*
 * Opens the color dialog for either of two accepted request codes and then marks that the color
 * picker was clicked.
 */
package app.listener;

import android.view.View;

import oz.viewer.ui.main.overlay.AMemoController;

/**
 * 색상 선택 다이얼로그를 여는 버튼 클릭 리스너
 */
public final class FontColorClickListener implements View.OnClickListener {
    public final AMemoController memoController;
    public final int requestCode;

    public FontColorClickListener(AMemoController memoController, int requestCode) {
        this.memoController = memoController;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(View view) {
        int requestCode;
        // Any other request code makes the click do nothing and leaves the flag unchanged.
        switch (this.requestCode) {
            case 1278:
                requestCode = 1278;
                break;
            case 1311:
                requestCode = 1311;
                break;
            default:
                return;
        }

        this.memoController.dialogCreate(requestCode);
        // MemoDismissListener skips dialogLabelCreate while this flag is true and then clears it.
        this.memoController.isClickedColorPicker = true;
    }
}
