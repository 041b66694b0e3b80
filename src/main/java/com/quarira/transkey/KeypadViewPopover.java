/*
 * Extends the dialog keypad for the popover with two fields set after construction: mode, a copy
 * of the keypad type, and keypadView, a reference to the object itself. Both constructors forward
 * every argument unchanged and in the same order to the matching KeypadViewDialog constructor.
 */
package com.quarira.transkey;

import android.content.Context;

// the keypad view that TransKeyPopOver shows in its popup
public class KeypadViewPopover extends KeypadViewDialog {
    /**
     * These point at the same KeypadView tables as KeypadViewDialog's KEY_WORDS constants, so
     * keyCodesMode4 and KEY_WORDS_PIN are one array object.
     */
    public static final int[] keyCodesMode4 = KeypadView.letterChars;
    public static final int[] keyCodesMode5 = KeypadView.digitChars;
    public static final int[] keyCodesMode6 = KeypadView.upperChars;
    public static final int[] keyCodesMode7 = KeypadView.symbolChars;
    public static final int[] keyCodesMode8 = KeypadView.specialChars;
    public static final int[] keyCodesMode9 = KeypadView.controlChars;

    int mode;
    KeypadView keypadView;

    public KeypadViewPopover(Context context, int type, int dummyCount, int dataLength, boolean sequential, int width,
            boolean playSound, int buttonEventType, int topMargin, int highestTopMargin, boolean useTalkBack,
            boolean speakPassword, int language) {
        super(context, type, dummyCount, dataLength, sequential, width, playSound, buttonEventType, topMargin,
                highestTopMargin, useTalkBack, speakPassword, language);
        // Read after super returns, so mode holds keypadType as the superclass constructors stored
        // it.
        mode = keypadType;
        // Refers to this object itself, typed as KeypadView.
        keypadView = this;
    }

    public KeypadViewPopover(Context context, int type, int dummyCount, int dataLength, boolean sequential, int margin,
            int topMargin, int highestTopMargin, boolean disableSymbol, int width, boolean playSound, int buttonEventType,
            boolean useTalkBack, boolean speakPassword, boolean shiftOn, int language) {
        super(context, type, dummyCount, dataLength, sequential, margin, topMargin, highestTopMargin, disableSymbol, width,
                playSound, buttonEventType, useTalkBack, speakPassword, shiftOn, language);
        mode = keypadType;
        keypadView = this;
    }
}
