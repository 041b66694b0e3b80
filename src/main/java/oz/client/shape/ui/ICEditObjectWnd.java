package oz.client.shape.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;

import app.ui.callbacks.EditObjectRemoveRunnable;
import oz.main.OZPageView;

/**
 * An object placed on the page for editing (component type -1): the page's touch handler sends it
 * drags inside its frame (action 0), which move it, and on its bottom-right handle (action 1),
 * which resize it. A configuration change takes the object off the page.
 */
public class ICEditObjectWnd extends OZInputComponent {
	public static final int ACTION_MOVE = 0;
	public static final int ACTION_RESIZE = 1;

	private float mLastX;
	private float mLastY;
	private boolean mConfigurationChanged;

	public ICEditObjectWnd(Context context) {
		super(context, -1);
	}

	public void onTouch(MotionEvent event, OZPageView pageView, int action) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getX() - mLastX;
				float dy = event.getY() - mLastY;
				mLastX = event.getX();
				mLastY = event.getY();
				if (action == ACTION_MOVE) {
					setComponentBounds(m_left + dx, m_top + dy, m_right + dx, m_bottom + dy, m_scale);
				} else if (action == ACTION_RESIZE) {
					setComponentBounds(m_left, m_top, Math.max(m_left + 1, m_right + dx), Math.max(m_top + 1, m_bottom + dy), m_scale);
				}
				if (pageView != null) {
					pageView.invalidate();
				}
				break;
			default:
				break;
		}
	}

	public void OnRemoveEditObject() {
		removeAllViews();
		removeFromParent();
	}

	public void setConfigurationChanged(boolean configurationChanged) {
		mConfigurationChanged = configurationChanged;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setConfigurationChanged(true);
		post(new EditObjectRemoveRunnable(this));
	}
}
