/*
 * Connects a PIN dialog to its keypad. The dialog registers itself as listener of the ViewKeypad
 * in its layout and passes each complete, clear and back event on to a delegate IKeypad, set at
 * construction or through IKeypad(). The delegate always receives this dialog as sender instead of
 * the keypad, and events are dropped while no delegate is set.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common;

import android.content.Context;

import java.util.ArrayList;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.keypad.IKeypad;
import kr.go.evlaria.blockchain.simpleauthlib.view.keypad.ViewKeypad;

public abstract class AbstractDialogAuthPIN extends AbstractDialogAuthInput implements IKeypad {
    //==============================================================================================
    public AbstractDialogAuthPIN(Context context, IAuth._VIEW view, IAuth._METHOD method, IKeypad iKeypad) {
        super(context, view, method);

        mIKeypad                    = iKeypad;
    }
    // Delegate
    private IKeypad mIKeypad;

    public void IKeypad(IKeypad iKeypad) {
        mIKeypad                    = iKeypad;
    }

    private ViewKeypad mKeyPad;

    //==============================================================================================
    @Override
    protected int onCreateView() {
        // The layout must include pin_keypad_view. mKeyPad stays null until this runs, so
        // ClearKey() works only after view creation.
        mKeyPad                     = findViewById(R.id.pin_keypad_view);
        mKeyPad.setKeypadListener(this);

        return super.onCreateView();
    }

    public void ClearKey() {
        mKeyPad.clear_key();
    }

    @Override
    protected void previous() {
        super.previous();
    }

    @Override
    public void onKeyComplete(Object sender, ArrayList<Integer> keyNumbers) {
        if (mIKeypad!=null) {
            // Subclasses that check the entry first call this to hand the final key numbers to the
            // delegate.
            mIKeypad.onKeyComplete(this, keyNumbers);
        }
    }

    @Override
    public void onKeyClear(Object sender) {
        if (mIKeypad!=null) {
            mIKeypad.onKeyClear(this);
        }
    }

    @Override
    public void onKeyBack(Object sender) {
        if (mIKeypad!=null) {
            mIKeypad.onKeyBack(this);
        }
    }

}
