/*
 * A QR-based login dialog for the cyrolor flow. The constructor records the tax ID and access
 * point in the shared HSimpleAuth singleton. Once a certificate is issued, showLogin either parses
 * QR data passed in by the caller or launches the scanner, whose result comes back through
 * onCaptureResult. A payload whose first "|" field is QRLOGIN is stored and a key secret set
 * before the login step runs; any other payload shows the invalid-QR dialog.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInvalidQRCode;
import kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor.common.CYROLOR_ViewLogin;

public class ViewQRLogin extends CYROLOR_ViewLogin {
    /**
     * The optional QR payload from the caller; when it is non-empty, it is parsed directly and the
     * scanner is skipped.
     */
    private String _qrData;

    public ViewQRLogin(String taxId, String qrData, Boolean isMobile, FragmentActivity activity, ISimpleAuth listener)
    {
        super(activity, listener);
        _qrData = qrData;
        HSimpleAuth.Instance().UserID(taxId);
        // isMobile is a Boolean, so passing null throws when it is unboxed here.
        if(isMobile){
            HSimpleAuth.Instance().setIsMobile(IAuth._ACCESS_POINT._MOBILE);
        }else {
            HSimpleAuth.Instance().setIsMobile(IAuth._ACCESS_POINT._PC);
        }
    }
    private void readQRCode(String qrData) {
        // Null or one-character input is ignored outright: no dialog is shown and the view is not
        // dismissed.
        if (qrData != null && qrData.length() > 1) {
            String[] parts = qrData.split("\\|");                // QRCode 항목 분할
            // Example: "QRLOGIN|abc" splits into ["QRLOGIN","abc"] and is accepted. "||" splits
            // into an empty array, and "QRLOGINX|a" has a different first field, so both are
            // rejected.
            if (parts.length == 0 || parts[0].compareTo("QRLOGIN") != 0) {
                Log.e("ViewQRLogin", "onCaptureResult() - Invalid QR Code !!!!!!\n  => " + qrData);
                showAuthInvalidQRCode();
            }
            else {
                // The whole raw string is stored, prefix included.
                HSimpleAuth.Instance().QRCodeTemp(qrData);
                Log.d("AbstractViewManagerEx", "onCaptureResult()\n  => " + HSimpleAuth.Instance().QRCodeTemp());
                // With an issued certificate the key secret is empty; otherwise the user ID is
                // used. The override of showPasswordInputResult below applies it.
                showPasswordInputResult(HSimpleAuth.Instance().CertIssued() ? "" : UserID());
            }
        }
    }
    @Override
    protected void onCaptureResult(ActivityResult result) {
        super.onCaptureResult(result);
        // Only result code 9898 counts as a scan; a null result or any other code closes the
        // dialog.
        if (result != null && result.getResultCode() == 9898) {
            Intent intent = result.getData();
            String qrData = intent.getStringExtra("QR_SCAN_RESULT");
            Log.d("ViewQRLogin", "onCaptureResult()\n  => " + qrData);
            readQRCode(qrData);
        } else {
            dismiss();
        }
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This runs before super builds the dialog, so result handling is registered before
        // showLogin can launch the scanner.
        registerForActivityResult();
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected boolean onCreateView(View view)
    {
        TextView title;
        // The label follows the access point set in the constructor: mobile gets the login label
        // and PC gets the QR-login label.
        if(HSimpleAuth.Instance().getIsMobile() == IAuth._ACCESS_POINT._MOBILE){
            title = view.findViewById(R.id.goto_prev_text);
            title.setText(getContext().getString(R.string.goto_prev_login));
        }else {
            title = view.findViewById(R.id.goto_prev_text);
            title.setText(getContext().getString(R.string.goto_prev_qr_login));
        }
        return super.onCreateView(view);
     }

    @Override
    protected void requestLogin() {
        super.reqQRLogin();
    }

    protected void showAuthInvalidQRCode() {
        ViewQRLogin me = this;
        // Previous, back and close only close the view. Confirm also reports _INVALID_QR_CODE, and
        // its source is the anonymous IDialog, not this view.
        new ModalAuthInvalidQRCode(getContext(), new IDialog() {
            @Override
            public void onPrevious(Object o) {                      // onPrevious
                me.closeView();
            }
            @Override
            public void onBackPressed(Object o) {                   // onBackPressed
                me.closeView();
            }
            @Override
            public void onClickClose(Object o) {                    // onClickClose
                me.closeView();
            }
            @Override
            public void onClickConfirm(Object o) {
                if (me.Listener() != null) {
                    me.Listener().onResult(this, ISimpleAuth._RESULT._INVALID_QR_CODE);
                }
                me.closeView();
            }
        }).show();
    }

    @Override
    protected void showLogin() {
        if (super.isCertIssued())
        {
            // When no certificate is issued, nothing happens here.
            if (_qrData != null && !_qrData.isEmpty())
                readQRCode(_qrData);
            else
                showCaptureActivity();
        }
    }

    @Override
    protected void showPasswordInputResult(String password) {
        // Stores the key secret in the singleton before the base class runs the login step.
        HSimpleAuth.Instance().KeySecret(password);
        showAuthLogin();
    }
}
