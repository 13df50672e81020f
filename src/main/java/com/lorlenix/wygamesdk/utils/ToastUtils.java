/*
 * Writes debug or warning lines to Logcat and shows short or long toasts from any thread; show,
 * showShort, showError and showWarn all use the short duration.
 */
package com.lorlenix.wygamesdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import sdk.core.app.config.AppConfig;

public class ToastUtils {

    public static void log(String msg) {
        Log.d(AppConfig.logTag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logWarn(String msg) {
        Log.w(AppConfig.logTag, msg);
    }

    public static void show(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    public static void showError(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showWarn(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    private static void toast(final String msg, final int duration) {
        final Context context = ResourceUtil.getContext();
        // With no context from ResourceUtil the message cannot be toasted, so it is written to the
        // debug log under AppConfig.logTag instead.
        if (context == null) {
            log(msg);
            return;
        }
        Runnable r = () -> Toast.makeText(context, msg, duration).show();
        // A toast must be shown on the main looper: on the main thread it is shown at once, and
        // from any other thread it is posted there, so the call returns before the toast appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
