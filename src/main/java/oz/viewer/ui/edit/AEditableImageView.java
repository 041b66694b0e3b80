/*
 * Builds a vertical white panel for editing a bitmap inside a dialog. A black top bar holds three
 * text actions, each wired to a listener that receives this view, and below it an
 * ImageEditorOverlayView fills the rest. Public fields hold the crop state (tracker rectangles,
 * eight handle points, touch point, drag mode, paint) where other classes can reach it. The crop
 * helpers change a caller's RectF in place: calcResizeRectPoint places the handles,
 * resizeCheckMinimum enforces a minimum side, and the resizeCheckContact methods pull a dragged
 * corner back inside the image rectangle while keeping the proportion. applyImageFilter hands an
 * encoded copy of the bitmap to the picker window's native filter.
 */
package oz.viewer.ui.edit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import oz.resource.OZAndroidResource;

import app.edit.DrawDimens;
import app.edit.ImageEditorOverlayView;
import app.edit.AddImageClickListener;
import app.edit.CropImageClickListener;
import app.edit.DialogDismissClickListener;

public class AEditableImageView extends AEditableLinearLayout {
	
	/**
	 * Editing area below the top bar; it is created in addViewLayout, so it is non-null once the
	 * constructor returns.
	 */
	public FrameLayout				m_imageEditor_middle_Layout;
	public AEditableCanvasView		m_editableCanvasView;
	public Dialog					m_dialog;
	public Bitmap					m_editableBitmap;
	public boolean					isMoveMode;
	
	
	// Editor에서 사용하는 변수
	private final float	TOUCH_TOLERANCE	= 4;
	/**
	 * Handle indices, used both as positions in m_point and as the mode argument of
	 * resizeCheckMinimum.
	 */
	private final int	TOP_LEFT		= 0;
	private final int	TOP_CENTER		= 1;
	private final int	TOP_RIGHT		= 2;
	private final int	CENTER_LEFT		= 3;
	private final int	CENTER_RIGHT	= 4;
	private final int	BOTTOM_LEFT		= 5;
	private final int	BOTTOM_CENTER	= 6;
	private final int	BOTTOM_RIGHT	= 7;
	
	/**
	 * Starts at -1, which matches none of the handle indices 0 to 7.
	 */
	public int			m_changeMode		= -1;
	
	public Paint		mDrawPaint;
	public float		mX;
	public float		mY;
	
	
	/**
	 * The tracker rectangle as it was (mOriTrackerRect) and as it is now (mTrackerRect); both are
	 * allocated once in the constructor and then changed in place.
	 */
	public RectF		mOriTrackerRect;
	public RectF		mTrackerRect;
	
	public RectF		mDrawTempRect;
	public Rect			mDrawTempRectI;
	public RectF		m_dst_rect;
	
	/**
	 * Eight handle positions in the order of the index constants, filled by calcResizeRectPoint.
	 */
	public PointF[]		m_point;
	public PointF		m_touchPoint;
	
	
	
	/** Constructor */
	public AEditableImageView(Context context, AEditableCanvasView editableCanvasView, Dialog dialog, Bitmap editableBitmap, AEditableBaseView baseView) {
		// The base view goes to the superclass, and getBaseView falls back to it while
		// m_editableCanvasView is null.
		super(context, baseView);
		m_editableCanvasView = editableCanvasView;
		m_dialog = dialog;
		m_editableBitmap = editableBitmap;
		
		m_touchPoint = new PointF();
		mOriTrackerRect = new RectF();
		mTrackerRect = new RectF();
		
		mDrawTempRect = new RectF();
		mDrawTempRectI = new Rect();
		
		// All eight points are allocated here so that calcResizeRectPoint can set them in place
		// without null checks.
		m_point = new PointF[8];
		for (int i = 0; i < m_point.length; i++)
			m_point[i] = new PointF();
		
		mDrawPaint = new Paint();

		// Main Layout setting
		setBackgroundColor(Color.WHITE);
		// Vertical orientation stacks the top bar above the editing area in the order
		// addViewLayout adds them.
		setOrientation(LinearLayout.VERTICAL);
		
		// View setting
		addViewLayout();
	}
	
	
	/********************************** Init Method ***********************************/
	
