package app.history.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import oz.viewer.ui.history.adapter.Adapter;

/**
 * Touch listener for history list items: shows a delayed press effect
 * and forwards taps to the adapter.
 */
public final class PressTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	public View pressedView;
	public boolean pressed;
	public GestureDetector gestureDetector;
	public final Adapter adapter;

	public PressTouchListener(Adapter adapter) {
		this.adapter = adapter;
		// With long press off, a held finger still ends in onSingleTapUp, so slow taps still
		// click.
		gestureDetector = new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(false);
	}

	/**
	 * Trigger Press Effects on the pressed view and on the view linked to it
	 * (a group title and its first item).
     */
	public void setPressedState(boolean pressed) {
    	View view = null;
		// 10000 lights only itself. 10001 (title) also lights the row of its first entry (11010).
		// 11002 (entry) also lights the title, but only for the entry whose tag is the very object
		// tagged on the title.
		switch (pressedView.getId()) {
		case 10000:
			view = pressedView;
			break;
		case 10001:
		case 11002:
			if (pressedView.getId() != 10001) {
				// Entry row -> 11000 container -> row whose tag is the title view.
				view = (View)((View)pressedView.getParent().getParent()).getTag();
				if (view.getTag() != pressedView.getTag()) {
					view = null;
				}
			} else {
				View firstRow = ((View)pressedView.getParent()).findViewById(11010);
				view = firstRow != null ? (View)firstRow.getParent() : null;
			}
			pressedView.setPressed(pressed);
			if (view == null) return;
			break;
		default:
			return;
		}
		view.setPressed(pressed);
	}

	/**
	 * When user press current view, set pressed effects.
     */
	@Override
    public boolean onDown(MotionEvent event) {
		// A multi-pointer down is not claimed and starts no press.
		if (event.getPointerCount() == 1) {
			pressed = true;
			// The effect waits 80 ms, so a touch cancelled or moved within that time never shows
			// it.
			pressedView.postDelayed(new PressDelayRunnable(this, pressedView), 80);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * When user taps the pressed item, forwards the click to the adapter.
     */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
        // pressed is false once another view or pointer cancelled the touch, so no click is sent.
        if (pressed) {
        	adapter.onClick(pressedView);
        	return true;
        }
		return false;
    }
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}
	
	@Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the first touched view is tracked; another view or a second pointer cancels its press.
		boolean pressedChanged;
		if (pressedView == null) {
			pressedView = v;
			pressedChanged = false;
		} else {
			pressedChanged = pressedView != v || pressed && event.getPointerCount() > 1;
		}

		if (pressedChanged) {
			if (pressed && pressedView != null) {
				pressed = false;
				if (pressedView.isPressed()) {
					setPressedState(false); 
				}
			}
		}

		// While one view is tracked, events for other views are left unconsumed.
		if (pressedView != v) {
			return false;
		}

		// Runs before the up handling below, so onSingleTapUp still sees pressed and pressedView
		// set.
		boolean flag = gestureDetector.onTouchEvent(event);

    	final int action = event.getAction();
    	
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (pressed) {
				pressed = false;
				if (pressedView.isPressed()) {
					setPressedState(false); 
				}
			}
			// Clearing it lets the next touch on any view become the tracked one.
			pressedView = null;
		}
		
		return flag;
	}
}
