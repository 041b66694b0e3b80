/*
 * Checks under Robolectric, with no native library present, the code that the shared
 * XecureAppShield instance's checkApp returns for the test application.
 */
package com.nortevia.xas;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XecureAppShieldTest {
    @Test
    public void theIntegrityCheckRefusesWithoutItsNativeLibrary() {
        // -100: XecureCrypto/XAS_jni could not be loaded, so the app is not vouched for
        assertEquals(-100, XecureAppShield.xasInstance.checkApp(RuntimeEnvironment.getApplication()));
    }
}
