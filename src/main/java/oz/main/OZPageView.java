/*
 * Keeps the zoom and scroll state that the native renderer draws the pages with, and changes it
 * from touches. onTouchEvent drags the scroll position itself, then passes every event to a scale
 * detector and a gesture detector, whose listeners get this view. Zoom and fling steps land in
 * zoomAround and updatePosition. Scroll position and scroll size are both in zoomed page pixels,
 * and every change goes through clampScrollPosition. Input components are children of this view,
 * and findComp walks them with listener objects that hit-test or dispatch touches. PageViewHandler
 * changes the highlight surface through queued messages.
 */
package oz.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.OZInputComponent;

import app.viewer.callbacks.ComponentHitFinder;
import app.viewer.callbacks.ComponentTouchHandler;
import app.viewer.callbacks.HighlightSurfaceCallback;
import app.viewer.callbacks.PageGestureListener;
import app.viewer.callbacks.PageScaleListener;
import app.viewer.callbacks.ScreenRefreshRunnable;
import app.viewer.callbacks.ScrollAnimationThread;
import app.viewer.callbacks.ScrollChangedRunnable;

/**
 * The view of the report's pages. The renderer draws the pages; this view keeps the zoom and scroll
 * state the renderer draws with, turns touches into scroll, zoom, taps and links, and holds the
 * input components of the shown pages as its children.
 */
public class OZPageView extends FrameLayout {

	/** Walks the input components of the page view; OnFind returns true to stop the walk. */
	public static abstract class OnFindCompWndListenerBase {
		/**
		 * Stays null until a listener stores what it found during the walk.
		 */
		private Object mObjResult;

		/**
		 * Called for each child that is an OZInputComponent; returning true stops findComp from
		 * visiting the rest.
		 */
		public abstract boolean OnFind(ViewGroup parent, OZInputComponent component);

		/**
		 * Called once after the walk, even when it stopped early or found no component.
		 */
		public void OnFindEnd(ViewGroup parent) {
		}

		/** What the walk found out, for the caller after findComp. */
		public Object getObjResult() {
			return mObjResult;
		}

		public void setObjResult(Object result) {
			mObjResult = result;
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so its messages run on the looper of the
	 * thread that built the page view.
	 */
	public static class PageViewHandler extends Handler implements Animation.AnimationListener {
	
		public static final int MESSAGE_HIGHLIGHT_VISIBLE = 1;
		public static final int MESSAGE_HIGHLIGHT_ANIMATION = 2;

		/**
		 * 0 means no highlight animation is running; getHighlightAlpha then returns a steady 1.
		 */
		private long mStartTime;
		/**
		 * Starts at -1 so that the first positive duration counts as a change and schedules the
		 * animation.
		 */
		private int mLastHighlightDuration = -1;
		public final OZPageView pageView;
	
		public PageViewHandler(OZPageView pageView) {
			super();
			this.pageView = pageView;
		}

		/**
		 * Drops queued messages of the same kind first, so only the newest visibility or animation
		 * request stays pending.
		 */
		private void sendMessageOnlyOne(Message msg) {
			removeMessages(msg.what);
			sendMessage(msg);
		}

		/**
		 * A triangle wave over one duration: it fades from 1 to 0 at mid-period, then back to 1.
		 * With 1000 ms, 250 ms in gives 0.5, 500 ms gives 0 and 750 ms gives 0.5.
		 */
		public float getHighlightAlpha() {
			float alpha = 1.0f;
			if (isHighlightAnimation()) {
				// The absolute value keeps the phase non-negative if the wall clock steps back.
				long diff = Math.abs(System.currentTimeMillis() - mStartTime);
				// isHighlightAnimation has checked that the duration is positive, so the modulo
				// and division cannot divide by zero.
				float r1 = (diff % mLastHighlightDuration) / (float)mLastHighlightDuration;
				float r2 = r1 * 2.0f;
				if (r1 <= 0.5f) {
					alpha = 1.0f - r2;
				} else {
					alpha = r2 - 1.0f;
				}
			}
			return alpha;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_HIGHLIGHT_VISIBLE:
					// arg1 carries View.VISIBLE or View.GONE, as set by showHighlight and
					// hideHighlight.
					pageView.mHighlightSurface.setVisibility(msg.arg1);
					break;
				case MESSAGE_HIGHLIGHT_ANIMATION:
					// A duration of 0 or less leaves mStartTime at 0, which switches the animation
					// off.
					mStartTime = (mLastHighlightDuration > 0) ? System.currentTimeMillis(): 0;
					break;
			}
		}
	
		public void hideHighlight() {
			sendMessageOnlyOne(obtainMessage(MESSAGE_HIGHLIGHT_VISIBLE, View.GONE, 0));
		}
	
		public boolean isHighlightAnimation() {
			return mStartTime != 0 && mLastHighlightDuration > 0;
		}
	
		@Override
		public void onAnimationEnd(Animation animation) {
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}
	
		/**
		 * Passing the same duration again does nothing, so the phase of a running animation is not
		 * restarted.
		 */
		public void setHighlightAnimation(int duration) {
			if (mLastHighlightDuration != duration) {
				mLastHighlightDuration = duration;
				sendMessageOnlyOne(obtainMessage(MESSAGE_HIGHLIGHT_ANIMATION));
			}
		}
	
		public void showHighlight() {
			sendMessageOnlyOne(obtainMessage(MESSAGE_HIGHLIGHT_VISIBLE, View.VISIBLE, 0));
		}
	}

