/*
 * Grants fine location, enables one provider on the shadow location manager, and requests an
 * update from OZLocationManager. The listener records the location, the address and the address
 * flag it receives. Each test then delivers a simulated fix, or runs simulated time past the
 * timeout without one, and the recorded values show how the request ended. In these tests, true as
 * the first argument goes with the GPS provider and false with the network provider.
 */
package oz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The renderer's location request (MainFrameView.requestLocation): a fix after reverse geocoding, or a timeout with no fix. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OZLocationManagerTest {
    private Application app;
    private LocationManager locationManager;
    private Location reported;
    private Address reportedAddress;
    private boolean reportedAddressValid;
    private boolean called;
    /**
     * Released by the first listener call, so a test can wait for the report with a time limit.
     */
    private final CountDownLatch latch = new CountDownLatch(1);
    /**
     * Each call overwrites every field, so a later call with no location would reset reported to
     * null.
     */
    private final OZLocationManager.OZLocationOnUpdateListener listener = (location, addressValid, address) -> {
        called = true;
        reported = location;
        reportedAddress = address;
        reportedAddressValid = addressValid;
        latch.countDown();
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The permission is granted before any request is made.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
    }

    @Test
    public void aFixIsReportedAfterItsAddressIsLookedUp() throws Exception {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.5665);
        fix.setLongitude(126.978);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        // The fix carries the current wall time and elapsed realtime and an accuracy of 5.
        fix.setAccuracy(5f);

        // A timeout of 0 is passed; the fix below is what ends this request.
        assertTrue(OZLocationManager.getInstance(app).requestUpdate(true, 0, listener));
        shadowOf(locationManager).simulateLocation(fix);
        // Running the main looper delivers the simulated fix to the manager.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 5 s for the listener, which is called only after the address lookup.
        latch.await(5, TimeUnit.SECONDS);

        assertEquals(37.5665, reported.getLatitude(), 0.0001);
        assertTrue(reportedAddressValid);
        // the platform's geocoder here knows no address for the point
        assertNull(reportedAddress);
        // Cancelling ends the request so it does not carry into the next test.
        OZLocationManager.getInstance(app).cancelUpdate();
    }

    @Test
    public void aFixWithinTheTimeoutIsNotFollowedByNoLocation() throws Exception {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.5665);
        fix.setLongitude(126.978);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        fix.setAccuracy(5f);

        assertTrue(OZLocationManager.getInstance(app).requestUpdate(true, 3000, listener));
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // Runs 3000 ms of simulated time after the fix, the full timeout; reported staying
        // non-null shows that no later call with no location overwrote it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000));

        assertNotNull(reported);
        OZLocationManager.getInstance(app).cancelUpdate();
    }

    @Test
    public void noFixWithinTheTimeoutIsReportedAsNoLocation() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        assertTrue(OZLocationManager.getInstance(app).requestUpdate(false, 3000, listener));
        // With no fix sent, the 3000 ms run lets the timeout fire, and the listener is called with
        // a null location.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000));

        assertTrue(called);
        assertNull(reported);
    }

    @Test
    public void aDisabledProviderRefusesTheRequest() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        // The provider is off, so requestUpdate refuses at once and returns false.
        assertFalse(OZLocationManager.getInstance(app).requestUpdate(true, 0, listener));
    }
}
