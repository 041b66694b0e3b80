/*
 * SeekBar turned to run bottom to top. Measuring and sizing swap width and height, drawing rotates
 * the canvas by -90 degrees, and touches map their Y position to progress. The displayed value is
 * progress plus minimumValue, so setMinMax shifts the range to start at zero.
 */
package oz.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
	
	public Paint  p;
	public int    minimumValue;
	public String mText;
	
	public VerticalSeekBar(Context context) {
    	super(context);
    	minimumValue = 0;
    	p = new Paint(Paint.ANTI_ALIAS_FLAG);
    	p.setColor(Color.WHITE);
    	p.setTextSize(20);
	}
	
	@Override
	public void onDraw(Canvas c) {
		c.rotate(-90);
		// After rotating by -90 degrees, shifting by the view height brings the drawing back into
		// view. The label "title=value" is drawn at 20,20 in these rotated coordinates.
		c.translate(-this.getHeight(), 0);
		
		String text = mText + "=" + String.valueOf(this.getProgress()+minimumValue);
		c.drawText(text, 20, 20, p);
		super.onDraw(c);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// The parent measures with the specs swapped, and its result is stored swapped back, so
    	// the bar's length lies along the view's height.
    	synchronized(this) {
    	    super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    	    setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    	}
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Passing the sizes swapped keeps the parent's layout in the rotated frame that
			// onMeasure set up.
			super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
			if(!isEnabled()) {
					return false;
			}
		
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
			
			int i = 0;
			// Top maps to max and bottom to 0. For max 100, height 400 and touch y 100: 100 -
			// 100*100/400 = 75.
			i = this.getMax() - (int) (this.getMax() * event.getY() / this.getHeight());
			setProgress(i);
			// Reapplies the swapped size after the progress change.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

			case MotionEvent.ACTION_CANCEL:
			break;
			}
			// Every event is consumed while the bar is enabled, including ACTION_CANCEL and any
			// action not listed.
			return true;
	}
	
	/**
	 * For min 10 and max 50 the bar's max becomes 40, and a progress of 15 is shown as 25.
	 */
	public void setMinMax(int minValue, int maxValue) {
		minimumValue = minValue;
		super.setMax(maxValue - minValue);
	}

	public void setTitleText(String text) {
		mText = text;
	}
}