	/** How long a fling keeps moving: until its speed has decayed below a few pixels a frame. */
	public static class VelocityDecelerator {
		/**
		 * Pixels per second below which a fling counts as stopped.
		 */
		private static final float STOP_VELOCITY = 50.0f;
		private long mStartTime;
		private long mDuration;

		/**
		 * Each interval multiplies the speed by friction, so n = log(stop / v) / log(friction)
		 * intervals bring it to STOP_VELOCITY. With v = 800, friction 0.5 and 16 ms, that is 4
		 * intervals, or 64 ms. Only the larger axis speed counts. A friction between 0 and 1 gives
		 * a positive duration.
		 */
		public void start(float velocityX, float velocityY, float friction, long intervalMs) {
			float velocity = Math.max(Math.abs(velocityX), Math.abs(velocityY));
			mStartTime = System.currentTimeMillis();
			mDuration = velocity <= STOP_VELOCITY ? 0
					: (long) (Math.log(STOP_VELOCITY / velocity) / Math.log(friction) * intervalMs);
		}

		public boolean isMoving() {
			return System.currentTimeMillis() - mStartTime < mDuration;
		}
	}

	public static boolean USE_RGB565 = false;
	public static boolean m_isHardwareAccelerated = false;
	/** 0: the renderer draws on the Canvas; 1: it renders into a bitmap through Skia. */
	private static int s_graphicType = 0;

	public final Object _eventLock = new Object();
	/**
	 * A counter rather than a flag, so nested begin and end pairs from several components each
	 * keep scrolling off until the last one ends.
	 */
	public int _isIgnoreScrollEvent = 0;
	public final OZPageView _this = this;

	public PageViewHandler mHandler;
	public SurfaceView mHighlightSurface;
	public boolean mHighlightSurfaceReady = false;
	public View imageEffectView;

	/**
	 * Background colour drawn opaque behind the page.
	 */
	public int m_color_red = 128;
	public int m_color_green = 128;
	public int m_color_blue = 128;

	public float m_width;
	public float m_height;
	/**
	 * Bounds used by double tap; pinch zoom is not clamped to them in this class.
	 */
	public float m_minScale = 0.25f;
	public float m_maxScale = 4.0f;
	/**
	 * Mirrors the zoom through setZoomScale. onBeginZoom copies the zoom into it, and onZoom zooms
	 * to whatever it holds then.
	 */
	public float mScaleFactor = 1.0f;

	/**
	 * Where the last touch went down, in whole view pixels.
	 */
	public int m_position_x;
	public int m_position_y;
	public int button_x;
	public int button_y;
	public boolean isButtonDown = false;
	public boolean isLongPress = false;
	public boolean isScrolled = false;
	public boolean isZooming = false;
	public boolean isFling = false;
	public boolean isSignPadAndImagePicker = false;
	/** The last size change turned the view: width and height swapped. */
	public boolean isDeviceRotation = false;
	public ICEditWnd findShowEdit;

