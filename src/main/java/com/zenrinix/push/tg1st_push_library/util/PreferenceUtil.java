/*
 * Stores and reads string settings in a private SharedPreferences file named "tg1st_push_library".
 */
package com.zenrinix.push.tg1st_push_library.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The push library's settings (token, last notice id, ...), kept as strings. */
public class PreferenceUtil {
    private final SharedPreferences preferences;

    public PreferenceUtil(Context context) {
        preferences = context.getSharedPreferences("tg1st_push_library", Context.MODE_PRIVATE);
    }

    public String getSharedPreference(String key) {
        // A key that was never set gives "", not null.
        return preferences.getString(key, "");
    }

    public void setSharedPreference(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after this sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
