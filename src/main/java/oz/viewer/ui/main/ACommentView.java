/*
 * Transparent overlay that draws comment strokes over a report page and decides who gets each
 * touch. In comment mode, touches go to native stroke calls (start, move, end); a true result
 * marks the offscreen buffer dirty, and the next onDraw has native code paint into bufferCanvas
 * before the buffer is drawn at m_alpha. The buffer is reallocated whenever the view size changes.
 * Repaints are pushed back by a reusable runnable that is reposted 400 ms after each request, and
 * a 600 ms fade-out can be started or cancelled under the view's lock. Touches outside comment
 * drawing go to the page view.
 */
package oz.viewer.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import app.viewer.ui.CommentFindListener;
import app.viewer.ui.FadeOutListener;
import app.viewer.ui.FadeOutStarter;
import app.viewer.ui.DisplayRefresher;
import app.viewer.ui.ViewUpdater;
import app.viewer.ui.OnceRunnable;
import app.viewer.ui.PageGestureListener;
import app.viewer.ui.PageScaleListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oz.main.OZPageView;
import oz.main.OZStorage;

public class ACommentView extends FrameLayout
{
    /**
     * Set by the constructor, by size changes and by setNeedsFullRender; fullRender clears it
     * after the native full render.
     */
    public boolean _needsFullRender;
    private boolean mUsePenPressure;
    public boolean _userInteractionEnabled;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    public boolean isTwoHandScroll;
    /**
     * Alpha from 0 to 255 applied to the paint in onDraw; the float setViewAlpha changes the
     * View's own alpha instead.
     */
    public int m_alpha;
    public Paint paint;
    public int m_imageHeight;
    public int m_imageWidth;
    /**
     * Offscreen bitmap the size of the view; null until the first positive size, and recycled on
     * every resize or dispose.
     */
    public Bitmap buffer;
    public Path path;
    public Canvas bufferCanvas;
    public Animation fadeOut;
    /**
     * Created on the first postSetNeedsDisplay that finds a handler, then reused; each post
     * cancels the one still pending.
     */
    public OnceRunnable lazySetNeedsDisplay;
    public long lazySetNeedsDisplayDuration;
    /**
     * False while a Picture recording is open, so realDraw skips a half-recorded Picture.
     */
    private boolean isEndable;
    public boolean m_commentShow;
    public native void nativeOnFullRender();
    public native boolean nativeTouchMove(long t, int n, float x, float y, int page, int pressure);
    public native boolean nativeTouchEnd(long t, int n, float x, float y, int pressure, boolean is_cancel);
    public native boolean nativeTouchStart(long t, int n, float x, float y, int pressure);
    public native void nativeOnDraw(Canvas canvas);
    public native boolean nativeExistSkiaPicture();

    /**
     * A Picture despite the name; fullRender creates it for graphic type 0, and realDraw replays
     * it.
     */
    private Picture mBitmap;
    /**
     * Set when a native touch call reports a change; updateBitmapPath consumes it.
     */
    private boolean mNeedUpdateBitmap;

    public OZPageView pageView;
    public boolean _isDragMode;

    /**
     * Builds a fade from fully opaque to fully transparent, and posts its start to the UI thread;
     * the lock keeps it from racing cancelFadeOutAnimation over fadeOut.
     */
    public void animation() {
        synchronized(this) {
            fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(600L);
            fadeOut.setStartOffset(0L);
            fadeOut.setAnimationListener(new FadeOutListener(this));
            post(new FadeOutStarter(this));
        }
    }

    public void setMemoDragMode(boolean flag) {
        this._isDragMode = flag;
    }

    @Override
    public void bringToFront() {
        // A view with no parent is left as it is; otherwise the reorder is done on the UI thread.
        if (this.getParent() != null) {
            OZStorage.workUIThread(new ViewUpdater(this));
        }
    }

