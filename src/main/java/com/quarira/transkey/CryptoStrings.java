/*
 * Holds a keypad's configuration and input state as public mutable fields with no methods of its
 * own, plus a static decode that returns its argument unchanged.
 */
package com.quarira.transkey;

// a keypad's settings from its Intent and the state of the input (typed blocks, dummy text, lengths);
// also a hidden-string holder: its decoding is not in the tree, so the text stays as given
public class CryptoStrings {
    public static String decode(String encoded) {
        return encoded;
    }

    /**
     * Until they are set, int fields are 0, booleans false, and String and array fields null,
     * except dummyText and dummyData.
     */
    public int initialKeypadType;
    public int currentKeypadType;
    public int previousKeypadType;
    public int keypadType;
    public int keypadKind;
    public int keypadMode;
    public int lastShiftMode;
    public int inputMode;
    public int inputType;
    public int decodingType;
    public int extraMode;
    public int extraFlag;
    public String label;
    public String hint;
    public String hintText;
    public int hintTextSize;
    public String dialogTitle;
    public String alertTitle;
    public int maxLength;
    public int minLength;
    public String maxLengthMessage;
    public String minLengthMessage;
    public boolean disableSymbol;
    public String disableSymbolMessage;
    public boolean disableSpace;
    public boolean sequential;
    public boolean sequentialKey;
    public boolean showCursor;
    public boolean noHideTimer;
    public boolean autoHide;
    public boolean maskImmediately;
    public int keypadMargin;
    public int keypadTopMargin;
    public int keypadHighestTopMargin;
    public int leftRightMargin;
    public int charReduceRate;
    public int editCharReduceRate;
    public boolean playButtonSound;
    public boolean playResButtonSound;
    public boolean playResSound;
    public int buttonEventType;
    public int buttonEventListenerType;
    public int listenerType;
    public boolean useTalkBack;
    public boolean supportSpeakPassword;
    public boolean useShiftOption;
    public boolean useClearButton;
    public int language;

    /**
     * cipherBytes and cipherData start as null, and nothing here ties their lengths to inputLength
     * or dataLength.
     */
    public byte[] cipherBytes;
    public byte[] cipherData;
    public int inputLength;
    public int dataLength;
    /**
     * These two start as empty strings, so reading them before any input never gives null.
     */
    public String dummyText = "";
    public String dummyData = "";
    /**
     * Each of these arrays has one slot, initially null, which must be filled before its element
     * is used.
     */
    public StringBuffer[] keyOrder = new StringBuffer[1];
    public StringBuffer[] keyArrangements = new StringBuffer[1];
    public KeypadView[] keypadRefs = new KeypadView[1];
}
