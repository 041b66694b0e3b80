package com.quarira.transkey;

import android.content.Context;

// names shared by the keypads: a key's image name, and the keypad's info text
public class ITranskeyCommon {
    // the image of key index keyCode on a keypad of the given type, named as KeypadView names its keys
    public static String getButtonName(int keypadType, int keyCode) {
        int[] table;
        switch (keypadType) {
        case KeypadView.KEYPAD_TYPE_NUMBER:
            table = KeypadView.letterChars;
            break;
        case KeypadView.KEYPAD_TYPE_QWERTY:
            table = KeypadView.digitChars;
            break;
        case KeypadView.KEYPAD_TYPE_QWERTY_SHIFT:
            table = KeypadView.upperChars;
            break;
        case KeypadView.KEYPAD_TYPE_ALTERNATE:
            table = KeypadView.symbolChars;
            break;
        case KeypadView.KEYPAD_TYPE_ALTERNATE_SHIFT:
            table = KeypadView.specialChars;
            break;
        default:
            table = KeypadView.controlChars;
            break;
        }
        char c = (char) TransKeyCipher.DEC_WORD(table[keyCode]);
        if (Character.isLowerCase(c))
            return KeypadView.keyImagePrefixes[KeypadView.PREFIX_LOWER] + (c - 'a');
        if (Character.isUpperCase(c))
            return KeypadView.keyImagePrefixes[KeypadView.PREFIX_UPPER] + (c - 'A');
        if (Character.isDigit(c))
            return KeypadView.keyImagePrefixes[keypadType == KeypadView.KEYPAD_TYPE_NUMBER
                    ? KeypadView.PREFIX_LETTER_DIGIT : KeypadView.PREFIX_DIGIT] + keyCode;
        return KeypadView.keyImagePrefixes[KeypadView.PREFIX_SYMBOL] + (keyCode >= 21 ? keyCode - 11 : keyCode);
    }

    public static String getCommonValue(Context context) {
        return KeypadView.getVersion();
    }
}