	/**
	 * Pager pages by position. While any is present, onDraw draws nothing here, and repaint also
	 * invalidates each one.
	 */
	public final HashMap<Integer, OZPreviewView> previews = new HashMap<Integer, OZPreviewView>();
	public int m_previewPosition;
	/**
	 * Zero-based; the renderer's page numbers are one higher, as draw passes them.
	 */
	public int m_previewRealPosition;

	public final VelocityDecelerator mVelocityDecelerator = new VelocityDecelerator();

	private final MainFrameView m_mainFrameView;
	private final GestureDetector m_gestureDetector;
	private final ScaleGestureDetector m_scaleDetector;
	private ScrollAnimationThread m_scrollThread;

	/**
	 * The current zoom. zoomAround multiplies scroll position and scroll size by the same ratio,
	 * so both stay in zoomed pixels.
	 */
	private float m_zoomScale = 1.0f;
	private float m_scrollPositionX;
	private float m_scrollPositionY;
	private float m_scrollSizeX;
	private float m_scrollSizeY;
	private float m_lastTouchX;
	private float m_lastTouchY;
	/**
	 * Added on top of the centring offset by getOffSet.
	 */
	private int m_userOffSetX;
	private int m_userOffSetY;
	/**
	 * While true, repaint skips all invalidation; full-screen components set it.
	 */
	private boolean m_isNotInvalidate = false;
	private boolean m_isNowAnimation = false;
	private boolean m_isSignPadAnimation = false;
	private OZInputComponent m_openComponent;
	private OZInputComponent m_videoPlayingComponent;
	private OZInputComponent m_fullScreenComponent;
	/**
	 * Insertion order is kept, so getCompClipFirst returns the earliest added clip that is still
	 * present.
	 */
	private final LinkedHashMap<OZInputComponent, Rect> m_compClips = new LinkedHashMap<OZInputComponent, Rect>();
	/**
	 * Bitmaps a component shows while an animation runs; they are all dropped when the animation
	 * ends.
	 */
	private final HashMap<OZInputComponent, Bitmap> m_nowAnimationHoldBitmaps = new HashMap<OZInputComponent, Bitmap>();

