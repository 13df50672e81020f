/*
 * A base RxJava observer for the SDK's requests. The hint constructor shows a loading dialog when
 * the observer is created, before subscription. onNext, onError and onComplete each stop that
 * dialog. onNext keeps a ResponseBody's text in data, which subclasses read through getData
 * (decoded) or getBody (parsed). Only observers built with a hint show a network-error toast in
 * onError.
 */
package com.lorlenix.wygamesdk.result;

import android.app.Activity;
import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.utils.JsonUtil;
import com.lorlenix.wygamesdk.utils.ResourceUtil;
import com.lorlenix.wygamesdk.utils.ResponseUtil;
import com.lorlenix.wygamesdk.utils.ToastUtil;
import com.lorlenix.wygamesdk.view.WyActivityManager;
import com.lorlenix.wygamesdk.view.loading.LoadingUtil;

/**
 * Rx订阅基类，封装了一些公共方法
 */
public abstract class WyObserver<T> implements Observer<T> {

    /**
     * Stays empty until onNext reads a ResponseBody; while it is empty, getData returns it without
     * decoding.
     */
    private String data = "";

    private boolean mIsShowToast = true;

    public WyObserver(String hint) {
        // When the channel number is "3", no dialog is shown. A null or empty hint falls back to
        // the loading string resource.
        if (!FusionUtil.getInstance().channelNum.equals("3")) {
            String dialogTxt = hint;
            if (TextUtils.isEmpty(dialogTxt)) {
                dialogTxt = ResourceUtil.getString(ResourceUtil.getIdentifier("wy_loading_dialog_loading", "string"));
            }
            // Tries the activity manager's top activity first, then the handler's current
            // activity. If both are null, no dialog appears.
            Activity activity = null;
            if (WyActivityManager.getInstance().getTopActivity() != null) {
                activity = WyActivityManager.getInstance().getTopActivity();
            } else if (WyGameHandler.currentActivity != null) {
                activity = WyGameHandler.currentActivity;
            }
            if (activity != null) {
                LoadingUtil.getInstance().show(activity, "", dialogTxt);
            }
        }
    }

    /**
     * Shows no loading dialog and no error toast.
     */
    public WyObserver() {
        this.mIsShowToast = false;
    }

    /**
     * 获取data，并进行解密
     */
    public String getData() {
        if (!TextUtils.isEmpty(data)) {
            return JsonUtil.decode(data);
        }

        return data;
    }

    /**
     * 将data转换成对象
     */
    public <B> B getBody(Class<B> tClass) {
        return JsonUtil.fromJson(data, tClass);
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T response) {
        LoadingUtil.getInstance().stop();

        if (response instanceof ResponseBody) {
            // Other response types leave data unchanged. Subclasses that override onNext must call
            // super first so that getData sees the new text.
            data = ResponseUtil.readString((ResponseBody) response);
        }
    }

    @Override
    public void onError(Throwable e) {
        LoadingUtil.getInstance().stop();

        if (mIsShowToast) {
            ToastUtil.show(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_net_work_error", "string")));
        }
    }

    @Override
    public void onComplete() {
        LoadingUtil.getInstance().stop();
    }

}
