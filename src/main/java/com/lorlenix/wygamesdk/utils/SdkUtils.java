/*
 * Sends one event report: the five strings go to RequestBuilder to build a boost-send request,
 * which RetrofitUtils sends with an observer that overrides nothing.
 */
package com.lorlenix.wygamesdk.utils;

import com.lorlenix.wygamesdk.result.WyObserver;

import okhttp3.ResponseBody;

public class SdkUtils {

    public static void report(String roleId, String eventCode, String serverId, String eventSource, String extra) {
        RetrofitUtils.getInstance().boostSend(RequestBuilder.getInstance().buildBoostSend(roleId, eventCode, serverId, eventSource, extra), new WyObserver<ResponseBody>() {
        });
    }
}
