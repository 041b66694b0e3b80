package oz.util.view.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.View;

/**
 * The overlay over the camera preview: the whole area, an outer and an inner guide (the inner one
 * is where the ID card, seal or picture goes), the dimmed background around the inner guide, a
 * detected box and a captured bitmap. Subclasses choose what is drawn in updateDrawRectFlag and
 * draw it in onDraw. Setters may be called from the preview thread.
 */
public class CameraBoxViewBase extends View {
    private static final float ID_CARD_RATIO = 85.6f / 54f;

    public int mImageViewCameraMode;

    public Bitmap mBitmap;
    public int mBitmapRotation;
    public final RectF mBitmapRect = new RectF();
    public final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public SizeF mBitmapSize;

    public boolean mDrawBackground;
    public boolean mDrawWholeRect;
    public boolean mDrawOutRect;
    public boolean mDrawInRect;
    public boolean mBoxDraw;

    public final RectF mViewRect = new RectF();
    public final RectF mViewTempRect = new RectF();
    public final RectF mWholeRect = new RectF();
    public final RectF mOutRect = new RectF();
    public final RectF mInRect = new RectF();

    public final Paint mWholeRectPaint = createPaint(Color.GRAY);
    public final Paint mOutRectPaint = createPaint(Color.LTGRAY);
    public final Paint mInRectPaint = createPaint(Color.WHITE);
    public int mBackgroundColor = 0x99000000;

    public float[] mBox;
    public CameraBoxRender mBoxRender;

    public CameraBoxViewBase(Context context) {
        super(context);
        updateDrawRectFlag();
    }

    private static Paint createPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(color);
        return paint;
    }

    /**
     * Chooses which rects and whether the background are drawn; nothing by default.
     */
    public void updateDrawRectFlag() {
    }

    public void drawRect(Canvas canvas, RectF rect, Paint paint) {
        if (!rect.isEmpty())
            canvas.drawRect(rect, paint);
    }

    /**
     * The whole area is the view; the inner guide is centred in it, card shaped for an ID card,
     * square for a seal and nearly the whole area for a picture; the outer guide is a little
     * larger.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewRect.set(0, 0, w, h);
        mWholeRect.set(mViewRect);
        float inWidth;
        float inHeight;
        if (mImageViewCameraMode == 1) {
            inWidth = inHeight = Math.min(w, h) * 0.6f;
        } else if (mImageViewCameraMode == 2) {
            inWidth = w * 0.85f;
            inHeight = inWidth / ID_CARD_RATIO;
            if (inHeight > h * 0.85f) {
                inHeight = h * 0.85f;
                inWidth = inHeight * ID_CARD_RATIO;
            }
        } else {
            inWidth = w * 0.9f;
            inHeight = h * 0.9f;
        }
        mInRect.set((w - inWidth) / 2, (h - inHeight) / 2, (w + inWidth) / 2, (h + inHeight) / 2);
        mOutRect.set(mInRect);
        mOutRect.inset(-inWidth * 0.05f, -inHeight * 0.05f);
    }

    public RectF getInRect() {
        return mInRect;
    }

    public RectF getWholeRect() {
        return mWholeRect;
    }

    public void setBitmapSize(SizeF size) {
        mBitmapSize = size;
    }

    public void setDrawInRect(boolean draw) {
        mDrawInRect = draw;
        postInvalidate();
    }

    /**
     * Shows the bitmap, turned by rotation degrees, in rect; a null bitmap clears it.
     */
    public void setBoxBitmap(Bitmap bitmap, int rotation, RectF rect) {
        mBitmap = bitmap;
        mBitmapRotation = rotation;
        if (rect != null)
            mBitmapRect.set(rect);
        postInvalidate();
    }
}
