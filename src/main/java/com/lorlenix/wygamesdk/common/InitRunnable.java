/*
 * Runnable that holds the five arguments of the boolean-dialog WyGame.init overload and repeats
 * that init call with the same stored values on each run, so it can be handed to anything that
 * executes a Runnable.
 */
package com.lorlenix.wygamesdk.common;

import android.app.Activity;

import com.lorlenix.wygamesdk.result.IResult;

final class InitRunnable implements Runnable {
    final String appId;
    final String appSecret;
    final Activity activity;
    final boolean isShowDialog;
    final IResult listener;

    InitRunnable(String appId, String appSecret, Activity activity, boolean isShowDialog, IResult listener) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.activity = activity;
        this.isShowDialog = isShowDialog;
        this.listener = listener;
    }

    @Override
    public void run() {
        WyGame.init(this.appId, this.appSecret, this.activity, this.isShowDialog, this.listener);
    }
}
