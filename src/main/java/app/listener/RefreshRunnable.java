/*
 * When run, asks the native controller of the owner's refreshManager to refresh.
 */
package app.listener;

public final class RefreshRunnable implements Runnable
{
    public final RefreshClickListener owner;

    public RefreshRunnable(RefreshClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.refreshManager.getNativeController().onRefresh();
    }
}
