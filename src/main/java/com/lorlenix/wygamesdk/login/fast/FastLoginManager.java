/*
 * Runs a one-key (fast) login from start to finish. startFastLogin shows a spinner, sets the auth
 * page built by buildAuthConfig on OneKeyLoginClient and opens it. The second listener passes a
 * token to loginWithToken, which exchanges it with the server through RetrofitUtils. A successful
 * response is saved (CommonUtil.saveLoginResult, AccountStore) and turned into an AccountInfo, and
 * handleLoginActions then opens RealNameFragment or reports the result to WyGameHandler. The
 * singleton keeps the last Fragment and ProgressDialog between calls, and initOneClick initialises
 * the client and prefetches once init reports code 1022.
 */
package com.lorlenix.wygamesdk.login.fast;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tendinsv.listener.f;
import com.tencent.tendinsv.tool.c_2;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResulLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.CommonUtil;
import com.lorlenix.wygamesdk.utils.DisplayUtil;
import com.lorlenix.wygamesdk.utils.FragmentUtil;
import com.lorlenix.wygamesdk.utils.PasswordUtil;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.ToastUtil;
import com.lorlenix.wygamesdk.utils.ToastUtils;

import core.auth.onekey.OneKeyLoginClient;
import core.data.local.account.AccountStore;
import wy.sdk.core.config.SdkConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FastLoginManager {

    /**
     * Must be volatile for the double-checked locking in getInstance, so that another thread never
     * sees a half-built instance.
     */
    private static volatile FastLoginManager instance = null;

    /**
     * Set on every startFastLogin call, even to null. showRealNameDialog adds RealNameFragment
     * through this fragment's manager, or reports success straight away when it is null.
     */
    private Fragment fragment;

    /**
     * Only the newest dialog is kept, so dismissLoading can close only the one from the latest
     * showLoading call.
     */
    private ProgressDialog progressDialog;

    //秒验Provider
    private String loginProvider = "qcloud";

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static FastLoginManager getInstance() {
        if (instance == null) {
            synchronized (FastLoginManager.class) {
                if (instance == null) {
                    instance = new FastLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing if showLoading has never run.
     */
    public void dismissLoading(){
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void startFastLogin(Activity activity,Fragment fragment){
        this.fragment = fragment;
        String hintText = CommonUtil.getString(CommonUtil.getResId("wy_fast_login_loading_hide", "string"));
        showLoading(activity, hintText);
        // The config must be set on the client before openLoginAuth, so the auth page it opens
        // uses this layout.
        c_2 authConfig = buildAuthConfig(CommonUtil.getContext());
        OneKeyLoginClient.getInstance().setAuthConfig(authConfig);
        OneKeyLoginClient.getInstance().openLoginAuth(true, new com.tencent.tendinsv.listener.g() {
            @Override
            public void a(int code, String content) {
                // The spinner is hidden whatever code arrives, before any branching.
                dismissLoading();
                // For code 1023 the content is parsed as JSON and its innerDesc is added to the
                // failure toast. Code 1000 returns silently. Any other code falls through to the
                // network hint toast.
                if (code == 1023)
                {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        String innerDesc = jsonObject.optString("innerDesc");
                        ToastUtil.showShort(CommonUtil.getString(CommonUtil.getResId("wy_login_fail", "string"))+ ","+innerDesc);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (code == 1000) {
                    return;
                }
                ToastUtil.showShort(CommonUtil.getString(CommonUtil.getResId("wy_login_fail_please_check_network", "string")) );
            }
        }, new f() {
            @Override
            public void a(int code, String content) {
                // For code 1000 a non-empty token goes on to loginWithToken, and a missing one
                // reports failure. Code 1011 is ignored. Other codes only show a toast with
                // innerDesc and do not call notifyLoginResult.
                try {
                    if (code == 1000) {
                        JSONObject jsonObject = new JSONObject(content);
                        String token = jsonObject.optString("token");
                        if (!TextUtils.isEmpty(token)){
                            loginWithToken(token);
                        } else {
                            notifyLoginResult(false, null, CommonUtil.getString(CommonUtil.getResId("wy_login_fail", "string")));
                        }
                    } else if (code != 1011) {
                        JSONObject jsonObject = new JSONObject(content);
                        String innerDesc = jsonObject.optString("innerDesc");
                        ToastUtil.showShort(CommonUtil.getString(CommonUtil.getResId("wy_login_fail", "string")) + "," + innerDesc);
                    }
                } catch (JSONException e){
                    notifyLoginResult(false, null, CommonUtil.getString(CommonUtil.getResId("wy_login_fail", "string")) + "," + e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static and stateless: the context is used only to load three drawables by resource id. Those
     * drawables and SdkConfig.recordBtnText are fed to the builder, and builder.a() returns the
     * finished config.
     */
    public static c_2 buildAuthConfig(Context context){
        Drawable authBackground = context.getResources().getDrawable(CommonUtil.getResId("","drawable"));

        Drawable agreementUnChecked = context.getResources().getDrawable(CommonUtil.getResId("wy_coupon_un_select_list_bg","drawable"));

		Drawable agreementChecked = context.getResources().getDrawable(CommonUtil.getResId("","drawable"));

        String recordBtnText = SdkConfig.recordBtnText;

		//定义授权页面
        c_2.b_2 builder = new c_2.b_2();
        builder.a(true, 350,  240,  0, 0,false);
        builder.a(agreementUnChecked);
        builder.b("");
        builder.c(agreementChecked);
        builder.h(DisplayUtil.dp2px(25));
        builder.e(DisplayUtil.dp2px(25));
        builder.g(20);
        builder.f(300);
        builder.b(true);
        builder.i(0);
        builder.c(true);
        builder.j(25);
        builder.n(40);
        builder.o(13);

        builder.b(70);

        builder.d(250);
        builder.a(50);
        builder.a("");
        builder.c(18);
        builder.b(authBackground);

        builder.a(true);
        builder.b(15, 15);

        builder.l(20);
        builder.c(0, 0);
        builder.k(20);
        builder.e(true);
        builder.m(12);
        builder.d(true);
        builder.f(true);
        builder.a(Color.parseColor(""),Color.parseColor(""));
        // A null recordBtnText is replaced by "" before it reaches the builder.
        builder.a("", recordBtnText != null ? recordBtnText : "");
        builder.a(CommonUtil.getString(CommonUtil.getResId("wy_fast_login_hit", "string"))+"", "","", "", "");

        return builder.a();
    }

    //显示加载框
    public void showLoading(Context context,String text){
        // A new dialog is created on each call, and the old reference is dropped.
        if(progressDialog!=null){
            progressDialog=null;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(text);
        // Back can close the spinner, but the login listeners run either way.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Scans the server's action list. A "subscribe" entry sets SdkConfig.hasSubscribe, and
     * "mobile" and "real_name" entries build the actions key. The switch on that key then either
     * opens the real-name dialog (forced or not) or reports success.
     */
    public void handleLoginActions(AccountInfo accountInfo, ResultLoginBody body) {
        String actions = "";
        boolean hasSubscribe = false;
        List<ResulLoginActions> loginActions = body.getActions();
        // A null or empty list skips the scan, so hasSubscribe stays false and actions keeps its
        // initial value.
        if(loginActions != null && loginActions.size() > 0){
            String real_name = "";
            String bindphone = "";
            for(int i = 0; i < loginActions.size(); i++){
                ResulLoginActions loginAction = loginActions.get(i);
                // getType() and, for mobile and real_name entries, getForce() are dereferenced, so
                // each must be non-null.
                if (loginAction.getType().equals("subscribe")) {//公众号
                    hasSubscribe = true;
                }else if(loginAction.getType().equals("mobile")){ //绑定手机
                    if(loginAction.getForce().equals("1")){ //必须绑定
                        bindphone = "";
                    }else{ //不必须绑定
                        bindphone = "";
                    }
                }else if(loginAction.getType().equals("real_name")){//实名认证
                    if(loginAction.getForce().equals("1")){ //必须认证
                        real_name = "";
                    }else{ //不必须认证
                        real_name = "";
                    }
                }
            }
            if(bindphone.equals("") || real_name.equals("")){
                actions = bindphone + real_name;
            }else{
                actions = bindphone + "" + real_name;
            }
        }
        // Written on every login, so a true value from an earlier login is reset when no subscribe
        // action arrives.
        SdkConfig.hasSubscribe = hasSubscribe;
        // When loginFromDialog is set, loginCallback.onSuccess fires before the switch. The caller
        // then also gets the later notifyLoginResult or real-name flow.
        if(WyGameHandler.loginFromDialog) notifyLoginSuccess(accountInfo);
        switch (actions){
            case "real_name": //直接弹出实名认证。
                showRealNameDialog(accountInfo, false);
                break;
            case "real_name_must": //直接弹出强制实名认证
                showRealNameDialog(accountInfo,true);
                break;
            default:  //什么都没有回调登录成功
                notifyLoginResult(true, accountInfo, "");
                break;
        }
    }

    //显示实名认证
    public void showRealNameDialog(AccountInfo accountInfo, boolean isCoerce){
        // The bundle keys come from string resources, so whatever reads these arguments must look
        // up the same resource names.
        RealNameFragment realNameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(CommonUtil.getString(CommonUtil.getResId("wy_key_account_info", "string")), accountInfo);
        bundle.putBoolean(CommonUtil.getString(CommonUtil.getResId("wy_is_coerce", "string")), isCoerce);
        realNameFragment.setArguments(bundle);
        // With no host fragment, the real-name step is skipped and success is reported directly.
        if (fragment != null)
            FragmentUtil.addFragment(fragment.getFragmentManager(), realNameFragment, CommonUtil.getResId("wy_content_fl", ""));
        else WyGameHandler.onLoginResult(true, accountInfo, "");
    }

    protected void loginWithToken(String token) {
        // The fast login type string is used both inside the params and as the second argument to
        // login. The token and loginProvider fill the matching slots of buildLoginParams.
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().buildLoginParams("", "",
                "", "", CommonUtil.getString(CommonUtil.getResId("wy_login_type_fast", "string")),
                "", "", "", token, loginProvider,
                null), CommonUtil.getString(CommonUtil.getResId("wy_login_type_fast", "string")), new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody response) {
                super.onNext(response);
                try {
                    ResultLoginBody loginBody = getBody(ResultLoginBody.class);
                    if (loginBody != null) {
                        // Any status that differs from "" is treated as an error: errmsg is shown
                        // and failure is reported with it.
                        if (!loginBody.getStatus().equals("")) {
                            ToastUtils.showLong(loginBody.getErrmsg());
                            notifyLoginResult(false, null, loginBody.getErrmsg());
                            return;
                        }
                        if (loginBody.getUser() != null) {
                            // When getCreated() is "1", fusion registration and
                            // sRegisterAccountListener run before handleLoginResult, so
                            // registration is reported ahead of login.
                            if (loginBody.getUser().getCreated().equals("1")) {
                                FusionUtil.getInstance().fusionRegister("oneclick", loginBody.getUser().getId());
                                //注册回调
                                if(WyGame.sRegisterAccountListener != null){
                                    LoginInfo loginInfo = new LoginInfo(loginBody.getUser().getId(),loginBody.getUser().getToken());
                                    WyGame.sRegisterAccountListener.onRegister(loginInfo);
                                }

                            }

                            handleLoginResult(loginBody);

                        } else {
                            notifyLoginResult(false, null, CommonUtil.getString(CommonUtil.getResId("wy_login_fail", "string")));
                        }
                    } else {
                        // A body that cannot be read shows a toast and reports failure.
                        showToast(CommonUtil.getString(CommonUtil.getResId("wy_login_fail", "string")));
                        notifyLoginResult(false, null, CommonUtil.getString(CommonUtil.getResId("wy_login_fail", "string")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(CommonUtil.getString(CommonUtil.getResId("wy_login_fail", "string")));
                    notifyLoginResult(false, null, CommonUtil.getString(CommonUtil.getResId("wy_login_fail", "string")));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Network or transport errors report failure without a toast here.
                notifyLoginResult(false, null, CommonUtil.getString(CommonUtil.getResId("wy_login_fail", "string")));
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    private void showToast(String msg) {
        ToastUtil.showLong(msg);
    }

    // 处理登陆后的信息
    private void handleLoginResult(final ResultLoginBody loginBody) {

        // The login is saved first. The AccountStore copy gets the password run through
        // PasswordUtil.encode and the type "6", while the AccountInfo passed on keeps
        // getPassword() as returned, the fast type string and the current time in milliseconds.
        CommonUtil.saveLoginResult(loginBody, null);
        saveAccount(loginBody.getUser().getId(),
                loginBody.getUser().getName(),
                PasswordUtil.encode(loginBody.getUser().getPassword()),
                loginBody.getUser().getToken(),
                "6",//快速登录的type类型
                "");
        AccountInfo accountInfo = new AccountInfo(loginBody.getUser().getId(),
                loginBody.getUser().getName(),
                loginBody.getUser().getPassword(),
                loginBody.getUser().getToken(),
                CommonUtil.getString(CommonUtil.getResId("wy_login_type_fast", "string")),
                "",
                System.currentTimeMillis());
        handleLoginActions(accountInfo,loginBody);
    }

    private void saveAccount(String userId, String name, String password, String token, String type, String tel) {
        AccountStore.saveAccount(userId, name, password, token, type, tel);
    }

    /**
     * Every failure path and the default success path reach the game through
     * WyGameHandler.onLoginResult here.
     */
    private void notifyLoginResult(boolean success, AccountInfo accountInfo, String msg){
        WyGameHandler.onLoginResult(success, accountInfo,msg);
    }

    private void notifyLoginSuccess(AccountInfo accountInfo) {
        //回调登录成功
        if (WyGameHandler.loginCallback != null) {
            // Passes only uid and token, and does nothing when no loginCallback is registered.
            LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(), accountInfo.getToken());
            WyGameHandler.loginCallback.onSuccess(loginInfo);
        }
    }



    public void initOneClick(){
        // Initialises with SdkConfig.oneClickAppId. Code 1022 starts preloadAuth, and any other
        // code shows a short toast with the returned message.
        OneKeyLoginClient.getInstance().init(CommonUtil.getContext(), SdkConfig.oneClickAppId, new com.tencent.tendinsv.listener.d_2() {
            @Override
            public void a(int code, String s) {
                if (code == 1022)//sdk初始化成功
                {
                    preloadAuth();
                } else {
                    ToastUtils.showShort("tx oneClick init fail：" + s);
                }
            }
        });
    }

    //预加载一键登录认证
    public void preloadAuth(){
        // The prefetch result is ignored, and startFastLogin does not wait for it.
        OneKeyLoginClient.getInstance().prefetch(new com.tencent.tendinsv.listener.c_2() {
            @Override
            public void a(int code, String s) {
            }
        });
    }
}
