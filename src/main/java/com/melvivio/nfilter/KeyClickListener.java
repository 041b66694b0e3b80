/*
 * Handles the confirm click of the character input activity. When at least one character has been
 * entered, it packs the input data into the launch intent, returns that intent as an OK result and
 * finishes the activity. Along the way it may run a session check and vibrate, and it logs its
 * progress. With nothing entered, the click does nothing beyond logging and the optional session
 * check.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class KeyClickListener implements View.OnClickListener {
    public final NFilterChar owner;

    public KeyClickListener(NFilterChar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        NFilterLOG.i(NameTable.decodeXor(""), ProfileLoader.xorDecode(""));
        NFilterLOG.i(NameTable.decodeXor(""), ProfileLoader.xorDecode("") + NFilterChar.getPlainLength(owner));
        // The session check runs before the length test, so it happens even when no character has
        // been entered.
        if(NFilterChar.isRootCheck(owner)) {
            (new ActivityGuard(owner)).checkSession(false);
        }

        // A plain length of zero or less skips everything below, and the activity stays open.
        if(NFilterChar.getPlainLength(owner) > 0) {
            if(NFilterChar.isTrackUsage(owner)) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    owner.vibrate(NFilterChar.getDelayMs(owner), -1);
                } else {
                    owner.vibrate(NFilterChar.getDelayMs(owner));
                }
            }

            // When normal data exists, the plain data is decrypted and stored as a String extra.
            if(NFilterChar.getNormalData(owner) != null) {
                NFilterChar.getLaunchIntent(owner).putExtra(NameTable.decodeXor(""), new String(NFilterUtils.getInstance().decrypt(NFilterChar.getPlainData(owner))));
            }

            NFilterLOG.i(ProfileLoader.xorDecode(""), NameTable.decodeXor("") + NFilterChar.isShuffleKeys(owner));
            // The raw plain data is added only when key shuffling is on, and the encryption key
            // data only when an AES key is set.
            if(NFilterChar.isShuffleKeys(owner)) {
                NFilterChar.getLaunchIntent(owner).putExtra(ProfileLoader.xorDecode(""), NFilterChar.getPlainData(owner));
            }

            if(NFilterChar.isAesKeySet(owner)) {
                NFilterChar.getLaunchIntent(owner).putExtra(NameTable.decodeXor(""), NFilterChar.getEncKeyData(owner));
            }

            // These extras are always added once input exists, whatever the flags above say.
            NFilterChar.getLaunchIntent(owner).putExtra(ProfileLoader.xorDecode(""), NFilterChar.getEncData(owner));
            NFilterChar.getLaunchIntent(owner).putExtra(NameTable.decodeXor(""), NFilterChar.getAesData(owner));
            NFilterChar.getLaunchIntent(owner).putExtra(ProfileLoader.xorDecode(""), NFilterChar.getPlainLength(owner));
            NFilterChar.getLaunchIntent(owner).putExtra(NameTable.decodeXor(""), NFilterChar.getDummyData(owner));
            NFilterChar.getLaunchIntent(owner).putExtra(ProfileLoader.xorDecode(""), NFilterChar.getImagePath(owner));
            // This constant equals the type value that makes the layout set-up build a keyboard
            // controller.
            NFilterChar.getLaunchIntent(owner).putExtra(NameTable.decodeXor(""), 6868156910171058480L);
            NFilterLOG.i(ProfileLoader.xorDecode(""), NameTable.decodeXor("") + NFilterChar.getImagePath(owner));
            // The field name is copied into a new String only when it is present.
            if(NFilterChar.getFieldName(owner) != null) {
                NFilterChar.getLaunchIntent(owner).putExtra(ProfileLoader.xorDecode(""), new String(NFilterChar.getFieldName(owner)));
            }

            // The result must be set before finish so that the caller receives the filled intent.
            owner.setResult(Activity.RESULT_OK, NFilterChar.getLaunchIntent(owner));
            NFilterLOG.i(NameTable.decodeXor(""), ProfileLoader.xorDecode(""));
            NFilterLOG.i(NameTable.decodeXor(""), ProfileLoader.xorDecode("") + NFilterChar.getLaunchIntent(owner).getIntExtra(NameTable.decodeXor(""), 0));
            // Pending message 100 is removed first, so the handler cannot act on this activity
            // after it finishes.
            owner.handler.removeMessages(100);
            owner.finish();
        }

    }
}
