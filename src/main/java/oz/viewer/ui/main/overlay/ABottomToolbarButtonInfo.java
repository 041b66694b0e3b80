package oz.viewer.ui.main.overlay;

import android.view.View;

/**
 * A button of the bottom toolbar; its show index picks the image and is sent back with a click.
 */
public class ABottomToolbarButtonInfo extends AButtonInfo {
	private static final String[] BOTTOM_BUTTON_IMAGES = new String[] {
			"resource/toolbar_prev@2x.png",
			"resource/toolbar_next@2x.png",
	};

	private int mShowIndex;

	public ABottomToolbarButtonInfo(ABottomToolbarManager parent, int index) {
		super(parent, index, index);
		mShowIndex = index;
	}

	public int getShowIndex() {
		return mShowIndex;
	}

	public void setShowIndex(int showIndex) {
		mShowIndex = showIndex;
		getParent().requestNeedUpdateView();
	}

	@Override
	public String getImagesPath() {
		return BOTTOM_BUTTON_IMAGES[Math.min(Math.max(0, mShowIndex), BOTTOM_BUTTON_IMAGES.length - 1)];
	}

	@Override
	public boolean onClickInternal(View v) {
		getParent().getNativeController().OnBottomToolbarClickEvent(getIndex(), mShowIndex);
		return true;
	}
}
