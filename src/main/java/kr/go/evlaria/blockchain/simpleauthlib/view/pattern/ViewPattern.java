/*
 * Touch events drive the pattern. A press clears the old pattern and starts a new one, moves add
 * dots as the finger reaches them, and lifting the finger asks the IPattern listener whether to
 * take the result. A taken pattern is wiped; a refused one stays drawn in red until the next press
 * or a call to clearPattern. Cell geometry is worked out from the view's current size on every
 * call, so nothing needs recomputing after layout. Listeners get copies of the list, so they
 * cannot change the view's state.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A 3 x 3 pattern lock. The dots are numbered 1 to 9, row by row; a drag through them is reported
 * to the IPattern listener as the list of the dots' numbers, each dot at most once.
 */
public class ViewPattern extends View
{
	/**
	 * Dots per row and per column; the 1 to 9 numbering and every geometry helper derive from it.
	 */
	public static final int _COUNT = 3;

	private IPattern mIPattern = null;

	/**
	 * Dot numbers in the order they were touched; addHit keeps them unique.
	 */
	private final ArrayList<Integer> mPattern = new ArrayList<>();

	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Set only when a completed pattern is refused; it turns the lines and selected dots red.
	 */
	private boolean mError = false;

	public ViewPattern(Context context)
	{
		super(context);
		create();
	}

	public ViewPattern(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		create();
	}

	public ViewPattern(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		create();
	}

	private void create()
	{
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * Setter for the listener, named after its interface. With null, touches still draw but no
	 * callbacks fire.
	 */
	public void IPattern(IPattern iPattern)
	{
		mIPattern = iPattern;
	}

	private float cellWidth()	{ return (float) getWidth() / _COUNT; }
	private float cellHeight()	{ return (float) getHeight() / _COUNT; }

	/**
	 * Numbers start at 1, so 1 is subtracted first. For example, dot 6 on a view 300 px wide is in
	 * column 5 % 3 = 2, with its centre at x = 2.5 × 100 = 250.
	 */
	private float centerX(int number) { return ((number - 1) % _COUNT + 0.5f) * cellWidth(); }
	/**
	 * Dot 6 is in row 5 / 3 = 1 by integer division, with its centre at y = 1.5 × cellHeight.
	 */
	private float centerY(int number) { return ((number - 1) / _COUNT + 0.5f) * cellHeight(); }

	/***
	 * The dot under (x, y), within a third of a cell from its centre; 0 for none.
	 */
	private int hitNumber(float x, float y)
	{
		// Before layout the view has no size, so nothing can be hit.
		if (getWidth() == 0 || getHeight() == 0) {
			return 0;
		}
		int column = (int) (x / cellWidth());
		int row = (int) (y / cellHeight());
		// Points outside the view, such as a drag that leaves it, hit nothing.
		if (column < 0 || column >= _COUNT || row < 0 || row >= _COUNT) {
			return 0;
		}
		int number = row * _COUNT + column + 1;
		float radius = Math.min(cellWidth(), cellHeight()) / 3;
		float dx = x - centerX(number);
		float dy = y - centerY(number);
		// Only a disc around each centre counts, so a drag across the corner of a cell does not
		// pick its dot. With 100 px cells the radius is 33.3 px; a touch at (160, 50) is 10 px
		// from dot 2's centre (150, 50), so it hits dot 2.
		return (dx * dx + dy * dy <= radius * radius) ? number : 0;
	}

	private boolean addHit(float x, float y)
	{
		int number = hitNumber(x, y);
		// Dots already in the pattern are skipped, so passing through one again adds nothing.
		if (number == 0 || mPattern.contains(number)) {
			return false;
		}
		mPattern.add(number);
		return true;
	}

	public void clearPattern()
	{
		mPattern.clear();
		mError = false;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A disabled view does not consume the touch.
		if (!isEnabled()) {
			return false;
		}

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A new press discards the previous pattern, including one left red after a
				// refusal.
				clearPattern();
				addHit(event.getX(), event.getY());
				if (mIPattern != null) {
					mIPattern.onPatternStarted(this);
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// Progress is reported only when a new dot was added, not on every move.
				if (addHit(event.getX(), event.getY()) && mIPattern != null) {
					mIPattern.onPatternProgress(this, new ArrayList<>(mPattern));
				}
				break;

			case MotionEvent.ACTION_UP:
				addHit(event.getX(), event.getY());
				// A touch that hit no dot is not reported as complete.
				if (mPattern.isEmpty()) {
					break;
				}
				// With no listener, the pattern counts as refused and is shown in red.
				boolean taken = mIPattern != null && mIPattern.onPatternComplete(this, new ArrayList<>(mPattern));
				if (taken) {
					clearPattern();
				} else {
					mError = true;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				clearPattern();
				break;
		}
		// Every handled event redraws, so the lines follow the finger.
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Dots get an eighth of the smaller cell side as radius, and lines are half that wide. For
		// example, 100 px cells give 12.5 px dots and 6.25 px lines.
		float radius = Math.min(cellWidth(), cellHeight()) / 8;
		int selectColor = mError ? Color.RED : Color.rgb(0x1E, 0x64, 0xC8);

		mLinePaint.setColor(selectColor);
		mLinePaint.setStrokeWidth(radius / 2);
		// Lines are drawn first, so the dots cover their ends.
		for (int i = 1; i < mPattern.size(); i++) {
			int from = mPattern.get(i - 1);
			int to = mPattern.get(i);
			canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), mLinePaint);
		}

		for (int number = 1; number <= _COUNT * _COUNT; number++) {
			mDotPaint.setColor(mPattern.contains(number) ? selectColor : Color.GRAY);
			canvas.drawCircle(centerX(number), centerY(number), radius, mDotPaint);
		}
	}
}