	/** 상단 메뉴와 이미지 편집 영역 레이아웃을 추가함. */
	private void addViewLayout() {
		LinearLayout topLayout = new LinearLayout(getContext());
			topLayout.setBackgroundColor(Color.BLACK);
			AEditableUtil.setViewPadding(topLayout, DrawDimens.padding10);
			topLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The bar is filled with its buttons before it is added, so it is measured with its
		// content.
		setTopLayout(topLayout);
		addView(topLayout);
		
		// The overlay is given this view and uses MATCH_PARENT height, so it takes the space left
		// under the WRAP_CONTENT top bar.
		m_imageEditor_middle_Layout = new ImageEditorOverlayView(this, getContext());
			m_imageEditor_middle_Layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// ViewGroups skip their own onDraw by default, and this flag makes the framework call
			// the overlay's drawing.
			m_imageEditor_middle_Layout.setWillNotDraw(false);
		addView(m_imageEditor_middle_Layout);
	    m_imageEditor_middle_Layout.invalidate();
	}
	
	/** ImageEditor Filter 적용 */
	public final Bitmap applyImageFilter(Bitmap bitmap) {
		// The bitmap is encoded at quality 100, as JPEG or PNG depending on the picker window, and
		// the bytes go to the native filter sized to the base view's destination rectangle (a
		// width of 320.7 is truncated to 320). A null input is returned as is. If the encoding is
		// empty, the input is reused but the native clear still runs. If the filter returns null,
		// the input is returned and nothing is cleared.
		int nW, nH;
		
		if (bitmap != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(m_editableCanvasView.getBaseView().getICImagePickerWnd().IsEditableFormatJPEG() ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, stream);
			byte[] byteArray = stream.toByteArray();
			Bitmap outBitmap = null;
			
			if (byteArray.length > 0) {
				nW = (int)(m_editableCanvasView.getBaseView().getDstRect().width());
				nH = (int)(m_editableCanvasView.getBaseView().getDstRect().height());
				
				outBitmap = m_editableCanvasView.getBaseView().getICImagePickerWnd().nativeApplyImageFilter(byteArray, nW, nH); 
			} else {
				outBitmap = bitmap;
			}
			
			if (outBitmap != null) {
				// Native Memory 해제
				m_editableCanvasView.getBaseView().getICImagePickerWnd().nativeImageFilterBitmapClear();
				return  outBitmap;
			}
		}
		
		return bitmap;
	}
	
	// Crop Edit 관련 Method
	/**
	 * RectPoint에 대한 위치를 Setting
	 * */
	public final void calcResizeRectPoint(RectF r) {
		// TOP
		m_point[TOP_LEFT].set(r.left, r.top);
		// Example: for r = (10, 20, 110, 220), TOP_CENTER becomes (60, 20), CENTER_LEFT (10, 120)
		// and BOTTOM_RIGHT (110, 220).
		m_point[TOP_CENTER].set(r.centerX(), r.top);
		m_point[TOP_RIGHT].set(r.right, r.top);
		
		// CENTER
		m_point[CENTER_LEFT].set(r.left, r.centerY());
		m_point[CENTER_RIGHT].set(r.right, r.centerY());
		
		// BOTTOM
		m_point[BOTTOM_LEFT].set(r.left, r.bottom);
		m_point[BOTTOM_CENTER].set(r.centerX(), r.bottom);
		m_point[BOTTOM_RIGHT].set(r.right, r.bottom);
	}
	
