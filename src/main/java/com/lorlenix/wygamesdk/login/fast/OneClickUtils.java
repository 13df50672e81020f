/*
 * Thin wrapper over OneKeyLoginClient: init starts it with the application context and the
 * configured one-click key, and restart asks it to prefetch again.
 */
package com.lorlenix.wygamesdk.login.fast;

import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.ResourceUtil;

import core.auth.onekey.OneKeyLoginClient;
import sdk.core.app.config.AppConfig;

public class OneClickUtils {

    private static final OneClickUtils sInstance = new OneClickUtils();

    public static OneClickUtils getInstance() {
        return sInstance;
    }

    public void init(final IResult<String> result) {
        OneKeyLoginClient.getInstance().init(ResourceUtil.getContext(), AppConfig.oneClickKey, (code, s) -> {
            // Only code 1022 counts as success; every other code goes to onFail with the client's
            // message.
            if (code == 1022) {
                result.onSuccess(s);
            } else {
                result.onFail(s);
            }
        });
    }

    public void restart() {
        OneKeyLoginClient.getInstance().prefetch((code, s) -> {
        });
    }
}
