package belvedex;

import android.view.View;

import oz.viewer.ui.df.view.DFInputCompVoice;

/**
 * One listener shared by three buttons. It dispatches by view identity and ignores any other view.
 */
public final class VoiceButtonClickListener implements View.OnClickListener
{
    public final DFInputCompVoice voice;

    public VoiceButtonClickListener(DFInputCompVoice voice)
    {
        this.voice = voice;
    }

    @Override
    public void onClick(View view)
    {
        if (view == this.voice.leftBtn)
        {
            this.voice.performResetBtnClick();
        }
        else if (view == this.voice.centerBtn)
        {
            this.voice.branchCenterButton();
        }
        else if (view == this.voice.rightBtn)
        {
            this.voice.performRecordStopBtnClick();
        }
    }
}
