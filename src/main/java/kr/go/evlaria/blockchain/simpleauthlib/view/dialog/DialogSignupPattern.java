/*
 * Collects a new unlock pattern twice. The first drawing is stored as the auth value, and a second
 * drawing that matches it is relayed to the IPattern delegate. The retry counter is read and
 * written through HSimpleAuth.Instance(), so it is shared state rather than a field of this
 * dialog, and it also chooses the title. Once retries run out, the stored value is blanked and the
 * last drawing is forwarded anyway.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.utils.StringUtils;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogAuthPattern;
import kr.go.evlaria.blockchain.simpleauthlib.view.pattern.IPattern;

public class DialogSignupPattern extends AbstractDialogAuthPattern {
    //==============================================================================================
    public DialogSignupPattern(Context context, IAuth._VIEW view, IPattern iPattern) {
        super(context, view, IAuth._METHOD._AUTH_PATTERN, iPattern);
    }

    //==============================================================================================
    @Override
    protected int getLayoutID() {
        return R.layout.view_signup_pattern;
    }

    @Override
    protected void setInputTitle() {
        TextView textView = findViewById(R.id.auth_input_title);
        // Counter 0 shows the new-pattern prompt; any other count shows the re-entry prompt.
        textView.setText(FailCount()==0 ? R.string.pattern_title_input_new : R.string.pattern_title_input_new_re);
    }

    @Override
    protected int onCreateView() {
        // Sets the title before the base class binds the pattern view and clears the stored value.
        setInputTitle();
        return super.onCreateView();
    }

    @Override
    public void IPattern(IPattern iPattern) {
        super.IPattern(iPattern);
    }

    @Override
    public void onPatternStarted(Object sender) {
        super.onPatternStarted(sender);
    }

    @Override
    public void onPatternProgress(Object sender, ArrayList ids) {
        super.onPatternProgress(sender, ids);
    }

    @Override
    public boolean onPatternComplete(Object sender, ArrayList ids) {
        String keyValue = StringUtils.getIntegerString(ids);
        // The first drawing is kept as the value to confirm, then falls through so the counter
        // below moves to 1.
        if (FailCount()==0) {
            AuthValue(keyValue);
        } else if (AuthValue().equals(keyValue)) {
            return super.onPatternComplete(sender, ids);
        }

        // With ReCount() at 4 for _AUTH_PATTERN, drawings are accepted while the counter is below
        // 5. For example, a mismatch at count 3 moves it to 4 and asks again, while a mismatch at
        // count 5 ends the loop.
        if (FailCount()<ReCount()+1) {
            FailCount(FailCount()+1);
            setInputTitle();
            // Returns true directly without calling the delegate; unlike the PIN dialog, nothing
            // clears the drawn input here.
            return true;
        } else {
            AuthValue("");
            // The delegate's result is returned, or false when no delegate is set.
            return super.onPatternComplete(sender, ids);
        }
    }
}
