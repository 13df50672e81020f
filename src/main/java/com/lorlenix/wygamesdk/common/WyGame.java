/*
 * Static entry point a game calls: it gates SDK calls on lifecycle state, keeps caller listeners
 * in public static fields, and forwards the work to WyGameHandler and FusionUtil. Init must follow
 * onCreate; it saves the app id and secret, checks storage and phone-state permissions and may
 * request them, then continues either directly or from onRequestPermissionsResult. On Android 10+
 * it polls for an OAID before calling WyGameHandler.onActivityCreate. Login requires onResume to
 * have run, and login, switchAccount and pay only show a toast off the main thread. onStop and
 * onResume together track moves to and from the background, toggling the MQTT subscription and
 * recording foreground times.
 */
package com.lorlenix.wygamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import wy.sdk.core.config.SdkConfig;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RealNameInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.result.RegisterAccountListener;
import com.lorlenix.wygamesdk.result.SwitchAccountListener;
import com.lorlenix.wygamesdk.subscribe.WyMqttService;
import com.lorlenix.wygamesdk.utils.FileUtil;
import com.lorlenix.wygamesdk.utils.DeviceUtil;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.PreferenceUtil;
import com.lorlenix.wygamesdk.utils.ToastUtil;
import com.lorlenix.wygamesdk.utils.ResourceUtil;
import com.lorlenix.wygamesdk.view.WyActivityManager;

public class WyGame {
    /**
     * Request code passed to requestPermissions in getPermission; requestPermissionsResult reads
     * the grant results only when the callback carries this same code.
     */
    private static final int REQUEST_CODE_READ_PHONE_STATE = 33;
    /**
     * Counts OAID polling attempts in initAfterGetPermission; it is shared across calls and reset
     * to 0 only after the eighth retry is exceeded.
     */
    private static int connectTimes;
    /**
     * onStop sets this from ResourceUtil.isAppOnForeground. When it is false, the next onResume
     * restores the MQTT subscription, records a foreground start and sets it back to true.
     */
    public static boolean isForeground = true;
    /**
     * Set by onCreate; both init overloads refuse to run while it is false.
     */
    private static boolean isOnCreate;
    /**
     * Set by onResume; both login overloads refuse to run while it is false.
     */
    private static boolean isOnResume;
    /**
     * True while a permission request started by getPermission awaits its result. While set,
     * getPermission does not continue init itself; requestPermissionsResult clears it and
     * continues init instead.
     */
    private static boolean isRequestPermission;
    public static IWXAPI iwxapi;
    /**
     * mIsPermissionShow and mainActivity keep getPermission's arguments, so
     * requestPermissionsResult, which receives no activity, can resume init with them.
     */
    private static boolean mIsPermissionShow = true;
    private static Activity mainActivity;
    /**
     * Each listener field below holds the listener from the most recent matching call (pay,
     * h5CoinPay, login, init and so on); a new call replaces the old one.
     */
    public static IResult<String> sIResultCoinPay;
    public static IResult<String> sIResultFusionPay;
    public static IResult<LoginInfo> sIResultFusionSdkLogin;
    public static IResult<String> sIResultInit;
    public static IResult<LoginInfo> sIResultLoginInfo;
    public static IResult<String> sIResultPay;
    public static IResult<RealNameInfo> sIResultRealName;
    /**
     * Counts each accepted login call; its value is only written into the log line.
     */
    private static int sInvokeLoginTimes;

    public static int sLoginSuccessTimes;
    public static OnExitListener sOnExitListener;
    public static RegisterAccountListener sRegisterAccountListener;
    public static IResult<String> sShowAdsListener;
    public static SwitchAccountListener sSwitchAccountListener;

    /**
     * Takes DeviceUtil.getOaid, or getFallbackOaid when that is empty, strips the dashes and tests
     * the rest against "0" with ResourceUtil.consistsOnlyOf. On a match it returns an empty
     * string, otherwise the id with its dashes kept. Example: "0000-0000" becomes "00000000" and
     * yields "".
     */
    public static String getWyOaid() {
        String oaid = DeviceUtil.getOaid();
        if (TextUtils.isEmpty(oaid)) {
            oaid = DeviceUtil.getFallbackOaid();
        }
        return ResourceUtil.consistsOnlyOf(oaid.replace("-", ""), "0") ? "" : oaid;
    }

