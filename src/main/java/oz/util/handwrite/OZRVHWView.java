/*
 * A drawing surface that captures stylus strokes for handwriting. It passes them to native code
 * and redraws the result. onDraw paints a recorded Picture of earlier ink plus the native
 * in-progress stroke, but only after setPageView has supplied a page. Touches count only when
 * viewEnable has been called and native code reports handwriting mode. Non-stylus touches instead
 * notify the native clear timer. An optional DFESelnoRexCtrl, created by eSelnorexInit, reports
 * results through a listener bound to this view, and dispose detaches it.
 */
package oz.util.handwrite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.Timer;

import handwrite.ClearTimerHandler;
import handwrite.EFormResultListener;
import handwrite.ClearTimerTask;

import oz.main.OZPageView;
import oz.viewer.ui.df.ctrl.DFESelnoRexCtrl;

public class OZRVHWView extends FrameLayout {
	
	/**
	 * Gates all drawing in onDraw; null until setPageView and again after dispose.
	 */
	private OZPageView pageView = null;
	private Picture mBitmap = null;
	
	public DFESelnoRexCtrl mESelnoRexCtrl;

	/**
	 * Picture recording size, updated by onSizeChanged and drawRect.
	 */
	public int m_imageWidth = 0;
	public int m_imageHeight = 0;
    /**
     * Coalesces redraw requests: setNeedsDisplay posts once and sets it, and onDraw clears it, so
     * repeated calls between frames post only one invalidate.
     */
    public boolean m_needsDisplay = false;
    public boolean m_enable = false;
    public Handler handler = new ClearTimerHandler(this);
    private Timer timer;
	
	public OZRVHWView(Context context) {
		super(context);
		
		mBitmap = new Picture();
   
		// FrameLayout skips onDraw by default; without this call, neither the picture nor the
		// current stroke would ever be painted.
		setWillNotDraw(false);
	}
	
	/**
	 * The listener is cleared before cancelAll so that no eSelnorex result reaches a disposed view.
	 * With pageView gone, onDraw draws nothing.
	 */
	public void dispose() {
		mBitmap = null;
		pageView = null;
		
		if (mESelnoRexCtrl != null) {
			mESelnoRexCtrl.setOnResultListener(null);
			mESelnoRexCtrl.cancelAll();
			mESelnoRexCtrl = null;
		}
	}

	public int getViewWidth() {
		return this.getWidth();
	}

	public int getViewHeight() {
		return this.getHeight();
	}
	
	public void eSelnorexInit(String key, String url, String deviceUID) {
		mESelnoRexCtrl = new DFESelnoRexCtrl(url, key);
		this.mESelnoRexCtrl.setOnResultListener(new EFormResultListener(this));
	}
	
	/**
	 * Usable only once a control exists and reports a non-empty token.
	 */
	private boolean eSelnorexAvailable() {
		return mESelnoRexCtrl != null && mESelnoRexCtrl.getToken().length() > 0;
	}
	
	private void eSelnorexQuery(int callBackID, String query) {
		if (mESelnoRexCtrl != null)
			mESelnoRexCtrl.eformRequestRecognition(query, callBackID);
	}
	
	private void eSelnorexCancelAll() {
		if (mESelnoRexCtrl != null)
			mESelnoRexCtrl.cancelAll();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (pageView != null) {
			
			//drawBitmap
			if (mBitmap != null){
				canvas.drawPicture(mBitmap);
			}

			nativeOnDrawCurrentStroke(canvas);
		}
		
		m_needsDisplay = false;
	}
	
	/**
	 * beginRecording replaces the picture's previous contents. The caller draws on the returned
	 * canvas and must then call endBitmapCanvas before onDraw plays it back. Returns null after
	 * dispose.
	 */
	public Canvas startBitmapCanvas() {
		if (mBitmap != null) {
			return mBitmap.beginRecording(m_imageWidth, m_imageHeight);
		}
		return null;
	}
	public void endBitmapCanvas() {
		if (mBitmap != null) {
			mBitmap.endRecording();
		}
	}
	
