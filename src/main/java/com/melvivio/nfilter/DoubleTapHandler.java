package com.melvivio.nfilter;

import android.view.GestureDetector;
import android.view.MotionEvent;

// a double tap on the character keypad switches it back to its first layout
public class DoubleTapHandler implements GestureDetector.OnDoubleTapListener {
	public final ActivityHost host;

	public DoubleTapHandler(ActivityHost host) {
		this.host = host;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		ActivityHost.callApplyState(this.host, 854218771530054135L);
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
}
