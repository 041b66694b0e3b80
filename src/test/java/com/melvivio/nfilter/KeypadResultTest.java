/*
 * Feeds NFilterChar the per-key results an engine would produce and checks what the screen keeps:
 * the plain length and encrypted data after typing and backspace, whether the done button finishes
 * with RESULT_OK, and how the accessibility delegate joins the field's hint and masked text.
 */
package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The keypad engine stops at its permission check (hidden permission names give error 985) and finds its keys by
// hidden resource names, so the tests start where the engine hands the typed keys to the keypad screen (NFilterTO).
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeypadResultTest {

    /**
     * Builds one engine result: the plain length is the key count, the plain data is NFilterUtils'
     * Base64 encryption of the keys, and the encrypted data is a readable marker, so "ab" gives
     * length 2 and "enc:2".
     */
    private static NFilterTO typed(String keys, boolean deleting) {
        NFilterTO to = new NFilterTO();
        to.setPlainLength(keys.length());
        to.setPlainData(NFilterUtils.getInstance().encryptBase64(keys.getBytes()));
        to.setEncData("enc:" + keys.length());
        to.setDummyData("dummy");
        to.setDeleting(deleting);
        return to;
    }

    @Test
    public void typedKeysAndBackspaceReachTheScreenAndDoneHandsBackLengthAndEncryptedData() {
        NFilterChar keypad = Robolectric.buildActivity(NFilterChar.class, new Intent()).setup().get();
        keypad.onNFilterClick(typed("ab1", false));
        assertEquals(3, NFilterChar.getPlainLength(keypad));

        // backspace: the engine hands the shorter input over as deleting
        keypad.onNFilterClick(typed("ab", true));
        assertEquals(2, NFilterChar.getPlainLength(keypad));
        assertEquals("enc:2", NFilterChar.getEncData(keypad));

        // The done listener ignores its view argument here; with data typed it sets RESULT_OK and
        // finishes the keypad.
        new KeyClickListener(keypad).onClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(keypad).getResultCode());
        assertTrue(keypad.isFinishing());
    }

    @Test
    public void doneWithNothingTypedKeepsTheKeypadOpen() {
        NFilterChar keypad = Robolectric.buildActivity(NFilterChar.class, new Intent()).setup().get();
        // A zero-length result leaves nothing to hand back, so the done press that follows must
        // not close the screen.
        keypad.onNFilterClick(typed("", false));
        new KeyClickListener(keypad).onClick(null);
        assertTrue(!keypad.isFinishing());
    }

    @Test
    public void talkBackReadsTheFieldHintBeforeTheMaskedInput() {
        NFilterChar keypad = Robolectric.buildActivity(NFilterChar.class, new Intent()).setup().get();
        InputHost host = new InputHost(keypad, keypad.getPackageName());
        host.accessibilityHint = "password";
        EditText field = new EditText(keypad);
        // The delegate draws the hint from the host, so the field's accessibility text is built
        // from host.accessibilityHint.
        field.setAccessibilityDelegate(new DescriptionDelegate(host));

        AccessibilityNodeInfo empty = AccessibilityNodeInfo.obtain();
        // With the field empty, the node's text is the hint alone.
        field.onInitializeAccessibilityNodeInfo(empty);
        assertEquals("password", empty.getText().toString());

        field.setText("\u2022\u2022");
        AccessibilityNodeInfo typed = AccessibilityNodeInfo.obtain();
        field.onInitializeAccessibilityNodeInfo(typed);
        // Once text is typed, the hint is followed directly by the masked characters with no
        // separator, giving "password••".
        assertEquals("password\u2022\u2022", typed.getText().toString());
    }
}
