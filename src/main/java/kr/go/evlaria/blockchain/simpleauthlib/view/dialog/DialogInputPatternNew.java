/*
 * Newer pattern entry dialog that only chooses its layout by user kind: view_pattern_input_new_b
 * for _ENIS, view_pattern_input_new_w for any other value. Back and previous handling come
 * entirely from AbstractDialogPatternInputNew.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog;

import android.content.Context;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogPatternInputNew;
import kr.go.evlaria.blockchain.simpleauthlib.view.pattern.IPattern;

/**
 * @Description : 패턴 입력할 때 쓰는 Dialog
 *
 */

public class DialogInputPatternNew extends AbstractDialogPatternInputNew
{
    protected IAuth._USER _AUTH_USER;

    public DialogInputPatternNew(Context context, IAuth._USER authUser, IAuth._VIEW authView, IPattern listener)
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
            return R.layout.view_pattern_input_new_b;
        }

        return R.layout.view_pattern_input_new_w;
    }
}
