/*
 * A double tap and a confirmed single tap both apply one mode value to the KeyboardController and
 * differ only in the finished flag they set, true and false. KeyboardKeyTouchListener reapplies
 * that value after key input only while finished is false.
 */
package com.melvivio.nfilter;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class KeyboardControllerDoubleTapHandler implements GestureDetector.OnDoubleTapListener {
	
	public final KeyboardController host;
	
	public KeyboardControllerDoubleTapHandler(KeyboardController host) {
		this.host = host;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		KeyboardController.applyModeOf(this.host, 854218771530054135L);
		KeyboardController.setFinished(this.host, true);
		
		return true;
	}
	
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		KeyboardController.applyModeOf(this.host, 854218771530054135L);
		KeyboardController.setFinished(this.host, false);
		return false;
	}
}
