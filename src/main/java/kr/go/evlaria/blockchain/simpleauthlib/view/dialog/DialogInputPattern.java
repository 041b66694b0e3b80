/*
 * Pattern entry dialog whose layout depends on the user kind: _ENIS gets view_pattern_input_b, and
 * any other value, including null, gets view_pattern_input_w. Leaving by back or previous runs the
 * base handling and then reports onPatternComplete(null, null) to the pattern listener.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog;

import android.content.Context;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogPatternInput;
import kr.go.evlaria.blockchain.simpleauthlib.view.pattern.IPattern;

/**
 * @Description : 패턴 입력할 때 쓰는 Dialog
 *
 */

public class DialogInputPattern extends AbstractDialogPatternInput
{
    /**
     * Kept here so the null completion can be sent on exit. A null listener would throw at those
     * calls.
     */
    protected IPattern _LISTNER;
    protected IAuth._USER _AUTH_USER;

    public DialogInputPattern(Context context, IAuth._USER authUser, IAuth._VIEW authView, IPattern listener)
    {
        super(context, authView, listener);
        _LISTNER = listener;
        _AUTH_USER = authUser;
    }

    @Override
    protected int getLayoutID()
    {
        if (IAuth._USER._ENIS == _AUTH_USER)
        {
            return R.layout.view_pattern_input_b;
        }

        return R.layout.view_pattern_input_w;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Runs after the base handling, with both arguments null. The boolean result is ignored.
        _LISTNER.onPatternComplete(null, null);
    }

    @Override
    protected void previous()
    {
        super.previous();
        _LISTNER.onPatternComplete(null, null);
    }
}
