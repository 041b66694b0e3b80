/*
 * When run, ends the button window's ignore-scroll state and then fires its click, in that order.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICButtonWnd;

public final class ButtonClickRunnable implements Runnable {
    public final ICButtonWnd buttonWnd;

    public ButtonClickRunnable(ICButtonWnd buttonWnd) {
        this.buttonWnd = buttonWnd;
    }

    @Override
    public final void run() {
        this.buttonWnd.endIgnoreScrollEvent();
        this.buttonWnd.onClick();
    }
}
