package com.lorlenix.wygamesdk.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.ResponseBody;
import okio.BufferedSource;

public class ResponseUtil {

    // Reads a copy of the buffered body, so value.string() still works afterwards.
    public static String readString(ResponseBody body) {
        try {
            BufferedSource source = body.source();
            source.request(Long.MAX_VALUE);
            return source.getBuffer().clone().readString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
