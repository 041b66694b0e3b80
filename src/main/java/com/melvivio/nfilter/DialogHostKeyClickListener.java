/*
 * Handles a key press on the DialogHost keypad by filling two parallel per-position arrays. One
 * gets the first byte of the encrypted key value, the other a digit string that carries the
 * pressed key's index inside a permutation. After each press, the digit strings of all entries are
 * joined and stored in the host's config, and listeners are notified with code 0.
 */
package com.melvivio.nfilter;

import android.view.View;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class DialogHostKeyClickListener implements View.OnClickListener {
    public final DialogHost keypadView;
    public final int[] keyValues;

    public DialogHostKeyClickListener(DialogHost secureKeypadView, int[] keyValues) {
        this.keypadView = secureKeypadView;
        this.keyValues = keyValues;
    }

    @Override
    public void onClick(View view) {
        DialogHost.setDeleting(this.keypadView, false);
        // A full entry, where length has reached capacity, ignores the press; length is also the
        // index both arrays are written at next.
        if (DialogHost.getCapacity(this.keypadView) == DialogHost.getLength(this.keypadView)) {
            return;
        }
        byte[] nextBytes = this.keypadView.keyStore.getRange(1, 10);
        byte seed = nextBytes[0];
        byte slot = nextBytes[1];
        // Hide the pressed key's index at a random slot of a random permutation
        int[] permutation = this.keypadView.keyStore.getDigits(seed & 255);
        // Needs slot & 255 below the permutation's length, or the write throws. For example,
        // permutation [3,1,4], slot 1 and key tag 7 give [3,7,4], which the loop turns into "374".
        permutation[slot & 255] = ((Integer) view.getTag()).intValue();
        String inputValue = "";
        for (int value : permutation) {
            inputValue = inputValue + value + "";
        }
        DialogHost.getEncryptedBuffer(this.keypadView)[DialogHost.getLength(this.keypadView)] = NFilterUtils.getInstance().encrypt((this.keyValues[((Integer) view.getTag()).intValue()] + "").getBytes())[0];
        DialogHost.getEnteredValues(this.keypadView)[DialogHost.getLength(this.keypadView)] = inputValue;
        DialogHost.incrementLength(this.keypadView);
        String inputKey = "";
        for (int i = 0; i < DialogHost.getLength(this.keypadView); i++) {
            if (!DialogHost.getEnteredValues(this.keypadView)[i].equals(null)) {
                inputKey = inputKey + DialogHost.getEnteredValues(this.keypadView)[i];
            } else {
                NFilterLOG.i(StringUtils2.decodeXor(""), NFilterController.decode(""));
            }
        }
        this.keypadView.config.storeBytes(inputKey.getBytes());
        DialogHost.notifyListeners(this.keypadView, 0L);
    }
}
