/*
 * A LinearLayout that paints its own background as a black rounded rectangle with a light gray
 * rounded rectangle drawn inside it, so a thin black rounded border shows around the edge. The
 * first time it draws with a nonzero size, it notifies an optional listener once.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;

import oz.main.OZStorage;

import app.edit.DrawDimens;

public class AEditableBorderLinearLayout extends LinearLayout {
	private boolean mIsFirst;
	private RectF mBorderRect;
	private float mBorderR;
	private float mInnerR;
	private Paint mPaint;
	private OnFirstDrawListener mListener;
	public AEditableBorderLinearLayout(Context context, OnFirstDrawListener listener) {
		super(context);
		mListener = listener;
		mIsFirst = true;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// With fill style the stroke width does not affect drawing, so the border's thickness
		// comes only from the inset in onDraw.
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(DrawDimens.borderWidth);
		mBorderRect = new RectF();
		mBorderR = OZStorage.padding_20;
		mInnerR = OZStorage.DpToPx(getContext(), 19.5f, true);
	}
	@Override
	public void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// The callback waits until layout has produced a nonzero width and height, so an early
		// zero-sized pass does not use up the one-time notification.
		if (mIsFirst && w != 0 && h != 0) {
			if (mListener != null) {
				mListener.onFirstDraw();
			}
			mIsFirst = false;
		}
		// Black outer rounded rect, then a light inner one inset by half the border width
		mBorderRect.set(0, 0, w, h);
		mPaint.setColor(Color.BLACK);
		canvas.drawRoundRect(mBorderRect, mBorderR, mBorderR, mPaint);
		mBorderRect.inset(DrawDimens.borderWidth / 2.0f, DrawDimens.borderWidth / 2.0f);
		mPaint.setColor(0xFFF2F2F2);
		canvas.drawRoundRect(mBorderRect, mInnerR, mInnerR, mPaint);
	}

	public interface OnFirstDrawListener {
		void onFirstDraw();
	}
}
