/*
 * Builds a horizontal refresh bar in the top toolbar area. It holds a close button, a time label
 * stretched by layout weight, and start, stop and refresh image buttons that share one
 * RefreshClickListener. Each setter stores its value (hour, minute, second, started, allowed) and
 * calls requestNeedUpdateView. updateView then copies that state into the views. Hiding the bar
 * also reports onRefreshClose to the native controller.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import app.listener.ConsumeTouchListener;
import app.listener.RefreshClickListener;

/**
 * Refresh bar: the interval (hours, minutes, seconds) the native side sets, start and stop of the
 * timed refresh, an immediate refresh and a close button.
 */
public class ARefreshManager extends UserCloseAbleOZOverlayView {
	/**
	 * These ids let the one shared listener tell the buttons apart; close uses 1000, away from 1
	 * to 3.
	 */
	private static final int START_BTN_ID = 1;
	private static final int STOP_BTN_ID = 2;
	private static final int REFRESH_BTN_ID = 3;
	private static final int CLOSE_BTN_ID = 1000;

	private static final String CLOSE_BTN_PATH = "resource/toolbar_close@2x.png";
	private static final String START_BTN_PATH = "resource/toolbar_start@2x.png";
	private static final String STOP_BTN_PATH = "resource/toolbar_stop@2x.png";
	private static final String REFRESH_BTN_PATH = "resource/toolbar_refresh@2x.png";

	private int mHour;
	private int mMin;
	private int mSec;
	private boolean mIsStart;
	/**
	 * Starts true, so the buttons are enabled before any setter runs.
	 */
	private boolean mAllowRefresh = true;

	private LinearLayout mView;
	private TextView mTimeView;
	private ImageButton mStartButton;
	private ImageButton mStopButton;
	private ImageButton mRefreshButton;

	public ARefreshManager(OverlayLayout parent) {
		super(parent, OZOverlayLayout.OVERLAY_VIEW_REFRESH_TOOLBAR);
		// Called before initView; with GONE, a hidden bar takes no layout space in its container.
		setHideVisibility(View.GONE);
		initView();
	}

	private void initView() {
		RefreshClickListener listener = new RefreshClickListener(this);
		mView = new LinearLayout(getContext());
		mView.setOrientation(LinearLayout.HORIZONTAL);
		mView.setVisibility(View.GONE);
		mView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mView.setOnTouchListener(new ConsumeTouchListener());
		mView.setPadding(AOverlayUtil.DpToPx(15), AOverlayUtil.getDP5(), AOverlayUtil.DpToPx(15), AOverlayUtil.getDP5());
		mView.setBackgroundColor(Color.argb(0xFF, 217, 217, 217));
		mView.addView(AOverlayUtil.createImageButton(getContext(), CLOSE_BTN_ID, CLOSE_BTN_PATH, 0xFF, listener));

		mTimeView = new TextView(getContext());
		mTimeView.setTextColor(Color.BLACK);
		mTimeView.setGravity(Gravity.CENTER);
		// Width 0 with weight 1 gives the label all the width the buttons leave, which pushes
		// start, stop and refresh to the far end.
		mView.addView(mTimeView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

		mStartButton = AOverlayUtil.createImageButton(getContext(), START_BTN_ID, START_BTN_PATH, 0xFF, listener);
		mStopButton = AOverlayUtil.createImageButton(getContext(), STOP_BTN_ID, STOP_BTN_PATH, 0xFF, listener);
		mRefreshButton = AOverlayUtil.createImageButton(getContext(), REFRESH_BTN_ID, REFRESH_BTN_PATH, 0xFF, listener);
		mView.addView(mStartButton);
		mView.addView(mStopButton);
		mView.addView(mRefreshButton);
		// Fills the views before the first show. With every field at its default, the label reads
		// "00:00:00", start shows and stop is gone.
		updateView();
	}

	@Override
	public void addToOverlayView(OverlayLayout parent, View view) {
		((ViewGroup) parent.findLayout(OverlayLayout.OVERLAY_LAYOUT_ID_TOOLBAR_AREA_TOP_OTHER)).addView(view,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public View getView() {
		return mView;
	}

	@Override
	public void hide() {
		// The superclass hides first, then the native controller hears of it, so every call to
		// hide reaches the native side.
		super.hide();
		getNativeController().onRefreshClose();
	}

	/**
	 * Start shows while stopped, stop while started; both need refresh to be allowed. The buttons
	 * become clickable again here, after a click has disabled them.
	 */
	@Override
	public void updateView() {
		// Returns early if the views have not been built yet.
		if (mView == null) return;
		// Locale.US keeps ASCII digits, and %02d pads each part, so 1 h 5 min 9 s reads
		// "01:05:09". No range is enforced: 120 minutes prints "120" and -1 prints "-1".
		mTimeView.setText(String.format(Locale.US, "%02d:%02d:%02d", mHour, mMin, mSec));
		mStartButton.setVisibility(mIsStart ? View.GONE : View.VISIBLE);
		mStopButton.setVisibility(mIsStart ? View.VISIBLE : View.GONE);
		mStartButton.setEnabled(mAllowRefresh);
		mStopButton.setEnabled(mAllowRefresh);
		mRefreshButton.setEnabled(mAllowRefresh);
		mStartButton.setClickable(true);
		mStopButton.setClickable(true);
		mRefreshButton.setClickable(true);
	}

	public int getHour() {
		return mHour;
	}

	public int getMin() {
		return mMin;
	}

	public int getSec() {
		return mSec;
	}

	public boolean isStart() {
		return mIsStart;
	}

	/**
	 * Like the other setters, this stores the value as given and leaves the redraw to
	 * requestNeedUpdateView.
	 */
	public void setHour(int hour) {
		mHour = hour;
		requestNeedUpdateView();
	}

	public void setMin(int min) {
		mMin = min;
		requestNeedUpdateView();
	}

	public void setSec(int sec) {
		mSec = sec;
		requestNeedUpdateView();
	}

	public void setIsStart(boolean isStart) {
		mIsStart = isStart;
		requestNeedUpdateView();
	}

	public void setAllowRefresh(boolean allowRefresh) {
		mAllowRefresh = allowRefresh;
		requestNeedUpdateView();
	}
}
