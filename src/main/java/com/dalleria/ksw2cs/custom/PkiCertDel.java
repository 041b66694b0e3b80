/*
 * Deletes one stored certificate, chosen by its position in a freshly loaded certificate list, and
 * returns whether the library reported success.
 */
package com.dalleria.ksw2cs.custom;

import android.app.Activity;
import android.util.Log;

import com.dalleria.ksw.RSKSWCertManager;

public class PkiCertDel {
    private final Activity activity;

    public PkiCertDel(Activity activity) {
        this.activity = activity;
    }

    /**
     * certIdx counts into the order given by loadCertListInApp. An out-of-range index or any other
     * exception is logged and gives false, and true requires delCert to return 0.
     */
    public boolean certDel(int certIdx) {
        boolean result = false;
        try {
            PkiGetCertList pkiGetCertList = new PkiGetCertList(this.activity);
            if (!pkiGetCertList.loadCertListInApp()) {
                return false;
            }
            KSW_CertItem certItem = pkiGetCertList.getUserCertItemList().get(certIdx);
            RSKSWCertManager certManager = RSKSWCertManager.getInstance(this.activity);
            if (certManager.delCert(certItem.getCertItem()) == 0) {
                result = true;
            }
        } catch (Exception e) {
            Log.d("PkiCertDel", "Exception : " + e);
        }
        return result;
    }
}
