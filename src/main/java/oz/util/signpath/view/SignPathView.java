/*
 * Holds the sign value, setting and sign area, and hands them to four render layers through one
 * shared RenderData. Touch events go to the touch process, which reaches this view only through
 * mProvider, an adapter built on it. A setting change, a size change or a new value runs
 * needFullInvalidate, which recomputes the sign area, prepares every layer again and tells the
 * area listener when the area moved. Strokes still being drawn reach the layers through
 * drawNewLine, which redraws without preparing the layers again.
 */
package oz.util.signpath.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import oz.util.signpath.view.model.ISignPathSetting;
import oz.util.signpath.view.model.ISignPathValue;
import oz.util.signpath.view.model.SignPathSetting;
import oz.util.signpath.view.render.RenderData;
import oz.util.signpath.view.render.RenderGuideLineItem;
import oz.util.signpath.view.render.RenderItem;
import oz.util.signpath.view.render.RenderSignAreaItem;
import oz.util.signpath.view.render.RenderSignValueBitmapCacheItem;
import oz.util.signpath.view.render.RenderTextItem;
import oz.util.signpath.view.touch.ISignTouchProcess;
import oz.util.signpath.view.touch.SignTouchProcess;
import sign.touch.bridge.SignTouchViewAdapter;

/**
 * A pad to sign on: touches go through a SignTouchProcess into the sign value, which the render
 * items draw inside the sign area (the setting's area fitted into the view, or the whole view).
 */
public class SignPathView extends View {

    /**
     * onChanged comes from setSignValueInternal when notify is true, and onClear from
     * clearSignValue; onAppend and onDeleted come from callValueChangedAppend and
     * callValueChangedDeleted.
     */
    public interface onPathValueChangedListener {
        void onAppend(SignPathView view);

        void onChanged(SignPathView view, ISignPathValue oldValue, ISignPathValue value);

        void onClear(SignPathView view);

        void onDeleted(SignPathView view);
    }

    /**
     * Called from every onSizeChanged, and from needFullInvalidate only when the area actually
     * moved.
     */
    public interface onSignAreaChangedListener {
        void onSignAreaChanged(SignPathView view, float left, float top, float right, float bottom);
    }

    /**
     * Never null, because setSetting swaps a null for a default SignPathSetting.
     */
    private ISignPathSetting mSetting = new SignPathSetting();
    /**
     * Null while nothing is signed; clearSignValue puts it back to null.
     */
    private ISignPathValue mValue;
    private boolean mEraseMode;
    /**
     * Set by setSignValue, clearSignValue and setChanged; only setNotChanged clears it, and
     * setSignValueInternal alone leaves it as it is.
     */
    private boolean mChanged;
    /**
     * Updated in place, so the Rect returned by getSignArea and held in RenderData.rect follows
     * later changes.
     */
    private final Rect mSignArea = new Rect();
    private final ISignTouchProcess mTouchProcess = new SignTouchProcess();
    private final SignTouchViewAdapter mProvider = new SignTouchViewAdapter(this);
    /**
     * Drawn in this order, so each later layer paints over the earlier ones.
     */
    private final RenderItem[] mRenderItems = new RenderItem[]{new RenderSignAreaItem(), new RenderGuideLineItem(), new RenderSignValueBitmapCacheItem(), new RenderTextItem()};
    /**
     * Reused for every pass and refilled by getRenderData each time.
     */
    private final RenderData mRenderData = new RenderData();
    private onPathValueChangedListener mValueChangedListener;
    private onSignAreaChangedListener mSignAreaChangedListener;

    public SignPathView(Context context) {
        super(context);
    }

    public ISignPathSetting getSetting() {
        return mSetting;
    }

    public void setSetting(ISignPathSetting setting) {
        mSetting = setting != null ? setting : new SignPathSetting();
        needFullInvalidate();
    }

    public void setOnValueChangedListener(onPathValueChangedListener listener) {
        mValueChangedListener = listener;
    }

    public void setOnSignAreaChangedListener(onSignAreaChangedListener listener) {
        mSignAreaChangedListener = listener;
    }

    public Rect getSignArea() {
        return mSignArea;
    }

