/*
 * Toolbar button with a fixed asset image; a click asks the screen tool controller to show toolbar
 * area 4 and returns true to report the click as handled.
 */
package oz.viewer.ui.main.overlay;

import android.view.View;

public class AParameterButtonInfo extends AButtonInfo {
	private static final String PARAMETER_BUTTON_IMAGE = "resource/bt40@2x.png";

	public AParameterButtonInfo(AToolbarManager t) {
		super(t, 0, 0);
	}

	@Override
	public String getImagesPath() {
		return PARAMETER_BUTTON_IMAGE;
	}
	
	@Override
	public boolean onClickInternal(View v) {
		getParent().getOZParent().getScreenToolController().showToolbarArea(4);
		
		return true;
	}
}
