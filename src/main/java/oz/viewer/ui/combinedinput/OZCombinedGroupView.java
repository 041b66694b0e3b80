/*
 * Custom LinearLayout that paints a pale blue fill and a black border behind its children.
 */
package oz.viewer.ui.combinedinput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;

public class OZCombinedGroupView extends LinearLayout{
	private int borderColor = Color.BLACK;
	private int bgColor = Color.rgb(238, 245, 252);
	
	public OZCombinedGroupView(Context context) {
		super(context);
	}
	
	/**
	 * 배경과 테두리를 그린다.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		
		// The fill covers the whole canvas first, so the border drawn next sits on top of it.
		paint.setColor(bgColor);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
		
		// A 3 px stroke is centred on a rectangle inset 3 px, so the border covers roughly 1.5 to
		// 4.5 px from each edge; super.onDraw runs last and draws over both.
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		canvas.drawRect(3, 3, canvas.getWidth() - 3, canvas.getHeight() - 3, paint);
		
		super.onDraw(canvas);
	}
	
	/**
	 * 전달된 속성 값은 적용하지 않는다.
	 * @param borderColor : 보더 컬러
	 * @param bgColor : 배경 컬러
	 */
	public void setProperties(int borderColor, int bgColor) {
	}
	
}
