/*
 * Sends each parameter item's key and current value to the native controller, in mDatas order,
 * casting each entry to ParameterItem. It then calls parameterOnRebind once after the whole list;
 * an empty list still triggers the rebind.
 */
package app.listener;

public final class ParameterFindRunnable implements Runnable
{
    public final ParameterClickListener clickListener;

    public ParameterFindRunnable(ParameterClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void run()
    {
        for (int i = 0; i < clickListener.manager.mDatas.size(); i++)
            clickListener.manager.getNativeController().parameterOnFind(((ParameterItem) clickListener.manager.mDatas.get(i)).getKey(), ((ParameterItem) clickListener.manager.mDatas.get(i)).getValue());

        clickListener.manager.getNativeController().parameterOnRebind();
    }
}
