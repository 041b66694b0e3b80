/*
 * Draws a circular pen-colour swatch: either a circle filled with a fixed colour or, for the
 * custom entry, an asset bitmap scaled into the circle. A ring marks the swatch whose id equals
 * the base view's pen index for the current comment mode. A click stores the id as the selected
 * pen index and refreshes the popup buttons, then applies the preset colour or opens the colour
 * picker.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import oz.main.OZStorage;

public class APopupColorButton extends AEditableImageButton implements View.OnClickListener {
	private int mColor;
	/**
	 * Set only by the asset constructor, which leaves mColor at 0 and draws the bitmap instead of
	 * a filled circle.
	 */
	private boolean mIsCustomBG = false;
	
	private Bitmap mBitmap;
	
	private Paint mPaint;
	
	private Rect mRect;
	private RectF mRectF;
	
	public APopupColorButton(Context context, int width, int color, int id, AEditableBaseView baseView) {
		super(context, baseView);
		mColor = color;
		init(id, width);
	}
	
	/** Constructor */
	public APopupColorButton(Context context, String imgpath, int width, int id, AEditableBaseView baseView) {
		super(context, baseView);

		mIsCustomBG = true;
		mBitmap = AEditableUtil.getBitmapFromAssetPath(getContext(), imgpath);
		
		init(id, width);
	}

	private void init(int id, int width) {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setFilterBitmap(true);
		
		mRect = new Rect();
		mRectF = new RectF();
		
		setId(id);
		init_Padding();
		init_Background();
		init_Layout(width);
		setOnClickListener(this);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		// The radius is two fifths of the height: a height of 50 gives radius 20, a 40-pixel
		// circle centred by the translate below.
		float r = h * 2 / 5f;
		
		canvas.translate(w/2, h/2);
		// A disabled button draws at half alpha (128); the stored alpha also feeds color1.
		mPaint.setAlpha(isEnabled() ? 255 : 128);
		
		int color1 = Color.argb(mPaint.getAlpha(), 255, 255, 255);
		
		if (mIsCustomBG) {
			if (mBitmap != null) {
				mRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
				mRectF.set(0, 0, r * 2, r * 2);
				mRectF.offset(-r, -r);
				
				canvas.drawBitmap(mBitmap, mRect, mRectF, mPaint);
			}
		} else {
			// ANDing with white at the paint's alpha keeps mColor's RGB and caps its alpha. An
			// opaque colour stays 0xFF when enabled and becomes 0x80 when disabled.
			int color2 = color1 & mColor;
			
			mPaint.setColor(color2);
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(0, 0, r, mPaint);
		}
		
		if (getId() == getSelectedIndex()) {
			// Masking keeps only the alpha, so the ring is black and fades with the swatch. It is
			// drawn padding_3 outside the circle.
			int stroke = color1 & 0xFF000000;
			mPaint.setColor(stroke);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(OZStorage.padding_3 / 2f);
			canvas.drawCircle(0, 0, r + OZStorage.padding_3, mPaint);
		}
	}
	
	/***********************************************************
	 * 								Init Method*
	 ***********************************************************/
	@Override
	public void init_Padding() {
		AEditableUtil.setViewPadding(this, OZStorage.padding_5, OZStorage.padding_3);
	}
	
	@Override
	public void init_Background() {
		setBackgroundDrawable(null);
	}
	
	@Override
	public void onClick(View v) {
		setSelectedIndex();
		getBaseView().setButtonProperties(getBaseView().getPopupParent(), true, false);
		
		// 100000 is the id that createCustomColorLayout gives the custom swatch.
		if (getId() != 100000) {
			getBaseView().setSelectedPenColorFromIndex();
			getBaseView().refreshSeekBar();
		} else
			getBaseView().openColorPicker();
	}
	
	private void setSelectedIndex() {
		getBaseView().setSelectedPenIndex(getId());
	}
	
	/** Pen Color에 대해서 Index에 가져오는 method*/
	private int getSelectedIndex() {
		// While the comment eraser is active, the index comes from getCommentPreMode instead of
		// getCommentMode.
		int commentMode = getBaseView().isCommentEraser() ? 
				getBaseView().getCommentPreMode() :
				getBaseView().getCommentMode();
		return getBaseView().getPenIndex(commentMode);
	}
}
