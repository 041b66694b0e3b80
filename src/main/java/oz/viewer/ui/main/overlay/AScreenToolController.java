package oz.viewer.ui.main.overlay;

import android.widget.Toast;

import app.listener.ToastHandler;

/**
 * Keeps the screen tool mode: hand (viewing), comment with its normal, memo and fill sub modes,
 * or guide. Each change goes to the native controller, shows or hides the toolbars that belong to
 * the mode and, when enabled, tells the user with a short toast.
 */
public class AScreenToolController extends OZOverlayController {
	public static final int MODE_HAND = 0;
	public static final int MODE_COMMENT = 1;
	public static final int MODE_COMMENT_MEMO = 2;
	public static final int MODE_COMMENT_FILL = 3;
	public static final int MODE_GUIDE = 4;

	private static final long TOAST_DURATION = 1000;

	private int mMode = MODE_HAND;
	private boolean mUseModeChangeToast = true;
	private boolean mUseUserActionCommand;
	private boolean mScrollBigImage;
	public Toast mToast;
	private ToastHandler mToastHandler;

	public AScreenToolController(OverlayLayout parent) {
		super(parent, OZOverlayLayout.OVERLAY_CONTROLLER_SCREEN_TOOL);
		mToastHandler = new ToastHandler(this);
	}

	private void changeMode(int mode) {
		if (mMode == mode) return;
		int oldMode = mMode;
		mMode = mode;
		ANativeController nc = getNativeController();
		switch (mode) {
		case MODE_HAND:
		case MODE_GUIDE:
			nc.setCommentMode(false);
			break;
		case MODE_COMMENT:
			nc.setCommentMode(true);
			nc.setCommentSubModeNormal();
			break;
		case MODE_COMMENT_MEMO:
			nc.setCommentMode(true);
			nc.setCommentSubModeMemo();
			break;
		case MODE_COMMENT_FILL:
			nc.setCommentMode(true);
			nc.setCommentSubModeFill();
			break;
		}
		if (mUseUserActionCommand) {
			nc.OnScreenToolChanged(mode);
		}
		// The toast tells only a change between viewing, comment and guide, not between sub modes
		if (isCommentMode(oldMode) != isCommentMode(mode) || oldMode == MODE_GUIDE || mode == MODE_GUIDE) {
			showModeToast();
		}
		update(true);
	}

	private static boolean isCommentMode(int mode) {
		return mode == MODE_COMMENT || mode == MODE_COMMENT_MEMO || mode == MODE_COMMENT_FILL;
	}

	private void showModeToast() {
		if (!mUseModeChangeToast) return;
		String text;
		if (isCommentMode()) {
			text = getNativeController().getResourceEditMode();
		} else if (isGuideMode()) {
			text = getNativeController().getResourceGuideMode();
		} else {
			text = getNativeController().getResourceInputMode();
		}
		if (text == null || text.length() == 0) return;
		if (mToast != null) mToast.cancel();
		mToast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
		mToast.show();
		mToastHandler.removeMessages(0);
		mToastHandler.sendEmptyMessageDelayed(0, TOAST_DURATION);
	}

	public boolean canRedo() {
		return getNativeController().canRedo();
	}

	public boolean canUndo() {
		return getNativeController().canUndo();
	}

	public boolean isCommentFillMode() {
		return mMode == MODE_COMMENT_FILL;
	}

	public boolean isCommentMemoMode() {
		return mMode == MODE_COMMENT_MEMO;
	}

	public boolean isCommentMode() {
		return isCommentMode(mMode);
	}

	public boolean isGuideMode() {
		return mMode == MODE_GUIDE;
	}

	public boolean isHandMode() {
		return mMode == MODE_HAND;
	}

	public boolean isScrollBigImage() {
		return mScrollBigImage;
	}

	public boolean isUseRedo() {
		return getNativeController().isUseRedo();
	}

	public boolean isUseUndo() {
		return getNativeController().isUseUndo();
	}

	public void onRedo() {
		getNativeController().onRedo();
	}

	public void onUndo() {
		getNativeController().onUndo();
	}

	public void setCommentFillMode() {
		changeMode(MODE_COMMENT_FILL);
	}

	public void setCommentMemoMode() {
		changeMode(MODE_COMMENT_MEMO);
	}

	public void setCommentMode() {
		changeMode(MODE_COMMENT);
	}

	public void setGuideMode() {
		changeMode(MODE_GUIDE);
	}

	public void setHandMode() {
		changeMode(MODE_HAND);
	}

	public void setScrollBigImage(boolean scrollBigImage) {
		mScrollBigImage = scrollBigImage;
	}

	public void setUseModeChangeToast(boolean use) {
		mUseModeChangeToast = use;
	}

	public void setUseUserActionCommand(boolean use) {
		mUseUserActionCommand = use;
	}

	/**
	 * Shows the toolbar of the given overlay type (parameter, search or refresh) in place of the
	 * icon toolbar and the navigator; its close button brings them back.
	 */
	public void showToolbarArea(int type) {
		OverlayView view = getOZParent().findOverlayView(type);
		if (view == null) return;
		getOZParent().getIconToolbar().hide();
		getOZParent().getNavigator().hide();
		view.show();
	}

	/**
	 * Puts the toolbars in the state of the current mode: the comment toolbar in comment mode, the
	 * navigator only in hand mode. With show false only the comment toolbar follows.
	 */
	public void update(boolean show) {
		OZOverlayLayout l = getOZParent();
		ACommentManager comment = l.getCommentManager();
		if (isCommentMode()) {
			l.getNavigator().hide();
			if (comment != null) {
				comment.show();
				comment.requestUpdateView();
			}
		} else {
			if (comment != null) comment.hide();
			if (show && isHandMode()) {
				l.getIconToolbar().show();
				l.getNavigator().show();
			}
		}
		updateBottomBar();
	}

	public void updateBottomBar() {
		ACommentManager comment = getOZParent().getCommentManager();
		if (comment != null && comment.getBaseView().getBottomBar() != null) {
			comment.getBaseView().getBottomBar().setModeBackground();
		}
	}
}