	/**
	 * 최소 사이즈를 검사하는 method
	 * */
	public final void resizeCheckMinimum(RectF temp_Crop_rect, int mode, float aspactratio, boolean b_xaxis) {
		 // Acts only when either side is below DrawDimens.size100. A corner mode moves its two
		 // dragged sides, and b_xaxis decides which side gets size100 and which gets size100 /
		 // ratio. Example: size100 300, ratio 2, TOP_LEFT, b_xaxis true, bottom 900, right 800
		 // gives top 600 and left 650. Edge modes reset only their own side to size100 without the
		 // ratio. A mode outside 0 to 7 leaves the rectangle unchanged.
		 if (temp_Crop_rect.width() < DrawDimens.size100 || temp_Crop_rect.height() < DrawDimens.size100) {
			 switch (mode) {
			 	// TopLeft
			 	case TOP_LEFT:
			 		temp_Crop_rect.top = (b_xaxis ? temp_Crop_rect.bottom - DrawDimens.size100 : temp_Crop_rect.bottom - DrawDimens.size100 / aspactratio);
				 	temp_Crop_rect.left = (b_xaxis ? temp_Crop_rect.right - DrawDimens.size100 / aspactratio : temp_Crop_rect.right - DrawDimens.size100);
			 		return;
			 		
			 	// TopCenter
			 	case TOP_CENTER:
			 		temp_Crop_rect.top = (temp_Crop_rect.bottom - DrawDimens.size100);
			 		return;
			 		
			 	// TopRight
			 	case TOP_RIGHT:
			 		temp_Crop_rect.top = (b_xaxis ? temp_Crop_rect.bottom - DrawDimens.size100 : temp_Crop_rect.bottom - DrawDimens.size100 / aspactratio);
			 		temp_Crop_rect.right = (b_xaxis ? temp_Crop_rect.left + DrawDimens.size100 / aspactratio : temp_Crop_rect.left + DrawDimens.size100);
			 		return;
			 		
			 	// CenterLeft
			 	case CENTER_LEFT:
			 		temp_Crop_rect.left = (temp_Crop_rect.right - DrawDimens.size100);
			 		return;
			 		
			 	// CenterRight
			 	case CENTER_RIGHT:
			 		temp_Crop_rect.right = (temp_Crop_rect.left + DrawDimens.size100);
			 		return;
			 		
			 	// BottomLeft
			 	case BOTTOM_LEFT:
			 		temp_Crop_rect.bottom = (b_xaxis ? temp_Crop_rect.top + DrawDimens.size100 : temp_Crop_rect.top + DrawDimens.size100 / aspactratio);
			 		temp_Crop_rect.left = (b_xaxis ? temp_Crop_rect.right - DrawDimens.size100 / aspactratio : temp_Crop_rect.right - DrawDimens.size100);
			 		return;
			 		
			 	// BottomCenter
			 	case BOTTOM_CENTER:
			 		temp_Crop_rect.bottom = (temp_Crop_rect.top + DrawDimens.size100);
			 		return;
			 	
			 	// Bottom Right
			 	case BOTTOM_RIGHT:
			 		temp_Crop_rect.bottom = (b_xaxis ? temp_Crop_rect.top + DrawDimens.size100 : temp_Crop_rect.top + DrawDimens.size100 / aspactratio);
			 		temp_Crop_rect.right = (b_xaxis ? temp_Crop_rect.left + DrawDimens.size100 / aspactratio : temp_Crop_rect.left + DrawDimens.size100);
			 		return;
			 }
		 }
	}
	
	/**
	 * 사진 경계면 검사하는 Method
	 * */
	public final void resizeCheckContactTopLeft(RectF dst_Rect, RectF param_tempCropRect, float aspactratio, boolean b_xaxis) {
		// The top is clamped first and the left is recomputed from the height. The left check then
		// runs on that result: an overshoot past dst_Rect.left moves the top down in proportion
		// before the left is clamped. Example: ratio 1, dst (0, 0, 1000, 1000), crop left -40, top
		// 60, right 500, bottom 600 gives top 100 and left 0, a 500 by 500 square.
		if (dst_Rect.top >= param_tempCropRect.top) {
			param_tempCropRect.top = dst_Rect.top;
			param_tempCropRect.left = (param_tempCropRect.right - (b_xaxis ? param_tempCropRect.height() / aspactratio : param_tempCropRect.height() * aspactratio));
		}
		
		if (dst_Rect.left >= param_tempCropRect.left) {
			param_tempCropRect.top = (param_tempCropRect.top + (b_xaxis ? (dst_Rect.left - param_tempCropRect.left) * aspactratio : (dst_Rect.left - param_tempCropRect.left) / aspactratio));
			param_tempCropRect.left = dst_Rect.left;
		}
	}
	
	/**
	 * Mirror of the top-left check: the right side is rebuilt from the height, then an overshoot
	 * past dst_Rect.right moves the top down by the scaled overshoot.
	 */
	public final void resizeCheckContactTopRight(RectF dst_Rect, RectF param_tempCropRect, float aspactratio, boolean b_xaxis) {
		if (dst_Rect.top >= param_tempCropRect.top) {
			param_tempCropRect.top = dst_Rect.top;
			param_tempCropRect.right = (param_tempCropRect.left + (b_xaxis ? param_tempCropRect.height() / aspactratio : param_tempCropRect.height() * aspactratio));
		}
		
		if (dst_Rect.right <= param_tempCropRect.right) {
			param_tempCropRect.top = (param_tempCropRect.top + (b_xaxis ? (param_tempCropRect.right - dst_Rect.right) * aspactratio : (param_tempCropRect.right - dst_Rect.right) / aspactratio));
			param_tempCropRect.right = dst_Rect.right;
		}
	}
	
