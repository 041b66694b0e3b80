package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import app.ui.callbacks.NoOpScaleListener;
import app.ui.callbacks.ScrollGestureListener;

public class OZCanvasView extends FrameLayout
{
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleDetector;
	
	public Paint paint = null;
	public Path path = null;
	public int m_alphaValue = 255;
	private static final float TOUCH_TOLERANCE = 4;
	   
	private float mX, mY;
	
	public OZCanvasView(Context context)
	{
		super(context);
		setBackgroundColor(Color.WHITE);
		mGestureDetector = new GestureDetector(context, new ScrollGestureListener(0), null, false);
    	mScaleDetector = new ScaleGestureDetector(context, new NoOpScaleListener(0));
	}
	
	public FrameLayout getCanvasView()
	{
		return this;
	}

	/**
	 * While path is null nothing is prepared. Otherwise every pass replaces paint and path with
	 * new objects: opaque red, stroke width 10.
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		// 캔버스에 대한 작업이 필요할 때 맨 위에 path최소화 체크하는 부분 참고
	    if (path == null) return;
	    
	    // On the UI thread, create a new paint and path.
	    paint = new Paint();
	    path = new Path();
	    paint.setARGB(255, 255, 0, 0);
	    paint.setStrokeWidth(10);
	    super.onDraw(canvas);
	}
	   
	/**
	 * Both detectors see every event. Returning true always keeps the MOVE and UP events of the
	 * gesture coming here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		mGestureDetector.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
		int pointerCount = event.getPointerCount();
	    
        float x = event.getX();  // 일단 모든 경우에 대해 좌표 가져옴
        float y = event.getY();  // 일단 모든 경우에 대해 좌표 가져옴

        long eventTime = System.currentTimeMillis();
        
        switch (event.getAction())
        {
        // 누를 때
        case MotionEvent.ACTION_DOWN:
			mX = x;
			mY = y;
            break;
        // The stored point follows only after at least 4 px of movement on either axis. Moving
        // from (10,10) to (12,13) keeps (10,10); moving to (14,10) updates it.
        case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			// TOUCH_TOLERANCE는 최소 거리
			// dx, dy 둘중 하나라도 TOUCH_TOLERANCE 이상이면 x, y를 mX, mY로
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE)
			{
				mX = x;
				mY = y;
			}
    		break;
        case MotionEvent.ACTION_UP:
        	break;
        }
	   return true;
	}
}
