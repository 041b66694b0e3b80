/*
 * Blinks a black block by flipping its own visibility every 500 ms while it is attached to a
 * window; attaching starts the cycle and detaching cancels it.
 */
package com.quarira.transkey;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

// the blinking cursor after the masked input
public class CursorView extends View implements Runnable {
    public CursorView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(this, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        // Each tick flips VISIBLE and INVISIBLE and reposts itself, so one full blink (shown then
        // hidden) takes 1000 ms.
        setVisibility(getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
        postDelayed(this, 500);
    }
}