	public OZPageView(Context context, MainFrameView mainFrameView) {
		super(context);
		m_mainFrameView = mainFrameView;
		// FrameLayout skips onDraw by default; without this the page would never be drawn.
		setWillNotDraw(false);
		mHandler = new PageViewHandler(this);
		mHighlightSurface = new SurfaceView(context);
		mHighlightSurface.getHolder().addCallback(new HighlightSurfaceCallback(this));
		// Hidden until PageViewHandler shows it. It is not an OZInputComponent, so findComp passes
		// over it.
		mHighlightSurface.setVisibility(View.GONE);
		addView(mHighlightSurface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		m_gestureDetector = new GestureDetector(context, new PageGestureListener(this));
		m_scaleDetector = new ScaleGestureDetector(context, new PageScaleListener(this));
	}

	public static int getGraphicType() {
		return s_graphicType;
	}

	/** A font from the viewer's assets; the default font when the asset is not there. */
	public static Typeface getTypeface(String assetPath, int style) {
		try {
			// createFromAsset throws when the asset is missing, which falls back to the default
			// font in that style.
			return Typeface.create(Typeface.createFromAsset(OZStorage.applicationContext.getAssets(), assetPath), style);
		} catch (RuntimeException e) {
			return Typeface.defaultFromStyle(style);
		}
	}

	public MainFrameView getMainFrameView() {
		return m_mainFrameView;
	}

	// ---- zoom and scroll state

	public float getZoomScale() {
		return m_zoomScale;
	}

	public void setZoomScale(float zoomScale) {
		m_zoomScale = zoomScale;
		mScaleFactor = zoomScale;
	}

	public float getMaxZoomScale() {
		return m_maxScale;
	}

	public float getMinZoomSacle() {
		return m_minScale;
	}

	public void setZooming(boolean zooming) {
		isZooming = zooming;
	}

	public float getScrollPositionX() {
		return m_scrollPositionX;
	}

	public float getScrollPositionY() {
		return m_scrollPositionY;
	}

	public void setScrollPositionX(float x) {
		m_scrollPositionX = x;
	}

	public void setScrollPositionY(float y) {
		m_scrollPositionY = y;
	}

	public float getScrollSizeX() {
		return m_scrollSizeX;
	}

	public float getScrollSizeY() {
		return m_scrollSizeY;
	}

	/** The size of the pages at the current zoom; clamp keeps the scroll position inside it. */
	public void setScrollSize(boolean clamp, float sizeX, float sizeY) {
		// With clamp false, the old position may stay out of range until the next clamp.
		m_scrollSizeX = sizeX;
		m_scrollSizeY = sizeY;
		if (clamp) {
			clampScrollPosition();
		}
	}

	public int getScreenWidthSize() {
		return getWidth();
	}

	public int getScreenHeightSize() {
		return getHeight();
	}

	/** The offset that centres pages smaller than the view: x when isX, else y. */
	public float getOffSet(boolean isX) {
		// Width 1080 and pages 800 wide leave 280 free, giving an offset of 140; pages wider than
		// the view get no centring.
		float free = isX ? getWidth() - m_scrollSizeX : getHeight() - m_scrollSizeY;
		return (free > 0 ? free / 2 : 0) + (isX ? m_userOffSetX : m_userOffSetY);
	}

	public int getUserOffSetX() {
		return m_userOffSetX;
	}

	public int getUserOffSetY() {
		return m_userOffSetY;
	}

	public boolean isScroll() {
		return isScrolled || isFling;
	}

	private void clampScrollPosition() {
		// min runs before max, so when pages are smaller than the view the negative upper bound
		// yields 0. For example, size 800 on a width of 1080 clamps any position to 0.
		m_scrollPositionX = Math.max(0, Math.min(m_scrollPositionX, m_scrollSizeX - getWidth()));
		m_scrollPositionY = Math.max(0, Math.min(m_scrollPositionY, m_scrollSizeY - getHeight()));
	}

	// ---- ignoring scroll events while a component works on the page

	public void beginIgnoreScrollEvent() {
		// Each call needs a matching endIgnoreScrollEvent, or dragging stays off.
		_isIgnoreScrollEvent++;
	}

	public void endIgnoreScrollEvent() {
		// Extra end calls stop at zero rather than going negative.
		if (_isIgnoreScrollEvent > 0) {
			_isIgnoreScrollEvent--;
		}
	}

	public boolean isIgnoreScrollEvent() {
		return _isIgnoreScrollEvent > 0;
	}

	public void forceRepaintWhenIgnoreScroll() {
		repaint();
	}

	// ---- drawing

	public void repaint() {
		if (!m_isNotInvalidate) {
			invalidate();
			for (OZPreviewView preview : previews.values()) {
				preview.invalidate();
			}
		}
	}

	public void setNeedsDisplay() {
		repaint();
	}

	public boolean isNotInvalidate() {
		return m_isNotInvalidate;
	}

	public void isNotInvalidate(boolean notInvalidate) {
		m_isNotInvalidate = notInvalidate;
	}

	public boolean isNowAnimation() {
		return m_isNowAnimation;
	}

	public void setNowAnimation(boolean nowAnimation) {
		m_isNowAnimation = nowAnimation;
		if (!nowAnimation) {
			m_nowAnimationHoldBitmaps.clear();
		}
	}

	public Bitmap getNowAnimationHoldBitmap(OZInputComponent component) {
		return m_nowAnimationHoldBitmaps.get(component);
	}

	public void setNowAnimationHoldBitmap(OZInputComponent component, Bitmap bitmap) {
		m_nowAnimationHoldBitmaps.put(component, bitmap);
	}

	public void setSignPadAnimation(boolean animation) {
		m_isSignPadAnimation = animation;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With previews present, or with Skia rendering, the previews draw the pages and this view
		// draws nothing.
		if (previews.isEmpty() && getGraphicType() == 0) {
			draw(canvas, getOffSet(true), getOffSet(false), m_scrollPositionX, m_scrollPositionY, m_zoomScale, true);
		}
	}

	/** Draws the current page as OZPreviewView draws one page, with its components and comments. */
	public void draw(Canvas canvas, float offsetX, float offsetY, float scrollX, float scrollY, float zoom, boolean commentEditable) {
		// The outer save wraps the whole call. The inner restore undoes translate and scale before
		// components and comments are drawn, since those receive zoom, scroll and offsets and
		// place themselves in screen space.
		canvas.save();
		canvas.drawARGB(255, m_color_red, m_color_green, m_color_blue);
		canvas.save();
		// Scroll 200 with offset 140 puts the page origin at x = -60.
		canvas.translate(-scrollX + offsetX, -scrollY + offsetY);
		canvas.scale(zoom, zoom);
		boolean drawn = nativeOnDrawPage(canvas, m_previewRealPosition + 1);
		canvas.restore();
		// Components and comments are drawn only when the renderer reports that the page itself
		// was drawn.
		if (drawn) {
			nativeOnDrawInputComponentSinglePage(canvas, m_previewRealPosition + 1, zoom, scrollX, scrollY, offsetX, offsetY);
			nativeOnDrawCommentLayer(canvas, commentEditable, m_previewRealPosition + 1, zoom, scrollX, scrollY, offsetX, offsetY);
		}
		canvas.restore();
	}

	// ---- the areas that components (a camera preview, a video) cover on the page

	public void setCompClip(OZInputComponent component, Rect clip) {
		// A null clip removes the component's entry, so hasCompClip turns false for it.
		if (clip == null) {
			m_compClips.remove(component);
		} else {
			m_compClips.put(component, clip);
		}
	}

	public Rect getCompClip(OZInputComponent component) {
		return m_compClips.get(component);
	}

	public boolean hasCompClip(OZInputComponent component) {
		return m_compClips.containsKey(component);
	}

	public boolean hasCompClip() {
		return !m_compClips.isEmpty();
	}

	public Rect getCompClipFirst() {
		return m_compClips.isEmpty() ? null : m_compClips.values().iterator().next();
	}

	// ---- previews (the pages of the pager)

	public void setPreviewPosition(int position, int realPosition) {
		m_previewPosition = position;
		m_previewRealPosition = realPosition;
	}

	public int getPreviewRealPosition() {
		return m_previewRealPosition;
	}

	public void setPreviewView(int position, OZPreviewView preview) {
		if (preview == null) {
			previews.remove(position);
		} else {
			previews.put(position, preview);
		}
	}

	// ---- input components

	/** Calls the listener with each input component until it returns true, then OnFindEnd. */
	public void findComp(OnFindCompWndListenerBase listener, boolean reverse) {
		// The count is read once, so children added during the walk are not visited.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Reverse starts from the last child added, which a FrameLayout draws on top, so the
			// topmost component is asked first.
			View child = getChildAt(reverse ? count - 1 - i : i);
			if (child instanceof OZInputComponent && listener.OnFind(this, (OZInputComponent) child)) {
				break;
			}
		}
		listener.OnFindEnd(this);
	}

