package oz.viewer.ui.df.view;

import oz.viewer.ui.df.DFManager;

/**
 * Callbacks a DFCompView uses to reach its manager, its locale and its host.
 */
public interface DFCompView$DFCompInterface
{
    DFManager getManager();
    
    void OnConfirm();

    void removeManager();

    boolean isNotDFList();

    void setStopNextSpeech(boolean b);

    String getLocale();
}
