package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.ui.callbacks.SignViewPathUpdateCallback;

/**
 * The drawing area of a sign pad. Strokes are drawn into a bitmap at the view's scale and written
 * to the pad's path data (OZSignViewBase) in the coordinates of the original size; the pad's
 * stored signature is drawn back in by updateSign. It can show a guide line, a guide text and a
 * border.
 */
public class OZSignView extends OZSignViewBase {
	public float mMinTextSize = 10;
	public boolean mReadyPath = false;
	public boolean mIsUpdatePathClear = false;

	private final float mDisWidth;
	private final float mDisHeight;
	private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mStroke = new Path();
	private final RectF mRealRect = new RectF();
	private Bitmap mBitmap;
	private Canvas mBitmapCanvas;
	private float mScale = 1.0f;
	private long mStrokeStart;
	private PointF mErasePrev;
	private Rect mTextDrawRect;
	private boolean mOnlyShowTracingOutline = true;
	private int mGuideWidth;
	private int mGuideHeight;
	private int mBorderThickness;
	private int mBorderColor;

	public OZSignView(Context context, ICSignPadWnd parent, float canvasWidth, float canvasHeight, float disWidth, float disHeight) {
		super(context, parent, canvasWidth, canvasHeight);
		mDisWidth = disWidth;
		mDisHeight = disHeight;
		mGuidePaint.setColor(Color.LTGRAY);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		init();
		OnSizeChangedPostAfter();
	}

	/** Called after a new size is set up. */
	public void OnSizeChangedPostAfter() {
	}

	/** A new bitmap of the view's size with the pad's stored signature drawn in. */
	public void init() {
		int width = Math.max(getWidth(), (int) mDisWidth);
		int height = Math.max(getHeight(), (int) mDisHeight);
		if (width <= 0 || height <= 0) {
			return;
		}
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mBitmapCanvas = new Canvas(mBitmap);
		initPathScale();
		initPaintStyle();
		Path signPath = getICParent().getSignPath();
		if (signPath != null && !getICParent().isEmptyComponent()) {
			Path scaled = new Path(signPath);
			Matrix matrix = new Matrix();
			matrix.setScale(mScale, mScale);
			scaled.transform(matrix);
			mBitmapCanvas.drawPath(scaled, mPathPaint);
		}
		invalidate();
	}

	/** The scale from the original size to the shown size. */
	public void initPathScale() {
		float originalWidth = getOriginalSize().width();
		mScale = originalWidth > 0 ? Math.max(getWidth(), mDisWidth) / originalWidth : 1.0f;
		getCompSize().set(0, 0, getOriginalSize().width() * mScale, getOriginalSize().height() * mScale);
	}

	/** The pen of the pad: its colour and thickness at the shown scale, with round ends. */
	public void initPaintStyle() {
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
		mPathPaint.setColor(getICParent().getSignPenColor());
		mPathPaint.setStrokeWidth(getICParent().getSignPenThick().getThickness() * mScale);
	}

	public Canvas getBitmapCanvas() {
		return mBitmapCanvas;
	}

	public Paint getPathPaint() {
		return mPathPaint;
	}

	public float getSignScale() {
		return mScale;
	}

	public RectF getScaledSize() {
		return getCompSize();
	}

	public boolean isReadySignPath() {
		return mReadyPath;
	}

	/** Widens the area the strokes cover: from the start point, to the end point. */
	public void setNativeRealRect(PointF point, boolean isStart) {
		if (isStart) {
			mRealRect.set(point.x, point.y, point.x, point.y);
		} else {
			mRealRect.union(point.x, point.y);
		}
	}

	public void setTextDrawRect(Rect rect) {
		mTextDrawRect = rect;
	}

	public void setOnlyShowTracingOutline(boolean onlyOutline) {
		mOnlyShowTracingOutline = onlyOutline;
	}

	public void requestInvalidateGuideLine(int width, int height) {
		mGuideWidth = width;
		mGuideHeight = height;
		invalidate();
	}

	public void setBorderCustomUI(int thickness, int color) {
		mBorderThickness = thickness;
		mBorderColor = color;
		invalidate();
	}

