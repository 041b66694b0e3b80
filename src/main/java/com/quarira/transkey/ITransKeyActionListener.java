package com.quarira.transkey;

import android.content.Intent;

// the app's side of a keypad: the result extras (mTK_cipherData, mTK_secureKey, ...) come back here
public interface ITransKeyActionListener {
    void done(Intent data);

    void cancel(Intent data);
}
