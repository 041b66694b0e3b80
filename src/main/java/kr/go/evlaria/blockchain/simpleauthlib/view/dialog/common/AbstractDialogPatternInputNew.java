/*
 * Registration dialog for a new pattern that is drawn twice. With FailCount at zero, a pattern
 * equal to the current HSimpleAuth pattern is refused, and anything else becomes the candidate. A
 * later pattern that matches the candidate is handed to the superclass onPatternComplete.
 * Mismatches raise FailCount and, from the second on, show an inconsistency notice. Past ReCount,
 * the candidate is blanked and the count is reset before the hand-off.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.utils.StringUtils;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInputInconsistency;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInputPatternSame;
import kr.go.evlaria.blockchain.simpleauthlib.view.pattern.IPattern;

public abstract class AbstractDialogPatternInputNew extends AbstractDialogAuthPattern {

    public AbstractDialogPatternInputNew(Context context, IAuth._VIEW view, IPattern pattern) {
        super(context, view, IAuth._METHOD._REG_PATTERN, pattern);
    }

    public void IPattern(IPattern pattern) {
        super.IPattern(pattern);
    }

    @Override
    protected int onCreateView() {

        TextView text = findViewById(R.id.auth_input_title);
        text.setText(R.string.pattern_title_input_new);

        return super.onCreateView();
    }

    @Override
    public boolean onPatternComplete(Object obj, ArrayList pattern) {
        String tempValue = StringUtils.getIntegerString(pattern);

        int patternError = FailCount();

        Log.d("AbstractDialogPatternInputNew", "onPatternComplete() - " + patternError);

        // A FailCount of zero marks the first drawing, not a confirmation.
        if (patternError == 0) {
            if (HSimpleAuth.Instance().Pattern().equals(tempValue)) {
                // Neither the candidate nor FailCount changes here, so the next pattern is again
                // read as a first drawing.
                ModalAuthInputPatternSame dialog = new ModalAuthInputPatternSame(getContext());
                dialog.show();
                return true;
            } else {
                // After storing the candidate, execution falls through, and the counter below
                // moves FailCount from 0 to 1.
                AuthValue(tempValue);
            }
        } else {
            if (AuthValue().equals(tempValue)) {
                return super.onPatternComplete(obj, pattern);
            }
        }

        // With ReCount 2, mismatches move FailCount to 2 and then 3, and the next mismatch, at 3,
        // hands off with a blank value.
        if (patternError < ReCount() + 1) {
            FailCount(++patternError);

            setInputTitle();

            // At FailCount 1 the notice is skipped, because that step only marks the first
            // drawing.
            if (FailCount() > 1) {
                ModalAuthInputInconsistency dialog = new ModalAuthInputInconsistency(getContext());
                dialog.show();
            }
        } else {
            AuthValue("");
            FailCount(0);
            return super.onPatternComplete(obj, pattern);
        }

        // True is returned whenever no hand-off happens.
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
        text.setText((FailCount() == 0)
                ? R.string.pattern_title_input_new
                : R.string.pattern_title_input_new_re);
    }
}
