/*
 * Draws a dark gray rounded box centred in the view, with the text in bold white turned a quarter
 * turn so it reads bottom to top. Because the text runs vertically, the box height comes from the
 * text's measured width plus 40, and its width from the text size plus 60. The text size is 12
 * scaled by display density plus 0.5 and then truncated, so density 2 gives 24 and a box 84 wide.
 */
package com.brivovik.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class ToastBar extends View {

	public String text;
	
	public ToastBar(Context context) {
		super(context);
		resetText();
	}
	
	public ToastBar(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		resetText();
	}

	public ToastBar(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resetText();
	}
	
	public final void resetText() {
		text = "";
	}
	
	@Override
	public final void onDraw(Canvas canvas) {
		Paint paint = new Paint();
        paint.setColor( 0xFF404040 );

        final float scale = ToastBar.this.getContext().getResources().getDisplayMetrics().density;
        float textSize = (int) (12 * scale + 0.5f);
        paint.setTextSize(textSize);
        paint.setTypeface( Typeface.create( (String)null, Typeface.BOLD ));
        float h = (int) Math.ceil( paint.measureText( this.text ) );
        // height of toast popup
        h += 40;
        // width of toast popup
        int w = (int) textSize + 60;
        
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface( Typeface.create( (String)null, Typeface.BOLD ));
        
        float rx = getMeasuredWidth() / 2;
        float ry = getMeasuredHeight() / 2;
        final float rx2 = 5 * scale + 0.5f;
        final float ry2 = 5 * scale + 0.5f;
        
        canvas.drawRoundRect( new RectF( (float)( rx - (int)w / 2 ), (float)( ry - (int)h / 2 ),
        		(float)( rx - (int)w / 2 + w ), (float)( ry - (int)h / 2 + h )), rx2, ry2, paint);
        // After rotate(-90), drawing at (-ry, rx) lands on the view centre (rx, ry) on screen.
        canvas.rotate( -90 );
        paint.setColor( Color.WHITE );
        canvas.drawText( this.text, -ry, rx, paint);
        super.onDraw(canvas);
	}
	
	public void setText(String text) {
		this.text = text;
	}
}
