/*
 * Checked exception that keeps a numeric code and a message separately while also joining both
 * into the superclass message, plus a character-XOR decoder for embedded strings.
 */
package com.eltenor.appironexpress;

public class AppIronException extends Exception {

    private final int errorCode;
    private final String errorMessage;


    public AppIronException(int errorCode, String errorMessage) {
        // The superclass message is the decoded prefix, the code, a decoded separator and the
        // message, in that order.
        super(AppIronResult.decodeXor("") + errorCode + decodeXor("") + errorMessage);
        this.errorMessage              = errorMessage;
        this.errorCode           = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    // XOR-decodes from the end, alternating the keys 0x4f and 0x57
    public static String decodeXor(Object e) {
        // A non-String argument throws ClassCastException.
        char[] encryptString = ((String) e).toCharArray();
        char[] decryptString = new char[encryptString.length];

        // Handles two characters per pass from the end; the inner decrement and break stop an
        // odd-length input after its first character.
        for (int i = encryptString.length - 1; i >= 0; i--) {
            decryptString[i] = (char) (encryptString[i] ^ 79);
            if (--i < 0) {
                break;
            }
            decryptString[i] = (char) (encryptString[i] ^ 87);
        }

        return new String(decryptString);
    }
}
