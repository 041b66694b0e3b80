/*
 * A toolbar button for one comment mode. Its icon row in ToolbarIcons.penIcons is picked by that
 * mode, and the second column is used when the mode equals the base view's current mode. The
 * no-argument constructor makes a 1-pixel-high placeholder whose width is the first icon's
 * intrinsic width scaled by density. That width is cached in a static field after the first
 * successful load.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import app.edit.ToolbarIcons;
import app.edit.DrawDimens;

public class APopupImageButton extends AEditableImageButton {
	/**
	 * Shared by every instance; 0 means the icon has not loaded yet, so each placeholder retries
	 * until one load succeeds.
	 */
	private static int DUMMY_SIZE = 0;
	private int mCommentMode;

	public APopupImageButton(Context context) {
		super(context, null);
		init(null, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		if (DUMMY_SIZE == 0) {
			Drawable drawable = AEditableUtil.getOZDrawableFromAssetPath(context, getCommentButtonImagePath(0, -1));
			if (drawable != null)
				DUMMY_SIZE = drawable.getIntrinsicWidth();
		}

		// Example: an intrinsic width of 40 at density 3 gives a placeholder 120 pixels wide and 1
		// pixel high.
		setLayoutParams(new ViewGroup.LayoutParams((int)(DUMMY_SIZE * DrawDimens.density), 1));
	}
	
	public APopupImageButton(Context context, int commentMode, int btnlayout_width, AEditableBaseView baseView) {
		super(context, baseView);
		mCommentMode = commentMode;
		
		init(null, btnlayout_width);
		setId(getIdFromMode(mCommentMode));
		// Clicks go to the base view, which receives the id from getIdFromMode.
		setOnClickListener(getBaseView());
	}
	
	private int getCommentMode() {
		return mCommentMode;
	}
	
	private static String getCommentButtonImagePath(int index, int commentMode) {
		String[][] imagePaths = ToolbarIcons.penIcons;
		// The mode is clamped into the row range. The placeholder passes -1 as the current mode,
		// so it always gets column 0 of row 0.
		int checkIndex = AEditableUtil.checkArrayIndex(index, imagePaths);
		int onIndex = index == commentMode ? 
				1 : 0;
		return imagePaths[checkIndex][onIndex];
	}
	
	private static int getIdFromMode(int commentMode) {
		switch (commentMode) {
			case 0:			return 11103;
			case 1:			return 11104;
			case 2:			return 11105;
			case 3:			return 11108;
			case 4:			return 11107;
			default:		return 0;
		}
	}
	/**********************************************************
	 * 								Init Method 			  *
	 **********************************************************/
	@Override
	public void init_Padding() {
		AEditableUtil.setViewPadding(this, DrawDimens.size25, 0);
	}
	
	@Override
	public void setImageDrawable() {
		// The placeholder has no base view, so it never loads an icon here.
		if (getBaseView() != null) {
			String imagepath = getCommentButtonImagePath(getCommentMode(), getBaseView().getCommentMode());
			
			// Reloads only when the path changes, for example when the base view's current mode
			// moves onto or off this button's mode.
			if (getRealImageURL() == null || !getRealImageURL().equals(imagepath)) {
				setImageURL(imagepath);
				super.setImageDrawable();
			}
		}
	}
}
