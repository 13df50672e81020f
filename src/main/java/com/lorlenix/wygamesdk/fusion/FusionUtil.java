/*
 * A singleton that serves as the default channel implementation: nearly every FusionSupport
 * operation is an empty override or returns a fixed false or empty value, so callers can invoke it
 * whether or not a real channel is present. The working parts are the reflection probes
 * isSupportFunction and isChannelSdk, and xxLogin, which exchanges a user id and token for a
 * LoginInfo through WyGame and passes the result to WyGameHandler.loginCallback.
 * fusionNotifyServer posts an order id and routes the reply to the success or fail hook. Its
 * public fields, notably src, appId and the static orderAmount, are read by xxLogin and
 * OtherUtils, so they must be set first.
 */
package com.lorlenix.wygamesdk.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.wygamesdk.bean.req.ReqNotifyServer.ReqNotifyServerBody;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginUserOauthUser;
import com.lorlenix.wygamesdk.bean.result.ResultNotifyCheckOrder.ResultNotifyCheckOrderBody;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.result.ICallBack;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.JsonUtil;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.RequestBuilder;

import java.util.Map;

public class FusionUtil extends FusionSupport {

    /**
     * These public fields hide the package-private fields of the same names in FusionSupport, so
     * reads through a FusionUtil reference see only these copies.
     */
    public String channelNum = "0";
    public String appId = "";
    public String appKey = "";
    public String src = "";
    public String fusionSign = "";
    public boolean isShowFloat = true; // 默认显示浮动按钮
    private Activity mainActivity;
    public String serverNotifyUrl = "";
    public ResultLoginUserOauthUser resultLoginUserOauthUser = null;
    /**
     * Static, unlike the base-class instance field, so one amount is shared by the whole process;
     * OtherUtils passes it on when a polled order turns out paid, so it must hold the amount of
     * the order being checked.
     */
    public static String orderAmount = "";

