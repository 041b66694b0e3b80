/*
 * Timer task that reads the keyboard size and hands the result to the number component's handler,
 * so the focus change runs on the handler's thread rather than the timer's.
 */
package belvedex;

import android.os.Message;

import java.util.TimerTask;

import oz.main.OZStorage;

public final class KeyboardCheckTask extends TimerTask
{
    public final NumberLayoutListener owner;

    public KeyboardCheckTask(NumberLayoutListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        Message message = this.owner.number.handler.obtainMessage();
        int size = OZStorage.getKeyBoardSize(this.owner.number.getContext());
        // The code is 0 when a keyboard has size, 1 otherwise. NumberFocusHandler requests focus
        // on 0 and clears it on 1.
        message.what = (size > 0 ? 0 : 1);
        this.owner.number.handler.sendMessage(message);
    }
}
