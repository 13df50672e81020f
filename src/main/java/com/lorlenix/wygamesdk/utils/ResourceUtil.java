/*
 * Static helpers around one application Context: resource lookup by name, strings, a foreground
 * check, a one-second click guard and small string tests. Most methods dereference the context, so
 * setContext must run before them.
 */
package com.lorlenix.wygamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class ResourceUtil {

    public static String sdkVersion = "1.0.0";
    private static Context context;
    private static long lastClickTime;

    public static Context getContext() {
        return context;
    }

    /** Set by WyActivityManager.addActivity with the application context. */
    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static int getIdentifier(String name, String type) {
        // Returns 0 when the app package has no resource of that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(String name, String type) {
        return getIdentifier(name, type);
    }

    public static String getString(int id) {
        // An id of 0 from a failed lookup throws Resources.NotFoundException here.
        return context.getString(id);
    }

    public static String getString(String name) {
        return getString(getIdentifier(name, "string"));
    }

    public static boolean consistsOnlyOf(String s, String c) {
        // True when nothing but c remains, e.g. "aaa" with "a"; an empty s is also true.
        return s.replace(c, "").isEmpty();
    }

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A rejected click leaves lastClickTime unchanged, so the window runs from the last
        // accepted click: clicks at 0, 600 and 1100 ms give false, true, false.
        if (now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isAppOnForeground() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // Matches the process named after the package; other processes of the app are not
            // considered.
            if (p.processName.equals(context.getPackageName())) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isNumeric(String s) {
        // Unsigned digits with an optional decimal part: "12.5" passes, while "-1", ".5" and "1."
        // fail.
        return s != null && s.matches("\\d+(\\.\\d+)?");
    }

    public static String decodeUrl(String s) {
        try {
            // Also turns + into a space; a malformed % escape throws IllegalArgumentException,
            // which is not caught.
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