    /**
     * The volatile modifier lets the unlocked null check in getInstance see a fully constructed
     * instance.
     */
    private static volatile FusionUtil sInstance;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check inside it stops two threads that both passed the first check from creating two
     * instances.
     */
    public static FusionUtil getInstance() {
        if (sInstance == null) {
            synchronized (FusionUtil.class) {
                if (sInstance == null) {
                    sInstance = new FusionUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 渠道sdk初始化
     */
    @Override
    public void fusionInit(Context context, String channelNum, String appId, String appKey, String src, String fusionSign) {

    }

    /**
     * 组装SDK初始化
     */
    @Override
    public void fusionAssemblyRuleInit(Context context, String key, String platformId, String id, String assemblyRule, String name) {
    }

    /**
     * 用户登录
     */
    @Override
    public void fusionLogin() {

    }

    /**
     * 根据渠道号进行切换登录页面
     */
    @Override
    public boolean fusionLogin(Activity activity) {
        // The Activity goes into this class's private field, not the base-class one; false tells
        // the caller that no channel-specific login page was shown.
        mainActivity = activity;
        return false;
    }

    @Override
    public void fusionSwitchAccount(Activity activity) {

    }

    @Override
    public void fusionLogout() {

    }

    /**
     * 支付
     */
    @Override
    public boolean fusionPayAction(Activity activity, PaymentInfo paymentInfo) {
        return false;
    }

    @Override
    public void fusionPayAction(String orderId, String orderAmount) {

    }

    /**
     * 退出
     */
    @Override
    public boolean exitGame(Activity activity) {
        return false;
    }

    @Override
    public void fusionExitGame(Activity activity) {

    }

    /**
     * 进入游戏
     */
    @Override
    public void fusionEnterGame(RoleInfo roleInfo) {

    }

    /**
     * 创建角色
     */
    @Override
    public void fusionCreateRole(RoleInfo roleInfo) {

    }

    /**
     * 上报角色信息
     */
    @Override
    public void fusionSendRoleInfo(RoleInfo roleInfo) {

    }

    @Override
    public void fusionRegister(String loginType, String userId) {

    }

    @Override
    public void fusionSelectServer(String serverId, String serverName, String roleId) {

    }

    @Override
    public void fusionShowAds(Activity activity, String placeCode, String adId) {

    }

    /**
     * Looks for a public method, including inherited ones, that takes a single Map, then for one
     * with no arguments; overloads with other parameters do not count. For example, "fusionLogin"
     * returns true through its no-argument overload, while "fusionShowAds" returns false because
     * it exists only with (Activity, String, String).
     */
    @Override
    public boolean isSupportFunction(String functionName) {
        try {
            getClass().getMethod(functionName, Map.class);
            return true;
        } catch (NoSuchMethodException e) {
            try {
                getClass().getMethod(functionName);
                return true;
            } catch (NoSuchMethodException e1) {
                return false;
            }
        }
    }

    @Override
    public void fusionNotifyResultSuccess() {

    }

    @Override
    public void fusionNotifyResultFail() {

    }

    @Override
    public void fusionOnCreate(Activity activity) {

    }

    @Override
    public void fusionOnWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void setOaid(String oaid) {

    }

    @Override
    public String getOtherChannelId(Context context) {
        return "";
    }

    @Override
    public boolean isChannelSdk(String channelSdkMainActivityPath) {
        try {
            // Class.forName also initializes the class it loads, so static initializers in the
            // named class run on the first successful probe.
            Class.forName(channelSdkMainActivityPath);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void fusionOnDestroy(Activity activity) {

    }

    @Override
    public void fusionOnPause(Activity activity) {

    }

    @Override
    public void fusionOnRestart(Activity activity) {

    }

    @Override
    public void fusionOnResume(Activity activity) {

    }

    @Override
    public void fusionOnStart(Activity activity) {

    }

    @Override
    public void fusionOnStop(Activity activity) {

    }

    @Override
    public void fusionOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void fusionOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void fusionOnNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void fusionOnConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void xxLogin(String userId, String token) {
        // The extension object is sent empty; the login is identified by this instance's src and
        // appId plus the given userId and token.
        ReqLoginOauthUserExtend ext = new ReqLoginOauthUserExtend();
        WyGame.fusionSdkLogin(src, appId, userId, token, ext, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo data) {
                // The callback is read when the reply arrives, not when the call is made; a null
                // callback leaves only the toast.
                ICallBack<LoginInfo> callback = WyGameHandler.loginCallback;
                if (callback != null) callback.onSuccess(data);
                ToastUtils.show("登录成功");
            }

            @Override
            public void onFail(String msg) {
                ICallBack<LoginInfo> callback = WyGameHandler.loginCallback;
                if (callback != null) callback.onFail(msg);
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * 通知服务器接口
     *
     * @param orderId 订单id
     */
    @Override
    public void fusionNotifyServer(String orderId) {
        // A null or empty order id sends nothing and calls neither result hook.
        if (!TextUtils.isEmpty(orderId)) {
            ReqNotifyServerBody reqNotifyServerBody = new ReqNotifyServerBody();
            reqNotifyServerBody.setOrderId(orderId);
            RetrofitUtils.getInstance().fusionNotifyServer(RequestBuilder.getInstance().buildNotifyServerBody(reqNotifyServerBody), new WyObserver<ResponseBody>() {
                @Override
                public void onNext(ResponseBody value) {
                    super.onNext(value);
                    ResultNotifyCheckOrderBody resultCheckOrderBody;
                    try {
                        // value.string() consumes the response body, so it can be read only once
                        // here.
                        resultCheckOrderBody = JsonUtil.fromJson(value.string(), ResultNotifyCheckOrderBody.class);
                        if (resultCheckOrderBody != null) {
                            // Only the exact string "ok" counts as success; a null status makes
                            // getStatus().equals throw, and the catch below turns that into a
                            // failure too.
                            if (resultCheckOrderBody.getStatus().equals("ok")) {
                                fusionNotifyResultSuccess();
                            } else {
                                fusionNotifyResultFail();
                            }
                        } else {
                            fusionNotifyResultFail();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fusionNotifyResultFail();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Transport errors reach the same fail hook as a non-ok reply, so the hook
                    // cannot tell the two apart.
                    super.onError(e);
                    e.printStackTrace();
                    fusionNotifyResultFail();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                // Unlike the other overrides, this one does not call super and ignores the
                // Disposable.
                @Override
                public void onSubscribe(Disposable disposable) {
                }
            });
        }
    }

}
