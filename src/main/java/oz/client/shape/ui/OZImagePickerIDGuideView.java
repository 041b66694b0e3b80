/*
 * Draws the ID-card guide overlay for the image picker, reading the guide box, colour and mosaic
 * rectangles from the parent ICImagePickerWnd's fields and offsetting them by m_left/m_top from
 * setComponentPos. Nothing is drawn while the progress bar is visible or before the preview starts
 * with a positive gX1. It also forwards a touch flag to the parent's buttons and posts runnables
 * for the start and stop of capture.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ProgressBar;

import oz.main.OZStorage;

import app.ui.callbacks.IdGuideBeepRunnable;
import app.ui.callbacks.IdGuideHideProgressRunnable;

public class OZImagePickerIDGuideView extends View{
	public Paint mosaic_paint;
	public Paint mosaicFill_paint;
	public Paint guide_paint;
	public float m_left;
	public float m_top;
	public float m_right;
	public float m_bottom;
	
	public ICImagePickerWnd parent;
	public ProgressBar mprogressBar;
	
	public OZImagePickerIDGuideView(Context context, ICImagePickerWnd parent, ProgressBar mprogressBarArg){
		super(context);

		this.parent = parent;
		mprogressBar = mprogressBarArg;
				
		guide_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		guide_paint.setColor(Color.WHITE);
		guide_paint.setStyle(Paint.Style.STROKE);
		// Strokes scale with density: at 3.0 each line is 1.5 × 3.0 = 4.5 px wide.
		guide_paint.setStrokeWidth(1.5f * OZStorage.m_scaledDensity);
		
		mosaic_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mosaic_paint.setColor(Color.rgb(66, 133, 244));
		mosaic_paint.setStyle(Paint.Style.STROKE);
		mosaic_paint.setStrokeWidth(1.5f * OZStorage.m_scaledDensity);
		
		mosaicFill_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Alpha 0x33 = 51 of 255, about 20%, so regions show as translucent green fills.
		mosaicFill_paint.setColor(0x3300FF00);
		mosaicFill_paint.setStyle(Paint.Style.FILL);
		mosaicFill_paint.setStrokeWidth(1.5f * OZStorage.m_scaledDensity);
	}
	
	/**
	 * The flag goes unchanged to setNotTouch on each parent button that exists.
	 */
	public void btnTouchEnable(boolean enable){
		if(parent.OZButton1!=null)
			parent.OZButton1.setNotTouch(enable);
		if(parent.OZButton2!=null)
			parent.OZButton2.setNotTouch(enable);
		if(parent.OZButton3!=null)
			parent.OZButton3.setNotTouch(enable);
		if(parent.OZButton4!=null)
			parent.OZButton4.setNotTouch(enable);
		if(parent.OZImagePickerPrevButton!=null)
			parent.OZImagePickerPrevButton.setNotTouch(enable);
		if(parent.OZImagePickerNextButton!=null)
			parent.OZImagePickerNextButton.setNotTouch(enable);
	}
	
	@Override
	public void onDraw(Canvas canvas){
		if(parent == null)
			return;
		
		// Hides the guide while the progress bar is visible.
		if(mprogressBar.getVisibility() == View.VISIBLE)
			return;
		
		if(parent.gX1 > 0 && parent.startPreview == true)
		{
			// gcolor 3 and 2 pick two orange tones for the stroke; any other value gives white.
			if(parent.gcolor == 3)
				this.guide_paint.setColor(Color.rgb(254, 100, 46));
			else if(parent.gcolor == 2)
				this.guide_paint.setColor(Color.rgb(255, 178, 150));
			else
				this.guide_paint.setColor(Color.WHITE);
			
			//guidebox
			canvas.drawRect(m_left + parent.gX1, m_top + parent.gY1, m_left + parent.gX2, m_top + parent.gY2, guide_paint);
			
			//mosaic
			if(parent.gmX != null && parent.gmX.length > 0){
				for(int i=0; i<parent.gmX.length; i++){
					// Mosaic coordinates are relative to the guide box origin: with m_left 10, gX1
					// 100, gmX 20 and gmW 50 the rectangle spans x 130 to 180. The fill is drawn
					// first so the outline lies on top.
					canvas.drawRect(m_left + parent.gmX[i] + parent.gX1, m_top + parent.gmY[i] + parent.gY1,
							m_left + parent.gmX[i] + parent.gmW[i] + parent.gX1,
							m_top + parent.gmY[i] + parent.gmH[i] + parent.gY1, mosaicFill_paint);
					canvas.drawRect(m_left + parent.gmX[i] + parent.gX1, m_top + parent.gmY[i] + parent.gY1,
							m_left + parent.gmX[i] + parent.gmW[i] + parent.gX1,
							m_top + parent.gmY[i] + parent.gmH[i] + parent.gY1, mosaic_paint);
				}
			}
		}
	}
	
	/**
	 * m_right and m_bottom receive width and height, not edge coordinates; onDraw reads only
	 * m_left and m_top.
	 */
	public void setComponentPos(float x, float y, float width, float height)
	{
		m_left = x;
		m_top = y;
		m_right = width;
		m_bottom = height;
	}
	
	public void startPictures(){
		// Posted so the runnable executes on this view's UI thread.
		post(new IdGuideBeepRunnable(OZImagePickerIDGuideView.this));
	}
	
	public void stopPictures(boolean android10IsNull){
		post(new IdGuideHideProgressRunnable(OZImagePickerIDGuideView.this, android10IsNull));
	}
}
