package com.dalleria.ksw2cs.custom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.dalleria.ksw.LicenseGrant;
import com.dalleria.ksw.LoopbackRelay;
import com.dalleria.ksw.TestCertificates;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PkiJobsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> numbers = new ArrayList<>();
    private final List<String> saves = new ArrayList<>();
    private final PkiAuthNumSave.PkiAuthNumSaveIf callback = new PkiAuthNumSave.PkiAuthNumSaveIf() {
        @Override
        public void authSaveResult(String str) {
            saves.add(str);
        }

        @Override
        public void getAuthNumResult(String str) {
            numbers.add(str);
        }
    };

    @After
    public void tearDown() throws Exception {
        LicenseGrant.revoke();
    }

    private static void waitFor(List<String> results) throws InterruptedException {
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void certificateJobsStopAtTheLicenceCheck() {
        assertFalse(new PkiGetCertList(activity).loadCertListInApp());
        assertEquals("License Not Allowed : -1", ShadowToast.getTextOfLatestToast());
        assertFalse(new PkiCertDel(activity).certDel(0));

        new PkiAuthNumSave(activity).getAuthNum(callback);
        assertEquals(List.of("-1"), numbers);
    }

    @Test
    public void behindTheLicenceTheListReadsTheStore() throws Exception {
        LicenseGrant.grant(LicenseGrant.CERT);
        // the store's folder and file names are hidden strings, so no certificate is found
        assertFalse(new PkiGetCertList(activity).loadCertListInApp());
        assertEquals("인증서 리스트에 인증서가 없습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importsByAuthNumberThroughTheRelay() throws Exception {
        LicenseGrant.grant(LicenseGrant.CERT | LicenseGrant.ICRP);
        TestCertificates certs = new TestCertificates("pw");
        try (LoopbackRelay relay = new LoopbackRelay()) {
            KSW_Common.setBaseUrl("127.0.0.1", String.valueOf(relay.port()));
            PkiAuthNumSave save = new PkiAuthNumSave(activity);

            save.getAuthNum(callback);
            waitFor(numbers);
            String number = numbers.get(0);
            assertTrue(number, number.matches("[0-9]{12}"));

            // before the other device has exported, the import is refused
            save.importCert(callback);
            waitFor(saves);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("-1"), saves);
            assertEquals("PT115", save.codeR2);

            relay.export(number, certs.cert, certs.keyFile);
            saves.clear();
            save.importCert(callback);
            waitFor(saves);
            assertArrayEquals(certs.cert, save.userCertByte);
            assertArrayEquals(certs.keyFile, save.userKeyByte);
            assertEquals("SC201", save.codeR2);
        }
    }

    @Test
    public void aNetworkFailureEndsStepOne() throws Exception {
        LicenseGrant.grant(LicenseGrant.CERT | LicenseGrant.ICRP);
        int port;
        try (LoopbackRelay relay = new LoopbackRelay()) {
            port = relay.port();
        }
        KSW_Common.setBaseUrl("127.0.0.1", String.valueOf(port));

        new PkiAuthNumSave(activity).getAuthNum(callback);
        waitFor(numbers);
        assertEquals(List.of("-1"), numbers);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("네트워크 접속이 실패 하였습니다.", shadowOf(dialog).getMessage().toString());
    }
}
