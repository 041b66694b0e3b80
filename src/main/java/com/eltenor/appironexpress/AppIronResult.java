/*
 * Parses the native result string: the code is its first 4 characters, or 5 when it starts with
 * the decoded marker. On code 0, characters 4 to 19 are the device ID and anything after is the
 * token; otherwise the rest is the message.
 */
package com.eltenor.appironexpress;

public class AppIronResult {
    private String deviceId = null;
    private String token = null;
    private final int resultCode;
    private String message = null;

    public AppIronResult(String resultString) {
        int messageStartIndex = 4;

        if (resultString.startsWith(decodeXor(""))) {
            messageStartIndex = 5;
        }

        resultCode = Integer.parseInt(resultString.substring(0, messageStartIndex));

        if (resultCode == 0) {
            // A successful string must be at least 20 characters, or substring throws; 30
            // characters gives a 10-character token.
            deviceId = resultString.substring(4, 20);
            if (resultString.length() > 20) {
                token = resultString.substring(20);
            }
        } else if (resultString.length() > 4) {
            // A string of exactly the code's length leaves message null.
            message = resultString.substring(messageStartIndex);
        }
    }

    // XOR-decodes from the end, alternating the keys 0x0e and 0x5d
    public static String decodeXor(Object e) {
        char[] h = ((String) e).toCharArray();
        char[] s = new char[h.length];

        for (int i = h.length - 1; i >= 0; i--) {
            s[i] = (char) (h[i] ^ 14);

            if (--i < 0) {
                break;
            }

            s[i] = (char) (h[i] ^ 93);
        }

        return new String(s);
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getToken() {
        return token;
    }
}