	/** The largest text size (not below mMinTextSize) at which the pad's guide text fits the rectangle. */
	public float getTextFullAutoSize(Rect rect) {
		String text = getICParent().getTooltip_2();
		Paint paint = new Paint(mGuidePaint);
		float size = rect.height();
		paint.setTextSize(size);
		while (size > mMinTextSize && text != null && paint.measureText(text) > rect.width()) {
			size -= 1;
			paint.setTextSize(size);
		}
		return Math.max(size, mMinTextSize);
	}

	// ---- drawing

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mBitmapCanvas == null) {
			return false;
		}
		float x = event.getX() + getScrollX();
		float y = event.getY() + getScrollY();
		PointF original = new PointF(x / mScale, y / mScale);
		if (getICParent().isEraseMode()) {
			return onEraseTouchEvent(event, original);
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mStrokeStart = System.currentTimeMillis();
				mStroke.reset();
				mStroke.moveTo(x, y);
				appendPointWithExtra_1Byte("M", original, event.getPressure(), mStrokeStart);
				setNativeRealRect(original, getICParent().isEmptyComponent() && !getICParent().hasSignPathData());
				getICParent().changed();
				break;
			case MotionEvent.ACTION_MOVE:
				mStroke.lineTo(x, y);
				mBitmapCanvas.drawPath(mStroke, mPathPaint);
				mStroke.reset();
				mStroke.moveTo(x, y);
				appendPointWithExtra_1Byte("L", original, event.getPressure(), mStrokeStart);
				setNativeRealRect(original, false);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				appendEnd();
				requestRealDrawUpdate();
				break;
			default:
				return true;
		}
		invalidate();
		return true;
	}

	/** In erase mode a drag erases, along each segment, the parts of the strokes under the pen. */
	private boolean onEraseTouchEvent(MotionEvent event, PointF original) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mErasePrev = original;
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				if (mErasePrev != null) {
					String erased = getICParent().erasePath(getICParent().getSignPenThick().getThickness(), mErasePrev,
							original, getICParent().isSignModePadLikeFitToFrame(), mScale);
					if (erased != null) {
						getICParent().setComponentPathString(erased, true);
						getICParent().changed();
						updateSign();
					}
				}
				mErasePrev = original;
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					mErasePrev = null;
					requestRealDrawUpdate();
				}
				break;
			default:
				mErasePrev = null;
				break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mGuideWidth > 0 && mGuideHeight > 0) {
			float lineY = mGuideHeight * 0.75f;
			canvas.drawLine(0, lineY, mGuideWidth, lineY, mGuidePaint);
		}
		if (!mOnlyShowTracingOutline && mTextDrawRect != null) {
			String text = getICParent().getTooltip_2();
			if (text != null) {
				mGuidePaint.setTextSize(getTextFullAutoSize(mTextDrawRect));
				canvas.drawText(text, mTextDrawRect.left, mTextDrawRect.centerY(), mGuidePaint);
			}
		}
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
		if (mBorderThickness > 0) {
			Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
			border.setStyle(Paint.Style.STROKE);
			border.setStrokeWidth(mBorderThickness);
			border.setColor(mBorderColor);
			canvas.drawRect(0, 0, getWidth(), getHeight(), border);
		}
	}

	public void repaint() {
		invalidate();
	}

	/** Empties the drawing and the pad's path data. */
	public void clear() {
		if (mBitmap != null) {
			mBitmap.eraseColor(Color.TRANSPARENT);
		}
		mStroke.reset();
		mRealRect.setEmpty();
		getICParent().clearSignPathData();
		invalidate();
	}

	/** The clear button: empties the drawing and the pad's value shown on the page. */
	public void clearByButton() {
		clear();
		getICParent().changed();
		requestRealDrawClear();
	}

	/** Draws the pad's stored signature (from its path data) into this view. */
	public void updateSign() {
		getICParent().updatePath(null, 1.0f, true, 1.0f, 0, 0, 1.0f, false, false, new SignViewPathUpdateCallback(this));
	}

	public void requestRealDrawUpdate() {
		getICParent().requestUpdateRealDrawPath();
	}

	public void requestRealDrawClear() {
		getICParent().requestClearRealDrawPath();
	}
}
