/*
 * Builds a fixed three-band layout inside a white full-size FrameLayout: a 70 dp red header pinned
 * to the top, a 500 dp yellow OZCanvasView centred, and a 70 dp blue footer pinned to the bottom.
 * All bands are siblings in one FrameLayout, so their positions come only from their gravity. The
 * constructor stores the context and one size before init builds the views.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import oz.main.OZStorage;

public class OZImageEditWnd extends FrameLayout
{
	public Context m_context;
	public int m_compWidth;
	public int m_compHeight;
	public FrameLayout m_imageEditor_Layout;
	
	public OZImageEditWnd(Context context, int x, int y)
	{
		super(context);
		m_compWidth = y;
		m_context = context;
		init();
	}

	/**
	 * Children of a FrameLayout overlap, so the bands stay apart only if the window is at least 70
	 * + 500 + 70 = 640 dp tall.
	 */
	private void init()
	{
		// 전체
		m_imageEditor_Layout = new FrameLayout(m_context);
		m_imageEditor_Layout.setBackgroundColor(Color.WHITE);
		
		LinearLayout.LayoutParams imageEditor_Layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(m_imageEditor_Layout, imageEditor_Layout_params);

		// 상단 헤더
		FrameLayout tempHeader = new FrameLayout(m_context);
		tempHeader.setBackgroundColor(Color.RED);
		FrameLayout.LayoutParams tempParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, OZStorage.DpToPx(m_context, 70, true), Gravity.TOP);
		tempHeader.setLayoutParams(tempParams);
		m_imageEditor_Layout.addView(tempHeader);

		// 캔버스
		OZCanvasView tempCanvas = null;
		tempCanvas = new OZCanvasView(m_context);
		tempCanvas.setBackgroundColor(Color.YELLOW);
		FrameLayout.LayoutParams tempParams2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, OZStorage.DpToPx(m_context, 500, true), Gravity.CENTER);
		tempCanvas.setLayoutParams(tempParams2);
		// getCanvasView returns the canvas view itself, so the same object is added.
		m_imageEditor_Layout.addView(tempCanvas.getCanvasView());
		
		// 하단 푸터
		tempHeader = new FrameLayout(m_context);
		tempHeader.setBackgroundColor(Color.BLUE);
		tempParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, OZStorage.DpToPx(m_context, 70, true), Gravity.BOTTOM);
		tempHeader.setLayoutParams(tempParams);
		m_imageEditor_Layout.addView(tempHeader);
	}
	
	/**
	 * Returns this view for callers that expect a FrameLayout.
	 */
	public FrameLayout getImageEdit()
	{
		return this;
	}
}
