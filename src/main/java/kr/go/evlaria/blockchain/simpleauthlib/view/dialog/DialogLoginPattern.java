/*
 * Pattern login dialog that checks the drawn pattern against the one held by HSimpleAuth. On a
 * mismatch with retries left, it increments the fail count, refreshes the title, shows
 * ModalAuthInputRetry and returns true without calling the base. Once FailCount reaches ReCount, a
 * wrong pattern is blanked to an empty value and the base result is returned. A matching pattern
 * goes straight to the base with the value kept.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.utils.StringUtils;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogAuthPattern;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInputRetry;
import kr.go.evlaria.blockchain.simpleauthlib.view.pattern.IPattern;

/**
 * @Description : 패턴 Login Dialog
 */

public class DialogLoginPattern extends AbstractDialogAuthPattern
{
    public DialogLoginPattern(Context context, IAuth._VIEW authView, IPattern listener)
    {
        super(context, authView, IAuth._METHOD._AUTH_PATTERN, listener);
    }

    @Override
    public void IPattern(IPattern keyPadListener)
    {
        super.IPattern(keyPadListener);
    }

    @Override
    protected int getLayoutID()
    {
        return R.layout.view_login_pattern;
    }

    @Override
    protected int onCreateView()
    {
        setInputTitle();
        return super.onCreateView();
    }

    @Override
    public boolean onPatternComplete(Object Sender, ArrayList listPosition)
    {
        // The raw list of positions is turned into a string by StringUtils.getIntegerString and
        // stored as the candidate value before the comparison.
        AuthValue(StringUtils.getIntegerString(listPosition));

        // 사용자 패턴과 맞지 않을 경우 재입력
        if (!HSimpleAuth.Instance().Pattern().equals(AuthValue()))
        {
            // Example with ReCount() 2 and a starting count of 0: wrong patterns one and two raise
            // FailCount to 1 and 2. On the third wrong pattern, 2 < 2 fails and control falls
            // through.
            if (FailCount() < ReCount())
            {
                FailCount(FailCount() + 1);
                setInputTitle();

                // The modal gets ReCount()+1 as its second argument. With ReCount 2, the first
                // failure passes 1 and 3.
                new ModalAuthInputRetry(getContext(), FailCount(), ReCount() + 1).show();

                // The base completion is skipped while retries remain. Nothing here clears the
                // pattern view.
                return true;
            }
        }

        // 실패한 경우 암호 리셋
        if (!HSimpleAuth.Instance().Pattern().equals(AuthValue()))
        {
            AuthValue("");
        }

        return super.onPatternComplete(Sender, listPosition);
    }

    @Override
    public void onPatternProgress(Object Sender, ArrayList listPosition)
    {
        super.onPatternProgress(Sender, listPosition);
    }

    @Override
    public void onPatternStarted(Object Sender)
    {
        super.onPatternStarted(Sender);
    }

    @Override
    protected void setInputTitle()
    {
        TextView title = (TextView) findViewById(R.id.auth_input_title);
        title.setText(FailCount() == 0 ? R.string.signup_input_title_pattern : R.string.signup_input_title_re_pattern);
    }
}
