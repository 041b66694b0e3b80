/*
 * Wraps KeypadView for a dialog: the two constructors pass their arguments to KeypadView's number
 * and character constructors with fixed extra flags, then keep the resulting key order and a width
 * the superclass never sees. The width and scale rate are handed back through getters, and
 * isSupported reports from the screen type and tablet support whether keys were laid out.
 */
package com.quarira.transkey;

import android.content.Context;

// the keypad view that TransKeyDialog shows: a KeypadView of the width the dialog asks for
public class KeypadViewDialog extends KeypadView {
    /**
     * Each alias holds the same array object as KeypadView's table, not a copy, so a change to an
     * element shows through both names.
     */
    public static final int[] KEY_WORDS_PIN = KeypadView.letterChars;
    public static final int[] KEY_WORDS_LOWER = KeypadView.digitChars;
    public static final int[] KEY_WORDS_UPPER = KeypadView.upperChars;
    public static final int[] KEY_WORDS_ALT_LOWER = KeypadView.symbolChars;
    public static final int[] KEY_WORDS_ALT_UPPER = KeypadView.specialChars;
    public static final int[] KEY_WORDS_SYMBOL = KeypadView.controlChars;

    StringBuffer keyArrangement;
    private final int keypadWidth;

    // number keypad
    public KeypadViewDialog(Context context, int type, int dummyCount, int dataLength, boolean sequential, int width,
            boolean playSound, int buttonEventType, int topMargin, int highestTopMargin, boolean useTalkBack,
            boolean speakPassword, int language) {
        super(context, type, dummyCount, dataLength, sequential, playSound, buttonEventType, topMargin, highestTopMargin,
                useTalkBack, speakPassword, language, false, false, false, false);
        // Runs after super returns, so it takes whatever keyOrder the superclass constructor left
        // and shares that StringBuffer object rather than copying it.
        keyArrangement = keyOrder;
        // Kept only for getKeypadWidth; the superclass constructor is not given this width.
        keypadWidth = width;
    }

    // character keypads
    public KeypadViewDialog(Context context, int type, int dummyCount, int dataLength, boolean sequential, int bottomMargin,
            int topMargin, int highestTopMargin, boolean disableSymbol, int width, boolean playSound, int buttonEventType,
            boolean useTalkBack, boolean speakPassword, boolean shiftOn, int language) {
        // Same order as the superclass's parameters, with one 0 inserted after buttonEventType and
        // three trailing false flags fixed for every dialog keypad.
        super(context, type, dummyCount, dataLength, sequential, bottomMargin, topMargin, highestTopMargin, disableSymbol,
                playSound, buttonEventType, 0, useTalkBack, speakPassword, shiftOn, language, false, false, false);
        keyArrangement = keyOrder;
        keypadWidth = width;
    }

    public float getKeypadWidth() {
        return keypadWidth;
    }

    public float getEditCharScaleRate() {
        return getScaleRate();
    }

    // false where createKeyboardLayOut refused the screen and laid out no keys
    public boolean isSupported() {
        // False only when resolutionType is 3 and getGalaxyTabSupport returns 0 or 1;
        // resolutionType 3 with support 2 gives true, and any other resolutionType gives true
        // whatever the support value.
        return !(displayInfo.resolutionType == 3 && (getGalaxyTabSupport() == 0 || getGalaxyTabSupport() == 1));
    }
}
