/*
 * Static coordinator between the host game, the channel layer reached through FusionUtil and the
 * SDK's own login, pay, popup and overlay views. Host calls such as login, pay, logout and
 * sendRoleInfo first check shared static flags (initState, loggedIn, logoutPending, paying), then
 * hand off to FusionUtil or Api, or open an SDK dialog. Results come back through initCallback,
 * loginCallback and payCallback, which update those flags and forward to the host listeners held
 * on WyGame. A login made before init reaches state 2 is saved in loginAfterInit and replayed by
 * initCallback once init succeeds. Opening a login, pay or popup dialog hides the floating ball,
 * and the matching remove or result method shows it again.
 */
package com.lorlenix.wygamesdk.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import sdk.core.app.config.AppConfig;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.ball.FloatingView;
import com.lorlenix.wygamesdk.ball.TestEnv.TestFrameView;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.wygamesdk.bean.result.ResultSendRoleInfo.ResultSendRoleInfoBody;
import com.lorlenix.wygamesdk.fusion.Api;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.login.fast.FastLoginManager;
import com.lorlenix.wygamesdk.login.fast.OneClickUtils;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.pay.PayDialogFrame;
import com.lorlenix.wygamesdk.result.ICallBack;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.subscribe.Marquee.MarqueeFrameView;
import com.lorlenix.wygamesdk.subscribe.MqttPopup.PopupFrameView;
import com.lorlenix.wygamesdk.subscribe.MqttPopup.dialog.PopupDialogFrame;
import com.lorlenix.wygamesdk.subscribe.WyMqttService;
import com.lorlenix.wygamesdk.utils.AppInitializer;
import com.lorlenix.wygamesdk.utils.DeviceUtil;
import com.lorlenix.wygamesdk.utils.DisplayUtil;
import com.lorlenix.wygamesdk.utils.FragmentUtil;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.ResourceUtil;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.PreferenceUtil;
import com.lorlenix.wygamesdk.utils.ToastUtil;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.UriUtils;
import com.lorlenix.wygamesdk.view.CommonDialog;
import com.lorlenix.wygamesdk.view.WyActivityManager;

/**
 * All state is static, so it is shared by every activity in the process, and each method reads and
 * writes the same flags.
 */
public final class WyGameHandler {
    /**
     * Set true only at the end of initSdk, after fusionOnCreate has run; nothing in this class
     * reads it.
     */
    public static boolean sdkInitialized = false;
    /**
     * Set by loginCallback.onSuccess and cleared by its onFail, by logout and by reLogin; showAds,
     * sendRoleInfo, reportEvent, realName and startPay all check it first.
     */
    private static boolean loggedIn = false;
    /**
     * Set when login is called before init has reached state 2; initCallback.onSuccess reads it
     * once, clears it and replays the saved login.
     */
    private static boolean loginAfterInit = false;
    /**
     * Set by logout, so the next login or reLogin goes through the reLogin path that reopens the
     * login view.
     */
    private static boolean logoutPending = false;
    /**
     * Saved by login and read by onLoginResult: when true, a login result is not forwarded to
     * loginCallback.
     */
    public static boolean loginFromDialog;
    /**
     * Counts consecutive initFastLogin failures. Failures 1 to 3 each schedule a retry, and the
     * 4th resets the count to 0 and stops, so there are at most four attempts. A success does not
     * reset it.
     */
    private static int fastLoginRetryCount = 0;
    /**
     * Init state. initCallback sets 2 on success and 0 on failure; login treats 1 as "wait" and
     * any value other than 0, 1 or 2 as not initialized.
     */
    private static int initState = 0;

    /**
     * While true, startPay refuses a new payment, and showPayDelayed only proceeds when it is
     * true; nothing in this class assigns it.
     */
    public static boolean paying = false;
    /**
     * Passed to PayDialogFrame.show; when empty, showPayDelayed does nothing.
     */
    public static String payExtraData = "";
    private static PayDialogFrame payDialog = null;
    private static PopupDialogFrame popupDialog = null;
    /**
     * When true, a type "0" login skips the one-click pre-initialization and opens the login
     * dialog directly.
     */
    public static boolean oneClickBlocked = false;

    /**
     * Last login type passed to login, kept so a deferred login can be replayed with the same
     * type.
     */
    private static String loginType = "0";
    /**
     * Updated by login, onResume and onActivityCreate; showLoginDialog, realName, switchAccount
     * and reLogin use it as their host activity.
     */
    public static Activity currentActivity;

    private static LoginViewDialogFrame loginDialog = null;
    /**
     * Set by pay(Activity, PaymentInfo, boolean) before the payment starts; payCallback uses it to
     * choose between the coin-pay listener and the normal pay listener.
     */
    public static boolean coinPayMode = false;
    /**
     * 1 while the player was sent out to pay, so the order is checked on return; 0 otherwise.
     */
    public static int resumeState = 0;
    /**
     * Set through setInBackground; onResume acts only while it is true, then clears it.
     */
    private static boolean inBackground = false;

