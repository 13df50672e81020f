/*
 * Base64-encodes UTF-8 text on one line (NO_WRAP), e.g. "abc" becomes "YWJj".
 */
package com.lorlenix.wygamesdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class PasswordUtil {

    public static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
