/*
 * Fills an empty SdkConfig.baseUrl from the wy_base_url string resource; the lookup needs
 * ResourceUtil's context set first.
 */
package com.lorlenix.wygamesdk.utils;

import android.app.Application;
import android.text.TextUtils;

import wy.sdk.core.config.SdkConfig;

public class AppInitializer {

    public void init(Application application) {
        if (TextUtils.isEmpty(SdkConfig.baseUrl)) {
            SdkConfig.baseUrl = application.getString(ResourceUtil.getIdentifier("wy_base_url", "string"));
        }
    }
}
