/*
 * Wraps a PKIStatus integer and names the values 0 to 6. isGranted accepts only granted and
 * grantedWithMods. toString looks the value up in NAMES, whose order must match the constants, and
 * falls back to the number, so 9 prints "9".
 */
package com.soltato.jcaos.pki;

/** The PKIStatus values of CMP and time-stamp answers. */
public class PKIStatus {
    public static final int GRANTED = 0;
    public static final int GRANTED_WITH_MODS = 1;
    public static final int REJECTION = 2;
    public static final int WAITING = 3;
    public static final int REVOCATION_WARNING = 4;
    public static final int REVOCATION_NOTIFICATION = 5;
    public static final int KEY_UPDATE_WARNING = 6;
    private static final String[] NAMES = {"granted", "grantedWithMods", "rejection", "waiting", "revocationWarning",
            "revocationNotification", "keyUpdateWarning"};

    private final int value;

    public PKIStatus(int value) {
        this.value = value;
    }

    /**
     * Any int is accepted and kept as it is, with no range check.
     */
    public static PKIStatus getInstance(int value) {
        return new PKIStatus(value);
    }

    public int getValue() {
        return value;
    }

    public boolean isGranted() {
        return value == GRANTED || value == GRANTED_WITH_MODS;
    }

    public String toString() {
        return value >= 0 && value < NAMES.length ? NAMES[value] : Integer.toString(value);
    }
}
