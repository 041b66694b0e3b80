package oz.client.shape.ui;

import oz.viewer.ui.edit.AEditableBottomBar;
import oz.viewer.ui.main.overlay.ANativeController;

/**
 * Joins the image editor that an image picker opens (AEditableBaseView) to the document: its pens
 * and memo take the document's comment settings, as the comment toolbar's do; the memo button
 * shows when the picker allows memos.
 */
public class ImagePickerConnector implements AEditableBottomBar.BaseCommentAble {
	private final ICImagePickerWnd mWnd;

	public ImagePickerConnector(ICImagePickerWnd wnd) {
		mWnd = wnd;
	}

	private ANativeController getNativeController() {
		return mWnd.getMainFrameView().getNativeController();
	}

	/** The picker's editor clears its own canvas (AEditableBottomBar.callAlertDlg). */
	@Override
	public void CommentConfirmClearForScript(boolean confirm) {
	}

	@Override
	public boolean IsEraserConfirm() {
		return getNativeController().isCommentClearNeedConfirm();
	}

	@Override
	public void RemoveEditObj() {
		getNativeController().removeEditObj();
	}

	/** The editor stands in its own dialog, with no comment toolbar to show or hide. */
	@Override
	public void SetCommentShow(boolean show) {
	}

	@Override
	public void SetIgnoreAutoHide(boolean ignore) {
	}

	@Override public boolean IsVisiblePen() { return true; }
	@Override public boolean IsVisibleHPen() { return true; }
	@Override public boolean IsVisibleEraser() { return true; }
	@Override public boolean IsVisibleEraserAll() { return true; }
	@Override public boolean IsVisibleColor() { return true; }
	@Override public boolean IsVisibleThick() { return true; }
	@Override public boolean IsVisibleMemo() { return mWnd.nativeIsMemo(); }
	@Override public boolean IsVisibleImage() { return false; }
	@Override public boolean IsVisibleSelectCompStroke() { return false; }
	@Override public boolean IsVisibleSelectCompFill() { return false; }

	@Override
	public int getColorValue(int pen) {
		return getNativeController().commentGetColorValue(pen);
	}

	@Override
	public void setColorValue(int pen, int value) {
		getNativeController().commentSetColorValue(pen, value);
	}

	@Override
	public int getThickValue(int pen) {
		return getNativeController().commentGetThickValue(pen);
	}

	@Override
	public void setThickValue(int pen, int value) {
		getNativeController().commentSetThickValue(pen, value);
	}

	@Override
	public int getSelectedPen() {
		return getNativeController().commentGetSelectedPen();
	}

	@Override
	public void setSelectedPen(int pen) {
		getNativeController().commentSetSelectedPen(pen);
	}

	@Override
	public boolean isOnlyDrawWithStylusPen() {
		return getNativeController().isOnlyDrawWithStylusPen();
	}

	/** The memo defaults in ANativeController.getMemoProperty's order; missing values are 0. */
	private int getMemoProperty(int index) {
		Object[] property = getNativeController().getMemoProperty();
		if (property == null || property.length <= index || !(property[index] instanceof Integer)) return 0;
		return (Integer) property[index];
	}

	@Override public int getMemoHalign() { return getMemoProperty(0); }
	@Override public int getMemoValign() { return getMemoProperty(1); }
	@Override public int getMemoFontSize() { return getMemoProperty(2); }
	@Override public int getMemoFontColor() { return getMemoProperty(3); }
	@Override public int getMemoFontStyle() { return getMemoProperty(4); }
	@Override public int getMemoFillColor() { return getMemoProperty(5); }
	@Override public int getMemoBackGroundAlpha() { return getMemoProperty(6); }
	@Override public int getMemoTransParent() { return getMemoProperty(7); }
}
