package com.ixbetec.gvcert;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.ixbetec.pki.NPKI;
import com.ixbetec.pki.PKISession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The document checks the barcode part runs, as MinwonActivity and CertificateActivity call them.
 * Their native code is a stand-in that verifies nothing, so each check refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocumentChecksTest {
    @Test
    public void signedDocumentsAreRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NPKI.setLicense(activity.getApplicationContext());
        byte[] document = "B|A signed document".getBytes();

        GVCertOrg gvCertOrg = new GVCertOrg(activity);
        assertNull(gvCertOrg.GetCompressData(document, 1, 1));
        assertNull(gvCertOrg.VerifyGetOrgData(document));

        new NPKI(true);
        PKISession session = new PKISession();
        assertNull(session.verify(document, null));
        // the signer certificate's validity check does not pass either
        assertFalse(session.getKC().isValid());
    }
}
