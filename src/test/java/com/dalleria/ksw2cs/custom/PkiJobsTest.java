package com.dalleria.ksw2cs.custom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.dalleria.ksw.LicenseGrant;
import com.dalleria.ksw.LoopbackRelay;
import com.dalleria.ksw.RSKSWCertificate;
import com.dalleria.ksw.TestCertificates;

import kr.ai.support.PluginActionLambda;
import kr.ai.support.PluginArrayLambda;
import kr.ai.support.PluginExecuteAction;
import kr.ai.support.RequestAuthCodeAction;
import kr.go.cyrolor.android.AppStartTest;
import kr.go.cyrolor.android.MainWebActivity;
import kr.go.cyrolor.android.plugin.CyroLorPlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.util.encoders.Base64;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The certificate jobs of the main screen's CyroLorPlugin. Its action names are hidden strings, so execute reaches
 * only the empty action (the import's second step); the other jobs begin at the helper their branch hands to
 * MainWebActivity.pkiPermissions, and read the page's fields under the hidden (empty) name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.StartedApp.class)
public class PkiJobsTest {
    private MainWebActivity main;
    private CyroLorPlugin plugin;
    private CallbackContext page;
    private final List<PluginResult> results = new ArrayList<>();

    @Before
    public void openMainScreen() {
        main = AppStartTest.openMainScreen();
        CordovaWebView appView = ReflectionHelpers.getField(main, "appView");
        plugin = (CyroLorPlugin) appView.getPluginManager().getPlugin("CyroLorPlugin");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        page = new CallbackContext("1", appView) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                results.add(pluginResult);
            }
        };
    }

    @After
    public void tearDown() throws Exception {
        LicenseGrant.revoke();
    }

    private static JSONArray field(String value) throws Exception {
        return new JSONArray().put(new JSONObject().put("", value));
    }

    private PluginResult waitForResult(int count) throws InterruptedException {
        for (int i = 0; i < 200 && results.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.get(count - 1);
    }

    /** The list (with its toast), then the check and delete that reload it: each answers the page with an error. */
    private void listCheckAndDeleteFail(String toast) throws Exception {
        main.pkiPermissions(new PluginActionLambda(plugin, page));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        main.pkiPermissions(new PluginExecuteAction(plugin, field("0"), page));
        main.pkiPermissions(new PluginArrayLambda(plugin, field("0"), page));
        assertEquals(3, results.size());
        for (PluginResult result : results) {
            assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
        }
    }

    @Test
    public void certificateJobsStopAtTheLicenceCheck() throws Exception {
        listCheckAndDeleteFail("License Not Allowed : -1");
        // the import's first step: the plugin tells the refusal ("-1") from a number by a hidden string, so the page gets it as one
        main.pkiPermissions(new RequestAuthCodeAction(plugin, page));
        assertEquals("-1", results.get(3).getStrMessage());
    }

    @Test
    public void behindTheLicenceTheStoreListsNoCertificate() throws Exception {
        LicenseGrant.grant(LicenseGrant.CERT);
        // the store's folder and file names are hidden strings: the list, and the check and delete that reload it, find none
        listCheckAndDeleteFail("인증서 리스트에 인증서가 없습니다.");
    }

    /** Begins at the password check the plugin runs on the loaded list, since the store's hidden paths list no certificate. */
    @Test
    public void passwordCheckSignsWithTheChosenCertificate() throws Exception {
        LicenseGrant.grant(LicenseGrant.CERT);
        TestCertificates certs = new TestCertificates("pass1234!");
        ArrayList<KSW_CertItem> items = new ArrayList<>();
        items.add(new KSW_CertItem(new RSKSWCertificate(certs.cert, certs.keyFile, null)));
        PkiGetCertList list = new PkiGetCertList(main);
        ReflectionHelpers.setField(list, "userCertItem", items);

        JSONObject checked = new JSONObject(new PkiPwdCheck(main).pwdCheck(list, 0, "pass1234!", "login-data"));
        CMSSignedData signed = new CMSSignedData(Base64.decode(checked.getString("sign")));
        assertArrayEquals("login-data".getBytes(), (byte[]) signed.getSignedContent().getContent());
        SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
        X509CertificateHolder holder = (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).iterator().next();
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(holder)));
        assertArrayEquals(certs.random, Base64.decode(checked.getString("vidRandom")));
        assertEquals("CN=tester,OU=people,O=TestCA,C=KR", checked.getString("dn"));

        assertEquals("", new PkiPwdCheck(main).pwdCheck(list, 0, "wrong", "login-data"));
    }

    @Test
    public void importsByAuthNumberThroughTheRelay() throws Exception {
        LicenseGrant.grant(LicenseGrant.CERT | LicenseGrant.ICRP);
        TestCertificates certs = new TestCertificates("pw");
        try (LoopbackRelay relay = new LoopbackRelay()) {
            KSW_Common.setBaseUrl("127.0.0.1", String.valueOf(relay.port()));

            main.pkiPermissions(new RequestAuthCodeAction(plugin, page));
            String number = waitForResult(1).getStrMessage();
            assertTrue(number, number.matches("[0-9]{12}"));

            // the second step is the empty action's; before the other device has exported, the import is refused
            plugin.execute("", new JSONArray(), page);
            assertEquals(PluginResult.Status.ERROR.ordinal(), waitForResult(2).getStatus());
            assertEquals("PT115", main.pkiAuthNumSave.codeR2);

            relay.export(number, certs.cert, certs.keyFile);
            plugin.execute("", new JSONArray(), page);
            waitForResult(3);
            assertEquals("SC201", main.pkiAuthNumSave.codeR2);
            assertArrayEquals(certs.cert, main.pkiAuthNumSave.userCertByte);
            assertArrayEquals(certs.keyFile, main.pkiAuthNumSave.userKeyByte);
            // the certificate's file names in the store are hidden strings, so saving it fails
            assertEquals(PluginResult.Status.ERROR.ordinal(), results.get(2).getStatus());
            assertEquals("인증서 저장에 실패했습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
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

        main.pkiPermissions(new RequestAuthCodeAction(plugin, page));
        assertEquals("-1", waitForResult(1).getStrMessage());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("네트워크 접속이 실패 하였습니다.", shadowOf(dialog).getMessage().toString());
    }
}
