/*
 * Posts a FormatSpinnerUpdater onto the view's spinnerInfoHandler, so the spinner rebuild runs
 * through that handler.
 */
package app.dialog.listener;

public final class SpinnerInfoPoster implements Runnable {
    public final SaveViewHandler handler;

    public SpinnerInfoPoster(final SaveViewHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.view.spinnerInfoHandler.post(new FormatSpinnerUpdater(this));
    }
}
