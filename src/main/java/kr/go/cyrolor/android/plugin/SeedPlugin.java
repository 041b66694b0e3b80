/*
 * Encrypts and decrypts strings with the SEED block cipher in CBC mode, passing the same fixed key
 * and IV bytes on each call. encrypt takes a key=value&... string, encrypts each value separately
 * and returns the pieces as hex; decrypt turns one length:hex piece back into text. The cipher
 * object is static and shared by all instances, created once after its native library is loaded.
 */
package kr.go.cyrolor.android.plugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenronex.SEEDCBC;

public class SeedPlugin extends CordovaPlugin {
    public static SEEDCBC cipher;
    static {
        System.loadLibrary("KISACrypto");
        SeedPlugin.cipher = new SEEDCBC();
    }

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        JSONObject resultObj = new JSONObject();

        if ("encrypt".equals(action)) {
            String plainStr = args.getJSONObject(0).getString("plainStr");
            String[] plainListValue = plainStr.split("&");

            StringBuffer encStr = new StringBuffer();
            for (String strValue : plainListValue) {
                // Limit 2 keeps any further '=' inside the value; a pair with no '=' or with an
                // empty value is written back as key= without encryption.
                String[] arr = strValue.split("=", 2);
                if (arr == null) continue;
                if (arr.length == 1 || arr[1].length() == 0) {
                    encStr.append(arr[0]).append("=").append("&");
                    continue;
                }
                if (arr.length != 2) continue;

                byte[] encResult;
                byte[] strBuf = arr[1].getBytes();
                int plainLength = strBuf.length;
                // output buffer rounded up to the 16-byte block size
                int encLength = (int) (Math.ceil((double) plainLength / 16) * 16);
                // For example, 5 value bytes get a 16-byte buffer and 17 bytes get 32.
                encResult = new byte[encLength];
                int resultLength = cipher.CBC_ENCRYPT("WETAXMOBILECBCKY".getBytes(), "WETAXMOBILECBCIV".getBytes(),
                        strBuf, 0, plainLength, encResult, 0);

                String encResultString = null;
                if (encLength != 0) {
                    StringBuffer hexSb = new StringBuffer(encLength * 2);
                    for (int idx = 0; idx < encLength; idx++) {
                        // Prefixing "0" and keeping the last two characters pads each byte to two
                        // hex digits: 0x0a gives "00a" then "0a", and 0xff gives "0ff" then "ff".
                        String subStr = newStringBuilder("0").append(Integer.toHexString(encResult[idx] & 0xff)).toString();
                        hexSb.append(subStr.substring(subStr.length() - 2));
                    }
                    encResultString = hexSb.toString();
                }
                // An encrypted pair is written as resultLength:hex without its key name, the same
                // length:hex form that decrypt parses.
                encStr.append(resultLength).append(":").append(encResultString).append("&");

            }
            // Drops the trailing '&'; the buffer is never empty here because split always returns
            // at least one element, and each element appends at least "=&".
            String cipherStr = encStr.substring(0, encStr.length() - 1);

            resultObj.put("encStr", cipherStr);
            resultObj.put("resultCode", "0");
            callbackContext.success(resultObj);
            return true;

        } else if ("decrypt".equals(action)) {
            String encStrValue   = args.getJSONObject(0).getString("encStr");
            String[] splitEncStr = encStrValue.split(":");

            // Exactly one ':' is required; a non-numeric length prefix throws
            // NumberFormatException out of execute.
            if (splitEncStr.length == 2) {
                int plainLength = Integer.parseInt(splitEncStr[0]);
                String encStr   = splitEncStr[1];

                byte[] decResult = null;
                byte[] encBuf = null;
                if (encStr != null && encStr.length() != 0) {
                    byte[] bytes = new byte[encStr.length() / 2];
                    for (int iLoop = 0; iLoop < bytes.length; iLoop++) {
                        // Each pair of hex characters becomes one byte; an odd trailing character
                        // is dropped by the integer division above.
                        bytes[iLoop] = (byte) Integer.parseInt(encStr.substring(iLoop * 2, (iLoop * 2) + 2), 16);
                    }
                    encBuf = bytes;
                }
                // The parsed length sizes the output buffer and is also passed to CBC_DECRYPT as
                // the input length.
                decResult = new byte[plainLength];

                int resultLen = cipher.CBC_DECRYPT("WETAXMOBILECBCKY".getBytes(), "WETAXMOBILECBCIV".getBytes(),
                        encBuf, 0, plainLength, decResult, 0);
                String decStr = new String(decResult, 0, resultLen);

                resultObj.put("decStr", decStr);
                resultObj.put("resultCode", "0");
                callbackContext.success(resultObj);
                return true;
            }

            resultObj.put("resultCode", "1");
            callbackContext.error(resultObj);
            return true;
        }

        resultObj.put("resultCode", "1");
        callbackContext.error(resultObj);
        return false;
    }

    private static StringBuilder newStringBuilder(final String encStr) {
        if (encStr == null) return new StringBuilder();
        return new StringBuilder(encStr);
    }
}