	/**
	 * Mirror for the bottom-left corner: clamping at the bottom rebuilds the left, and a left
	 * overshoot raises the bottom by the scaled amount.
	 */
	public final void resizeCheckContactBottomLeft(RectF dst_Rect, RectF param_tempCropRect, float aspactratio, boolean b_xaxis) {
		if (dst_Rect.bottom <= param_tempCropRect.bottom) {
			param_tempCropRect.bottom = dst_Rect.bottom;
			param_tempCropRect.left = (param_tempCropRect.right - (b_xaxis ? param_tempCropRect.height() / aspactratio : param_tempCropRect.height() * aspactratio));
		}
		
		if (dst_Rect.left >= param_tempCropRect.left) {
			param_tempCropRect.bottom = (param_tempCropRect.bottom - (b_xaxis ? (dst_Rect.left - param_tempCropRect.left) * aspactratio : (dst_Rect.left - param_tempCropRect.left) / aspactratio));
			param_tempCropRect.left = dst_Rect.left;
		}
	}
	
	/**
	 * Mirror for the bottom-right corner: clamping at the bottom rebuilds the right, and a right
	 * overshoot raises the bottom before the right is clamped.
	 */
	public final void resizeCheckContactBottomRight(RectF dst_Rect, RectF param_tempCropRect, float aspactratio, boolean b_xaxis) {
		if (dst_Rect.bottom <= param_tempCropRect.bottom) {
			param_tempCropRect.bottom = dst_Rect.bottom;
			param_tempCropRect.right = (param_tempCropRect.left + (b_xaxis ? param_tempCropRect.height() / aspactratio : param_tempCropRect.height() * aspactratio));
		}
		
		if (dst_Rect.right <= param_tempCropRect.right) {
			param_tempCropRect.bottom = (param_tempCropRect.bottom - (b_xaxis ? (param_tempCropRect.right - dst_Rect.right) * aspactratio : (param_tempCropRect.right - dst_Rect.right) / aspactratio));
			param_tempCropRect.right = dst_Rect.right;
		}
	}
	
	
	private void setTopLayout(LinearLayout topLayout) {

		TextView useOriginalImage =new TextView(getContext());
		useOriginalImage.setText(OZAndroidResource.getResource("image.edit.use.original"));
		useOriginalImage.setTextColor(Color.WHITE);
		useOriginalImage.setTextSize(20f);
		useOriginalImage.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				Gravity.LEFT | Gravity.CENTER_VERTICAL));
		useOriginalImage.setPadding(0, 0, DrawDimens.padding10, 0);
		// Each top-bar listener gets this view, so its handler can reach the public editing state.
		useOriginalImage.setOnClickListener(new AddImageClickListener(this));
		topLayout.addView(useOriginalImage);
		
		TextView addImage = new TextView(getContext());
		addImage.setText(OZAndroidResource.getResource("image.edit.crop.image"));
		addImage.setTextColor(Color.WHITE);
		addImage.setTextSize(20f);
		addImage.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				Gravity.LEFT | Gravity.CENTER_VERTICAL));
		// The three-argument overload puts its first value on left and right and its second on top
		// and bottom, so this gives padding10 horizontally and none vertically.
		AEditableUtil.setViewPadding(addImage, DrawDimens.padding10, 0);
		addImage.setOnClickListener(new CropImageClickListener(this));
		topLayout.addView(addImage);
		
		// The spacer has weight 1, so it takes all spare width and pushes the close action to the
		// right end of the bar.
		TextView empty =new TextView(getContext());		topLayout.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView btnClose =new TextView(getContext());
		btnClose.setText(OZAndroidResource.getResource(60015));
		btnClose.setTextColor(Color.WHITE);
		btnClose.setTextSize(20f);
		btnClose.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		btnClose.setPadding(DrawDimens.padding10, 0, 0, 0);
		btnClose.setOnClickListener(new DialogDismissClickListener(this));
		topLayout.addView(btnClose);
	}
	
	
	/*******************************************************************************
	 * 						Override Method
	 ******************************************************************************/
	@Override
	public AEditableBaseView getBaseView() {
		// Prefers the canvas view's base view and uses the one given to the constructor only when
		// there is no canvas view.
		if (m_editableCanvasView != null)
			return m_editableCanvasView.getBaseView();
		else
			return super.getBaseView();
	}
	
}
