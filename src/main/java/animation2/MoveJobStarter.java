package animation2;

import oz.util.view.animatable.AnimatableFrameLayout;

/**
 * Ends any move still running, then starts a new one with the layout's current views. Runs on the
 * main thread.
 */
public final class MoveJobStarter implements Runnable {
    public final AnimatableFrameLayout layout;

    public MoveJobStarter(AnimatableFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.clearMove();
        MoveAnimationJob job;
        synchronized (layout.getMoveJobLock()) {
            layout.createNewJob();
            job = layout.mCurrentJob;
        }
        job.run();
    }
}
