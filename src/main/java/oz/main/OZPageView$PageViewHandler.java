package oz.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

/**
 * Handler that applies highlight visibility and animation start on the thread it was created on;
 * callers only post messages.
 */
public class OZPageView$PageViewHandler extends Handler implements Animation.AnimationListener {
	
	public static final int MESSAGE_HIGHLIGHT_VISIBLE = 1;
	public static final int MESSAGE_HIGHLIGHT_ANIMATION = 2;

	private long mStartTime;
	private int mLastHighlightDuration = -1;
	public final OZPageView pageView;
	
	public OZPageView$PageViewHandler(OZPageView pageView) {
		super();
		this.pageView = pageView;
	}

	/**
	 * Drops any pending message of the same kind so only the latest state is applied.
	 */
	private void sendMessageOnlyOne(Message msg) {
		removeMessages(msg.what);
		sendMessage(msg);
	}

	public float getHighlightAlpha() {
		float alpha = 1.0f;
		if (isHighlightAnimation()) {
			long diff = Math.abs(System.currentTimeMillis() - mStartTime);
			// Triangle wave over one period: with a duration of 1000 ms, 250 ms gives 0.5, 500 ms
			// gives 0.0 and 750 ms gives 0.5 again.
			float r1 = (diff % mLastHighlightDuration) / (float)mLastHighlightDuration;
			float r2 = r1 * 2.0f;
			if (r1 <= 0.5f) {
				alpha = 1.0f - r2;
			} else {
				alpha = r2 - 1.0f;
			}
		}
		return alpha;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MESSAGE_HIGHLIGHT_VISIBLE:
				pageView.mHighlightSurface.setVisibility(msg.arg1);
				break;
			case MESSAGE_HIGHLIGHT_ANIMATION:
				// A start time of 0 means no animation, so a non-positive duration switches the
				// blinking off.
				mStartTime = (mLastHighlightDuration > 0) ? System.currentTimeMillis(): 0;
				break;
		}
	}
	
	public void hideHighlight() {
		sendMessageOnlyOne(obtainMessage(MESSAGE_HIGHLIGHT_VISIBLE, View.GONE, 0));
	}
	
	public boolean isHighlightAnimation() {
		return mStartTime != 0 && mLastHighlightDuration > 0;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	public void setHighlightAnimation(int duration) {
		// Resets the animation clock only when the duration actually changes.
		if (mLastHighlightDuration != duration) {
			mLastHighlightDuration = duration;
			sendMessageOnlyOne(obtainMessage(MESSAGE_HIGHLIGHT_ANIMATION));
		}
	}
	
	public void showHighlight() {
		sendMessageOnlyOne(obtainMessage(MESSAGE_HIGHLIGHT_VISIBLE, View.VISIBLE, 0));
	}
}
