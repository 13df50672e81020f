/*
 * Writes text as UTF-8 to a file of the given name at the external storage root, replacing any
 * earlier contents.
 */
package com.lorlenix.wygamesdk.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    public static void writeToFile(String name, String text) {
        // I/O failures are printed and swallowed; the caller gets no signal.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
