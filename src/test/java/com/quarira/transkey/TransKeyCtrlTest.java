/*
 * Tests the keypad controller and its cipher without a keypad view. A helper builds a TransKeyCtrl
 * from an Intent of mTK_ extras and plain views, with listeners that append to the shared event
 * and result lists. Key presses are simulated by handing KeypadButton objects to onKey, and
 * outcomes are read from those lists, the window flags and the latest alert dialog. The cipher
 * tests round-trip SEED blocks and check the HMAC prefix. The last test swaps the module held by
 * CMVP_Wrapper through reflection, restoring it and Global.useModule in a finally block.
 */
package com.quarira.transkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quarira.transkey.cmvp.CMVP_Wrapper;
import com.quarira.transkey.cmvp.TransKeyCMVP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

// The keypad view's layout and inflater are asked for by hidden names (getIdentifier(""), getSystemService("")),
// so no KeypadView can be built: the tests start at the controller's key handling and at its cipher.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TransKeyCtrlTest {
    /**
     * A fixed 16-byte key, so each test can compare the key handed back against a known value.
     */
    private static final byte[] KEY = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};

    /**
     * Filled by the listeners set in open(); JUnit makes a new instance for each test method, so
     * both lists start empty in every test.
     */
    private final List<String> events = new ArrayList<>();
    private final List<Intent> results = new ArrayList<>();
    /**
     * The clear button handed to init, kept so a test can pass the same view to onClick.
     */
    private ImageButton clear;

    private TransKeyCtrl open(Activity activity, int minLength) throws Exception {
        TransKeyCtrl ctrl = new TransKeyCtrl(activity);
        // mTK_Prevent_Capture set to true leads init to add FLAG_SECURE to the host window, which
        // the first test asserts; mTK_minLength drives the alert in the second test.
        Intent intent = new Intent()
                .putExtra("mTK_cryptType", 1)
                .putExtra("mTK_secureKey", KEY)
                .putExtra("mTK_minLength", minLength)
                .putExtra("mTK_setHint", "password")
                .putExtra("mTK_Prevent_Capture", true);
        clear = new ImageButton(activity);
        clear.setId(7);
        ctrl.init(intent, new FrameLayout(activity), new EditText(activity), new HorizontalScrollView(activity),
                new LinearLayout(activity), clear, new RelativeLayout(activity));
        ctrl.setTransKeyListener(new ITransKeyActionListener() {
            public void done(Intent data) { events.add("done"); results.add(data); }
            public void cancel(Intent data) { events.add("cancel"); results.add(data); }
        });
        // The extended listener reports input events by type number, recorded as "input" followed
        // by that number.
        ctrl.setTransKeyListenerEx(type -> events.add("input" + type));
        return ctrl;
    }

    @Test
    public void doneCancelAndClearKeysHandTheResultBackWithTheSecureKey() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TransKeyCtrl ctrl = open(activity, 0);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertArrayEquals(KEY, ctrl.getSecureKey());

        // Delete gives input1 and the clear-button click gives input2. With minLength 0, done
        // finishes at once on the empty field and clear then cancels, which gives the event order
        // asserted below.
        ctrl.onKey(new KeypadButton(activity, KeypadView.KEY_DELETE));
        ctrl.onClick(clear);
        ctrl.onKey(new KeypadButton(activity, KeypadView.KEY_DONE));
        ctrl.onKey(new KeypadButton(activity, KeypadView.KEY_CLEAR));

        assertEquals("[input1, input2, done, cancel]", events.toString());
        Intent done = results.get(0);
        // The done Intent carries the same key back, with an empty cipher string and a length of
        // 0, since nothing was typed.
        assertArrayEquals(KEY, done.getByteArrayExtra("mTK_secureKey"));
        assertEquals("", done.getStringExtra("mTK_cipherData"));
        assertEquals(0, done.getIntExtra("mTK_dataLength", -1));
        // After done and clear, the controller holds no input and no cipher data.
        assertEquals(0, ctrl.getInputLength());
        assertNull(ctrl.getCipherData());
    }

    @Test
    public void doneBeforeTheMinimumLengthAsksForMoreInsteadOfFinishing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TransKeyCtrl ctrl = open(activity, 4);
        // With minLength 4 and nothing typed, done shows an alert instead of calling the listener,
        // so no event is recorded.
        ctrl.onKey(new KeypadButton(activity, KeypadView.KEY_DONE));
        assertTrue(events.isEmpty());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertTrue(alert.isShowing());
    }

    @Test
    public void keyBlocksAreSeedEncryptedUnderTheSecureKeyAndTheMacGuardsTheCipherText() {
        // Built directly with the "SEED" name and given the fixed key, with no controller
        // involved.
        TransKeyCipher cipher = new TransKeyCipher("SEED");
        cipher.setSecureKey(KEY);
        // block layout of a typed key: [keypad type + 1, key index + 1, 14 random bytes]
        byte[] block = {6, 3, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9};
        // The second argument is the byte count: one 16-byte block goes in, and decryptData with
        // the same count must restore it exactly.
        byte[] encrypted = cipher.encryptData(block, 16);
        assertFalse(java.util.Arrays.equals(block, encrypted));
        assertArrayEquals(block, cipher.decryptData(encrypted, 16));

        // a padding block [0, 0, ...] ends the input; the 40 hex digits in front are the HMAC of the rest
        byte[] padding = {0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lowercase hex digits, so the 16-byte block yields 32 characters,
        // the form that follows the MAC in the string given to getDecryptCipherDataEx.
        for (byte b : cipher.encryptData(padding, 16))
            hex.append(String.format("%02x", b));
        String data = hex.toString();
        // The HMAC is taken over the hex text under the key; 40 hex characters are 20 bytes.
        String mac = TransKeyCipher.asHexString(CryptoHelper.hmac(data, KEY, 16));
        assertEquals(40, mac.length());
        assertTrue(cipher.getDecryptCipherDataEx(mac + data, new byte[16]));
        // Flipping the last hex digit, index 31 of 32, between 0 and 1 keeps the text valid hex
        // while the MAC prefix stays unchanged; getDecryptCipherDataEx must then return false.
        String tampered = data.substring(0, 31) + (data.charAt(31) == '0' ? '1' : '0');
        assertFalse(cipher.getDecryptCipherDataEx(mac + tampered, new byte[16]));
    }

    @Test
    public void theDialogKeypadAsksItsOwnWindowNotToBeCaptured() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is built on a started activity, and its window is reachable through getWindow
        // before show is called.
        TransKeyDialog dialog = new TransKeyDialog(activity);
        // init before the dialog is shown: the hint text size waits for the input field that onCreate binds
        dialog.init(new Intent().putExtra("mTK_cryptType", 1).putExtra("mTK_secureKey", KEY)
                .putExtra("mTK_Prevent_Capture", true).putExtra("mTK_setHintTextSize", 14));
        assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void aModuleKeyMadeByTheFallbackUsesWholeRandomBytes() throws Exception {
        // The module field is private, so reflection swaps it; the original is read first so the
        // finally block can put it back for later tests.
        java.lang.reflect.Field field = CMVP_Wrapper.class.getDeclaredField("transKey");
        field.setAccessible(true);
        Object module = field.get(CMVP_Wrapper.getInstance());
        // a module that hands back no seed key sends generateSecureKey to its byte-by-byte fallback
        field.set(CMVP_Wrapper.getInstance(), new TransKeyCMVP() {
            @Override
            public byte[] GenerateSeedKey() { return null; }
        });
        // useModule is static and outlives this test, so the finally block resets it to 0 after
        // the cipher has run against the stub module.
        Global.useModule = 1;
        try {
            TransKeyCipher cipher = new TransKeyCipher("SEED");
            cipher.generateSecureKey();
            boolean otherThanTwoValues = false;
            for (byte b : cipher.getSecureKey())
                otherThanTwoValues |= b != 0 && b != (byte) 0x80;
            assertTrue(otherThanTwoValues);
        } finally {
            Global.useModule = 0;
            field.set(CMVP_Wrapper.getInstance(), module);
        }
    }
}