    // 使用 @SuppressLint 标记静态视图引用，表明已知此警告
    @SuppressLint("StaticFieldLeak")
    private static FloatingView floatingView = null;
    @SuppressLint("StaticFieldLeak")
    private static TestFrameView testFrameView = null;
    @SuppressLint("StaticFieldLeak")
    private static MarqueeFrameView marqueeView = null;
    @SuppressLint("StaticFieldLeak")
    private static PopupFrameView popupView = null;


    /**
     * Sets state 2 before anything else, so the login replayed below takes the state-2 branch
     * instead of deferring again and restarting InitUtil.
     */
    public static ICallBack<String> initCallback = new ICallBack<String>() {
        @Override
        public void onSuccess(String message) {
            setInitState(2);
            if (WyGame.sIResultInit != null) {
                WyGame.sIResultInit.onSuccess(message);
            }
            // Fast login setup runs only when the float ball is enabled and fast login is switched
            // on. NoClassDefFoundError is caught so init still completes when the fast-login
            // classes are absent at runtime.
            if (FusionUtil.getInstance().isShowFloat && AppConfig.isFastLoginEnabled) {
                // region 快速登录
                try {
                    if (!TextUtils.isEmpty(AppConfig.oneClickKey)) {
                        initFastLogin();
                    }
                    if (!TextUtils.isEmpty(AppConfig.fastLoginKey)) {
                        FastLoginManager.getInstance().initOneClick();
                    }
                    // endregion
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                }
            }
            // The deferred login is replayed at most once per init success, and not at all when a
            // login dialog is already open or no activity has been recorded.
            if (loginAfterInit) {
                loginAfterInit = false;
                if (!LoginViewDialogFrame.loginInProgress) {
                    if (currentActivity != null) {
                        WyGameHandler.login(WyGameHandler.currentActivity, loginFromDialog, loginType);
                    }
                }
            }
            ToastUtils.log("初始化成功");
        }

        @Override
        public void onFail(String message) {
            // Returning to 0 lets a later login, or onResume with a stored app id, start init
            // again.
            setInitState(0);
            ToastUtil.show(message);
            ToastUtils.log(message);
            if (WyGame.sIResultInit != null) {
                WyGame.sIResultInit.onFail(message);
            }
        }
    };

