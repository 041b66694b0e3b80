/*
 * Handles a key press on a password keypad. The pressed key's shown value is mapped to its
 * position in a second table, recorded, and the whole entered string is rebuilt and handed to the
 * keypad's config before code 0 is emitted. The keypad's pressed-count, pressed-bytes and
 * pressed-values arrays are shared state; this listener reads them and fills one slot per press.
 * Clicks are ignored once the count equals the maximum input length.
 */
package com.melvivio.nfilter;

import android.view.View;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class KeypadClickListener implements View.OnClickListener {
    public final PasswordKeypad keypad;
    public final int[] values;
    public final int[] indexes;

    public KeypadClickListener(PasswordKeypad parentKeypad, int[] displayedValues, int[] pickedValues) {
        keypad = parentKeypad;
        values = displayedValues;
        indexes = pickedValues;
    }

    /**
     * Linear search that returns the first position of num in iArr, or -1 when it is absent; the
     * searched value is logged first.
     */
    private int indexOf(Integer num, int[] iArr) {
        NFilterLOG.i(StringUtils2.decodeXor(""), new StringBuilder().insert(0, NetworkHelper.xorDecode("")).append(num).toString());
        for (int i = 0; i < iArr.length; i++) {
            if (num.intValue() == iArr[i]) return i;
        }
        return -1;
    }

    @Override
    public void onClick(View view) {
        if (PasswordKeypad.getMaxInputLength(keypad) == PasswordKeypad.getPressedCount(keypad)) {
            return;
        }

        PasswordKeypad.setDeleting(keypad, false);
        // Two bytes from the key store choose a digit table and a slot in it. That slot is
        // overwritten with the picked index of the tapped value, for example tag 3, values[3]=7
        // and indexes {5,7,9} give 1.
        byte[] bArr = keypad.keyStore.getRange(1, 10);
        int[] table = keypad.keyStore.getDigits(bArr[0] & 255);
        table[bArr[1] & 255] = indexOf(values[((Integer) view.getTag()).intValue()], indexes);
        String inputKey = "";
        String inputValue = "";
        // Joins every table entry as decimal text, so {1,-1,4} becomes "1-14".
        for (int i : table) {
            inputValue = new StringBuilder().insert(0, inputValue).append(i).append("").toString();
        }

        // Both arrays are written at the current count before it is incremented, so the encrypted
        // byte and the value string share one index.
        PasswordKeypad.getPressedBytes(keypad)[PasswordKeypad.getPressedCount(keypad)] = NFilterUtils.getInstance().encrypt(("" + values[((Integer) view.getTag()).intValue()]).getBytes())[0];
        PasswordKeypad.getPressedValues(keypad)[PasswordKeypad.getPressedCount(keypad)] = inputValue;
        PasswordKeypad.incrementPressedCount(keypad);
        // Joins every recorded value string so far, so the stored bytes hold the full entry and
        // not just the last press.
        for (int index = 0; index < PasswordKeypad.getPressedCount(keypad); index++) {
            if (!PasswordKeypad.getPressedValues(keypad)[index].equals(null)) {
                inputKey = new StringBuilder().insert(0, inputKey).append(PasswordKeypad.getPressedValues(keypad)[index]).toString();
            } else {
                NFilterLOG.i(StringUtils2.decodeXor(""),
                        NetworkHelper.xorDecode(""));
            }
        }

        keypad.config.storeBytes(inputKey.getBytes());
        PasswordKeypad.emitKeys(keypad, 0L);
    }
}
