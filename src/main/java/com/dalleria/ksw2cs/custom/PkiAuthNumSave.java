/*
 * Runs a two-step certificate import from another device over the library's copy protocol.
 * getAuthNum shows a progress dialog, checks the license, connects to KSW_Common.certCopyIP and
 * certCopyPort, and runs step one on a worker thread, which yields a number for the user.
 * importCert then runs step two, which receives the certificate and key and saves them through the
 * certificate manager. Worker threads store codes and messages in fields and post a message code
 * to a main-looper handler, which closes the dialog, shows a toast or alert and reports through
 * PkiAuthNumSaveIf. importCert needs an earlier getAuthNum, which creates the protocol object and
 * the manager.
 */
package com.dalleria.ksw2cs.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dalleria.ksw.RSKSWCertManager;
import com.dalleria.ksw.RSKSWException;
import com.dalleria.ksw.RSKSWICRProtocol;

import java.io.IOException;
import java.util.Hashtable;

public class PkiAuthNumSave {
    private final Activity activity;
    RSKSWICRProtocol icrp;
    RSKSWCertManager manager;
    PkiAuthNumSaveIf pkiAuthNumSaveIf;
    public final PkiProgressDlg pkiProgressDlg;
    String codeR1 = "";
    String messageR1 = "";
    String codeR2 = "";
    String messageR2 = "";
    /**
     * Set by step one from generatedNumber(); the handler's success case reads its first 12
     * characters.
     */
    String userRandomNumber = "";
    boolean isPaused = false;
    boolean isSave = false;
    /**
     * True while step two runs. Every handler message clears it, and onResume reads it to detect a
     * pause in the middle of a save.
     */
    boolean certSavingState = false;
    byte[] userCertByte;
    byte[] userKeyByte;
    byte[] userKmCertByte;
    byte[] userKmKeyByte;
    /**
     * The callbacks pass the same literal values "-1" and "1" rather than these constants.
     */
    public static final String FAIL = "-1";
    public static final String SUCCESS = "1";

    /**
     * getAuthNumResult gets the generated number or "-1" after step one, and authSaveResult gets
     * "1" or "-1" after step two. Calls from the handler run on the main thread, but the license
     * failure in getAuthNum calls getAuthNumResult on the caller's own thread.
     */
    public interface PkiAuthNumSaveIf {
        void authSaveResult(String str);

        void getAuthNumResult(String str);
    }

    public PkiAuthNumSave(Activity activity) {
        this.activity = activity;
        this.pkiProgressDlg = new PkiProgressDlg(activity);
    }

    /**
     * Posts the dismissal to the UI thread so it works from any calling thread. The isShowing
     * check skips a dialog that is already closed.
     */
    private void pkiProgressDlgDismiss() {
        this.activity.runOnUiThread(() -> {
            if (PkiAuthNumSave.this.pkiProgressDlg.getDialog().isShowing()) {
                PkiAuthNumSave.this.pkiProgressDlg.dismiss();
            }
        });
    }

    final void resultShowDialog(String title, String messeage) {
        pkiProgressDlgDismiss();
        new AlertDialog.Builder(this.activity).setTitle(title).setMessage(messeage).setPositiveButton("확인", (dialog, i) -> dialog.dismiss()).create().show();
    }

    final void resultShowToast(String message) {
        pkiProgressDlgDismiss();
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
    }

    public void getAuthNum(PkiAuthNumSaveIf pkiAuthNumSaveIf) {
        this.pkiAuthNumSaveIf = pkiAuthNumSaveIf;
        this.activity.runOnUiThread(this.pkiProgressDlg::show);
        int libStat = RSKSWICRProtocol.getLibraryState(this.activity);
        // A negative library state is reported at once through a toast and the callback, without
        // going through the handler.
        if (libStat < 0) {
            resultShowToast("License Not Allowed : " + libStat);
            pkiAuthNumSaveIf.getAuthNumResult("-1");
            return;
        }
        String ipAddr = KSW_Common.certCopyIP;
        int port = KSW_Common.certCopyPort;
        Log.d("pki", "ICRS : " + ipAddr + " : " + port);
        this.manager = RSKSWCertManager.getInstance(this.activity);
        Log.d("pki", "man save to " + this.manager.getCertSavingMode());
        // The field is static, so the new level applies to every user of RSKSWICRProtocol in the
        // process, not only to this instance.
        RSKSWICRProtocol.securityLevel = RSKSWICRProtocol.RSKSWConstCRSecLevel_SHA1;
        // certCopyIP is a public static field and can be null. That case and a constructor
        // exception both report through message 3: the user sees an alert and the caller gets
        // getAuthNumResult("-1").
        if (ipAddr != null) {
            try {
                this.icrp = new RSKSWICRProtocol(this.activity, ipAddr, port);
            } catch (RSKSWException e) {
                this.codeR1 = "객체생성실패";
                this.messageR1 = e.errorCode + " - " + e.getMessage();
                this.handler.sendMessage(this.handler.obtainMessage(3));
                return;
            }
        } else {
            this.codeR1 = "객체생성실패";
            this.messageR1 = "ICRS : " + ipAddr + " : " + port;
            this.handler.sendMessage(this.handler.obtainMessage(3));
            return;
        }
        // Returns at once; the outcome arrives later through the handler.
        import1Start();
    }

