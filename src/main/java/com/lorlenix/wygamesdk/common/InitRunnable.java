package com.lorlenix.wygamesdk.common;

import android.app.Activity;

import com.lorlenix.wygamesdk.result.IResult;

/**
 * Defers a call to the five-argument WyGame.init so it can be posted to run later, passing the
 * untyped listener through unchanged.
 */
final class InitRunnable implements Runnable {
    final String appId;
    final String appSecret;
    final Activity activity;
    final boolean isShowDialog;
    final IResult listener;

    InitRunnable(String str, String str2, Activity activity, boolean z, IResult iResult) {
        this.appId = str;
        this.appSecret = str2;
        this.activity = activity;
        this.isShowDialog = z;
        this.listener = iResult;
    }

    @Override
    public void run() {
        WyGame.init(this.appId, this.appSecret, this.activity, this.isShowDialog, this.listener);
    }
}
