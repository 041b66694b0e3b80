/*
 * A Runnable whose run does nothing, for calls that need a task to pass.
 */
package app.edit;

public final class NoOpRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
