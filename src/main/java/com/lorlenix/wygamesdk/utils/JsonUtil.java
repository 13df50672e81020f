/*
 * Gson parsing that yields null instead of throwing, and Base64-to-UTF-8 text decoding.
 */
package com.lorlenix.wygamesdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        // Null or empty input returns null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Malformed Base64 makes android.util.Base64 throw IllegalArgumentException, which is not
     * caught.
     */
    public static String decode(String s) {
        return new String(Base64.decode(s, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
