/*
 * Second step of the memo OK click. It reports OK to the native controller through
 * memoOnDialogOkCancel(true), switches the screen tools into comment memo mode, then updates the
 * comment bottom bar's mode background.
 */
package app.listener;

public final class MemoModeRunnable implements Runnable
{
    public final MemoOkClickListener clickListener;

    public MemoModeRunnable(MemoOkClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void run()
    {
        clickListener.controller.getNativeController().memoOnDialogOkCancel(true);

        clickListener.controller.getOZParent().getScreenToolController().setCommentMemoMode();
        clickListener.controller.getOZParent().getCommentManager().getBaseView().getBottomBar().setModeBackground();
    }
}
