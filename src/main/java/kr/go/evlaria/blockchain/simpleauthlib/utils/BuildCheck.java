/*
 * True on Android 5.0 (API 21) and later, read from the running device's SDK level.
 */
package kr.go.evlaria.blockchain.simpleauthlib.utils;

import android.os.Build;

public class BuildCheck {

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
