/*
 * Collects a new PIN twice through a keypad. The first entry is stored as the auth value and the
 * keypad is cleared for a confirmation entry. A matching confirmation is passed on to the keypad
 * delegate held by AbstractDialogAuthPIN. The attempt counter lives in HSimpleAuth.Instance()
 * rather than in the dialog, and it also picks the title text. After too many mismatches the
 * stored value is blanked and the last entry is still forwarded, so the delegate then sees an
 * empty AuthValue().
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.utils.StringUtils;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogAuthPIN;
import kr.go.evlaria.blockchain.simpleauthlib.view.keypad.IKeypad;

public class DialogSignupPIN extends AbstractDialogAuthPIN {
    //==============================================================================================
    public DialogSignupPIN(Context context, IAuth._VIEW view, IKeypad iKeypad) {
        super(context, view, IAuth._METHOD._AUTH_PIN, iKeypad);
    }

    //==============================================================================================
    @Override
    protected int getLayoutID() {
        return R.layout.view_signup_pin;
    }

    @Override
    protected void setInputTitle() {
        TextView textView = findViewById(R.id.auth_input_title);
        // The title comes from the shared counter, so a dialog opened while the counter is above 0
        // starts in re-entry mode.
        textView.setText(FailCount()==0 ? R.string.pin_title_input_new : R.string.pin_title_input_new_re);
    }

    @Override
    protected int onCreateView() {
        setInputTitle();
        return super.onCreateView();
    }

    @Override
    public void IKeypad(IKeypad iKeypad) {
        super.IKeypad(iKeypad);
    }

    @Override
    public void onKeyBack(Object sender) {
        super.onKeyBack(sender);
    }

    @Override
    public void onKeyClear(Object sender) {
        super.onKeyClear(sender);
    }

    @Override
    public void onKeyComplete(Object sender, ArrayList<Integer> keyNumbers) {
        String keyValue = StringUtils.getIntegerString(keyNumbers);
        // A counter of 0 marks the first entry: remember it and fall through, so the check below
        // moves on to the confirmation step.
        if (FailCount() == 0) {
            AuthValue(keyValue);
        } else if (AuthValue().equals(keyValue)) {
            super.onKeyComplete(sender, keyNumbers);
            return;
        }

        // ReCount() is 4 for _AUTH_PIN, so this retries while the counter is below 5. The first
        // entry takes it from 0 to 1, and mismatches take it 1→2 up to 4→5. A mismatch at 5 blanks
        // the value and forwards.
        if (FailCount()<ReCount()+1) {
            FailCount(FailCount()+1);
            setInputTitle();
            ClearKey();
        } else {
            AuthValue("");
            super.onKeyComplete(sender, keyNumbers);
        }
    }

}