    /**
     * Stores uid and token in AppConfig first. It then shows the float ball, notifies the channel,
     * subscribes to MQTT when enabled, informs the host, bumps the success counter and shows the
     * test frame in the "test" environment.
     */
    public static ICallBack<LoginInfo> loginCallback = new ICallBack<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo data) {
            AppConfig.uid = data.getUid();
            AppConfig.token = data.getToken();
            loggedIn = true;
            if (FusionUtil.getInstance().isShowFloat) {
                showFloatBall();
            }
            FusionUtil.getInstance().fusionLogin();
            if (AppConfig.mqttEnabled) {
                WyMqttService.subscribe(data.getUid(), data.getToken());
            }
            if (WyGame.sIResultLoginInfo != null) {
                WyGame.sIResultLoginInfo.onSuccess(data);
            }
            WyGame.sLoginSuccessTimes++;
            ToastUtils.log("登录成功次数: " + WyGame.sLoginSuccessTimes);
            if (WyGameHandler.currentActivity != null && AppConfig.env.equals("test")) {
                WyGameHandler.showTestFrame();
            }
        }

        @Override
        public void onFail(String message) {
            // A failure only clears loggedIn; uid and token from an earlier success are left in
            // AppConfig.
            loggedIn = false;
            ToastUtils.log(message);
            if (WyGame.sIResultLoginInfo != null) {
                WyGame.sIResultLoginInfo.onFail(message);
            }
        }
    };

    /**
     * Routes a pay result by coinPayMode. When the chosen listener is null, the result is dropped,
     * even if the other listener is set.
     */
    public static ICallBack<String> payCallback = new ICallBack<String>() {
        @Override
        public void onSuccess(String orderStatus) {
            if (coinPayMode) {
                if (WyGame.sIResultCoinPay == null) return;
                WyGame.sIResultCoinPay.onSuccess(orderStatus);
            } else {
                if (WyGame.sIResultPay == null) return;
                WyGame.sIResultPay.onSuccess(orderStatus);
            }
        }

        @Override
        public void onFail(String message) {
            if (coinPayMode) {
                if (WyGame.sIResultCoinPay == null) return;
                WyGame.sIResultCoinPay.onFail(message);
            } else {
                if (WyGame.sIResultPay == null) return;
                WyGame.sIResultPay.onFail(message);
            }
        }
    };

    /**
     * An empty URL is ignored. The first popup creates the view; later popups are added to the
     * same view.
     */
    public static void showPopup(int width, int height, String popupUrl, boolean shadeClose, boolean alpha, boolean closeButton, String landscape, boolean closeDocker) {
        if (!TextUtils.isEmpty(popupUrl)) {
            if (popupView == null) {
                popupView = PopupFrameView.get().add(width, height, popupUrl, shadeClose, alpha, closeButton, landscape, closeDocker);
            } else {
                popupView.add(width, height, popupUrl, shadeClose, alpha, closeButton, landscape, closeDocker);
            }
        }
    }

    /**
     * When the channel handles exit itself (exitGame returns true), no dialog is shown.
     */
    protected static void confirmExit(final Activity activity) {
        if (FusionUtil.getInstance().exitGame(activity)) return;
        new CommonDialog(activity, true, ResourceUtil.getId("wy_my_dialog", "style"), ResourceUtil.getString(ResourceUtil.getId("wy_are_you_sure_quit_game", "string")), new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // On confirm, teardown runs in this order: record time, notify the host, remove
                // the ball, channel exit, MQTT disconnect, close activities, then kill the
                // process. Because of the kill, the dismiss below takes effect only on cancel.
                if (confirm) {
                    DeviceUtil.recordForegroundTime("", String.valueOf(System.currentTimeMillis()));
                    if (WyGame.sOnExitListener != null) {
                        WyGame.sOnExitListener.onExit();
                    }
                    removeFloatBall();
                    FusionUtil.getInstance().fusionExitGame(activity);
                    WyMqttService.getInstance().disconnect();
                    WyActivityManager.getInstance().appExit(ResourceUtil.getContext());
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                dialog.dismiss();
            }
        }).setPositiveButton(ResourceUtil.getString(ResourceUtil.getId("wy_game_confirm", "string"))).setNegativeButton(ResourceUtil.getString(ResourceUtil.getId("wy_game_cancel", "string"))).setTitle(ResourceUtil.getString(ResourceUtil.getId("wy_warm_prompt", "string"))).show();
    }

    /**
     * Each call builds a new PopupDialogFrame and replaces the stored reference. The float ball
     * stays hidden until removePopupDialog restores it.
     */
    public static void openPopupDialog(Activity activity, int width, int height, String popupUrl, boolean shadeClose, boolean alpha, boolean closeButton, String landscape, String text, IResult<String> iResult) {
        popupDialog = new PopupDialogFrame();
        popupDialog.showPopupDialog(activity, width, height, popupUrl, shadeClose, alpha, closeButton, landscape, false, text, iResult);
        InitUtil.isShowFloatBall = false;
        hideFloatBall();
    }

    /**
     * When not logged in and no ads listener is set, the call does nothing.
     */
    public static void showAds(Activity activity, String placeCode, String adId) {
        if (loggedIn) {
            FusionUtil.getInstance().fusionShowAds(activity, placeCode, adId);
        } else if (WyGame.sShowAdsListener != null) {
            WyGame.sShowAdsListener.onFail(ResourceUtil.getString(ResourceUtil.getId("wy_please_login_first", "string")));
        }
    }

    /**
     * Used after returning from background with state 1. It needs both paying and a non-empty
     * payExtraData. After 700 ms, it reopens the pay dialog with a null PaymentInfo, so the dialog
     * has only payExtraData to go on. new Handler() binds to the calling thread's Looper.
     */
    public static void showPayDelayed(final Activity activity, final boolean landscape) {
        if (!paying) return;
        if (TextUtils.isEmpty(payExtraData)) return;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showPayDialog(activity, null, landscape);
            }
        }, 700);
    }

    /**
     * The arguments are stored before any check, so a login deferred by the init-state branches
     * can be replayed with the same values.
     */
    protected static void login(Activity activity, boolean fromDialog, String type) {
        currentActivity = activity;
        loginFromDialog = fromDialog;
        loginType = type;
        if (getInitState() == 2) {
            // After a logout, login takes the reLogin path (dialog type "1") instead of the type
            // switch.
            if (logoutPending) {
                reLogin();
                logoutPending = false;
                return;
            }
            // Type "0" gives the channel the first chance; the SDK dialog opens only when
            // fusionLogin returns false. The dialog opens after one-click init whether that init
            // succeeds or fails. Type "1" is a visitor login, and any other type is reported to
            // the host as a failure.
            switch (type) {
                case "0":
                    if (!FusionUtil.getInstance().fusionLogin(activity)) {
                        if (!TextUtils.isEmpty(AppConfig.oneClickKey) && !oneClickBlocked) {
                            OneClickUtils.getInstance().init(new IResult<String>() {
                                @Override
                                public void onSuccess(String body) {
                                    showLoginDialog("0");
                                }

                                @Override
                                public void onFail(String err) {
                                    showLoginDialog("0");
                                }
                            });
                        } else {
                            showLoginDialog("0");
                        }
                    }
                    break;
                case "1":
                    Api.getInstance().visitorLogin(activity);
                    break;
                default:
                    if (WyGame.sIResultLoginInfo != null) {
                        WyGame.sIResultLoginInfo.onFail(ResourceUtil.getString(ResourceUtil.getId("wy_login_fail", "string")));
                    }
                    break;
            }
        } else if (getInitState() == 1) {
            loginAfterInit = true;
            ToastUtils.log("wait for initialization to complete");
        } else if (getInitState() == 0) {
            loginAfterInit = true;
            InitUtil.getInstance().onCreate(activity);
        } else {
            ToastUtil.show(ResourceUtil.getString(ResourceUtil.getId("wy_un_init", "string")));
        }
    }

    public static void showMarquee(Context context, String content, String fontColor, String background, String fontSize, String speed, String frequency, String startTime, String endTime, boolean isTop, String jumpLink, String id) {
        if (marqueeView == null) {
            marqueeView = MarqueeFrameView.get().add(context, content, fontColor, background, fontSize, speed, frequency, startTime, endTime, isTop, jumpLink, id);
        } else {
            marqueeView.add(context, content, fontColor, background, fontSize, speed, frequency, startTime, endTime, isTop, jumpLink, id);
        }
    }

    /**
     * A null AccountInfo is ignored, so no success is reported for it.
     */
    private static void notifyLoginSuccess(AccountInfo accountInfo) {
        if (loginCallback != null && accountInfo != null) {
            LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(), accountInfo.getToken());
            loginCallback.onSuccess(loginInfo);
        }
    }

    /**
     * The checks here only log; fusionCreateRole is called even when fields are empty or uid is
     * "0".
     */
    protected static void createRole(RoleInfo roleInfo) {
        if (TextUtils.isEmpty(roleInfo.getGameServerId()) || TextUtils.isEmpty(roleInfo.getGameServerName()) || TextUtils.isEmpty(roleInfo.getRoleLev()) || TextUtils.isEmpty(roleInfo.getRoleName()) || TextUtils.isEmpty(roleInfo.getUid()) || TextUtils.isEmpty(roleInfo.getRoleId()) || roleInfo.getUid().equals("0")) {
            ToastUtils.log("创建角色接口参数异常");
        }
        FusionUtil.getInstance().fusionCreateRole(roleInfo);
    }

    /**
     * Validation only logs. For example, a role with level "0" is logged as invalid but still sent
     * when logged in. Nothing is sent, and no listener is told, when not logged in; only a warning
     * toast is shown.
     */
    protected static void sendRoleInfo(final RoleInfo roleInfo, final boolean shouldUpload) {
        if (TextUtils.isEmpty(roleInfo.getGameServerId()) || TextUtils.isEmpty(roleInfo.getRoleLev()) || TextUtils.isEmpty(roleInfo.getRoleName()) || TextUtils.isEmpty(roleInfo.getUid()) || TextUtils.isEmpty(roleInfo.getRoleId()) || roleInfo.getGameServerId().equals("0") || roleInfo.getRoleLev().equals("0") || roleInfo.getUid().equals("0") || roleInfo.getRoleId().equals("0")) {
            ToastUtils.log("角色上报接口参数异常:" + roleInfo.toString());
        }

        if (TextUtils.isEmpty(roleInfo.getGameServerName())) {
            ToastUtils.log(AppConfig.logTag + ",角色上报缺少区服名称参数！");
        }
        if (loggedIn) {
            RetrofitUtils.getInstance().sendRoleInfo(RequestBuilder.getInstance().buildRoleInfo(roleInfo), new WyObserver<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    super.onNext(responseBody);
                    try {
                        // Any exception while reading the body, including a null status, is caught
                        // and printed, and nothing further runs for that response.
                        ResultSendRoleInfoBody body = getBody(ResultSendRoleInfoBody.class);
                        if (body != null && body.getStatus().equals("ok")) {
                            // The channel gets the role only when the server answers "ok" and
                            // shouldUpload is true; enterGame passes false.
                            if (shouldUpload) {
                                FusionUtil.getInstance().fusionSendRoleInfo(roleInfo);
                            }
                            if (AppConfig.env.equals("test")) {
                                AppConfig.testInfo = "name:" + roleInfo.getRoleName() + "; id:" + roleInfo.getRoleId() + "; Lev:" + roleInfo.getRoleLev();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ToastUtil.showWarn(ResourceUtil.getString(ResourceUtil.getId("wy_please_login_first", "string")));
        }
    }

    /**
     * Order creation for a given channel id goes straight to Api, with no login or paying check.
     */
    protected static void pay(String channelId, PaymentInfo paymentInfo, ReqCreateOrderExtend orderExtend) {
        Api.getInstance().fusionPay(channelId, paymentInfo, orderExtend);
    }

    /**
     * Does nothing when the ball has not been created or has been removed.
     */
    public static void notifyFloatBall(String type, String content) {
        if (floatingView != null) {
            floatingView.floatBallNotification(type, content);
        }
    }

    protected static void selectServer(String gameServerId, String gameServerName, String gameServerLev) {
        if (TextUtils.isEmpty(gameServerId) || TextUtils.isEmpty(gameServerName) || TextUtils.isEmpty(gameServerLev)) {
            ToastUtils.log("选择服务器接口参数异常");
        }
        FusionUtil.getInstance().fusionSelectServer(gameServerId, gameServerName, gameServerLev);
    }

    protected static void loginWithOauth(String platformCode, String code, String state, String appId, ReqLoginOauthUserExtend oAuthLoginExtend) {
        Api.getInstance().fusionLogin(platformCode, code, state, appId, oAuthLoginExtend);
    }

    protected static void reportEvent(String roleId, String eventCode, String serverId, String eventSource, String extra) {
        // Events are dropped silently when not logged in.
        if (loggedIn) {
            SdkUtils.report(roleId, eventCode, serverId, eventSource, extra);
        }
    }

    /**
     * The login dialog is removed and the float ball restored first, on every result.
     */
    public static void onLoginResult(boolean isSuccess, AccountInfo accountInfo, String err) {
        if (null != loginDialog) {
            loginDialog.onRemove();
            loginDialog = null;
        }
        InitUtil.isShowFloatBall = true;
        restoreFloatBall();
        // LoginViewDialogFrame.show sets shownOnce, so a result reaches loginCallback once the view
        // has been shown, the login did not start from a dialog and loginInProgress is still set.
        // A failure with an empty message is never forwarded.
        if (LoginViewDialogFrame.shownOnce && !loginFromDialog) {
            if (LoginViewDialogFrame.loginInProgress) {
                if (isSuccess) {
                    notifyLoginSuccess(accountInfo);
                } else {
                    if (!TextUtils.isEmpty(err)) {
                        if (loginCallback != null) {
                            loginCallback.onFail(err);
                        }
                    }
                }
            }
        } else {
            // In this branch nothing is forwarded, and shownOnce is set to true.
            LoginViewDialogFrame.shownOnce = true;
        }
        // Cleared on every path, so showLoginDialog can open a new dialog after any result.
        LoginViewDialogFrame.loginInProgress = false;
    }

    public static void setInitState(int state) {
        initState = state;
    }

    public static void setInBackground(boolean background) {
        inBackground = background;
    }

    /**
     * Back from background, a running payment is checked (state 1) and a failed init is retried
     * with the stored app id and secret. Both flags are cleared afterwards.
     */
    protected static void onResume(Activity activity, int state) {
        currentActivity = activity;
        if (inBackground) {
            if (state == 1) {
                showPayDelayed(activity, isLandscape(activity));
            }
            // Init is retried only when it has failed back to state 0 and an app id was stored in
            // preferences; InitRunnable reports to the host's init listener.
            String appId = PreferenceUtil.getInstance().getString("WY_APP_ID");
            if (getInitState() == 0 && !TextUtils.isEmpty(appId)) {
                new Handler().post(new InitRunnable(appId, PreferenceUtil.getInstance().getString("WY_APP_SECRET"), activity, false, WyGame.sIResultInit));
            }
        }
        // Both flags are cleared whether or not anything ran, so a resume is handled once per
        // return from background.
        inBackground = false;
        resumeState = 0;
    }

    /**
     * The remove calls pass true (or clear the reference themselves), so each view is rebuilt on
     * its next show.
     */
    protected static void onDestroy() {
        removeFloatBall();
        removeTestFrame();
        removeMarquee(true);
        removePopup(true);
    }

    protected static void pay(Activity activity, PaymentInfo paymentInfo, boolean coinPay) {
        // coinPayMode is set before startPay so that an immediate failure is routed to the right
        // listener.
        coinPayMode = coinPay;
        startPay(activity, paymentInfo, isLandscape(activity));
    }

    private static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The channel switch runs first, then reLogin, and the host listener is called even when
     * reLogin only warns that no one is logged in.
     */
    protected static void switchAccount() {
        FusionUtil.getInstance().fusionSwitchAccount(currentActivity);
        reLogin();
        if (WyGame.sSwitchAccountListener != null) {
            WyGame.sSwitchAccountListener.onSwitchAccount();
        }
    }

    /**
     * Opens the real-name form, not coerced, over the current activity once logged in.
     */
    protected static void realName() {
        if (!loggedIn) {
            if (WyGame.sIResultRealName != null) {
                WyGame.sIResultRealName.onFail(ResourceUtil.getString(ResourceUtil.getId("wy_please_login_first", "string")));
            }
            return;
        }
        // Requires a non-null currentActivity; the fragment is added over the activity's
        // android.R.id.content container.
        RealNameFragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ResourceUtil.getString(ResourceUtil.getId("wy_is_coerce", "string")), false);
        fragment.setArguments(bundle);
        FragmentUtil.addFragment(currentActivity.getFragmentManager(), fragment, android.R.id.content);
    }

    protected static void exit(Activity activity) {
        confirmExit(activity);
    }

    protected static void adView(String campaignId, String packageId, String buyTime, String buyPlatform, String broadcastUrl) {
        // The observer overrides nothing, so the response is handled only by WyObserver's
        // defaults.
        RetrofitUtils.getInstance().adView(RequestBuilder.getInstance().buildAdView(campaignId, packageId, buyTime, buyPlatform, broadcastUrl), new WyObserver<ResponseBody>() {
        });
    }

    /**
     * ResourceUtil.getContext() is cast to Application, so it must be one. channelNum picks the
     * key set passed to fusionInit: "3" passes only empty strings, "5" calls fusionInit twice with
     * two key sets, and "0" or an unlisted value skips fusionInit. fusionOnCreate always runs.
     */
    public static void initSdk(Activity activity) {
        new AppInitializer().init((Application) ResourceUtil.getContext());
        if (!FusionUtil.getInstance().channelNum.equals("0")) {
            switch (FusionUtil.getInstance().channelNum) {
                case "1":
                    FusionUtil.getInstance().fusionInit(ResourceUtil.getContext(), AppConfig.channelKeyA, AppConfig.channelKeyB, AppConfig.channelKeyC, "", "");
                    break;
                case "2":
                    FusionUtil.getInstance().fusionInit(ResourceUtil.getContext(), AppConfig.channelKeyD, AppConfig.channelKeyE, "", "", "");
                    break;
                case "3":
                    FusionUtil.getInstance().fusionInit(ResourceUtil.getContext(), "", "", "", "", "");
                    break;
                case "4":
                    FusionUtil.getInstance().fusionInit(ResourceUtil.getContext(), AppConfig.channelKeyF, AppConfig.channelKeyG, "", "", "");
                    break;
                case "5":
                    FusionUtil.getInstance().fusionInit(ResourceUtil.getContext(), AppConfig.channelKeyH, AppConfig.channelKeyI, AppConfig.channelKeyJ, "", "");
                    FusionUtil.getInstance().fusionInit(ResourceUtil.getContext(), AppConfig.channelKeyK, AppConfig.channelKeyL, AppConfig.channelKeyM, AppConfig.channelKeyN, AppConfig.channelKeyO);
                    break;
                case "6":
                    FusionUtil.getInstance().fusionInit(ResourceUtil.getContext(), AppConfig.channelKeyK, AppConfig.channelKeyL, AppConfig.channelKeyM, AppConfig.channelKeyN, AppConfig.channelKeyO);
                    break;
            }
        }
        FusionUtil.getInstance().fusionOnCreate(activity);
        sdkInitialized = true;
    }

    /**
     * An existing dialog is removed first; removePayDialog restores the ball, and the lines below
     * hide it again. paymentInfo is null when called from showPayDelayed.
     */
    private static void showPayDialog(Activity activity, PaymentInfo paymentInfo, boolean landscape) {
        if (payDialog != null) {
            removePayDialog();
            payDialog = null;
        }
        payDialog = PayDialogFrame.get();
        payDialog.show(activity, paymentInfo, payExtraData, landscape);
        InitUtil.isShowFloatBall = false;
        hideFloatBall();
    }

    /**
     * Validation only logs; the channel gets fusionEnterGame, and the server upload runs with
     * shouldUpload false, so fusionSendRoleInfo is not called again.
     */
    protected static void enterGame(RoleInfo roleInfo) {
        if (TextUtils.isEmpty(roleInfo.getGameServerId()) || TextUtils.isEmpty(roleInfo.getGameServerName()) || TextUtils.isEmpty(roleInfo.getRoleLev()) || TextUtils.isEmpty(roleInfo.getRoleName()) || TextUtils.isEmpty(roleInfo.getUid()) || TextUtils.isEmpty(roleInfo.getRoleId()) || roleInfo.getUid().equals("0")) {
            ToastUtils.log("进入游戏接口参数异常");
        }
        FusionUtil.getInstance().fusionEnterGame(roleInfo);
        sendRoleInfo(roleInfo, false);
    }

    /**
     * Reads popup options from the query string. The flags are true only when equal to "1". For
     * example, "?url=u&is_alpha=1&close_button=0" gives alpha true, closeButton false, shadeClose
     * false and sizes 0.
     */
    public static void openPopupFromUrl(String content) {
        Uri uri = Uri.parse(content);
        String popupUrl = UriUtils.getParam(uri, "url");
        String closeStr = UriUtils.getParam(uri, "action");
        String landscape = UriUtils.getParam(uri, "landscape");
        boolean alpha = UriUtils.getParam(uri, "is_alpha").equals("1");
        boolean closeButton = UriUtils.getParam(uri, "close_button").equals("1");
        if (closeStr.equals("close")) {
            // Passing false removes the popup content but keeps the view reference for the next
            // popup.
            removePopup(false);
        } else {
            // Sizes stay 0 when absent or not integers. Width is parsed first, so width=300 with
            // height=abc keeps dp2px(300) for width and 0 for height.
            int width = 0;
            int height = 0;
            try {
                if (!TextUtils.isEmpty(UriUtils.getParam(uri, "width"))) {
                    width = DisplayUtil.dp2px(Integer.parseInt(UriUtils.getParam(uri, "width")));
                }
                if (!TextUtils.isEmpty(UriUtils.getParam(uri, "height"))) {
                    height = DisplayUtil.dp2px(Integer.parseInt(UriUtils.getParam(uri, "height")));
                }
            } catch (Exception e) {
                ToastUtils.logWarn("popup宽度异常，重置为0");
            }
            boolean shadeClose = false;
            if (!TextUtils.isEmpty(UriUtils.getParam(uri, "shade_close"))) {
                shadeClose = UriUtils.getParam(uri, "shade_close").equals("1");
            }
            boolean closeDocker = false;
            if (!TextUtils.isEmpty(UriUtils.getParam(uri, "close_docker"))) {
                closeDocker = UriUtils.getParam(uri, "close_docker").equals("1");
            }
            if (!TextUtils.isEmpty(popupUrl)) {
                // The url parameter is decoded before showing; an empty url shows nothing.
                WyGameHandler.showPopup(width, height, ResourceUtil.decodeUrl(popupUrl), shadeClose, alpha, closeButton, landscape, closeDocker);
            }
        }
    }


    /**
     * In state 1 it calls InitUtil.onCreate with the new activity; otherwise it only logs.
     */
    protected static void onActivityCreate(Activity activity) {
        currentActivity = activity;
        if (getInitState() == 1) {
            InitUtil.getInstance().onCreate(activity);
            ToastUtils.log("WyGameHandler", "init: startActivity");
        } else {
            ToastUtils.log("init loading");
        }
    }

    /**
     * The amount is checked first, so a non-numeric amount fails through payCallback even when not
     * logged in.
     */
    protected static void startPay(Activity activity, PaymentInfo paymentInfo, boolean landscape) {
        if (!ResourceUtil.isNumeric(paymentInfo.getOrderAmount())) {
            if (payCallback != null) {
                payCallback.onFail(ResourceUtil.getString(ResourceUtil.getId("wy_fill_in_completely", "string")));
                ToastUtils.log("pay fail:The amount is not a number");
            }
            return;
        }
        // The channel gets the payment first, and the SDK dialog opens only when fusionPayAction
        // returns false.
        if (loggedIn && !paying) {
            if (!FusionUtil.getInstance().fusionPayAction(activity, paymentInfo)) {
                showPayDialog(activity, paymentInfo, landscape);
            }
        } else {
            // The paying message takes precedence. For example, loggedIn false and paying true
            // shows the "paying, retry" warning.
            ToastUtil.showWarn(ResourceUtil.getString(ResourceUtil.getId(paying ? "wy_paying_please_retry" : "wy_please_login_first", "string")));
        }
    }

    /**
     * loginInProgress is set before the dialog opens and cleared only by onLoginResult, so a
     * second call while a dialog is open just shows a warning.
     */
    private static void showLoginDialog(String type) {
        if (!LoginViewDialogFrame.loginInProgress) {
            LoginViewDialogFrame.loginInProgress = true;
            if (loginDialog != null) {
                loginDialog = null;
            }
            loginDialog = LoginViewDialogFrame.get();
            loginDialog.show(currentActivity, type);
            InitUtil.isShowFloatBall = false;
            hideFloatBall();
        } else {
            ToastUtil.showWarn(ResourceUtil.getString(ResourceUtil.getId("wy_logging_please_retry", "string")));
        }
    }

    /**
     * With false, the marquee is removed but the reference kept, so the next showMarquee reuses
     * it. With true, the next call creates a new view.
     */
    public static void removeMarquee(boolean remove) {
        if (marqueeView != null) {
            marqueeView.remove();
            if (remove) {
                marqueeView = null;
            }
        }
    }

    /**
     * The flag is also passed to popupView.remove, and the reference is dropped only when it is
     * true.
     */
    public static void removePopup(boolean remove) {
        if (popupView != null) {
            popupView.remove(remove);
            if (remove) {
                popupView = null;
            }
        }
    }

    private static void clearUserInfo() {
        // Credentials are reset to empty strings, not null.
        AppConfig.token = "";
        AppConfig.userName = "";
        AppConfig.uid = "";
    }

    /**
     * Success does nothing. Each failure schedules a retry 1000 ms later until the count passes 3,
     * as described on fastLoginRetryCount.
     */
    private static void initFastLogin() {
        OneClickUtils.getInstance().init(new IResult<String>() {
            @Override
            public void onSuccess(String body) {
            }

            @Override
            public void onFail(String err) {
                fastLoginRetryCount++;
                if (fastLoginRetryCount > 3) {
                    fastLoginRetryCount = 0;
                    return;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.logWarn("fast login init:重试" + fastLoginRetryCount + "次");
                        initFastLogin();
                    }
                }, 1000);
            }
        });
    }

    public static int getInitState() {
        return initState;
    }

    /**
     * Falls back to the wxAppId stored in preferences and caches it into AppConfig. Returns null when
     * neither is set. Each call builds and registers a new API object.
     */
    public static IWXAPI getWxApi() {
        if (TextUtils.isEmpty(AppConfig.wxAppId)) {
            if (TextUtils.isEmpty(PreferenceUtil.getInstance().getString("wxAppId"))) {
                return null;
            }
            AppConfig.wxAppId = PreferenceUtil.getInstance().getString("wxAppId");
        }
        // The app id is also passed to registerApp on every call.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(ResourceUtil.getContext(), AppConfig.wxAppId, false);
        msgApi.registerApp(AppConfig.wxAppId);
        return msgApi;
    }

    public static void hideFloatBall() {
        if (floatingView != null) {
            floatingView.setVisibility(false);
        }
    }

    /**
     * The hideFloat setting blocks creation here, just as it blocks restoreFloatBall.
     */
    private static void showFloatBall() {
        if (AppConfig.hideFloat) return;
        if (floatingView == null) {
            floatingView = FloatingView.get().add();
        } else {
            floatingView.add();
        }
    }

    public static void showTestFrame() {
        if (testFrameView == null) {
            testFrameView = TestFrameView.get().add();
        } else {
            testFrameView.add();
        }
    }

    /**
     * Only a logged-in session is torn down. logoutPending makes the next login or reLogin reopen
     * the login view, and the closing warning is shown only after a real logout.
     */
    protected static void logout() {
        if (loggedIn) {
            loggedIn = false;
            logoutPending = true;
            clearUserInfo();
            WyMqttService.getInstance().disconnect();
            hideFloatBall();
            FusionUtil.getInstance().fusionLogout();
        } else {
            ToastUtil.showWarn(ResourceUtil.getString(ResourceUtil.getId("wy_please_login_first", "string")));
            return;
        }
        ToastUtil.showWarn(ResourceUtil.getString(ResourceUtil.getId("wy_please_login_exit", "string")));
    }

    public static void removeFloatBall() {
        if (floatingView != null) {
            floatingView.remove();
            floatingView = null;
        }
    }

    /**
     * The float ball is restored even when no pay dialog was open.
     */
    public static void removePayDialog() {
        if (payDialog != null) {
            payDialog.onRemove();
            payDialog = null;
        }
        InitUtil.isShowFloatBall = true;
        restoreFloatBall();
    }

    /**
     * The float ball is restored even when no popup dialog was open.
     */
    public static void removePopupDialog() {
        if (popupDialog != null) {
            popupDialog.onRemove();
            popupDialog = null;
        }
        InitUtil.isShowFloatBall = true;
        restoreFloatBall();
    }

    public static void removeTestFrame() {
        if (testFrameView != null) {
            testFrameView.remove();
            testFrameView = null;
        }
    }

    /**
     * Types "2" to "4" are opened from outside this class; type "1" is private and used by
     * reLogin.
     */
    public static void showLoginType3() {
        showLoginDialog("3");
    }

    public static void showLoginType2() {
        showLoginDialog("2");
    }

    public static void restoreFloatBall() {
        if (AppConfig.hideFloat) return;
        if (floatingView != null) {
            floatingView.setVisibility(true);
        }
    }

    public static void showLoginType4() {
        showLoginDialog("4");
    }

    private static void showLoginType1() {
        showLoginDialog("1");
    }

    protected static void reLogin() {
        // reLoginFlag is cleared on every path, including the "not logged in" warning.
        AppConfig.reLoginFlag = false;
        // After logout, state was already cleared, so this path skips the loggedIn check and goes
        // straight to the login view.
        if (logoutPending) {
            logoutPending = false;
            clearUserInfo();
            WyMqttService.getInstance().disconnect();
            if (!FusionUtil.getInstance().fusionLogin(currentActivity)) {
                showLoginType1();
            }
            if (!TextUtils.isEmpty(AppConfig.oneClickKey)) {
                OneClickUtils.getInstance().restart();
            }
            return;
        }
        if (!loggedIn) {
            ToastUtil.showWarn(ResourceUtil.getString(ResourceUtil.getId("wy_please_login_first", "string")));
            return;
        }
        loggedIn = false;
        clearUserInfo();
        WyMqttService.getInstance().disconnect();
        // The channel login runs first, and the SDK dialog type "1" opens only when fusionLogin
        // returns false. One-click is restarted when its key is set.
        if (!FusionUtil.getInstance().fusionLogin(currentActivity)) {
            showLoginType1();
        }
        if (!TextUtils.isEmpty(AppConfig.oneClickKey)) {
            OneClickUtils.getInstance().restart();
        }
    }
}