	public boolean canFindComp() {
		return getChildCount() > 0;
	}

	/** The type of the component under the point, -1 where there is none. */
	public int getCompType(float x, float y) {
		ComponentHitFinder finder = new ComponentHitFinder(this, x, y);
		findComp(finder, true);
		return finder.hitType;
	}

	public OZInputComponent getOpenComponent() {
		return m_openComponent;
	}

	public void setOpenComponent(OZInputComponent component) {
		m_openComponent = component;
	}

	public void setShowEdit(ICEditWnd editWnd) {
		findShowEdit = editWnd;
	}

	public OZInputComponent getVideoPlayingComponent() {
		return m_videoPlayingComponent;
	}

	public void setVideoPlayingComponent(OZInputComponent component) {
		m_videoPlayingComponent = component;
	}

	/** A component (a video) shown over the whole screen; the page is not redrawn meanwhile. */
	public void setFullScreenComp(OZInputComponent component, boolean fullScreen) {
		// Turning full screen off clears the no-invalidate flag before repainting, so the page
		// catches up on what it missed.
		m_fullScreenComponent = fullScreen ? component : null;
		isNotInvalidate(fullScreen);
		if (!fullScreen) {
			repaint();
		}
	}

	/** Lays out a component that has no size yet at its place, within the given size. */
	public void checkInputControl(int width, int height, OZInputComponent component) {
		// Measures within the given size, but lays out at the component's own bounds rather than
		// its measured size.
		component.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		component.layout((int) component.m_left, (int) component.m_top, (int) component.m_right, (int) component.m_bottom);
	}

