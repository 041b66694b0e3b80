/*
 * Holds compile-time flags and a version number, plus three tag strings that are decoded once when
 * the class is initialized.
 */
package com.melvivio.nfilter;

final public class Config {

    public static final boolean debugEnabled = false;
    public static final int versionCode = 1;

    public static final String tagMain = SecureInputLayout2.decodeString("");
    public static final String tagSecondary = VibratorHelper.decode("");
    public static final String tagThird = SecureInputLayout2.decodeString("");
}
