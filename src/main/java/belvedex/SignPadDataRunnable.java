/*
 * Runnable that hands a stored string to the sign pad's mSignPad through setComponentData when it
 * runs, so the call can be deferred and posted.
 */
package belvedex;

import oz.viewer.ui.df.view.DFInputCompSignPad;

public final class SignPadDataRunnable implements Runnable
{
    public final DFInputCompSignPad pad;
    public final String data;

    public SignPadDataRunnable(DFInputCompSignPad pad, String data)
    {
        this.pad = pad;
        this.data = data;
    }

    @Override
    public void run()
    {
        this.pad.mSignPad.setComponentData(this.data);
    }
}
