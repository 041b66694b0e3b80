package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import app.listener.ButtonClickListener;

/**
 * One button of an overlay toolbar: its index (the key in the toolbar), the command sent to the
 * native controller on click, and the image button created for it.
 */
public abstract class AButtonInfo implements Comparable<AButtonInfo> {
	private OZOverlayView mParent;
	private int mIndex;
	private int mCommand;
	private boolean mEnabled = true;
	private int mVisibility = View.VISIBLE;
	private ImageButton mButton;

	public AButtonInfo(OZOverlayView parent, int index, int command) {
		mParent = parent;
		mIndex = index;
		mCommand = command;
	}

	public abstract String getImagesPath();

	public void initButtonInternal(ImageButton b) {
		int p = AOverlayUtil.getDP5();
		b.setPadding(p, p, p, p);
	}

	/**
	 * Returns true when the click is handled here; otherwise the command goes to the native
	 * controller.
	 */
	public boolean onClickInternal(View v) {
		return false;
	}

	public View createButton(Context c) {
		mButton = AOverlayUtil.createImageButton(c, 0, getImagesPath(), 0xFF, new ButtonClickListener(this));
		initButtonInternal(mButton);
		mButton.setEnabled(mEnabled);
		mButton.setVisibility(mVisibility);
		return mButton;
	}

	public void removeButton() {
		if (mButton != null && mButton.getParent() != null) {
			((ViewGroup) mButton.getParent()).removeView(mButton);
		}
		mButton = null;
	}

	public View getButton() {
		return mButton;
	}

	public int getCommand() {
		return mCommand;
	}

	public int getIndex() {
		return mIndex;
	}

	public void setIndex(int index) {
		mIndex = index;
		mParent.requestNeedUpdateView();
	}

	public OZOverlayView getParent() {
		return mParent;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
		if (mButton != null) mButton.setEnabled(enabled);
	}

	public void setVisibility(int visibility) {
		mVisibility = visibility;
		if (mButton != null) mButton.setVisibility(visibility);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	@Override
	public int compareTo(AButtonInfo other) {
		return getIndex() - other.getIndex();
	}
}
