/*
 * Registration dialog for a new PIN that is entered twice. The first entry is rejected if it
 * equals the current HSimpleAuth PIN; otherwise it is kept as the candidate. FailCount also serves
 * as the entry counter: a later entry that matches the candidate hands off to the superclass
 * onKeyComplete, and a mismatch raises the count. Once the count is past ReCount, the candidate is
 * blanked, the count is reset to zero, and control is handed off.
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
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInputPinSame;
import kr.go.evlaria.blockchain.simpleauthlib.view.keypad.IKeypad;

public class AbstractDialogPINInputNew extends AbstractDialogAuthPIN {


    public AbstractDialogPINInputNew(Context context, IAuth._VIEW view, IKeypad keypad) {
        super(context, view, IAuth._METHOD._REG_PIN, keypad);
    }

    private void emptyKey() {
        AuthValue("");
        ClearKey();
    }

    @Override
    public void IKeypad(IKeypad keypad) {
        super.IKeypad(keypad);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.view_pin_input_new_w;
    }

    @Override
    protected int onCreateView() {

        TextView text = findViewById(R.id.auth_input_title);
        text.setText(R.string.pin_title_input_new);

        return super.onCreateView();
    }

    @Override
    public void onKeyBack(Object obj) {
        super.onKeyBack(obj);
    }

    @Override
    public void onKeyClear(Object obj) {
        super.onKeyClear(obj);
    }

    @Override
    public void onKeyComplete(Object obj, ArrayList<Integer> pin) {
        String pinStr = StringUtils.getIntegerString(pin);

        Log.d("AbstractDialogPatternInputNew", "onPatternComplete() - " + FailCount());

        // A FailCount of zero means this is the first entry, not a confirmation.
        if (FailCount() == 0) {
            if (HSimpleAuth.Instance().Pin().equals(pinStr)) {

                // The dialog is captured for the callbacks. Each callback clears the entry again,
                // and because FailCount stays zero, the next entry is treated as a fresh first
                // entry.
                AbstractDialogPINInputNew dialog = this;
                emptyKey();
                new ModalAuthInputPinSame(getContext(), new IDialog() {
                    @Override
                    public void onBackPressed(Object obj) {
                        dialog.emptyKey();
                    }

                    @Override
                    public void onClickClose(Object obj) {
                        dialog.emptyKey();
                    }
                    @Override
                    public void onClickConfirm(Object obj) {
                        dialog.emptyKey();
                    }
                    @Override
                    public void onPrevious(Object obj) {
                        dialog.emptyKey();
                    }
                }).show();
                return;
            } else {
                // After storing the candidate, execution falls through to the counter below, which
                // raises FailCount from 0 to 1, so the next entry is read as the confirmation.
                AuthValue(pinStr);
            }
        } else {
            if (AuthValue().equals(pinStr)) {
                super.onKeyComplete(obj, pin);
                return;
            }
        }

        // With ReCount 2, the first entry moves the count to 1, and mismatches move it to 2 and
        // then 3. A mismatch at 3 fails the 3 < 3 test and hands off blank, which allows three
        // confirmation attempts.
        int pinError = FailCount();
        if (pinError < ReCount() + 1) {
            FailCount(++pinError);

            setInputTitle();
            ClearKey();

            // No notice is shown for the step from the first entry to confirmation, only for real
            // mismatches.
            if (FailCount() > 1) {
                ModalAuthInputInconsistency dialog = new ModalAuthInputInconsistency(getContext());
                dialog.show();
            }

        } else {
            // The candidate is blanked so the superclass receives an empty value. Resetting
            // FailCount makes any later entry a first entry again.
            AuthValue("");
            FailCount(0);
            super.onKeyComplete(obj, pin);
        }
    }

    @Override
    protected void setInputTitle() {
        TextView text = findViewById(R.id.auth_input_title);
        text.setText((FailCount() == 0)
                ? R.string.pin_title_input_new
                : R.string.pin_title_input_new_re);
    }
}
