/*
 * A transparent LinearLayout that can paint a white rounded box with a grey outline behind its
 * children. m_isDraw switches the box on, and m_isHorizontal chooses whether the box spans the
 * full width or stays inside the side padding.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;

public class OZLinearLayout extends LinearLayout{
	public boolean m_isDraw = false;
	public boolean m_isHorizontal;

	public OZLinearLayout(Context context) {
		super(context);
		
		// Setting a background also lets Android call onDraw for this ViewGroup, which it
		// otherwise skips.
		this.setBackgroundColor(Color.TRANSPARENT);
		m_isDraw = true;
		m_isHorizontal = true;
	}
	
	public OZLinearLayout(Context context, boolean isDraw) {
		super(context);
		
		this.setBackgroundColor(Color.TRANSPARENT);
		// The layout is vertical and m_isHorizontal stays false, so onDraw insets the box by all
		// four paddings: a 300 by 100 view gets the rect from 15,5 to 285,95.
		this.setOrientation(LinearLayout.VERTICAL);
		this.setPadding(15, 5, 15, 5);
		m_isDraw = isDraw;
	}

	public OZLinearLayout(Context context, boolean isDraw, boolean isHorizontal) {
		super(context);
		
		this.setBackgroundColor(Color.TRANSPARENT);
		
		if(isHorizontal == false)
			this.setOrientation(LinearLayout.VERTICAL);
		this.setPadding(15, 5, 15, 5);
		m_isDraw = isDraw;
		m_isHorizontal = isHorizontal;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if(m_isDraw){
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			RectF rect;
			if(m_isHorizontal)
				rect = new RectF(0, getPaddingTop(), getWidth(), getHeight() - getPaddingBottom());
			else
				rect = new RectF(getPaddingLeft(), getPaddingTop(), getWidth()-getPaddingRight(), getHeight() - getPaddingBottom());
			canvas.drawRoundRect(rect, 10, 10, paint);
			
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GRAY);
			canvas.drawRoundRect(rect, 10, 10, paint);
			
		}
	}

}
