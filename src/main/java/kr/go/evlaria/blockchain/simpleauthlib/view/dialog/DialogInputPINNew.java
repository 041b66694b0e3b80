/*
 * Newer PIN entry dialog that only chooses its layout by user kind: view_pin_input_new_b for
 * _ENIS, view_pin_input_new_w for any other value. Back and previous handling come entirely from
 * AbstractDialogPINInputNew.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog;

import android.content.Context;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogPINInputNew;
import kr.go.evlaria.blockchain.simpleauthlib.view.keypad.IKeypad;

/**
 * @Description : Password 입력창에 번호 입력할 때 쓰는 Dialog
 *
 */

public class DialogInputPINNew extends AbstractDialogPINInputNew
{
    protected IAuth._USER _AUTH_USER;

    public DialogInputPINNew(Context context, IAuth._USER authUser, IAuth._VIEW authView, IKeypad listener)
    {
        super(context, authView, listener);
        _AUTH_USER = authUser;
    }

    @Override
    protected int getLayoutID()
    {
        // Enum constants compare by reference. A null user gets the _w layout.
        if (IAuth._USER._ENIS == _AUTH_USER)
        {
            return R.layout.view_pin_input_new_b;
        }

        return R.layout.view_pin_input_new_w;
    }
}
