/*
 * Holds a character-level XOR helper and builds a map of fixed entries while Wi-Fi is connected or
 * connecting, returning null otherwise.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.Map;

public class NetworkHelper {

    public static String xorDecode(String str) {
        int len = str.length();
        char[] result = new char[len];
        // Walks from the last index down in pairs: for length 3, index 2 is XORed with 0x11, index
        // 1 with 0x27 and index 0 with 0x11, so even and odd lengths both work.
        for (int i = len - 1; i >= 0; i--) {
            result[i] = (char) (str.charAt(i) ^ 0x11);
            i--;
            if (i >= 0) {
                result[i] = (char) (str.charAt(i) ^ 0x27);
            }
        }
        return new String(result);
    }

    public Map<String, String> buildNetworkMap(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(NFilterDialog.decode(""));
        Map<String, String> result = null;
        // Network type 1 is ConnectivityManager.TYPE_WIFI, so the map exists only on Wi-Fi and
        // callers must expect null otherwise.
        if (manager.getNetworkInfo(1).isConnectedOrConnecting()) {
            result = new HashMap<>();
            result.put(NameTable.decodeXor(""), NFilterDialog.decode(""));
            result.put(NameTable.decodeXor(""), NFilterDialog.decode(""));
            result.put(NameTable.decodeXor(""), NFilterDialog.decode(""));
            result.put(NameTable.decodeXor(""), NFilterDialog.decode(""));
        }
        return result;
    }
}
