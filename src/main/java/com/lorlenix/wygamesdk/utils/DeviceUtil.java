/*
 * Reads device identifiers, falling back to "" when one is absent, and reports app open and close
 * times to the server.
 */
package com.lorlenix.wygamesdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lorlenix.wygamesdk.result.WyObserver;

import okhttp3.ResponseBody;

public class DeviceUtil {

    public static String getOaid() {
        // Only the value saved under "oaid" through PreferenceUtil; nothing is fetched here.
        return PreferenceUtil.getInstance().getString("oaid");
    }

    @SuppressLint("HardwareIds")
    public static String getFallbackOaid() {
        String id = Settings.Secure.getString(ResourceUtil.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) ResourceUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as a missing phone-state permission, yields "".
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static void recordForegroundTime(String start, String end) {
        // The anonymous observer adds no handling of its own, so the response is not inspected
        // here.
        RetrofitUtils.getInstance().openCloseApp(RequestBuilder.getInstance().buildOpenCloseApp(start, end), new WyObserver<ResponseBody>() {
        });
    }
}