    /**
     * Bound to the main looper, so UI work and callbacks run on the main thread whichever worker
     * posts. The message codes are 1 for number ready, 2 for saved, 3 for a step-one failure, 4
     * for a step-two failure, 5 for a failed save and 8 when the other device has not yet done its
     * export.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PkiAuthNumSave.this.certSavingState = false;
            switch (msg.what) {
                case 1:
                    // Joins characters 0–3, 4–7 and 8–11, so userRandomNumber must be at least 12
                    // characters long. For example, "123456789012345" becomes "123456789012", and
                    // everything after index 11 is dropped.
                    String tmpUserRandomNumber = PkiAuthNumSave.this.userRandomNumber.substring(0, 4) + PkiAuthNumSave.this.userRandomNumber.substring(4, 8) + PkiAuthNumSave.this.userRandomNumber.substring(8, 12);
                    PkiAuthNumSave.this.resultShowToast("인증번호 생성이 성공하였습니다.");
                    PkiAuthNumSave.this.pkiAuthNumSaveIf.getAuthNumResult(tmpUserRandomNumber);
                    return;
                case 2:
                    PkiAuthNumSave.this.resultShowToast("인증서 가져오기가 성공하였습니다.");
                    PkiAuthNumSave.this.pkiAuthNumSaveIf.authSaveResult("1");
                    return;
                case 3:
                    PkiAuthNumSave.this.resultShowDialog(PkiAuthNumSave.this.codeR1, PkiAuthNumSave.this.messageR1);
                    PkiAuthNumSave.this.pkiAuthNumSaveIf.getAuthNumResult("-1");
                    return;
                case 4:
                    PkiAuthNumSave.this.resultShowDialog(PkiAuthNumSave.this.codeR2, PkiAuthNumSave.this.messageR2);
                    PkiAuthNumSave.this.pkiAuthNumSaveIf.authSaveResult("-1");
                    return;
                case 5:
                    PkiAuthNumSave.this.resultShowDialog("인증서 저장 실패", "인증서 저장에 실패했습니다.");
                    PkiAuthNumSave.this.pkiAuthNumSaveIf.authSaveResult("-1");
                    return;
                default:
                    return;
                case 8:
                    PkiAuthNumSave.this.resultShowDialog(PkiAuthNumSave.this.codeR2, "인증서 내보내기를 하는 기기의 인증서 내보내기 과정을 먼저 수행하세요.");
                    PkiAuthNumSave.this.pkiAuthNumSaveIf.authSaveResult("-1");
                    return;
            }
        }
    };

    /**
     * On a worker thread, code SC200 means success. PT118 and NT300 get Korean failure titles and
     * texts, and any other code shows the library's own code and message in the alert.
     * generatedNumber() is read whatever the outcome.
     */
    public void import1Start() {
        new Thread(() -> {
            Hashtable msgRetun = this.icrp.import1();
            PkiAuthNumSave.this.codeR1 = (String) msgRetun.get("CODE");
            PkiAuthNumSave.this.messageR1 = (String) msgRetun.get("MESSAGE");
            PkiAuthNumSave.this.userRandomNumber = this.icrp.generatedNumber();
            if (PkiAuthNumSave.this.codeR1.equals("SC200")) {
                this.handler.sendMessage(this.handler.obtainMessage(1));
            } else if (PkiAuthNumSave.this.codeR1.equals("PT118")) {
                PkiAuthNumSave.this.codeR1 = "인증번호 생성 실패";
                PkiAuthNumSave.this.messageR1 = "인증번호 생성에 실패 하였습니다.";
                this.handler.sendMessage(this.handler.obtainMessage(3));
            } else if (PkiAuthNumSave.this.codeR1.equals("NT300")) {
                PkiAuthNumSave.this.codeR1 = "네트워크 오류";
                PkiAuthNumSave.this.messageR1 = "네트워크 접속이 실패 하였습니다.";
                this.handler.sendMessage(this.handler.obtainMessage(3));
            } else {
                this.handler.sendMessage(this.handler.obtainMessage(3));
            }
        }).start();
    }