    public static String getH5GameUrl() {
        return SdkConfig.h5GameUrl;
    }

    /**
     * Same flow as the overload below, with isShowDialog fixed to true, so missing permissions are
     * requested unless the channel rationale check skips them.
     */
    public static void init(String appID, String appSecret, Activity activity, IResult<String> sdkInitListener) {
        if (isOnCreate) {
            // The init state 1 is set before the arguments are validated, so it is set even when
            // they are rejected; requestPermissionsResult later checks for this value.
            WyGameHandler.setInitState(1);
            // A null activity or an empty id or secret only shows and logs the
            // wy_init_parameter_error string; nothing is stored and the listener is not kept.
            if (activity != null && !TextUtils.isEmpty(appID) && !TextUtils.isEmpty(appSecret)) {
                ToastUtils.log("init: " + activity.toString());
                SdkConfig.appId = appID;
                // The id and secret go both to the in-memory SdkConfig and to preferences under
                // WY_APP_ID and WY_APP_SECRET.
                PreferenceUtil.getInstance().putString("WY_APP_ID", appID);
                SdkConfig.appSecret = appSecret;
                PreferenceUtil.getInstance().putString("WY_APP_SECRET", appSecret);
                sIResultInit = sdkInitListener;
                getPermission(activity, true);
                return;
            }
            ToastUtil.showLong(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_init_parameter_error", "string")));
            ToastUtils.log(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_init_parameter_error", "string")));
            return;
        }
        // Reached when onCreate has not run; the toast says onCreate was not called and no state
        // changes.
        ToastUtil.showShort("接入错误，WyGame.onCreate()方法未调用");
        ToastUtils.log("接入错误，WyGame.onCreate()方法未调用");
    }

    /**
     * Requires onCreate first. Stores the id and secret in SdkConfig and preferences, then reaches
     * WyGameHandler.onActivityCreate either directly or from the permission callback. isShowDialog
     * decides whether missing permissions are requested at all.
     */
    public static void init(String appID, String appSecret, Activity activity, boolean isShowDialog, IResult<String> sdkInitListener) {
        if (isOnCreate) {
            WyGameHandler.setInitState(1);
            if (activity != null && !TextUtils.isEmpty(appID) && !TextUtils.isEmpty(appSecret)) {
                ToastUtils.log("init: " + activity.toString());
                SdkConfig.appId = appID;
                PreferenceUtil.getInstance().putString("WY_APP_ID", appID);
                SdkConfig.appSecret = appSecret;
                PreferenceUtil.getInstance().putString("WY_APP_SECRET", appSecret);
                sIResultInit = sdkInitListener;
                // With false, nothing is requested, and init continues at once unless an earlier
                // request is still pending.
                getPermission(activity, isShowDialog);
                return;
            }
            ToastUtil.showLong(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_init_parameter_error", "string")));
            ToastUtils.log(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_init_parameter_error", "string")));
            return;
        }
        ToastUtil.showShort("接入错误，WyGame.onCreate()方法未调用");
        ToastUtils.log("接入错误，WyGame.onCreate()方法未调用");
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE before READ_PHONE_STATE and records each result in SdkConfig.
     * Storage comes first, so storageGranted is already current when the phone branch decides
     * whether to write the IMEI file.
     */
    private static void getPermission(Activity activity, boolean isShowDialog) {
        // Saved for requestPermissionsResult, which resumes init with these values.
        mainActivity = activity;
        mIsPermissionShow = isShowDialog;
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    SdkConfig.storageGranted = false;
                }
                if (permission.equals("android.permission.READ_PHONE_STATE")) {
                    SdkConfig.phoneStateGranted = false;
                }
                // With isShowDialog false, a missing permission is only recorded as denied and is
                // never requested.
                if (isShowDialog) {
                    // Without a channel, or on channel "3", skip the request while a rationale should be shown
                    if (FusionUtil.getInstance().channelNum == null || FusionUtil.getInstance().channelNum.equals("3")) {
                        boolean isShowWrite = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
                        boolean isShowPhone = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_PHONE_STATE");
                        // Example: no channel number, storage missing and its rationale flag true.
                        // The loop continues without a request, and if no earlier request is
                        // pending, init proceeds at once below.
                        if (isShowWrite || isShowPhone) {
                            continue;
                        }
                    }
                    // The request always asks for the whole permissions array, so the results hold
                    // storage at index 0 and phone state at index 1.
                    isRequestPermission = true;
                    ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_READ_PHONE_STATE);
                }
            } else {
                if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    SdkConfig.storageGranted = true;
                }
                if (permission.equals("android.permission.READ_PHONE_STATE")) {
                    SdkConfig.phoneStateGranted = true;
                    // With phone state granted, the IMEI has its spaces removed and is kept in
                    // SdkConfig and in preferences under the key from the wy_user_info_imei
                    // resource. It is written to a file only when storage is also granted. An
                    // empty IMEI skips all three.
                    String rawImei = DeviceUtil.getImei();
                    if (!TextUtils.isEmpty(rawImei)) {
                        String imei = rawImei.replaceAll(" ", "");
                        SdkConfig.imei = imei;
                        PreferenceUtil.getInstance().putString(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_user_info_imei", "string")), imei);
                        if (SdkConfig.storageGranted) {
                            FileUtil.writeToFile("wysdkdataimei.xml", imei);
                        }
                    }
                }
            }
        }
        // With no request pending, init continues synchronously; otherwise it waits for
        // requestPermissionsResult.
        if (!isRequestPermission) {
            initAfterGetPermission(activity, isShowDialog);
        }
    }

    /**
     * Called through onRequestPermissionsResult. An empty permissions array does nothing at all
     * and leaves isRequestPermission set.
     */
    public static void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions.length > 0) {
            if (requestCode == REQUEST_CODE_READ_PHONE_STATE) {
                for (String permission : permissions) {
                    if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        // Storage is judged by grantResults[0] and phone state by grantResults[1],
                        // matching the order getPermission passes to requestPermissions. Example:
                        // {GRANTED, DENIED} sets storageGranted true and leaves phoneStateGranted
                        // as getPermission set it.
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            SdkConfig.storageGranted = true;
                        } else {
                            SdkConfig.storageGranted = false;
                        }
                    } else if (permission.equals("android.permission.READ_PHONE_STATE") && grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        SdkConfig.phoneStateGranted = true;
                        String rawImei = DeviceUtil.getImei();
                        if (!TextUtils.isEmpty(rawImei)) {
                            String imei = rawImei.replaceAll(" ", "");
                            SdkConfig.imei = imei;
                            PreferenceUtil.getInstance().putString(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_user_info_imei", "string")), imei);
                            if (SdkConfig.storageGranted) {
                                FileUtil.writeToFile("wysdkdataimei.xml", imei);
                            }
                        }
                    }
                }
            }
            // Runs for any request code once the array is non-empty. It clears the pending flag
            // and resumes init only while the init state is still the 1 set by init.
            isRequestPermission = false;
            if (WyGameHandler.getInitState() == 1) {
                initAfterGetPermission(mainActivity, mIsPermissionShow);
            }
        }
    }

    /**
     * initSdk runs once. Example: with no OAID on Android 10+, up to 8 retries add about 1.6 s
     * before init proceeds. The counter is reset after giving up, so a later call gets the full 8
     * tries again.
     */
    private static void initAfterGetPermission(Activity activity, boolean isShowDialog) {
        if (!WyGameHandler.sdkInitialized) {
            WyGameHandler.initSdk(activity);
        }
        // On Android 10+ wait for the OAID, retrying up to 8 times every 200 ms
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && TextUtils.isEmpty(DeviceUtil.getOaid())) {
            if (++connectTimes <= 8) {
                // new Handler() binds to the calling thread's Looper, so each retry runs on the
                // thread that called init, with the same activity and isShowDialog captured.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WyGame.initAfterGetPermission(activity, isShowDialog);
                    }
                }, 200L);
                return;
            }
            connectTimes = 0;
        }
        // Reached below Android 10, once an OAID is present, or after the retries run out; this is
        // the only call to onActivityCreate in this class.
        WyGameHandler.onActivityCreate(activity);
    }

    /**
     * Requires onResume to have run, a non-null activity and the main thread. It replaces
     * sIResultLoginInfo and starts a non-visitor login with campaign "0".
     */
    public static void login(Activity activity, IResult<LoginInfo> listener) {
        if (isOnResume) {
            if (activity != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    ToastUtil.showLong("未在主线程调用接口");
                    return;
                }
                sInvokeLoginTimes++;
                ToastUtils.log("login总次数: " + sInvokeLoginTimes + "  activity:" + activity.toString());
                sIResultLoginInfo = listener;
                WyGameHandler.login(activity, false, "0");
                return;
            }
            // A null activity shows the wy_login_parameter_error string and the call is not
            // counted.
            ToastUtil.showLong(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_parameter_error", "string")));
            return;
        }
        ToastUtil.showShort("WyGame.onResume()接口未调用");
        ToastUtils.log("接入错误，WyGame.onResume()接口未调用");
    }

    public static void login(Activity activity, boolean isVisitorLogin, String campaignId, IResult<LoginInfo> listener) {
        if (isOnResume) {
            if (activity != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    ToastUtil.showLong("未在主线程调用接口");
                    return;
                }
                sInvokeLoginTimes++;
                ToastUtils.log("login总次数: " + sInvokeLoginTimes + "  activity:" + activity.toString());
                sIResultLoginInfo = listener;
                // A null or empty campaignId is sent as "0", the same value the two-argument
                // overload uses.
                if (TextUtils.isEmpty(campaignId)) {
                    campaignId = "0";
                }
                WyGameHandler.login(activity, isVisitorLogin, campaignId);
                return;
            }
            ToastUtil.showLong(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_parameter_error", "string")));
            return;
        }
        ToastUtil.showShort("WyGame.onResume()接口未调用");
        ToastUtils.log("接入错误，WyGame.onResume()接口未调用");
    }

    /**
     * There is no onResume check here; off the main thread only a toast is shown.
     */
    public static void switchAccount() {
        ToastUtils.log("switchAccount");
        if (Looper.myLooper() == Looper.getMainLooper()) {
            WyGameHandler.switchAccount();
        } else {
            ToastUtil.showLong("未在主线程调用接口");
        }
    }

    /**
     * realName, exit and the listener setters do no state or thread checks; they only store the
     * listener and forward or log.
     */
    public static void realName(IResult<RealNameInfo> listener) {
        ToastUtils.log("realName");
        sIResultRealName = listener;
        WyGameHandler.realName();
    }

    public static void exit(Activity activity, OnExitListener listener) {
        ToastUtils.log("exit");
        sOnExitListener = listener;
        WyGameHandler.exit(activity);
    }

    public static void setSwitchAccountListener(SwitchAccountListener listener) {
        ToastUtils.log("setSwitchAccountListener");
        sSwitchAccountListener = listener;
    }

    public static void setRegisterAccountListener(RegisterAccountListener listener) {
        ToastUtils.log("setRegisterAccountListener");
        sRegisterAccountListener = listener;
    }

    public static void adView(String campaignId, String packageId, String buyTime, String buyPlatform, String broadcastUrl) {
        ToastUtils.log("adView");
        WyGameHandler.adView(campaignId, packageId, buyTime, buyPlatform, broadcastUrl);
    }

    public static void selectServer(String serverId, String serverName, String serverRoleNumber) {
        ToastUtils.log("selectServer:" + serverId);
        WyGameHandler.selectServer(serverId, serverName, serverRoleNumber);
    }

    public static void enterGame(RoleInfo roleInfo) {
        ToastUtils.log("enterGame");
        WyGameHandler.enterGame(roleInfo);
    }

    public static void createRoleInfo(RoleInfo roleInfo) {
        ToastUtils.log("createRoleInfo");
        WyGameHandler.createRole(roleInfo);
    }

    /**
     * Sends the role through sendRoleInfo with flag true, while createRoleInfo goes through
     * createRole.
     */
    public static void commitRoleInfo(RoleInfo roleInfo) {
        ToastUtils.log("commitRoleInfo");
        WyGameHandler.sendRoleInfo(roleInfo, true);
    }

    /**
     * Checks in order: a fast repeat (ResourceUtil.isFastClick) returns silently; a null activity
     * shows the order-parameter error; a uid that is set but differs from SdkConfig.userId is
     * rejected, while a null uid passes; a call off the main thread is refused. Only then is the
     * listener stored and a payment started with flag false.
     */
    public static void pay(Activity activity, PaymentInfo paymentInfo, IResult<String> listener) {
        ToastUtils.log("pay");
        if (!ResourceUtil.isFastClick()) {
            if (activity != null) {
                if (paymentInfo.getUid() != null && !paymentInfo.getUid().equals(SdkConfig.userId)) {
                    ToastUtil.showShort(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_pay_parameter_error", "string")));
                    ToastUtils.log("支付参数uid异常");
                    return;
                }
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    sIResultPay = listener;
                    WyGameHandler.pay(activity, paymentInfo, false);
                    return;
                }
                ToastUtil.showLong("未在主线程调用接口");
                return;
            }
            ToastUtil.showLong(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_create_order_parameter_error", "string")));
        }
    }

    /**
     * Shares pay's fast-click, activity and uid checks, but stores the listener in sIResultCoinPay
     * and starts the payment with flag true.
     */
    public static void h5CoinPay(Activity activity, final PaymentInfo paymentInfo, IResult<String> listener) {
        if (!ResourceUtil.isFastClick()) {
            if (activity != null) {
                if (paymentInfo.getUid() != null && !paymentInfo.getUid().equals(SdkConfig.userId)) {
                    ToastUtil.showShort(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_pay_parameter_error", "string")));
                    ToastUtils.log("支付参数uid异常");
                    return;
                } else {
                    sIResultCoinPay = listener;
                    WyGameHandler.pay(activity, paymentInfo, true);
                    return;
                }
            }
            ToastUtil.showLong(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_create_order_parameter_error", "string")));
        }
    }

    /**
     * The listener is stored before the activity check, so a null activity can be reported through
     * onFail. A fast repeat call is ignored entirely and leaves the previous listener in place.
     */
    public static void wyShowAds(Activity activity, String campaignId, String packageId, IResult<String> sdkAdsListener) {
        if (!ResourceUtil.isFastClick()) {
            ToastUtils.log("wyShowAds");
            sShowAdsListener = sdkAdsListener;
            if (activity != null) {
                WyGameHandler.showAds(activity, campaignId, packageId);
            } else if (sShowAdsListener != null) {
                sShowAdsListener.onFail("广告接口传入参数异常");
            }
        }
    }

    /**
     * Always returns false, whatever the state.
     */
    public static boolean isSurportAds() {
        ToastUtils.log("isSurportAds");
        return false;
    }

    public static String getWySdkVersion() {
        return ResourceUtil.sdkVersion;
    }

    /**
     * The fusion login and payment entries do no lifecycle or thread checks; each stores its
     * listener in its own fusion field and forwards.
     */
    public static void fusionSdkLogin(String oauthToken, String oauthId, String loginType, String name, ReqLoginOauthUserExtend user, IResult<LoginInfo> listener) {
        sIResultFusionSdkLogin = listener;
        WyGameHandler.loginWithOauth(oauthToken, oauthId, loginType, name, user);
    }

    public static void fusionSdkPayInit(String extendInfo, PaymentInfo paymentInfo, ReqCreateOrderExtend extend, IResult<String> listener) {
        sIResultFusionPay = listener;
        WyGameHandler.pay(extendInfo, paymentInfo, extend);
    }

    /**
     * Must run before init; it sets the flag init tests and registers the activity with
     * WyActivityManager.
     */
    public static void onCreate(Activity activity) {
        ToastUtils.log("onCreate: ");
        isOnCreate = true;
        WyActivityManager.getInstance().addActivity(activity);
    }

    /**
     * onStart and the other pass-through callbacks below only log and forward to the matching
     * FusionUtil method.
     */
    public static void onStart(Activity activity) {
        ToastUtils.log("onStart: ");
        FusionUtil.getInstance().fusionOnStart(activity);
    }

    /**
     * Sets the flag login requires. If the preceding onStop found the app in the background, it
     * re-subscribes MQTT topics, records the foreground start as the first argument and marks the
     * app foreground again. It then passes the current resume state to WyGameHandler.
     */
    public static void onResume(Activity activity) {
        ToastUtils.log("onResume: ");
        isOnResume = true;
        FusionUtil.getInstance().fusionOnResume(activity);
        if (!isForeground) {
            WyMqttService.getInstance().subUnTopic();
            DeviceUtil.recordForegroundTime(String.valueOf(System.currentTimeMillis()), "");
            isForeground = true;
        }
        InitUtil.getInstance().initOnResume(activity);
        WyGameHandler.onResume(activity, WyGameHandler.resumeState);
    }

    public static void onPause(Activity activity) {
        ToastUtils.log("onPause: ");
        FusionUtil.getInstance().fusionOnPause(activity);
    }

    /**
     * Foreground state is recomputed here from ResourceUtil. Only when the app has left the
     * foreground does it unsubscribe MQTT, mark the handler as in background, record the stop time
     * as the second argument and remove the floating ball.
     */
    public static void onStop(Activity activity) {
        ToastUtils.log("onStop: ");
        isForeground = ResourceUtil.isAppOnForeground();
        if (!isForeground) {
            WyMqttService.getInstance().unsub();
            WyGameHandler.setInBackground(true);
            DeviceUtil.recordForegroundTime("", String.valueOf(System.currentTimeMillis()));
            FloatingMagnetView.removeFloatBallSidebar();
        }
        InitUtil.getInstance().initOnStop();
        FusionUtil.getInstance().fusionOnStop(activity);
    }

    /**
     * Calls WyGameHandler.onDestroy before forwarding to FusionUtil.
     */
    public static void onDestroy(Activity activity) {
        ToastUtils.log("onDestroy: ");
        WyGameHandler.onDestroy();
        FusionUtil.getInstance().fusionOnDestroy(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ToastUtils.log("onActivityResult:  requestCode: " + requestCode + "resultCode: " + resultCode);
        FusionUtil.getInstance().fusionOnActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * The SDK's own permission handling runs before the fusion layer sees the result, so init may
     * already have resumed when FusionUtil is called.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ToastUtils.log("onRequestPermissionsResult:requestCode:" + requestCode);
        requestPermissionsResult(requestCode, permissions, grantResults);
        FusionUtil.getInstance().fusionOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onRestart(Activity activity) {
        ToastUtils.log("onRestart: ");
        FusionUtil.getInstance().fusionOnRestart(activity);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        ToastUtils.log("onConfigurationChanged");
        FusionUtil.getInstance().fusionOnConfigurationChanged(activity, newConfig);
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        ToastUtils.log("onWindowFocusChanged：" + hasFocus);
        FusionUtil.getInstance().fusionOnWindowFocusChanged(activity, hasFocus);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        ToastUtils.log("onNewIntent: ");
        FusionUtil.getInstance().fusionOnNewIntent(activity, intent);
    }

    /**
     * Prefers the public iwxapi field when set and falls back to WyGameHandler.getWxApi otherwise.
     */
    public static IWXAPI getWyApi() {
        return iwxapi != null ? iwxapi : WyGameHandler.getWxApi();
    }

    public static String getWyPackageId() {
        ToastUtils.log("getWyPackageId");
        return SdkConfig.packageId;
    }

    public static String getWyCampaignId() {
        ToastUtils.log("getWyCampaignId");
        return SdkConfig.packageId;
    }

    public static void logout() {
        ToastUtils.log("logout");
        WyGameHandler.logout();
    }

    /**
     * Forwards the title and text to WyGameHandler.notifyFloatBall without any state or thread
     * checks.
     */
    public static void floatBallNotification(String notificationTitle, String notificationText) {
        WyGameHandler.notifyFloatBall(notificationTitle, notificationText);
    }
}
