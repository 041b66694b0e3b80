package oz.util;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * The viewer's button. It carries an action code for the click handlers, a flag telling whether
 * it takes its size from its resource image, can ignore touches while the owner is busy, and by
 * default shrinks its text to fit its width.
 */
public class OZButton extends Button {
	private int m_action;
	private boolean m_isResource = false;
	private boolean m_notTouch = false;
	private boolean m_autoTextSize = true;
	public View m_parent;

	public OZButton(Context context) {
		super(context);
	}

	public OZButton(Context context, View parent) {
		this(context);
		m_parent = parent;
	}

	public int getAction() {
		return m_action;
	}

	public void setAction(int action) {
		m_action = action;
	}

	public boolean isResource() {
		return m_isResource;
	}

	public void setResource(boolean isResource) {
		m_isResource = isResource;
	}

	/**
	 * Sets the background; with keepPadding the button keeps its padding instead of taking the
	 * drawable's, so swapping state images does not move the text.
	 */
	public void setBackgroundDrawable(Drawable background, boolean keepPadding) {
		int left = getPaddingLeft(), top = getPaddingTop(), right = getPaddingRight(), bottom = getPaddingBottom();
		setBackgroundDrawable(background);
		if (keepPadding) {
			setPadding(left, top, right, bottom);
		}
	}

	/**
	 * Sets the background tinted through the given colour filter.
	 */
	public void setBackgroundDrawable(Drawable background, ColorFilter filter) {
		if (background != null) {
			background.setColorFilter(filter);
		}
		setBackgroundDrawable(background);
	}

	public void setNotTouch(boolean notTouch) {
		m_notTouch = notTouch;
	}

	public void setAutoTextSize(boolean autoTextSize) {
		m_autoTextSize = autoTextSize;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (m_notTouch) {
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitTextSize(w);
	}

	/** Shrinks the text, one pixel at a time, until it fits the width inside the padding. */
	private void fitTextSize(int width) {
		int available = width - getPaddingLeft() - getPaddingRight();
		if (!m_autoTextSize || available <= 0 || getText() == null) {
			return;
		}
		float size = getTextSize();
		while (size > 1 && getPaint().measureText(getText().toString()) > available) {
			size -= 1;
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