    /**
     * Example: view 1000x600 with a 400x300 setting area gives k = min(2.5, 2.0) = 2, a 800x600
     * area, and left = (1000 - 800) / 2 = 100, so the result is (100, 0, 900, 600). A null or
     * empty setting area, or a view with no size yet, takes the whole view.
     */
    private void updateSignArea() {
        int w = getWidth();
        int h = getHeight();
        Rect area = mSetting.getSignArea();
        if (area != null && !area.isEmpty() && w > 0 && h > 0) {
            // The smaller scale makes the area fit both ways while keeping its width per height.
            float k = Math.min(w / (float) area.width(), h / (float) area.height());
            int aw = (int) (area.width() * k);
            int ah = (int) (area.height() * k);
            // Right and bottom are left + aw and top + ah, so an odd leftover pixel goes to the
            // right or bottom edge.
            mSignArea.set((w - aw) / 2, (h - ah) / 2, (w - aw) / 2 + aw, (h - ah) / 2 + ah);
        } else {
            mSignArea.set(0, 0, w, h);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSignArea();
        // updateSignArea has already run, so the needFullInvalidate below finds the area unchanged
        // and the listener hears of it once.
        if (mSignAreaChangedListener != null) {
            mSignAreaChangedListener.onSignAreaChanged(this, mSignArea.left, mSignArea.top, mSignArea.right, mSignArea.bottom);
        }
        needFullInvalidate();
    }

    private RenderData getRenderData() {
        mRenderData.view = this;
        mRenderData.setting = mSetting;
        mRenderData.rect = mSignArea;
        mRenderData.value = mValue;
        // The current lines are asked for again from the touch process on every call, so each pass
        // sees the strokes in progress at that moment.
        mRenderData.currentLineValue = mTouchProcess.createCurrentLineValuesArray();
        return mRenderData;
    }

    /** Makes every render item prepare again from the setting and value, then redraws. */
    public void needFullInvalidate() {
        // A copy is needed because updateSignArea changes mSignArea in place.
        Rect oldArea = new Rect(mSignArea);
        updateSignArea();
        RenderData data = getRenderData();
        for (RenderItem item : mRenderItems) {
            item.invalidate(data);
        }
        // postInvalidate only schedules onDraw, and may be called off the UI thread.
        postInvalidate();
        if (!oldArea.equals(mSignArea) && mSignAreaChangedListener != null) {
            mSignAreaChangedListener.onSignAreaChanged(this, mSignArea.left, mSignArea.top, mSignArea.right, mSignArea.bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A transparent view background skips the fill, so whatever lies behind the view shows
        // through.
        if (mSetting.getBackgroundColor() != Color.TRANSPARENT) {
            canvas.drawColor(mSetting.getBackgroundColor());
        }
        RenderData data = getRenderData();
        for (RenderItem item : mRenderItems) {
            item.draw(data, canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is processed only while the view is enabled and the touch process accepts it;
        // otherwise the default View handling gets it.
        if (isEnabled() && mTouchProcess.handleTouchEvent(mProvider, event)) {
            mTouchProcess.processTouchEvent(mProvider, event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** A stroke that starts keeps a scrolling parent from taking the touch until it ends. */
    public void callTouchDown(float x, float y) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Lets the parent intercept touches again once the stroke ends.
     */
    public void callTouchUp(float x, float y) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    public void callValueChangedAppend() {
        if (mValueChangedListener != null) {
            mValueChangedListener.onAppend(this);
        }
    }

    public void callValueChangedDeleted() {
        if (mValueChangedListener != null) {
            mValueChangedListener.onDeleted(this);
        }
    }

    /**
     * Each layer gets the new line, then a redraw is scheduled; unlike needFullInvalidate, the
     * layers are not prepared again.
     */
    public void drawNewLine(ISignPathValue newLineValue) {
        RenderData data = getRenderData();
        for (RenderItem item : mRenderItems) {
            item.drawNewLine(data, newLineValue);
        }
        postInvalidate();
    }

    public ISignPathValue getSignValue() {
        return mValue;
    }

    /**
     * Always notifies the value listener and marks the view changed.
     */
    public void setSignValue(ISignPathValue value) {
        setSignValueInternal(value, true);
        setChanged();
    }

    /**
     * @param notify whether the value listener hears of the change
     */
    public void setSignValueInternal(ISignPathValue value, boolean notify) {
        // The old value is only handed to the listener; it is not recycled here.
        ISignPathValue oldValue = mValue;
        mValue = value;
        needFullInvalidate();
        if (notify && mValueChangedListener != null) {
            mValueChangedListener.onChanged(this, oldValue, value);
        }
    }

    public void clearSignValue() {
        // Touches are invalidated first, then the value goes to null without onChanged; the
        // listener hears onClear instead, after the changed flag is set.
        mTouchProcess.invalidateTouches();
        setSignValueInternal(null, false);
        setChanged();
        if (mValueChangedListener != null) {
            mValueChangedListener.onClear(this);
        }
    }

    public boolean isChanged() {
        return mChanged;
    }

    public void setChanged() {
        mChanged = true;
    }

    public void setNotChanged() {
        mChanged = false;
    }

    public boolean isEraseMode() {
        return mEraseMode;
    }

    public void setEraseMode() {
        // Both mode switches invalidate the current touches before the flag changes.
        mTouchProcess.invalidateTouches();
        mEraseMode = true;
    }

    public void setDrawMode() {
        mTouchProcess.invalidateTouches();
        mEraseMode = false;
    }
}
