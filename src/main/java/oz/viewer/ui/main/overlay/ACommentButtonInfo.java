package oz.viewer.ui.main.overlay;

import android.view.View;

/**
 * The icon toolbar's comment buttons: 5000 enters comment mode, 5001 goes back to viewing. Only
 * one of the two shows at a time.
 */
public class ACommentButtonInfo extends AButtonInfo {
	public static final int COMMENT_ON = 5000;
	public static final int COMMENT_OFF = 5001;

	public ACommentButtonInfo(AToolbarManager parent, int index, int command) {
		super(parent, index, command);
	}

	@Override
	public String getImagesPath() {
		return getIndex() == COMMENT_ON ? "resource/bt_comment_on@2x.png" : "resource/bt_comment_off@2x.png";
	}

	@Override
	public boolean onClickInternal(View v) {
		AToolbarManager toolbar = (AToolbarManager) getParent();
		AScreenToolController screenTool = toolbar.getOZParent().getScreenToolController();
		if (getIndex() == COMMENT_ON) {
			screenTool.setCommentMode();
		} else {
			screenTool.setHandMode();
		}
		setVisibility(View.GONE);
		toolbar.getButtonFromKey(AToolbarManager.BUTTON_TYPE_COMMENT, getIndex() == COMMENT_ON ? COMMENT_OFF : COMMENT_ON).setVisibility(View.VISIBLE);
		return true;
	}
}
