/*
 * PIN check dialog that compares each completed keypad entry with the PIN held by HSimpleAuth. A
 * match, or reaching the retry limit, hands off to the superclass onKeyComplete. A miss increments
 * FailCount, switches the title, clears the keys and shows a retry notice. In the delete view a
 * correct PIN must be entered twice before it is handed off.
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
import kr.go.evlaria.blockchain.simpleauthlib.view.keypad.IKeypad;

public class AbstractDialogPINInput extends AbstractDialogAuthPIN {

    public AbstractDialogPINInput(Context context, IAuth._VIEW view, IKeypad keypad) {
        super(context, view, IAuth._METHOD._AUTH_PIN, keypad);
    }

    @Override
    public void IKeypad(IKeypad keypad) {
        super.IKeypad(keypad);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.view_pin_input_b;
    }

    @Override
    protected int onCreateView() {

        TextView text = findViewById(R.id.auth_input_title);
        text.setText(R.string.pin_title_input);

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
        AuthValue(StringUtils.getIntegerString(pin));

        int pinError = FailCount();
        // An entry hands off when it matches or when the misses so far reach ReCount. With ReCount
        // 3, three misses leave FailCount at 3, so the fourth entry hands off even if it is wrong.
        if (HSimpleAuth.Instance().Pin().equals(AuthValue()) ||
                pinError >= ReCount()) {
            if (AuthView() == IAuth._VIEW._DELETE) {
                // The first correct entry in the delete view sets OkCount to 1. The next block
                // raises it to 2 and asks for the PIN again; at 2 neither block runs.
                if(OkCount() == 0 && HSimpleAuth.Instance().Pin().equals(AuthValue())) {
                    OkCount(1);
                }
                if (OkCount() == 1) {
                    OkCount(OkCount()+1);
                    setInputTitle();
                    ClearKey();
                    return;
                }
            }
            // A wrong PIN gets here only through the limit, and it is blanked so the superclass
            // receives an empty value.
            if (!HSimpleAuth.Instance().Pin().equals(AuthValue())) {
                AuthValue("");
            }
            super.onKeyComplete(obj, pin);
        } else {
            FailCount(++pinError);

            setInputTitle();
            ClearKey();

            // The total allowed is ReCount plus one, because the entry after ReCount misses is the
            // last.
            ModalAuthInputRetry dialog = new ModalAuthInputRetry(getContext(), FailCount(), ReCount()+1);
            dialog.show();
        }
    }

    @Override
    protected void setInputTitle() {
        TextView text = findViewById(R.id.auth_input_title);
        // The re-entry title shows after any miss, or after the first correct PIN in the delete
        // view.
        text.setText((FailCount() == 0 && OkCount() == 0)
                ? R.string.pin_title_input
                : R.string.pin_title_input_re);
    }
}
