/*
 * Loads the certificates the library manager finds and wraps each in a KSW_CertItem, keeping the
 * manager's order so other classes can pick one by index. Failures are shown to the user as a
 * toast or an alert and returned as false.
 */
package com.dalleria.ksw2cs.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.dalleria.ksw.RSKSWCertManager;
import com.dalleria.ksw.RSKSWCertificate;
import com.dalleria.ksw.RSKSWException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class PkiGetCertList {
    private final Activity activity;

    /**
     * Null until a load builds a list. A load that fails before building leaves any earlier list
     * in place, while a failure during wrapping leaves a partial list.
     */
    private ArrayList<KSW_CertItem> userCertItem;

    public PkiGetCertList(Activity activity) {
        this.activity = activity;
    }

    private AlertDialog certListDialog(String message) {
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> dialog.dismiss();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
        alertDialogBuilder.setTitle("인증서 목록 초기화 실패");
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("확인", dialogClickListener);
        return alertDialogBuilder.create();
    }

    public ArrayList<KSW_CertItem> getUserCertItemList() {
        return this.userCertItem;
    }

    /**
     * Shows toasts and dialogs directly, and Android requires a thread with a Looper for that,
     * normally the UI thread.
     */
    public boolean loadCertListInApp() {
        try {
            RSKSWCertManager certManager = RSKSWCertManager.getInstance(this.activity);
            if (certManager == null) {
                Toast.makeText(this.activity, "License Not Allowed : " + RSKSWCertManager.getLibraryState(this.activity), 1).show();
                return false;
            }
            // setMakeFullCaDir is static, so this setting changes for the whole process, not only
            // for this manager.
            RSKSWCertManager.setMakeFullCaDir(false);
            certManager.setCertLoadingMode(7);
            ArrayList<RSKSWCertificate> arrCert = certManager.getArrCert();
            // Null and empty are treated alike: a toast is shown and the method returns false.
            if (arrCert == null || arrCert.size() == 0) {
                Toast.makeText(this.activity, "인증서 리스트에 인증서가 없습니다.", Toast.LENGTH_LONG).show();
                return false;
            }
            this.userCertItem = new ArrayList<>();
            int i = 0;
            // i advances only after a successful add, and an UnsupportedEncodingException from any
            // item abandons the whole load.
            while (i < arrCert.size()) {
                try {
                    this.userCertItem.add(new KSW_CertItem(arrCert.get(i)));
                    i++;
                } catch (UnsupportedEncodingException e) {
                    certListDialog("인증서 목록 생성에 실패하였습니다.").show();
                    return false;
                }
            }
            return true;
        } catch (RSKSWException rswe) {
            AlertDialog listDiagByException = certListDialog("인증서 목록 생성에 실패하였습니다. " + rswe.errorCode);
            listDiagByException.show();
            return false;
        }
    }
}
