/*
 * Handler that applies keyboard checks on its own thread. Message 0 focuses the number component's
 * edit text, 1 clears its focus, and other codes are ignored.
 */
package belvedex;

import android.os.Handler;
import android.os.Message;

import oz.viewer.ui.df.view.DFInputCompNumber;

public final class NumberFocusHandler extends Handler
{
    public final DFInputCompNumber number;

    public NumberFocusHandler(DFInputCompNumber number)
    {
        this.number = number;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                this.number.editText.requestFocus();
                break;
            case 1:
                this.number.editText.clearFocus();
        }
    }
}
