/*
 * String storage in the private "wysdk" preferences file, resolved through ResourceUtil's context
 * on every call.
 */
package com.lorlenix.wygamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    private static final PreferenceUtil INSTANCE = new PreferenceUtil();

    public static PreferenceUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ResourceUtil.getContext().getSharedPreferences("wysdk", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background; reads see the new value at once.
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as "".
        return prefs().getString(key, "");
    }
}
