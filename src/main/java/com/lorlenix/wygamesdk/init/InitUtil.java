/*
 * Runs SDK start-up. onCreate requests the server config, copies its fields into AppConfig and
 * SdkConfig, and only then reports success to WyGameHandler.initCallback; it reports failure when
 * no config arrives. initOnResume restores the float ball when allowed, and initOnStop hides it.
 */
package com.lorlenix.wygamesdk.init;

import android.app.Activity;

import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.PreferenceUtil;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.ResourceUtil;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import org.json.JSONObject;

import sdk.core.app.config.AppConfig;
import wy.sdk.core.config.SdkConfig;

public class InitUtil {

    private static final InitUtil sInstance = new InitUtil();

    /**
     * Read by initOnResume; false keeps the ball from being restored there.
     */
    public static boolean isShowFloatBall = true;

    public static InitUtil getInstance() {
        return sInstance;
    }

    public void onCreate(Activity activity) {
        RetrofitUtils.getInstance().init(RequestBuilder.getInstance().buildInit(), new WyObserver<ResponseBody>("") {
            @Override
            public void onNext(ResponseBody response) {
                super.onNext(response);
                JSONObject config = null;
                // Starts as the network error text. Once the answer parses, errmsg replaces it, so
                // a parsed failure that has no errmsg reports an empty message.
                String err = ResourceUtil.getString("wy_net_work_error");
                try {
                    JSONObject json = new JSONObject(response.string());
                    err = json.optString("errmsg");
                    if (json.optString("status").equals("ok")) {
                        // A missing config object throws; the exception is caught and config stays
                        // null, so the failure path runs.
                        config = json.getJSONObject("config");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (config == null) {
                    WyGameHandler.initCallback.onFail(err);
                    return;
                }
                // The opt getters return an empty string or false for missing keys, so no setting
                // is left null.
                AppConfig.env = config.optString("env");
                AppConfig.wxAppId = config.optString("wx_app_id");
                // Stored only when non-empty, so an answer without an id keeps the one already
                // saved.
                if (!AppConfig.wxAppId.isEmpty()) {
                    PreferenceUtil.getInstance().putString("wxAppId", AppConfig.wxAppId);
                }
                AppConfig.mqttEnabled = config.optBoolean("mqtt_enabled");
                AppConfig.mqttHost = config.optString("mqtt_host");
                AppConfig.hideFloat = config.optBoolean("hide_float");
                AppConfig.isFastLoginEnabled = config.optBoolean("fast_login");
                AppConfig.oneClickKey = config.optString("one_click_key");
                AppConfig.fastLoginKey = config.optString("fast_login_key");
                SdkConfig.h5GameUrl = config.optString("h5_game_url");
                SdkConfig.packageId = config.optString("package_id");
                SdkConfig.oneClickAppId = config.optString("one_click_app_id");
                SdkConfig.recordBtnText = config.optString("record_btn_text");
                // Success is reported only after every field is set, so the callback sees the new
                // config.
                WyGameHandler.initCallback.onSuccess(ResourceUtil.getString("wy_init_success"));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                WyGameHandler.initCallback.onFail(ResourceUtil.getString("wy_net_work_error"));
            }
        });
    }

    public void initOnResume(Activity activity) {
        // AppConfig.uid must be non-null here; an empty uid skips the restore.
        if (isShowFloatBall && !AppConfig.uid.isEmpty()) {
            WyGameHandler.restoreFloatBall();
        }
    }

    public void initOnStop() {
        WyGameHandler.hideFloatBall();
    }
}
