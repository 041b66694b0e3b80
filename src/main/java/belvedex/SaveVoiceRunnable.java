/*
 * Deferred save of a voice recording that passes the stored index plus one, so an index of 0 calls
 * saveVoice(1).
 */
package belvedex;

import oz.viewer.ui.df.view.DFInputCompVoice;

public final class SaveVoiceRunnable implements Runnable
{
    public final DFInputCompVoice voice;

    public final int index;

    public SaveVoiceRunnable(DFInputCompVoice voice, int index)
    {
        this.voice = voice;

        this.index = index;
    }

    @Override
    public void run()
    {
        this.voice.saveVoice(this.index + 1);
    }
}
