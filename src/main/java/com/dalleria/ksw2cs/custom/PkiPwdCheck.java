/*
 * Checks a certificate password by making a CMS signature over the given data with the chosen
 * certificate. On success it returns a JSON string with the Base64 signature, the subject DN and a
 * Base64 random value from the certificate. Any failure returns an empty string instead.
 */
package com.dalleria.ksw2cs.custom;

import android.app.Activity;
import android.util.Log;

import com.dalleria.ksw.RSKSWCertManager;
import com.dalleria.ksw.RSKSWUtils;

import org.json.JSONObject;

public class PkiPwdCheck {
    private final Activity activity;

    public PkiPwdCheck(Activity activity) {
        this.activity = activity;
    }

    public String pwdCheck(PkiGetCertList pkiGetCertList, int certIdx, String pwd, String inputData) {
        // This runs outside the try, so a bad index or an unloaded list throws to the caller
        // instead of returning "".
        KSW_CertItem certItem = pkiGetCertList.getUserCertItemList().get(certIdx);
        try {
            RSKSWCertManager certManager = RSKSWCertManager.getInstance(this.activity);
            // getBytes uses the platform default charset for both the data and the password, and
            // getRandom runs even when the signature comes back empty.
            byte[] signedData = certManager.cmsSign(certItem.getCertItem(), inputData.getBytes(), pwd.getBytes());
            byte[] vidRandom = certManager.getRandom(certItem.getCertItem(), pwd.getBytes());
            if (signedData.length == 0) {
                return "";
            }
            String signedDataBase64 = RSKSWUtils.encode(signedData, RSKSWUtils.RSKSW_ENCODING_BASE64);
            String vidRandomBase64 = RSKSWUtils.encode(vidRandom, RSKSWUtils.RSKSW_ENCODING_BASE64);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sign", signedDataBase64);
            jsonObject.put("dn", certItem.getCertItem().getSubjectDn());
            jsonObject.put("vidRandom", vidRandomBase64);
            return jsonObject.toString();
        } catch (Exception e) {
            Log.d("PkiPwdCheck", "Exception : " + e);
            return "";
        }
    }
}
