package app.history.view;

import android.view.View;

/**
 * Applies the pressed state once the press delay after onDown has passed,
 * if the same view is still being pressed.
 */
public final class PressDelayRunnable implements Runnable {
	public final View target;
	public final PressTouchListener detector;

	public PressDelayRunnable(PressTouchListener detector, View target) {
		this.detector = detector;
		this.target = target;
	}

	@Override
	public final void run() {
		// Skips the effect if, during the delay, the touch ended, moved to another view or gained
		// a pointer.
		if (detector.pressedView == target && target != null && detector.pressed == true) {
			detector.setPressedState(true);
		}
	}
}
