/*
 * PIN login dialog that checks the entered digits against the PIN held by HSimpleAuth. On a
 * mismatch with retries left, it increments the fail count, refreshes the title, clears the
 * keypad, shows ModalAuthInputRetry and returns. Once FailCount reaches ReCount, a wrong entry is
 * blanked to an empty value and passed on to the base. A matching PIN goes straight to the base
 * onKeyComplete with the value kept.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.utils.StringUtils;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogAuthPIN;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInputRetry;
import kr.go.evlaria.blockchain.simpleauthlib.view.keypad.IKeypad;

/**
 * @Description : 비밀 번호 Login Dialog
 */

public class DialogLoginPIN extends AbstractDialogAuthPIN
{
    public DialogLoginPIN(Context context, IAuth._VIEW authView, IKeypad listener)
    {
        super(context, authView, IAuth._METHOD._AUTH_PIN, listener);
    }

    @Override
    public void IKeypad(IKeypad keyPadListener)
    {
        super.IKeypad(keyPadListener);
    }

    @Override
    protected int getLayoutID()
    {
        return R.layout.view_login_pin;
    }

    @Override
    protected int onCreateView()
    {
        setInputTitle();
        return super.onCreateView();
    }

    @Override
    public void onKeyBack(Object Sender)
    {
        super.onKeyBack(Sender);
    }

    @Override
    public void onKeyClear(Object Sender)
    {
        super.onKeyClear(Sender);
    }

    @Override
    public void onKeyComplete(Object Sender, ArrayList<Integer> listPosition)
    {
        // The key positions are turned into a string by StringUtils.getIntegerString and stored as
        // the candidate value before the comparison.
        AuthValue(StringUtils.getIntegerString(listPosition));

        // 사용자 핀과 맞지 않을 경우 재입력
        if (!HSimpleAuth.Instance().Pin().equals(AuthValue()))
        {
            // Example with ReCount() 3 and a starting count of 0: wrong entries one, two and three
            // raise FailCount to 1, 2 and 3, and each shows the modal. On the fourth wrong entry,
            // 3 < 3 fails and control falls through.
            if (FailCount() < ReCount())
            {
                FailCount(FailCount() + 1);
                setInputTitle();

                // Clears the keypad so the next attempt starts empty. The pattern dialog has no
                // equivalent step.
                ClearKey();

                // The modal receives the count after it has been incremented, along with ReCount
                // unchanged.
                new ModalAuthInputRetry(getContext(), FailCount(), ReCount()).show();
                return;
            }
        }

        // 실패한 경우 암호 리셋
        if (!HSimpleAuth.Instance().Pin().equals(AuthValue()))
        {
            AuthValue("");
        }

        super.onKeyComplete(Sender, listPosition);
    }

    @Override
    protected void setInputTitle()
    {
        TextView title = (TextView) findViewById(R.id.auth_input_title);
        title.setText(FailCount() == 0 ? R.string.signup_input_title_pin : R.string.signup_input_title_re_pin);
    }
}
