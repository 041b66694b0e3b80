/*
 * Drives the NFilter entry points under Robolectric. Each UI test starts a bare ComponentActivity
 * as host, calls an NFilter method, and reads the activity the shadow recorded as started to learn
 * which keypad screen was chosen. The middle tests call NFilterUtils directly for its masking
 * round trip and its permutation. The last test follows the EventBroadcaster error callback, then
 * the static HeadSetIntentReceiver instance through register, receive and unregister.
 */
package com.melvivio.nfilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.melvivio.nfilter.util.HeadSetIntentReceiver;
import com.melvivio.nfilter.util.NFilterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NFilterTest {

    /**
     * setup() runs create, start and resume, so the host's result registry accepts registrations
     * and its shadow records the activities it starts.
     */
    private ComponentActivity startHost() {
        return Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }

    @Test
    public void eachKeypadTypeOpensItsKeypadScreenThroughTheLauncher() {
        ComponentActivity host = startHost();
        // The launcher is registered on the host's own registry with a no-op callback; the test
        // only checks which intent the launcher starts, never a result.
        ActivityResultLauncher<Intent> launcher = host.getActivityResultRegistry().register("keypad",
                new ActivityResultContracts.StartActivityForResult(), result -> { });
        NFilter nFilter = new NFilter(host);
        nFilter.setPublicKey("MDIwGhMABBYDAwMZAU16S3FHt294plniLuv4ZAwuBBRePtFdlA2pxcC9mlGqVt4sU1awTQ==");
        nFilter.setMaxLength(12);
        View field = new View(host);

        // The long argument selects the keypad type. getNextStartedActivity removes the intent it
        // returns from the shadow's queue, so each assertion reads the intent of the onNFilter
        // call just before it.
        nFilter.onNFilter(field, 6868156910171058480L, launcher, 0);
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().endsWith(".NFilterChar"));

        nFilter.onNFilter(field, -2515736638855147762L, launcher, 0);
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().endsWith(".NFilterSerialNum"));

        // a tap on the field opens the keypad again
        field.performClick();
        // Expecting the serial-number screen shows that the field's click listener uses the type
        // from the most recent onNFilter call on that field.
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().endsWith(".NFilterSerialNum"));
    }

    @Test
    public void legacyWebCallOpensTheCharacterKeypadForTheRequestCode() {
        ComponentActivity host = startHost();
        NFilter nFilter = new NFilter(host);
        // This call takes a string and a request code and starts its screen for a result, so the
        // test reads the for-result queue, not the plain started-activity queue.
        nFilter.setOnNFilter(new WebView(host), "pw", 1);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertTrue(started.intent.getComponent().getClassName().endsWith(".NFilterChar"));
    }

    @Test
    public void maskedInputComesBackThroughTheDecryptCall() {
        NFilterUtils utils = NFilterUtils.getInstance();
        byte[] typed = "a1b2".getBytes();
        // encryptBase64 masks the bytes before Base64-encoding them, so decoding alone does not
        // give the typed text back; only nSaferDecryptWithBase64 undoes both steps.
        String handedBack = utils.encryptBase64(typed);
        assertFalse(new String(NFilterUtils.base64Decode(handedBack)).equals("a1b2"));
        assertArrayEquals(typed, utils.nSaferDecryptWithBase64(handedBack));
        // one key masked alone lands at its place in the whole input
        byte[] one = utils.nSaferEncryptIntenal(new byte[] {0, 0, 'b'});
        assertEquals(utils.encrypt("ab".getBytes())[1], one[2]);
        // A null input decrypts to an empty array rather than throwing.
        assertEquals(0, utils.nSaferDecryptWithBase64(null).length);
    }

    @Test
    public void permutationShufflesEveryKeyExactlyOnce() {
        // A value outside 0..35 throws on the seen index and a repeat trips assertFalse, so
        // passing shows the returned indices are distinct and within range.
        int[] order = NFilterUtils.getInstance().permutation(36);
        boolean[] seen = new boolean[36];
        for (int key : order) {
            assertFalse(seen[key]);
            seen[key] = true;
        }
    }

    @Test
    public void closeTellsTheOpenKeypadAndHeadsetReceiverFollowsThePlug() {
        ComponentActivity host = startHost();
        NFilter nFilter = new NFilter(host);
        List<String> events = new ArrayList<>();
        // The callback records each event string, so the list size counts the notices nFilterClose
        // sends.
        EventBroadcaster.getInstance().onError(events::add);
        // nFilterClose delivers its notice through the broadcaster's error channel, exactly once
        // for this call.
        nFilter.nFilterClose(8);
        assertEquals(1, events.size());

        nFilter.registerReceiver();
        // registerReceiver publishes the receiver through the static instance field, and
        // unregisterReceiver sets it back to null, as the last assertion checks.
        HeadSetIntentReceiver receiver = HeadSetIntentReceiver.instance;
        assertTrue(receiver.getRegistered());
        // An int extra of 1 sets the plugged state and 0 clears it, both sent under an empty
        // action and key.
        receiver.onReceive(host, new Intent("").putExtra("", 1));
        assertTrue(receiver.getPlugged());
        receiver.onReceive(host, new Intent("").putExtra("", 0));
        assertFalse(receiver.getPlugged());
        nFilter.unregisterReceiver();
        assertNull(HeadSetIntentReceiver.instance);
    }
}
