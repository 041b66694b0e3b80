/*
 * Starts zoom on the sign pad window reached through the find listener: it signals the zoom begin
 * first, then runs the animation with all three flags true.
 */
package app.ui.callbacks;

public final class SignZoomRunnable implements Runnable {
    public final SignPadFindListener holder;

    public SignZoomRunnable(SignPadFindListener signPadFindListener) {
        this.holder = signPadFindListener;
    }

    @Override
    public final void run() {
        this.holder.signPadWnd.nativeOnBeginZoomSignButton();
        this.holder.signPadWnd.animation(true, true, true);
    }
}
