/*
 * Builds each document type as a scan would, passes it to IntentManager.displayData from a bare
 * host activity, and starts the target screen with the intent that call recorded. Each case then
 * checks the screen's failure text and calls the underlying verifier directly to show it refuses
 * too.
 */
package com.ixbetec.gvcert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.brivovik.activity.basic.history.CertificateActivity;
import com.brivovik.activity.basic.history.MinwonActivity;
import com.brivovik.activity.common.IntentManager;
import com.brivovik.common.code.type.ContentsType;
import com.brivovik.common.code.type.TypeCertificate;
import com.brivovik.common.code.type.TypeMinwon24;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The document checks of the barcode part's screens, opened as a scan opens them (IntentManager.displayData).
 * Their native code is a stand-in that verifies nothing, so each check refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocumentChecksTest {
    /**
     * Fully set up so that startActivity calls are recorded by its shadow and can be taken back as
     * intents.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * displayData must return 1, and getNextStartedActivity removes the intent it started, so each
     * open call consumes exactly one started screen.
     */
    private Intent open(ContentsType contents) {
        assertEquals(1, IntentManager.get().displayData(host, 1, contents, 2));
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void sealedDocumentIsRefused() {
        TypeMinwon24 minwon = new TypeMinwon24();
        minwon.setData("B|A sealed document".getBytes(), 1, 1);
        MinwonActivity activity = Robolectric.buildActivity(MinwonActivity.class, open(minwon)).setup().get();
        // the screen stops at the stand-in's GetCompressData; the check behind it refuses as well
        assertEquals(activity.getString(activity.verifyFailedStringId), ShadowToast.getTextOfLatestToast());
        // Called directly on the same bytes, the organisation check returns null rather than data.
        assertNull(activity.gvCertOrg.VerifyGetOrgData("B|A sealed document".getBytes()));
    }

    @Test
    public void signedDocumentIsRefused() {
        TypeCertificate certificate = new TypeCertificate();
        certificate.setData("B|A signed document".getBytes());
        // The signed-data content type sends the certificate screen down its
        // signature-verification path.
        certificate.setDataContentType(CertificateActivity.CONTENT_TYPE_SIGNEDDATA);
        certificate.setPkiVendor(1);
        CertificateActivity activity = Robolectric.buildActivity(CertificateActivity.class, open(certificate)).setup().get();
        // Verification is triggered explicitly after setup; its outcome is shown in a dialog's
        // result text view.
        activity.signatureVerify();
        TextView result = ShadowDialog.getLatestDialog().findViewById(activity.resultTextId);
        // The expected text is looked up by resource name; getIdentifier gives 0 for an unknown
        // name, and getString(0) would throw rather than pass.
        assertEquals(activity.getString(activity.getResources().getIdentifier("ve_common_certificate_signature_fail", "string", activity.getPackageName())),
                result.getText().toString());
        // the signer certificate's validity check does not pass either
        assertFalse(activity.pkiSession.getKC().isValid());
    }
}
