/*
 * Pattern check dialog that compares each completed pattern with the one held by HSimpleAuth. A
 * match, or reaching the retry limit, hands off to the superclass onPatternComplete and returns
 * its result. A miss increments FailCount, switches the title and shows a retry notice. In the
 * delete view a correct pattern must be drawn twice.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.utils.StringUtils;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInputRetry;
import kr.go.evlaria.blockchain.simpleauthlib.view.pattern.IPattern;

public abstract class AbstractDialogPatternInput extends AbstractDialogAuthPattern {

    public AbstractDialogPatternInput(Context context, IAuth._VIEW view, IPattern pattern) {
        super(context, view, IAuth._METHOD._AUTH_PATTERN, pattern);
    }

    public void IPattern(IPattern pattern) {
        super.IPattern(pattern);
    }

    @Override
    protected int onCreateView() {

        TextView text = findViewById(R.id.auth_input_title);
        text.setText(R.string.pattern_title_input);

        return super.onCreateView();
    }

    @Override
    public boolean onPatternComplete(Object obj, ArrayList pattern) {
        AuthValue(StringUtils.getIntegerString(pattern));

        int patternError = FailCount();
        // With ReCount 3, the fourth pattern is handed off after three misses even if it is wrong,
        // because FailCount is then 3.
        if (HSimpleAuth.Instance().Pattern().equals(AuthValue()) ||
                patternError >= ReCount()) {
            if (AuthView() == IAuth._VIEW._DELETE) {
                if(OkCount() == 0 && HSimpleAuth.Instance().Pattern().equals(AuthValue())) {
                    OkCount(1);
                }
                // The first correct pattern in the delete view only raises OkCount to 2 and asks
                // again. The second must also match, or come at the limit, to reach the
                // superclass.
                if (OkCount() == 1) {
                    OkCount(OkCount()+1);
                    setInputTitle();
                    return true;
                }
            }

            // A wrong pattern reaching this point is blanked before the hand-off.
            if (!HSimpleAuth.Instance().Pattern().equals(AuthValue())) {
                AuthValue("");
            }
            return super.onPatternComplete(obj, pattern);
        } else {
            FailCount(++patternError);

            setInputTitle();

            // The retry notice shows attempts used against ReCount plus one, which matches the
            // limit traced above.
            ModalAuthInputRetry dialog = new ModalAuthInputRetry(getContext(), FailCount(), ReCount()+1);
            dialog.show();
        }

        // True is returned after a miss and after the delete view's first match. Only a hand-off
        // returns the superclass's value.
        return true;
    }

    @Override
    public void onPatternProgress(Object obj, ArrayList pattern) {
        super.onPatternProgress(obj, pattern);
    }

    @Override
    public void onPatternStarted(Object obj) {
        super.onPatternStarted(obj);
    }

    @Override
    protected void setInputTitle() {
        TextView text = findViewById(R.id.auth_input_title);
        // The re-entry title shows after any miss, or after the first correct pattern in the
        // delete view.
        text.setText((FailCount() == 0 && OkCount() == 0)
                ? R.string.pattern_title_input
                : R.string.pattern_title_input_re);
    }
}
