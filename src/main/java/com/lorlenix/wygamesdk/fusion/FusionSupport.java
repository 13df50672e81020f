/*
 * Declares the contract a channel integration fills in: initialization, login, payment, role
 * reporting, ads, account switching, exit, and forwarding of Activity lifecycle callbacks. Most
 * operations are abstract. Payment by PaymentInfo, the two notify-result hooks, xxLogin and
 * fusionNotifyServer have do-nothing defaults that a subclass may override. In FusionUtil,
 * fusionNotifyServer reports its outcome through fusionNotifyResultSuccess or
 * fusionNotifyResultFail, so those hooks are where a subclass reacts to the server's answer. The
 * fields hold channel settings with package-private access.
 */
package com.lorlenix.wygamesdk.fusion;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;

/**
 * 渠道SDK需要实现的业务功能
 */
public abstract class FusionSupport {

    /**
     * These defaults are package-private; a subclass that declares fields with the same names, as
     * FusionUtil does, hides these rather than writing to them.
     */
    String channelNum = "0";
    String orderAmount = "";
    String appId = "";
    String appKey = "";
    String src = "";
    String fusionSign = "";
    boolean isShowFloat = true;
    android.app.Activity mainActivity = null;
    String serverNotifyUrl = "";

    /**
     * 进行渠道SDK的初始化
     */
    public abstract void fusionInit(android.content.Context context, String channelNum, String appId, String appKey, String src, String fusionSign);

    /**
     * 组装规则初始化
     *
     * @param assemblyRule 组装规则
     */
    public abstract void fusionAssemblyRuleInit(android.content.Context context, String key, String platformId, String id, String assemblyRule, String name);

    /**
     * 是否支持此功能（按方法名查找）
     */
    public abstract boolean isSupportFunction(String functionName);

    /**
     * 用户登录
     */
    public abstract void fusionLogin();

    /**
     * 根据渠道切换登录页面
     *
     * @return 是否根据渠道显示登录页面
     */
    public abstract boolean fusionLogin(android.app.Activity activity);

    /**
     * 进入游戏
     */
    public abstract void fusionEnterGame(RoleInfo roleInfo);

    /**
     * 创建角色
     */
    public abstract void fusionCreateRole(RoleInfo roleInfo);

    /**
     * 发起支付
     */
    public boolean fusionPayAction(android.app.Activity context, PaymentInfo paymentInfo) {
        // A subclass that does not override this overload gets false back for every PaymentInfo
        // payment request.
        return false;
    }

    /**
     * 发起支付
     */
    public abstract void fusionPayAction(String orderId, String orderAmount);

    /**
     * 上报角色信息
     */
    public abstract void fusionSendRoleInfo(RoleInfo roleInfo);

    /**
     * 选择服务器
     */
    public abstract void fusionSelectServer(String serverId, String serverName, String roleId);

    /**
     * 退出游戏是否为 true退出 false不退出
     */
    public abstract boolean exitGame(android.app.Activity activity);

    /**
     * 退出游戏
     */
    public abstract void fusionExitGame(android.app.Activity activity);

    /**
     * 用户注册
     *
     * @param loginType
     * @param userId
     */
    public abstract void fusionRegister(String loginType, String userId);

    /**
     * 视频广告
     *
     * @param placeCode
     */
    public abstract void fusionShowAds(android.app.Activity activity, String placeCode, String adId);

    /**
     * 通知服务器成功回调
     */
    public void fusionNotifyResultSuccess() {
    }

    /**
     * 通知服务器失败回调
     */
    public void fusionNotifyResultFail() {
    }

    /**
     * 切换账号
     */
    public abstract void fusionSwitchAccount(android.app.Activity activity);

    /**
     * 登出账号
     */
    public abstract void fusionLogout();

    /**
     * 生命周期
     */
    public abstract void fusionOnCreate(android.app.Activity activity);

    /**
     * Each lifecycle hook takes the Activity whose matching callback fired, except the
     * permission-result hook, which receives only the request code and the two arrays.
     */
    public abstract void fusionOnWindowFocusChanged(android.app.Activity activity, boolean hasFocus);

    public abstract void fusionOnDestroy(android.app.Activity activity);

    public abstract void fusionOnPause(android.app.Activity activity);

    public abstract void fusionOnRestart(android.app.Activity activity);

    public abstract void fusionOnResume(android.app.Activity activity);

    public abstract void fusionOnStart(android.app.Activity activity);

    public abstract void fusionOnStop(android.app.Activity activity);

    public abstract void fusionOnActivityResult(android.app.Activity activity, int requestCode, int resultCode, android.content.Intent data);

    public abstract void fusionOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void fusionOnNewIntent(android.app.Activity activity, android.content.Intent intent);

    public abstract void fusionOnConfigurationChanged(android.app.Activity activity, android.content.res.Configuration newConfig);

    public abstract void setOaid(String oaid);

    public abstract String getOtherChannelId(android.content.Context context);

    /**
     * The argument is a fully qualified class name; FusionUtil answers by trying to load that
     * class.
     */
    public abstract boolean isChannelSdk(String channelSdkMainActivityPath);

    /**
     * Empty by default; FusionUtil overrides it to log in with a channel user id and token and
     * relay the result to the game's login callback.
     */
    public void xxLogin(String userId, String token) {

    }

    /**
     * 通知服务器接口
     *
     * @param orderId 订单id
     */
    public void fusionNotifyServer(String orderId) {
    }
}
