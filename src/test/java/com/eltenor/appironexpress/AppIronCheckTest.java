package com.eltenor.appironexpress;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import kr.ai.support.AppIronVerifier;
import kr.go.cyrolor.android.AppStartTest;
import kr.go.cyrolor.android.DeviceKeyStore;
import kr.go.cyrolor.android.LocalServer;
import kr.go.cyrolor.android.R;
import kr.go.cyrolor.android.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The AppIron check the loading screen starts. Its endpoint, and the separator AppIronVerifier splits it on, are
 * hidden strings, and AppIronExpress loads its native library under a hidden name, so the check stops before it
 * reaches the AppIron server; this begins at the verifier handed the answer of that native check, read by AppIronResult.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.StartedApp.class)
public class AppIronCheckTest {
    @Test
    public void answerGoesToTheServerAndNoAnswerIsShownAsAFailure() throws Exception {
        DeviceKeyStore.install();
        kr.ai.support.SecurePrefs.setInstance(null);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // the empty separator splits an endpoint into its characters: this one gives host "" and port 1
        AppIronVerifier verifier = new AppIronVerifier(loading, loading, "12");

        verifier.onVerificationResult(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(loading.getString(R.string.app_verify_checking_error), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        try (LocalServer server = new LocalServer("/appIron/verifyXasToken", "{}")) {
            verifier.onVerificationResult(new AppIronResult("00000123456789abcdeftoken-1"));
            for (int i = 0; i < 100 && server.requests.isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertEquals("/appIron/verifyXasToken {\"deviceId\":\"0123456789abcdef\",\"token\":\"token-1\"}", server.requests.get(0));
        }
    }
}