    // Lets the UI-thread runnable reach the framework's bringToFront.
    public static void bringToFrontDirect(ACommentView view) {
        view.superBringToFront();
    }

    private void superBringToFront() {
        super.bringToFront();
    }

    /**
     * With isErase the buffer is cleared to fully transparent and redrawn; the fade is then
     * cancelled and dropped, and any pending delayed refresh is cancelled after the lock is
     * released.
     */
    public void cancelFadeOutAnimation(boolean isErase) {
        synchronized(this) {
            if (isErase) {
                if (this.buffer != null) {
                    this.buffer.eraseColor(0);
                }
                this.invalidate();
            }
            if (this.fadeOut != null) {
                this.fadeOut.cancel();
                this.fadeOut = null;
            }
        }
        this.invalidateSetNeedsDisplay();
    }

    /**
     * After this, onDraw draws nothing because paint is null, and drawSelectComp does nothing
     * because bufferCanvas is null.
     */
    public void dispose() {
        this.mBitmap = null;
        this.pageView = null;
        this.paint = null;
        this.path = null;
        if (this.buffer != null) {
            this.buffer.recycle();
        }
        this.buffer = null;
        this.bufferCanvas = null;
    }

    /**
     * Draws a rectangle into the buffer in image coordinates; RectF takes width and height as the
     * right and bottom edges, so they are coordinates, not sizes. A point p lands at imgscale*(p -
     * scroll/imgscale + offset); for example, with imgscale 2, scrollx 100, offsetx 10 and left 5,
     * the left edge lands at 2*(5-50+10) = -70. It does nothing before the buffer exists, and it
     * asks for a delayed refresh instead of invalidating at once.
     */
    public void drawSelectComp(int alpha, int red, int green, int blue, float line_size, float imgscale, float scrollx, float scrolly, float offsetx, float offsety, float left, float top, float width, float height, boolean is_filled) {
        Canvas tempCanvas;
        if ((tempCanvas = this.bufferCanvas) != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.argb(alpha, red, green, blue));
            if (!is_filled) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(line_size);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
            } else {
                paint.setStyle(Paint.Style.FILL);
            }
            tempCanvas.save();
            tempCanvas.scale(imgscale, imgscale);
            tempCanvas.translate(-scrollx / imgscale, -scrolly / imgscale);
            tempCanvas.translate(offsetx, offsety);
            tempCanvas.drawRect(new RectF(left, top, width, height), paint);
            tempCanvas.restore();
            this.postSetNeedsDisplay();
        }
    }

    public void setViewAlpha(float val) {
        this.setAlpha(val);
    }

    /**
     * Sets isEndable back to true even when no Picture exists, so a start without a Picture never
     * leaves realDraw blocked.
     */
    public void endBitmapCanvas(Canvas canvas) {
        if (this.mBitmap != null) {
            this.mBitmap.endRecording();
        }
        this.isEndable = true;
    }

    public void setNeedsFullRender() {
        this._needsFullRender = true;
    }

    public ACommentView(Context context) {
        super(context);
        this._needsFullRender = true;
        this.mUsePenPressure = true;
        this.mBitmap = null;
        this.mNeedUpdateBitmap = false;
        this.pageView = null;
        this.m_imageWidth = 0;
        this.m_imageHeight = 0;
        this.isTwoHandScroll = false;
        this._userInteractionEnabled = false;
        this.m_commentShow = false;
        this._isDragMode = false;
        this.m_alpha = 255;
        this.isEndable = true;
        this.paint = new Paint(Paint.DITHER_FLAG);
        this.path = new Path();
        this.buffer = null;
        this.bufferCanvas = null;
        this.lazySetNeedsDisplay = null;
        // Delay in milliseconds between the last refresh request and the refresh itself.
        this.lazySetNeedsDisplayDuration = 400L;
        this.setBackgroundColor(0);
        // Both detectors are fed only from the comment-drawing branch of touchEvent.
        this.mGestureDetector = new GestureDetector(context, new PageGestureListener(this, 0), null, false);
        this.mScaleDetector = new ScaleGestureDetector(context, new PageScaleListener(this, 0));
        // Quick scale is turned off where the platform offers it.
        try {
            final Method method = ScaleGestureDetector.class.getMethod("setQuickScaleEnabled", new Class[] { Boolean.TYPE });
            if (method != null) {
                method.invoke(this.mScaleDetector, new Object[] { false });
            }
        }
        catch (NoSuchMethodException e) {}
        catch (IllegalAccessException e) {}
        catch (IllegalArgumentException e) {}
        catch (InvocationTargetException e) {}
        // If the call fails, only a log line is written and the default layer stays.
        try {
            this.getClass().getMethod("setLayerType", Integer.TYPE, Paint.class).invoke(this, View.LAYER_TYPE_SOFTWARE, null);
        }
        catch (Exception ex) {
            Log.d("OZViewer", "Not supported layout type.");
        }
        this.setNeedsFullRender();
        this.mUsePenPressure = true;
    }

    /**
     * Maps pressure from 0 to 1 onto 1 to 4095, with a floor of 1 so that stylus contact never
     * reports 0; for example, 0.5 gives 2047 and 0.0 gives 1. Values above 1.0 are not capped.
     */
    private int getPressureInt(float p) {
        return Math.max(1, (int)(4095.0f * p));
    }

    private int getPressureMotionEvent(MotionEvent event) {
        // The tool type is read for the first pointer only; fingers, or pressure turned off,
        // report 0.
        if (this.mUsePenPressure && event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
            return this.getPressureInt(event.getPressure());
        }
        return 0;
    }

    /**
     * Runs the native drawing only when a touch changed the strokes, and clears the flag so that
     * later draws do not repeat it.
     */
    private void updateBitmapPath() {
        if (this.mNeedUpdateBitmap) {
            this.nativeOnDraw(this.bufferCanvas);
            this.mNeedUpdateBitmap = false;
        }
    }

    /**
     * Does nothing while comments are hidden. For graphic type 0, a missing Picture is created and
     * a full render is forced; for type 1, a missing native Skia picture forces one; any other
     * type relies on the flag alone.
     */
    public void fullRender() {
        if (this.m_commentShow) {
            if (OZPageView.getGraphicType() == 0 && this.mBitmap == null) {
                this.mBitmap = new Picture();
                this._needsFullRender = true;
            }
            else if (OZPageView.getGraphicType() == 1 && !this.nativeExistSkiaPicture()) {
                this._needsFullRender = true;
            }
            if (this._needsFullRender) {
                this.nativeOnFullRender();
                this._needsFullRender = false;
            }
        }
    }

    public OZPageView getPageView() {
        return this.pageView;
    }

    /**
     * Only cancels; the runnable is kept so that postSetNeedsDisplay can repost it.
     */
    public void invalidateSetNeedsDisplay() {
        synchronized(this) {
            if (this.lazySetNeedsDisplay != null) {
                this.lazySetNeedsDisplay.cancel();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Pending native strokes are flushed into the buffer first, so the blit shows the latest
        // touch.
        this.updateBitmapPath();
        if (this.paint != null) {
            this.paint.setAlpha(this.m_alpha);
            canvas.drawBitmap(this.buffer, 0.0f, 0.0f, this.paint);
        }
    }

    /**
     * Same buffer handling as onSizeChanged, but it also lays the view out at (0, 0, w, h) itself
     * and does not call the superclass.
     */
    public void onGingerbreadSizeChanged(int w, int h) {
        if (w > 0 && h > 0) {
            // The buffer is replaced only when a dimension changes; the new bitmap starts empty,
            // which is why a full render is requested below.
            if (this.m_imageHeight != h || this.m_imageWidth != w) {
                if (this.buffer != null) {
                    this.buffer.recycle();
                }
                this.buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                this.bufferCanvas = new Canvas(this.buffer);
            }
            this.m_imageWidth = w;
            this.m_imageHeight = h;
            this.layout(0, 0, w, h);
            this.setMeasuredDimension(this.m_imageWidth, this.m_imageHeight);
            this.setNeedsFullRender();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A zero or negative size is ignored, and the old buffer and dimensions are kept.
        if (w > 0 && h > 0) {
            if (this.m_imageHeight != h || this.m_imageWidth != w) {
                if (this.buffer != null) {
                    this.buffer.recycle();
                }
                this.buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                this.bufferCanvas = new Canvas(this.buffer);
            }
            this.m_imageWidth = w;
            this.m_imageHeight = h;
            this.setMeasuredDimension(w, h);
            this.setNeedsFullRender();
        }
        // The superclass is called for every size, including ignored ones.
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.touchEvent(event);
    }

    /**
     * Both branches reschedule the same way: cancel the pending post, reset done, and post again
     * at now + 400 ms with the runnable as its own token, all under the runnable's lock. The
     * refresh therefore runs 400 ms after the last call, and repeated calls keep pushing it back.
     */
    public void postSetNeedsDisplay() {
        synchronized(this) {
            if (this.lazySetNeedsDisplay == null) {
                final Handler handler = this.getHandler();
                if (handler != null) {
                    this.lazySetNeedsDisplay = new OnceRunnable(handler, new DisplayRefresher(this));
                }
                final OnceRunnable lazySetNeedsDisplay = this.lazySetNeedsDisplay;
                final long lazySetNeedsDisplayDuration = this.lazySetNeedsDisplayDuration;
                // Without a handler (view not attached) there is nothing to schedule on.
                if (lazySetNeedsDisplay != null) {
                    synchronized(lazySetNeedsDisplay) {
                        lazySetNeedsDisplay.cancel();
                        lazySetNeedsDisplay.done = false;
                        lazySetNeedsDisplay.handler.postAtTime(lazySetNeedsDisplay, lazySetNeedsDisplay, SystemClock.uptimeMillis() + lazySetNeedsDisplayDuration);
                    }
                }
            }
            else {
                final OnceRunnable lazySetNeedsDisplay2 = this.lazySetNeedsDisplay;
                final long lazySetNeedsDisplayDuration2 = this.lazySetNeedsDisplayDuration;
                synchronized(lazySetNeedsDisplay2) {
                    lazySetNeedsDisplay2.cancel();
                    lazySetNeedsDisplay2.done = false;
                    lazySetNeedsDisplay2.handler.postAtTime(lazySetNeedsDisplay2, lazySetNeedsDisplay2, SystemClock.uptimeMillis() + lazySetNeedsDisplayDuration2);
                }
            }
        }
    }

    /**
     * Runs the refresh at once on the calling thread; it does nothing if no runnable has been
     * created yet.
     */
    public void postSetNeedsDisplayNow() {
        synchronized(this) {
            if (this.lazySetNeedsDisplay != null) {
                this.lazySetNeedsDisplay.run();
            }
        }
    }

    /**
     * scale is not used; the Picture is drawn at its recorded size, shifted by x and y, and only
     * when no recording is open.
     */
    public void realDraw(Canvas canvas, float scale, float x, float y) {
        if (this.mBitmap != null && this.isEndable) {
            canvas.drawPicture(this.mBitmap, new RectF(x, y, x + this.mBitmap.getWidth(), y + this.mBitmap.getHeight()));
        }
    }

    /**
     * Only stores the value, without invalidating; it takes effect on the next onDraw.
     */
    public void setAlpha(int n) {
        this.m_alpha = n;
    }

    /**
     * Showing lays the view out again at the stored image size; hiding leaves the layout as it is.
     */
    public void setCommentViewerShow(boolean _show) {
        this.m_commentShow = _show;
        if (this.m_commentShow) {
            this.layout(0, 0, this.m_imageWidth, this.m_imageHeight);
            this.setMeasuredDimension(this.m_imageWidth, this.m_imageHeight);
        }
    }

    public void setPageView(OZPageView view) {
        this.pageView = view;
    }

    /**
     * Acts only on a real change; turning interaction on closes any playing video component and
     * starts a search for components with a CommentFindListener.
     */
    public void setUserInteractionEnabled(boolean val) {
        if (this._userInteractionEnabled != val) {
            this._userInteractionEnabled = val;
            if (this._userInteractionEnabled && this.getPageView() != null) {
                this.getPageView().closeVideoPlayingComponent();
                this.getPageView().findComp(new CommentFindListener(this), false);
            }
        }
    }

    /**
     * Blocks realDraw until endBitmapCanvas runs, even when it returns null because no Picture
     * exists.
     */
    public Canvas startBitmapCanvas() {
        Canvas canvas = null;
        this.isEndable = false;
        if (this.mBitmap != null) {
            canvas = this.mBitmap.beginRecording(this.m_imageWidth, this.m_imageHeight);
        }
        return canvas;
    }

    public boolean touchEvent(final MotionEvent motionEvent) {
        boolean isCommentMode = false;
        boolean isOnlyDrawWithStylusPen = false;
        boolean isCommentStylusPenEdit = false;
        if (this.pageView != null) {
            // The stylus-only setting and the stylus check are read only in comment mode;
            // otherwise both stay false.
            isCommentMode = this.pageView.getMainFrameView().getOverlayLayout().getScreenToolController().isCommentMode();
            if (isCommentMode) {
                isOnlyDrawWithStylusPen = this.pageView.getMainFrameView().getNativeController().isOnlyDrawWithStylusPen();
                if (isOnlyDrawWithStylusPen) {
                    isCommentStylusPenEdit = OZStorage.checkUsingStylusPen(motionEvent);
                }
            }
        }
        boolean isCommentFillMode = this.pageView != null && this.pageView.getMainFrameView().getOverlayLayout().getScreenToolController().isCommentFillMode();
        boolean isCommentMemoMode = this.pageView != null && this.pageView.getMainFrameView().getOverlayLayout().getScreenToolController().isCommentMemoMode();
        boolean isFillOrMemoMode;
        if (isCommentFillMode || isCommentMemoMode) {
            isFillOrMemoMode = true;
        }
        else {
            isFillOrMemoMode = false;
        }
        // Drag, fill or memo mode turns interaction off again on every event that reaches this
        // point.
        if (this._isDragMode || isFillOrMemoMode) {
            this.setUserInteractionEnabled(false);
        }
        // A stylus touch in stylus-only mode draws even while interaction is off, except in fill
        // mode.
        boolean isPenDrawing = isOnlyDrawWithStylusPen && isCommentStylusPenEdit && !isCommentFillMode;
        // Touches that draw comments are handled here; the rest go to the page view.
        if ((this._userInteractionEnabled && isCommentMode && (!isOnlyDrawWithStylusPen || isCommentStylusPenEdit)) || isPenDrawing) {
            final int pointerCount = motionEvent.getPointerCount();
            final float x = motionEvent.getX();
            final float y = motionEvent.getY();
            final long currentTimeMillis = System.currentTimeMillis();
            int n = 0;
            // n is 1 when any mouse or stylus button is pressed; then down and move events skip
            // the gesture detectors.
            if (motionEvent.getButtonState() != 0) {
                n = 1;
            }
            // Any other action, such as a second finger going down, is consumed without further
            // handling.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (isPenDrawing) {
                        this.pageView.deselectMemoLabel();
                    }
                    this.cancelFadeOutAnimation(false);
                    this.setViewAlpha(1.0f);
                    // Fill mode skips native strokes but still cancels the fade and restores full
                    // view alpha.
                    if (!isCommentFillMode && this.nativeTouchStart(currentTimeMillis, pointerCount, x, y, this.getPressureMotionEvent(motionEvent))) {
                        this.mNeedUpdateBitmap = true;
                    }
                    if (n == 0) {
                        this.mGestureDetector.onTouchEvent(motionEvent);
                        this.mScaleDetector.onTouchEvent(motionEvent);
                        break;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // The page passed to native code is the preview's real position plus one.
                    if (!isCommentFillMode && this.nativeTouchMove(currentTimeMillis, pointerCount, x, y, this.pageView.getPreviewRealPosition() + 1, this.getPressureMotionEvent(motionEvent))) {
                        this.mNeedUpdateBitmap = true;
                    }
                    if (n == 0) {
                        this.mGestureDetector.onTouchEvent(motionEvent);
                        this.mScaleDetector.onTouchEvent(motionEvent);
                        break;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // Up and cancel first send a final move at the lift point and flush it into
                    // the buffer at once, and only then end the stroke; the stroke end's result is
                    // stored in the same variable.
                    boolean nativeTouchMove = false;
                    if (!isCommentFillMode) {
                        nativeTouchMove = this.nativeTouchMove(currentTimeMillis, pointerCount, x, y, this.pageView.getPreviewRealPosition() + 1, this.getPressureMotionEvent(motionEvent));
                    }
                    if (nativeTouchMove) {
                        this.mNeedUpdateBitmap = true;
                        this.updateBitmapPath();
                    }
                    if (!isCommentFillMode) {
                        nativeTouchMove = this.nativeTouchEnd(currentTimeMillis, pointerCount, x, y, this.getPressureMotionEvent(motionEvent), motionEvent.getAction() == MotionEvent.ACTION_CANCEL);
                    }
                    if (this.isTwoHandScroll) {
                        this.pageView.onEndScroll();
                        this.isTwoHandScroll = false;
                        this.invalidate();
                    }
                    MotionEvent obtain = motionEvent;
                    // When the native end reports true, the detectors get a copy with action 3
                    // (ACTION_CANCEL) instead of the real up, and the copy is recycled right after
                    // use.
                    if (!isCommentFillMode && nativeTouchMove) {
                        obtain = MotionEvent.obtain(motionEvent.getDownTime(), motionEvent.getEventTime(), 3, motionEvent.getX(), motionEvent.getY(), motionEvent.getMetaState());
                    }
                    this.mGestureDetector.onTouchEvent(obtain);
                    this.mScaleDetector.onTouchEvent(obtain);
                    if (obtain != motionEvent) {
                        obtain.recycle();
                    }
                    this.postSetNeedsDisplay();
                    break;
                }
            }
            // Every action in the drawing branch is consumed, including ones that are not handled.
            return true;
        }
        // With no page view, touches outside comment drawing are not consumed.
        if (this.pageView == null) {
            return false;
        }
        if (this.pageView.findShowEdit != null && this.pageView.findShowEdit.mShownKeyboard) {
            final float x2 = motionEvent.getX();
            final float y2 = motionEvent.getY();
            // While the find editor's keyboard is shown, a touch inside its bounds (inset by
            // padding scaled by m_scale) is not consumed, so that the editor can take it.
            if (x2 >= this.pageView.findShowEdit.m_left + this.pageView.findShowEdit.getPaddingLeft() * this.pageView.findShowEdit.m_scale && y2 >= this.pageView.findShowEdit.m_top + this.pageView.findShowEdit.getPaddingTop() * this.pageView.findShowEdit.m_scale && x2 <= this.pageView.findShowEdit.m_right - this.pageView.findShowEdit.getPaddingRight() * this.pageView.findShowEdit.m_scale && y2 <= this.pageView.findShowEdit.m_bottom - this.pageView.findShowEdit.getPaddingBottom() * this.pageView.findShowEdit.m_scale) {
                return false;
            }
        }
        return this.pageView.onTouchEvent(motionEvent);
    }
}
