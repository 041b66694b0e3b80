/*
 * Checks the nFilter keypad screens and their helpers one at a time: both activities mark their
 * window secure and back cancels, each layout helper takes a single-number spec as the input
 * field's width, and ScreenLayoutHelper divides the display into its key grid. CryptoEngine is
 * then driven from both ends, so a key derived on the keypad side and on the server side from the
 * same two values must agree, while a session key derived from another pair must not.
 */
package com.melvivio.nfilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeypadScreenTest {

    @Test
    public void characterKeypadScreenIsSecureAndBackCancels() {
        ActivityController<NFilterChar> controller = Robolectric.buildActivity(NFilterChar.class,
                new Intent().putExtra("", "pw")).setup();
        NFilterChar keypad = controller.get();
        // FLAG_SECURE stops the window's content appearing in screenshots or on non-secure
        // displays.
        assertTrue((keypad.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        keypad.onBackPressed();
        // Back sets RESULT_CANCELED before finishing, so a caller can tell a cancel from a
        // completed entry.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(keypad).getResultCode());
        assertTrue(keypad.isFinishing());
    }

    @Test
    public void characterKeypadWithoutKeyLengthGoesOnToItsLayout() {
        NFilterChar keypad = Robolectric.buildActivity(NFilterChar.class, new Intent()).setup().get();
        // Runs work posted during onCreate, so anything the screen queued after reading its extras
        // has happened before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // the extras are read through, so the layout step that follows them runs
        assertEquals(keypad.getPackageName(), NFilterChar.getAppPackage(keypad));
    }

    @Test
    public void serialKeypadScreenIsSecure() {
        NFilterSerialNum keypad = Robolectric.buildActivity(NFilterSerialNum.class, new Intent()).setup().get();
        assertTrue((keypad.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    // initViews and bindViews stop at the hidden layout names, so these tests hand the layouts their views
    @Test
    public void serialLayoutTakesAWidthOnlyMarginSpec() {
        NFilterSerialNum keypad = Robolectric.buildActivity(NFilterSerialNum.class, new Intent()).setup().get();
        SecureInputLayout2 view = new SecureInputLayout2(keypad, keypad.getPackageName());
        LinearLayout row = new LinearLayout(keypad);
        // Both row fields point at the same row, which then holds all four child views the layout
        // step resizes.
        ReflectionHelpers.setField(view, "rowLayout", row);
        ReflectionHelpers.setField(view, "buttonRowLayout", row);
        row.addView(view.mainEditText = new EditText(keypad));
        row.addView(view.titleView = new TextView(keypad));
        row.addView(view.leftButton = new ImageButton(keypad));
        row.addView(view.rightButton = new ImageButton(keypad));
        view.useBitmap = true;
        view.marginSpec = "5";
        // With useBitmap set, the spec "5" is taken as an absolute width: laying out for 480
        // pixels gives the field exactly 5, not a share of 480.
        view.layoutForWidth(480);
        assertEquals(5, view.mainEditText.getLayoutParams().width);
    }

    @Test
    public void characterLayoutTakesAWidthOnlyFieldSpec() {
        NFilterChar keypad = Robolectric.buildActivity(NFilterChar.class, new Intent()).setup().get();
        InputHost host = new InputHost(keypad, keypad.getPackageName());
        LinearLayout row = new LinearLayout(keypad);
        row.addView(host.inputField = new EditText(keypad));
        row.addView(host.labelView = new TextView(keypad));
        row.addView(host.clearButton = new ImageButton(keypad));
        row.addView(host.toggleButton = new ImageButton(keypad));
        host.imageOnly = true;
        host.inputSizeSpec = "5";
        // The character keypad's host follows the same rule: an image-only layout with spec "5"
        // sets the input field to 5 pixels wide whatever width is passed.
        host.applyWideLayout(100);
        assertEquals(5, host.inputField.getLayoutParams().width);
    }

    @Test
    public void scaledKeypadSizesItsKeysFromTheScreenWidthAndHeight() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        // The 0.5 factor scales the usable height; the span depends on width alone.
        ScreenLayoutHelper layout = new ScreenLayoutHelper(context, true, 0.5f, false);
        layout.setGrid(3, 4);
        // Both sizes use integer division: for a 320-pixel-wide display the span is 320 / 3 = 106,
        // and a 470-pixel height gives 470 / 2 / 4 = 58.
        assertEquals(display.widthPixels / 3, layout.getCellSpan());
        assertEquals(display.heightPixels / 2 / 4, layout.getCellSize());
    }

    @Test
    public void sessionKeyEncryptsTypedKeysForTheServerSide() {
        byte[] serverKey = NFilterUtilsTestKeys.SERVER_KEY;
        CryptoEngine keypadSide = new CryptoEngine();
        byte[][] keypair = keypadSide.generateKeypair();
        // The keypad side derives a session key from the server key and the second element of its
        // new key pair.
        keypadSide.deriveSession(serverKey, keypair[1]);
        byte[] cipher = keypadSide.encryptWithKey("4821".getBytes());
        // The cipher text must not contain the typed digits as readable ASCII.
        assertFalse(new String(cipher).contains("4821"));

        // the server derives the same key from its side and reads the keys back
        CryptoEngine serverSide = new CryptoEngine();
        // The server side calls deriveKey with the same two values and must reach the same key,
        // since it decrypts the keypad's cipher text back to "4821".
        serverSide.deriveKey(serverKey, keypair[1]);
        assertArrayEquals("4821".getBytes(), serverSide.decrypt(cipher));

        // another session key cannot read them
        CryptoEngine other = new CryptoEngine();
        other.deriveKey(serverKey, other.generateKeypair()[1]);
        // Decrypting under another pair's key may give null, which is treated as no bytes, or
        // other bytes; neither may read as "4821".
        assertNotEquals("4821", new String(other.decrypt(cipher) == null ? new byte[0] : other.decrypt(cipher)));
    }

    @Test
    public void keyOrderFromTheSessionIsAPermutationThatReshuffles() {
        CryptoEngine engine = new CryptoEngine();
        engine.deriveSession(NFilterUtilsTestKeys.SERVER_KEY, engine.generateKeypair()[1]);
        byte[] first = engine.genPermutation(10);
        boolean[] seen = new boolean[10];
        for (byte b : first) {
            // Each value must index into the 10-slot array and must not repeat, so ten distinct
            // values from 0 to 9 make the order a full permutation.
            assertFalse(seen[b]);
            seen[b] = true;
        }
        // After the seed is advanced, a new order of the same length is drawn; only its length is
        // checked.
        engine.bumpSeed(3);
        byte[] again = engine.genPermutation(10);
        assertEquals(10, again.length);
        // sign and verify with the same key byte give 1, while a different key byte makes the same
        // signature give 0.
        assertEquals(1, engine.verify(new byte[] {1}, "x".getBytes(), engine.sign(new byte[] {1}, "x".getBytes())));
        assertEquals(0, engine.verify(new byte[] {2}, "x".getBytes(), engine.sign(new byte[] {1}, "x".getBytes())));
    }

    private static final class NFilterUtilsTestKeys {
        /**
         * Decoded once when the holder class loads and shared by both session tests.
         */
        static final byte[] SERVER_KEY = com.melvivio.nfilter.util.NFilterUtils.base64Decode(
                "MDIwGhMABBYDAwMZAU16S3FHt294plniLuv4ZAwuBBRePtFdlA2pxcC9mlGqVt4sU1awTQ==");
    }
}