	public void closeVideoPlayingComponent() {
		if (m_videoPlayingComponent != null) {
			// The reference is cleared after closing, so a second call does nothing.
			m_videoPlayingComponent.onCloseInputComponent(false);
			m_videoPlayingComponent = null;
		}
	}

	public void deselectMemoLabel() {
		nativeDeselectMemoLabel();
	}

	// ---- touches

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A new touch stops a running fling, so a finger can catch a moving page.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			m_position_x = (int) event.getX();
			m_position_y = (int) event.getY();
			m_lastTouchX = event.getX();
			m_lastTouchY = event.getY();
			isScrolled = false;
			isLongPress = false;
			stopFling();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Last minus current, so dragging the finger right lowers the scroll position and the
			// content follows the finger.
			float dx = m_lastTouchX - event.getX();
			float dy = m_lastTouchY - event.getY();
			m_lastTouchX = event.getX();
			m_lastTouchY = event.getY();
			// During a pinch or while scrolling is ignored, only the last touch point moves, so
			// the drag does not jump when it resumes.
			if ((dx != 0 || dy != 0) && !isZooming && !isIgnoreScrollEvent()) {
				// Link hiding runs once per drag, on its first move.
				if (!isScrolled) {
					onBeginDragging(false);
				}
				isScrolled = true;
				m_scrollPositionX += dx;
				m_scrollPositionY += dy;
				clampScrollPosition();
				onScroll();
			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
			// The first pointer may change here, so the next move measures from the one that is
			// first afterwards rather than jumping by the distance between the fingers.
			int first = (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0) ? 1 : 0;
			m_lastTouchX = event.getX(first);
			m_lastTouchY = event.getY(first);
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && isScrolled && !isFling) {
			onEndScroll();
		}
		// Both detectors get every event, after this view's own handling.
		m_scaleDetector.onTouchEvent(event);
		m_gestureDetector.onTouchEvent(event);
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	/** Hands the touch to the component under it; true when a component took it. */
	public boolean onTouchUpInside(MotionEvent event, boolean shiftDown, boolean ctrlDown, boolean altDown) {
		// Reverse order lets the topmost component take the touch first.
		ComponentTouchHandler handler = new ComponentTouchHandler(event, this, shiftDown, ctrlDown, altDown);
		findComp(handler, true);
		return handler.consumed;
	}

	public void onBeginDragging(boolean refresh) {
		nativeOnLinkHide();
	}

	public void onScroll() {
		// Posting defers the scroll-change notice until the current event has been handled.
		post(new ScrollChangedRunnable(this));
		repaint();
	}

	public void onEndScroll() {
		isScrolled = false;
		post(new ScrollChangedRunnable(this));
		repaint();
	}

	public void onSingleTap(float x, float y) {
		if (m_mainFrameView != null) {
			m_mainFrameView.nativeOnSingleTap();
		}
	}

	public void onSingleTap2(float x, float y) {
		onSingleTap(x, y);
	}

	/** Double tap zooms in twice around the point, or back out to the smallest zoom past the largest. */
	public void onDoubleTap(float x, float y) {
		// With a largest zoom of 4, zoom goes 1, 2, 4, then back to 0.25. A zoom of 3 also goes
		// back, since 6 is past 4.
		float target = m_zoomScale * 2 > m_maxScale ? m_minScale : m_zoomScale * 2;
		zoomAround(target, x, y);
		onEndZoom();
	}

	public void showDoubleTapEffect(float x, float y) {
		repaint();
	}

	public void onBeginZoom() {
		mScaleFactor = m_zoomScale;
		nativeOnLinkHide();
	}

	public void onZoom(float focusX, float focusY) {
		zoomAround(mScaleFactor, focusX, focusY);
	}

	public void onEndZoom() {
		onEndZoom(true);
	}

	public void onEndZoom(boolean refresh) {
		clampScrollPosition();
		if (refresh) {
			post(new ScreenRefreshRunnable(this));
		}
	}

