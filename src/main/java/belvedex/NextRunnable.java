/*
 * Runnable that advances to the next item by calling callOnNext on the adapter's selectable
 * component.
 */
package belvedex;

public final class NextRunnable implements Runnable
{
    public final SelectableAdapter selectableAdapter;

    public NextRunnable(SelectableAdapter selectableAdapter)
    {
        this.selectableAdapter = selectableAdapter;
    }

    @Override
    public void run()
    {
        this.selectableAdapter.selectable.callOnNext();
    }
}
