/*
 * Placeholder component interface whose methods all do nothing or return a fixed value: no
 * manager, false from isNotDFList, and an empty locale string.
 */
package belvedex;

import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.view.DFCompView;

public final class DefaultCompInterface implements DFCompView.DFCompInterface
{
    @Override
    public DFManager getManager()
    {
        return null;
    }

    @Override
    public void removeManager()
    { }

    @Override
    public boolean isNotDFList()
    {
        return false;
    }

    @Override
    public String getLocale()
    {
        return "";
    }

    @Override
    public void OnConfirm()
    { }

    @Override
    public void setStopNextSpeech(boolean stopNextSpeech)
    { }
}