	/** Zooms keeping the page point under (x, y) in place. */
	private void zoomAround(float zoom, float x, float y) {
		// Zooming from 1 to 2 at x = 100 with scroll 0 gives ratio 2 and a new scroll position of
		// (0 + 100) * 2 - 100 = 100. Page point 100 is now at zoomed pixel 200, which still lands
		// on screen x 100.
		float ratio = zoom / m_zoomScale;
		// Sizes scale too, so the clamp below uses the new extent of the pages.
		m_scrollSizeX *= ratio;
		m_scrollSizeY *= ratio;
		m_scrollPositionX = (m_scrollPositionX + x) * ratio - x;
		m_scrollPositionY = (m_scrollPositionY + y) * ratio - y;
		setZoomScale(zoom);
		clampScrollPosition();
		repaint();
	}

	public void onFling(float velocityX, float velocityY) {
		stopFling();
		isFling = true;
		m_scrollThread = new ScrollAnimationThread(this);
		// Negated like dx in onTouchEvent: the scroll position moves against the finger's
		// direction.
		m_scrollThread.velocityX = -velocityX;
		m_scrollThread.velocityY = -velocityY;
		// Only the magnitudes matter to the decelerator, so the unnegated velocities serve.
		mVelocityDecelerator.start(velocityX, velocityY, m_scrollThread.friction, m_scrollThread.intervalMs);
		m_scrollThread.start();
	}

	private void stopFling() {
		if (m_scrollThread != null) {
			// The thread is told to stop through its flag, and the reference is dropped, so
			// updatePosition does nothing after this.
			m_scrollThread.running = false;
			m_scrollThread = null;
		}
	}

	/** One step of a fling: moves by the thread's velocity over one interval. */
	public void updatePosition() {
		if (m_scrollThread == null) {
			return;
		}
		// Pixels per second times the interval in milliseconds, over 1000: 1000 px/s over 16 ms
		// moves 16 pixels.
		m_scrollPositionX += m_scrollThread.velocityX * m_scrollThread.intervalMs / 1000f;
		m_scrollPositionY += m_scrollThread.velocityY * m_scrollThread.intervalMs / 1000f;
		clampScrollPosition();
	}

	public void Animation() {
		// Once the fling has ended, the finished scroll thread is dropped; the view repaints
		// either way.
		if (!isFling) {
			stopFling();
		}
		repaint();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 1080x1920 changing to 1920x1080 counts as a rotation. A square view is excluded, since a
		// swap there changes nothing.
		isDeviceRotation = w == oldh && h == oldw && w != h;
		m_width = w;
		m_height = h;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The fling stops before detaching, so its thread no longer moves a view that is gone.
		stopFling();
		super.onDetachedFromWindow();
	}

	// ---- the renderer
	public native boolean nativeOnDrawPage(Canvas canvas, int page);
	public native void nativeOnDrawInputComponentSinglePage(Canvas canvas, int page, float zoom, float scrollX, float scrollY, float offsetX, float offsetY);
	public native void nativeOnDrawCommentLayer(Canvas canvas, boolean editable, int page, float zoom, float scrollX, float scrollY, float offsetX, float offsetY);
	public native void nativeOnPreviewDrawSkia(Bitmap bitmap, int page, float zoom, float scrollX, float scrollY, float offsetX, float offsetY, int red, int green, int blue, Region compArea);
	public native void nativeOnPreviewMoveDrawSkia(Bitmap bitmap, int page, float offsetX, float offsetY, float scrollX, float scrollY, float zoom, int red, int green, int blue);
	public native void nativeOnLinkShow(float x, float y);
	public native void nativeOnLinkHide();
	public native boolean nativeIsZoomByDoubleTap();
	public native boolean nativeIsSendUserActionDoubleTap(float x, float y);
	public native boolean nativeIsInputRender();
	public native void nativeOnScrollChanged();
	public native void nativeOnScreenChange();
	public native boolean nativeHasInvalidImgOrScript();
	public native void nativeSetPrintParam(int page, int width, int height, boolean isPreview);
	public native void nativeOnCancel();
	public native void nativeDeselectMemoLabel();
}
