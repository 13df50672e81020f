/*
 * Reads a query parameter and returns an empty string instead of null when it is absent.
 */
package com.lorlenix.wygamesdk.utils;

import android.net.Uri;

public class UriUtils {

    public static String getParam(Uri uri, String name) {
        String value = uri.getQueryParameter(name);
        return value == null ? "" : value;
    }
}