	/**
	 * Records an empty picture, which erases all earlier ink, then redraws.
	 */
	private void drawClear() {
		startBitmapCanvas();
		endBitmapCanvas();
		invalidate();
	}
	
	public void setPageView(OZPageView pageView) {
		this.pageView = pageView;
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		m_imageWidth = w;
		m_imageHeight = h;
	}
	
	/**
	 * Stores only the size of the bounds; for example, l=10, t=0, r=110, b=50 gives 100 by 50.
	 */
	private void drawRect(int l, int t, int r, int b) {
		m_imageWidth = r - l;
		m_imageHeight = b - t;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return touchEvent(event);
	}
	
	/**
	 * postInvalidate, unlike invalidate, may be called off the UI thread.
	 */
	public void setNeedsDisplay() {
		if (!m_needsDisplay) {
			postInvalidate();
            m_needsDisplay = true;
		}
	}
	
	/**
	 * Only a stylus on the first pointer counts as writing; fingers and other tools are treated as
	 * palm contact. getAction keeps pointer-index bits, so multi-pointer actions match no case and
	 * return false after a redraw.
	 */
	public boolean touchEvent(MotionEvent event) {
		boolean ret = false;

		boolean palmTouch = false;

		if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
			palmTouch = false;
		} else {
            palmTouch = true;
        }

		boolean m_isHWMode = nativeIsHandWriteMode();
		if (m_enable && m_isHWMode)
		{
			if (palmTouch == false) {

	            float x = event.getX();
	            float y = event.getY();
	            float pressure = event.getPressure();
				// Wall-clock time, not the event timestamp, is passed to native code.
				long timeMillis = System.currentTimeMillis();
				int action = event.getAction();

				switch (action) {
				case MotionEvent.ACTION_DOWN:
					ret = nativeTouchStart(timeMillis, x, y, pressure);
					break;

				case MotionEvent.ACTION_MOVE:
					ret = nativeTouchMove(timeMillis, x, y, pressure);
					break;
				case MotionEvent.ACTION_CANCEL:
					// A cancelled gesture ends the stroke just as a lift does, so native code
					// never sees a stroke left open.
					ret = nativeTouchEnd(timeMillis, x, y, pressure);
					break;
				case MotionEvent.ACTION_UP:
					ret = nativeTouchEnd(timeMillis, x, y, pressure);
					break;
				}
				invalidate();
				return ret;
			}

			// Palm contact does not draw but lets native code react through its clear timer. The
			// event is then left unconsumed.
			nativeNotifyClearTimer();
			invalidate();
		}
		// Returning false lets the parent handle touches when input is disabled or not in
		// handwriting mode.
		return false;
	}
	
	public void viewEnable() {
		m_enable = true;
	}
	
	public void viewDisable() {
		m_enable = false;
	}
	
    /**
     * Cancels pending what-0 messages and any earlier timer, so only the newest delay can fire. A
     * fresh Timer is needed because a cancelled Timer cannot schedule again. The delay is in
     * milliseconds.
     */
    private void setClearTimer(int delay)
    {
    	handler.removeMessages(0); 
    	
    	if ( timer != null ) {
    		timer.cancel();
    	}
    	timer = new Timer();
    	ClearTimerTask timerTask = new ClearTimerTask(this);
    	timer.schedule(timerTask, delay);
    }

    private void invalidateClearTimer() {
    	if ( timer != null ) {
    		timer.cancel();
    	}
    }

    public native void nativeOnDrawCurrentStroke(Canvas canvas);
    
    // 터치 처리
    public native boolean nativeTouchStart(long timeMillis, float x, float y, float force);
    public native boolean nativeTouchMove(long timeMillis, float x, float y, float force);
    public native boolean nativeTouchEnd(long timeMillis, float x, float y, float force);

    public native String nativeESelnorexKey();
    public native String nativeESelnorexUrl();
    public native void nativeESelnorexResult(int resultCode, String query, String response);

    public native boolean nativeIsHandWriteMode();
    public native void nativeNotifyClearTimer();
}
