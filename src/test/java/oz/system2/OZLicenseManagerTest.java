/*
 * Runs the licence check in a bare application that has no licence file and expects the error
 * status, with both the licence and e-form use refused.
 */
package oz.system2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OZLicenseManagerTest {

    @Test
    public void noLicenceFileRefusesTheViewer() {
        OZLicenseManager manager = new OZLicenseManager();

        int status = manager.checkLicense(RuntimeEnvironment.getApplication());

        assertEquals(LicenseChecker.STATUS_ERROR, status);
        assertFalse(manager.isLicenseOK());
        assertFalse(manager.getUseEform());
    }
}
