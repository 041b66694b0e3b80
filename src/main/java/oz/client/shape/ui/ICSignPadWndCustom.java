/*
 * Sign pad used as an embedded custom view inside a LinearLayout. It takes pen color, pen
 * thickness and the original component size from a parent ICSignPadWnd. getCustomSignView builds
 * the OZSignViewCustom from sizes set by setContentViewSize, and setCustomViewValue restores it
 * from a path string or a bitmap. getCustomViewValue returns the stored bitmap-mode value or the
 * path data fitted to the frame. Most appearance getters return fixed values, and background color
 * and alpha follow the transparent flag.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.log.HtmlTags;

import oz.client.shape.ui.controller.SignPadWndPenThicknessController;

public class ICSignPadWndCustom extends ICSignPadWnd {

	public ICSignPadWndCustom(Context context, ICSignPadWnd parent) {
		super(context);
		createEmptyComponent();
		
		// mView exists from construction, but signView stays null until getCustomSignView runs, so
		// the six-argument setCustomViewValue does nothing before that.
		mView = new LinearLayout(getContext());
		
		mParent = parent;
	}
	
	/**
	 * Sizes from setContentViewSize must already be set. Each call constructs a new
	 * OZSignViewCustom, adds it to mView and replaces the signView reference.
	 */
	public LinearLayout getCustomSignView() {
		if(mTransparent) {
			mView.setBackgroundColor(0x00000000);
		}
		mView.setGravity(Gravity.CENTER);
		mView.setLayoutParams(new ViewGroup.LayoutParams((int)mWidth, (int)mHeight));
		
		signView = new OZSignViewCustom(getContext(), this, mParent.getCompOriginalWidth(), mParent.getCompOriginalHeight(), mWidth, mHeight);
		
		mView.addView(signView);
		return mView;
	}
	
	public void getInputComponentViewDispose() {
		mView.removeAllViews();
	}

	@Override
	public void setCustomViewValue(String value) {
		if(mView == null) return;
		// Clears any earlier bitmap-mode value first. Positive layout-param sizes win over the
		// measured size: params of 300 by -2 with a measured 320 by 180 give 300 by 180. A null or
		// empty value clears the view through operator 0.
		mOriValue = null;
		if(value != null && !value.isEmpty()) {
			int w = mView.getWidth();
			int h = mView.getHeight();
			
			ViewGroup.LayoutParams params = mView.getLayoutParams();
			if(params != null) {
				w = (params.width > 0) ? params.width : w;
				h = (params.height > 0) ? params.height : h;
			}
			
			customSetValue(value, mParent.getCompOriginalWidth(), mParent.getCompOriginalHeight(), w, h, mParent.getSignPenThick().getThickness());
		} else {
			setCustomViewValue(null, 0, 0, 0, null, null);
		}
	}
	
	@Override
	public void setCustomViewValue(String value, int operator_type, int bottom_margin, int pressure_mode, Path oldPath, Bitmap old_bitmap) {
		if(signView == null) return;
		
		// 0: clear, 1: restore from path data, 2: restore from bitmap
		switch(operator_type) {
		case 0:
			signView.clear();
			break;
		case 1:
			setSignDrawMode(2);
			
			int mark_index = value.indexOf("M");
			if(mark_index >= 0) {
				String realData = value.substring(mark_index);
				if(!realData.endsWith(" ")) realData = HtmlTags.append(realData, " ");
				setSignPressureMode(pressure_mode);
				signView.customInitPath(realData, oldPath, pressure_mode);
			}
			break;
		case 2:
			signView.clear();
			// Keeps the raw value so getCustomViewValue returns it unchanged instead of rebuilding
			// it from path data.
			mOriValue = value;
			setSignDrawMode(1);
			
			if(old_bitmap != null) setComponentBitmap(old_bitmap);
			
			signView.customInitBitmap();
			break;
		default:
			break;
		}
	}
	
	public void setContentViewTransparent(boolean transparent) {
		this.mTransparent = transparent;
	}
	
	public void setContentViewSize(float view_width, float view_height) {
		this.mWidth = view_width;
		this.mHeight = view_height;
	}
	
    @Override
    public void clearNativeBitmap() {
    }
    
	@Override
	public void flushInputControls() {
	}

	@Override
	public int getComponentGravity() {
		return Gravity.CENTER;
	}

	@Override
	public boolean isKeepRatioSign() {
		return true;
	}

	@Override
	public float getComponentTextScale() {
		return 1.0f;
	}

	@Override
	public boolean isTextBold() {
		return false;
	}

	@Override
	public int getSignPenColor() {
		return mParent.getSignPenColor();
	}

	@Override
	public SignPadWndPenThicknessController getSignPenThick() {
		return mParent.getSignPenThick();
	}

	@Override
	public int getSignModeType() {
		return 4;
	}

	@Override
	public int getSignViewType() {
		return 2;
	}

	@Override
	public float getSignTextSize() {
		return 10;
	}

	@Override
	public boolean isTracingOutLine() {
		return false;
	}

	@Override
	public float getPageViewZoomScale() {
		return 1.0f;
	}

	@Override
	public boolean isSignPadKeepBackgroundColor() {
		return true;
	}

	@Override
	public int getComponentTextColor() {
		return Color.BLACK;
	}

	@Override
	public int getComponentBackGroundColor() {
		// Transparent mode gives a fully transparent background with alpha 0; otherwise the
		// background is opaque white with alpha 0xFF.
		return mTransparent ? Color.TRANSPARENT : Color.WHITE;
	}

	@Override
	public int getComponentBackGroundAlpha() {
		return mTransparent ? 0x00 : 0xFF;
	}

	@Override
	public void setImageBitmap(boolean b) {
	}
	
	@Override
	public boolean isInputRender() {
		return true;
	}

	@Override
	public void updateCustomSignView(float width, float height) {
		// Uses FrameLayout params here, unlike the ViewGroup params set in getCustomSignView.
		mView.setLayoutParams(new FrameLayout.LayoutParams((int)width, (int)height));
		mView.requestLayout();
	}

	@Override
	public String getCustomViewValue() {
		// A stored bitmap-mode value takes priority. Otherwise the first path data is fitted to
		// mWidth by mHeight, and the result is null when there is no path.
		result = null;
		if(mOriValue != null) return mOriValue;
		
		if(hasSignPathData()) {
			result = makeFitToFrameString(1, getImagePathData(0), (int)mWidth, (int)mHeight);
		}
		
		return result;
	}
	
	/**
	 * Supplies pen color, pen thickness and the original width and height.
	 */
	private ICSignPadWnd mParent;
	public String result = null;
	private LinearLayout mView;
	private OZSignViewCustom signView;
	private float mWidth, mHeight;
	
	private String mOriValue;
	private boolean mTransparent;
	
}
