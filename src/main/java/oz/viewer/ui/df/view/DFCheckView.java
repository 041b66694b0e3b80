/*
 * Draws a check mark only while the view is selected, and can reveal it along its path as a float
 * animator drives mProgress from 0 to 1 over 300 ms. The view is its own update listener: each
 * tick stores the fraction and redraws. requestPlay cancels any running animator and starts a new
 * one; requestPause cancels it and shows the whole mark.
 */
package oz.viewer.ui.df.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;

import oz.viewer.ui.df.DFStyleManager;
import oz.viewer.ui.df.DFUtils;

/**
 * Check mark shown while the view is selected. requestPlay draws it stroke by stroke; requestPause
 * stops that and shows it whole.
 */
public class DFCheckView extends View implements ValueAnimator.AnimatorUpdateListener {
	private static final int DP_SIZE = 24;
	private static final int DURATION = 300;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Starts at 1, so a selected view shows the whole mark before any animation runs; onDraw reads
	 * it as the fraction of the path length to draw.
	 */
	private float mProgress = 1;
	private ValueAnimator mAnimator;

	public DFCheckView(Context context) {
		super(context);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(DFUtils.toDP(context, 2));
		mPaint.setColor(DFUtils.getRGB((int) DFStyleManager.getInstance().getStyle(DFStyleManager.IC_ITEMBUTTON_FONT_COLOR)));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = DFUtils.toDP(getContext(), DP_SIZE);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isSelected())
			return;
		float w = getWidth(), h = getHeight();
		// The path is rebuilt from the current size on every draw; for a 48 px square its points
		// are (9.6, 24), (20.16, 34.56) and (38.4, 13.44).
		Path check = new Path();
		check.moveTo(w * 0.2f, h * 0.5f);
		check.lineTo(w * 0.42f, h * 0.72f);
		check.lineTo(w * 0.8f, h * 0.28f);
		PathMeasure measure = new PathMeasure(check, false);
		Path drawn = new Path();
		// At mProgress 0.5 on that square, the total length is about 14.9 + 27.9 = 42.8, so 21.4
		// is copied: the first stroke whole and part of the second.
		measure.getSegment(0, measure.getLength() * mProgress, drawn, true);
		canvas.drawPath(drawn, mPaint);
	}

	public void requestPause() {
		if (mAnimator != null)
			mAnimator.cancel();
		// Set after cancel so the mark always ends whole, whatever fraction the animator last
		// reported.
		mProgress = 1;
		invalidate();
	}

	public void requestPlay() {
		if (mAnimator != null)
			mAnimator.cancel();
		mAnimator = ValueAnimator.ofFloat(0, 1);
		mAnimator.setDuration(DURATION);
		mAnimator.addUpdateListener(this);
		mAnimator.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		mProgress = (Float) animation.getAnimatedValue();
		invalidate();
	}
}
