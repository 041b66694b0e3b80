package oz.viewer.ui.main.overlay;

import android.view.View;

/**
 * The icon toolbar's guide buttons: 6000 enters guide mode, 6001 goes back to viewing. Only one
 * of the two shows at a time.
 */
public class AGuideModeButtonInfo extends AButtonInfo {
	public static final int GUIDE_ON = 6000;
	public static final int GUIDE_OFF = 6001;

	public AGuideModeButtonInfo(AToolbarManager parent, int index, int command) {
		super(parent, index, command);
	}

	@Override
	public String getImagesPath() {
		return getIndex() == GUIDE_ON ? "resource/bt_guide_on@2x.png" : "resource/bt_guide_off@2x.png";
	}

	@Override
	public boolean onClickInternal(View v) {
		AToolbarManager toolbar = (AToolbarManager) getParent();
		AScreenToolController screenTool = toolbar.getOZParent().getScreenToolController();
		if (getIndex() == GUIDE_ON) {
			screenTool.setGuideMode();
		} else {
			screenTool.setHandMode();
		}
		setVisibility(View.GONE);
		toolbar.getButtonFromKey(AToolbarManager.BUTTON_TYPE_GUIDE, getIndex() == GUIDE_ON ? GUIDE_OFF : GUIDE_ON).setVisibility(View.VISIBLE);
		return true;
	}
}
