package com.dalleria.ksw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RSKSWCertManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        LicenseGrant.revoke();
    }

    @Test
    public void storeIsRefusedWithoutLicenceAndPerFeature() throws Exception {
        // the licence file is a hidden asset name, so the check refuses
        assertNull(RSKSWCertManager.getInstance(context));
        assertEquals(-1, RSKSWCertManager.getLibraryState(context));

        LicenseGrant.grant(LicenseGrant.CERT);
        assertNotNull(RSKSWCertManager.getInstance(context));
        assertEquals(-8013, RSKSWICRProtocol.getLibraryState(context));
        try {
            new RSKSWICRProtocol(context, "127.0.0.1", 1);
            fail();
        } catch (RSKSWException e) {
            assertEquals(-8013, e.errorCode);
        }
    }

    @Test
    public void signsAndGivesTheRandomOnlyWithTheRightPassword() throws Exception {
        LicenseGrant.grant(LicenseGrant.CERT);
        TestCertificates certs = new TestCertificates("pass1234!");
        RSKSWCertificate cert = new RSKSWCertificate(certs.cert, certs.keyFile, null);
        RSKSWCertManager manager = RSKSWCertManager.getInstance(context);

        CMSSignedData signed = new CMSSignedData(manager.cmsSign(cert, "login-data".getBytes(), "pass1234!".getBytes()));
        assertArrayEquals("login-data".getBytes(), (byte[]) signed.getSignedContent().getContent());
        SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
        X509CertificateHolder holder = (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).iterator().next();
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(holder)));
        assertArrayEquals(certs.random, manager.getRandom(cert, "pass1234!".getBytes()));
        assertEquals("CN=tester,OU=people,O=TestCA,C=KR", cert.getSubjectDn());

        try {
            manager.cmsSign(cert, "login-data".getBytes(), "wrong".getBytes());
            fail();
        } catch (RSKSWException e) {
            assertEquals(-8501, e.errorCode);
        }
        assertNull(manager.getRandom(cert, "wrong".getBytes()));
    }

    @Test
    public void deletesTheCertificateFolder() throws Exception {
        LicenseGrant.grant(LicenseGrant.CERT);
        TestCertificates certs = new TestCertificates("pw");
        File dir = new File(context.getFilesDir(), "TestCA/USER/tester");
        assertTrue(dir.mkdirs());
        RSKSWUtils.saveFile(new File(dir, "cert").getPath(), certs.cert);

        RSKSWCertManager manager = RSKSWCertManager.getInstance(context);
        assertEquals(0, manager.delCert(new RSKSWCertificate(certs.cert, dir.getPath())));
        assertFalse(dir.exists());
    }
}