    /**
     * certSavingState is set before the thread starts, so onResume sees it even if the activity
     * pauses at once. SC201 delivers one certificate and key. SC203 also delivers a second pair
     * from getKmCert and getKmKey, and all four are saved together through the four-argument
     * saveCert.
     */
    public void import2Start() {
        this.certSavingState = true;
        new Thread(() -> {
            Hashtable msgRetun = this.icrp.import2();
            PkiAuthNumSave.this.codeR2 = (String) msgRetun.get("CODE");
            PkiAuthNumSave.this.messageR2 = (String) msgRetun.get("MESSAGE");
            // The saving mode is set on the shared manager before either save call below.
            PkiAuthNumSave.this.manager.setCertSavingMode(4);
            if (PkiAuthNumSave.this.codeR2.equals("SC201")) {
                PkiAuthNumSave.this.userCertByte = this.icrp.getCert();
                PkiAuthNumSave.this.userKeyByte = this.icrp.getKey();
                try {
                    PkiAuthNumSave.this.isSave = PkiAuthNumSave.this.manager.saveCert(PkiAuthNumSave.this.userCertByte, PkiAuthNumSave.this.userKeyByte);
                    Log.d("pki", PkiAuthNumSave.this.userCertByte.length + " len " + PkiAuthNumSave.this.userKeyByte.length);
                } catch (IOException e1) {
                    this.handler.sendMessage(this.handler.obtainMessage(5));
                    return;
                }
            } else if (PkiAuthNumSave.this.codeR2.equals("SC203")) {
                PkiAuthNumSave.this.userCertByte = this.icrp.getCert();
                PkiAuthNumSave.this.userKeyByte = this.icrp.getKey();
                PkiAuthNumSave.this.userKmCertByte = this.icrp.getKmCert();
                PkiAuthNumSave.this.userKmKeyByte = this.icrp.getKmKey();
                try {
                    PkiAuthNumSave.this.isSave = PkiAuthNumSave.this.manager.saveCert(PkiAuthNumSave.this.userCertByte, PkiAuthNumSave.this.userKeyByte, PkiAuthNumSave.this.userKmCertByte, PkiAuthNumSave.this.userKmKeyByte);
                    Log.d("pki", PkiAuthNumSave.this.userCertByte.length + " len " + PkiAuthNumSave.this.userKeyByte.length);
                } catch (IOException e2) {
                    this.handler.sendMessage(this.handler.obtainMessage(5));
                    return;
                }
            } else if (PkiAuthNumSave.this.codeR2.equals("PT115")) {
                // PT115 maps to message 8, whose alert asks the user to run the export steps on
                // the exporting device first.
                this.handler.sendMessage(this.handler.obtainMessage(8));
                return;
            } else {
                // Only NT300 gets replacement text; any other code is shown as the library
                // returned it.
                if (PkiAuthNumSave.this.codeR2.equals("NT300")) {
                    PkiAuthNumSave.this.codeR2 = "네트워크 오류";
                    PkiAuthNumSave.this.messageR2 = "네트워크 접속이 실패 하였습니다.";
                }
                this.handler.sendMessage(this.handler.obtainMessage(4));
                return;
            }
            // Only a save that ran without an exception reaches here; the failures above have
            // already reported.
            if (PkiAuthNumSave.this.isSave) {
                this.handler.sendMessage(this.handler.obtainMessage(2));
            } else {
                this.handler.sendMessage(this.handler.obtainMessage(5));
            }
        }).start();
    }

    /**
     * Needs getAuthNum to have run first, because import2Start uses the icrp and manager that call
     * created.
     */
    public void importCert(PkiAuthNumSaveIf pkiAuthNumSaveIf) {
        this.pkiAuthNumSaveIf = pkiAuthNumSaveIf;
        this.activity.runOnUiThread(this.pkiProgressDlg::show);
        import2Start();
    }

    public void onPause() {
        this.isPaused = true;
    }

    public void onResume() {
        // Runs only if the activity was paused while step two was in progress. It closes the
        // protocol connection and shows an interruption alert, and no callback is invoked here.
        if (this.isPaused && this.certSavingState) {
            this.icrp.close();
            resultShowDialog("인증서 가져오기 중단", "인증서 가져오기가 중단되었습니다.");
        }
        this.isPaused = false;
    }
}
