/*
 * PIN entry dialog whose layout depends on the user kind: _ENIS gets view_pin_input_b, and any
 * other value, including null, gets view_pin_input_w. Leaving by back or previous runs the base
 * handling and then reports onKeyComplete(null, null) to the keypad listener.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog;

import android.content.Context;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogPINInput;
import kr.go.evlaria.blockchain.simpleauthlib.view.keypad.IKeypad;

/**
 * @Description : Password 입력창에 번호 입력할 때 쓰는 Dialog
 *
 */

public class DialogInputPIN extends AbstractDialogPINInput
{
    /**
     * Kept here so the null completion can be sent on exit. A null listener would throw at those
     * calls.
     */
    protected IKeypad _LISTNER;
    protected IAuth._USER _AUTH_USER;

    public DialogInputPIN(Context context, IAuth._USER authUser, IAuth._VIEW authView, IKeypad listener)
    {
        super(context, authView, listener);
        _LISTNER = listener;
        _AUTH_USER = authUser;
    }

    @Override
    protected int getLayoutID()
    {
        // Compared by reference, which works for enum constants. A null user falls through to the
        // _w layout.
        if (IAuth._USER._ENIS == _AUTH_USER)
        {
            return R.layout.view_pin_input_b;
        }

        return R.layout.view_pin_input_w;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Runs after the base handling, with both arguments null.
        _LISTNER.onKeyComplete(null, null);
    }

    @Override
    protected void previous()
    {
        super.previous();
        _LISTNER.onKeyComplete(null, null);
    }
}
