/*
 * Resource-id lookup, plus storing a login result in the shared config that later requests read.
 */
package com.lorlenix.wygamesdk.utils;

import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginUserOauthUser;
import com.lorlenix.wygamesdk.fusion.FusionUtil;

import sdk.core.app.config.AppConfig;
import wy.sdk.core.config.SdkConfig;

public class CommonUtil extends ResourceUtil {

    public static int getResId(String name, String type) {
        return getIdentifier(name, type);
    }

    /**
     * Copies the user id into both SdkConfig.userId and AppConfig.uid, and sets the token that
     * RequestBuilder puts into every request body; a null user throws.
     */
    public static void saveLoginResult(ResultLoginBody body, ResultLoginUserOauthUser oauthUser) {
        ResultLoginBody.User user = body.getUser();
        SdkConfig.userId = user.getId();
        AppConfig.uid = user.getId();
        AppConfig.token = user.getToken();
        AppConfig.userName = user.getName();
        FusionUtil.getInstance().resultLoginUserOauthUser = oauthUser;
    }
}
