package com.melvivio.nfilter;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DoubleTapHandler2 implements GestureDetector.OnDoubleTapListener {
	
	public final GestureHost host;
	
	public DoubleTapHandler2(GestureHost host) {
		this.host = host;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		GestureHost.applyModeOf(this.host, 854218771530054135L);
		GestureHost.setFinished(this.host, true);
		
		return true;
	}
	
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		GestureHost.applyModeOf(this.host, 854218771530054135L);
		GestureHost.setFinished(this.host, false);
		return false;
	}
}
