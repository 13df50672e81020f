/*
 * Sends the login and order requests through RetrofitUtils and routes each answer to a callback.
 * Account and visitor logins save the result and hand off to FastLoginManager, or report failure
 * through WyGameHandler.onLoginResult. Oauth logins report to WyGame.sIResultFusionSdkLogin, and
 * order creation reports the server's order id to WyGame.sIResultFusionPay. Those two listeners
 * are called without null checks, so they must be set before the matching call.
 */
package com.lorlenix.wygamesdk.fusion;

import android.app.Activity;

import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.wygamesdk.bean.result.ResultCheckOrder.ResultCheckOrderBody;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.login.fast.FastLoginManager;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.CommonUtil;
import com.lorlenix.wygamesdk.utils.PasswordUtil;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;

import core.data.local.account.AccountStore;

public class Api {

    private static final Api sInstance = new Api();

    public static Api getInstance() {
        return sInstance;
    }

    /**
     * Takes the same path as an account login, with type visitor and an empty name and password.
     */
    public void visitorLogin(Activity activity) {
        login("visitor", "", "");
    }

    // Account and visitor login; the answer is handled like FastLoginManager.loginWithToken.
    public void login(final String type, String name, String password) {
        // Only name, password and type reach buildLoginParams here; the other arguments are empty
        // and no oauth profile is sent.
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().buildLoginParams(name, password, "", "", type,
                "", "", "", "", "", null), type, new WyObserver<ResponseBody>("") {
            @Override
            public void onNext(ResponseBody response) {
                super.onNext(response);
                try {
                    ResultLoginBody body = getBody(ResultLoginBody.class);
                    // Success is an empty status; any other status is toasted and reported as a
                    // failure. A null body skips this test, and the getUser call below then throws
                    // into the catch.
                    if (body != null && !body.getStatus().equals("")) {
                        ToastUtils.showLong(body.getErrmsg());
                        WyGameHandler.onLoginResult(false, null, body.getErrmsg());
                        return;
                    }
                    ResultLoginBody.User user = body.getUser();
                    // created "1" marks a new account: the fusion register event and the optional
                    // register listener run before the login is saved.
                    if (user.getCreated().equals("1")) {
                        FusionUtil.getInstance().fusionRegister(type, user.getId());
                        if (WyGame.sRegisterAccountListener != null) {
                            WyGame.sRegisterAccountListener.onRegister(new LoginInfo(user.getId(), user.getToken()));
                        }
                    }
                    CommonUtil.saveLoginResult(body, null);
                    // The store receives the password encoded by PasswordUtil and an empty tel,
                    // while AccountInfo keeps the password as the server sent it, stamped with the
                    // current time.
                    AccountStore.saveAccount(user.getId(), user.getName(), PasswordUtil.encode(user.getPassword()), user.getToken(), type, "");
                    AccountInfo accountInfo = new AccountInfo(user.getId(), user.getName(), user.getPassword(),
                            user.getToken(), type, "", System.currentTimeMillis());
                    // From here FastLoginManager decides how the login finishes; this method
                    // itself reports only failures.
                    FastLoginManager.getInstance().handleLoginActions(accountInfo, body);
                } catch (Exception e) {
                    // Any exception above, such as a missing user or created field, ends as the
                    // wy_login_fail message, which is both toasted and reported.
                    e.printStackTrace();
                    ToastUtils.showLong(CommonUtil.getString("wy_login_fail"));
                    WyGameHandler.onLoginResult(false, null, CommonUtil.getString("wy_login_fail"));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                WyGameHandler.onLoginResult(false, null, CommonUtil.getString("wy_login_fail"));
            }
        });
    }

    public void fusionLogin(String platformCode, String code, String state, String appId, ReqLoginOauthUserExtend ext) {
        // Oauth login sends the code, platform code, state, app id and profile with type oauth.
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().buildLoginParams("", "", "", code, "oauth",
                platformCode, state, appId, "", "", ext), "oauth", new WyObserver<ResponseBody>("") {
            @Override
            public void onNext(ResponseBody response) {
                super.onNext(response);
                ResultLoginBody body = getBody(ResultLoginBody.class);
                // Fails on a missing body, a non-empty status or no user; the message is the
                // server's errmsg unless the body is null.
                if (body == null || !body.getStatus().equals("") || body.getUser() == null) {
                    WyGame.sIResultFusionSdkLogin.onFail(body == null ? CommonUtil.getString("wy_login_fail") : body.getErrmsg());
                    return;
                }
                // Unlike account login, this saves the server's oauth user along with the result.
                CommonUtil.saveLoginResult(body, body.getUser().getOauth_user());
                WyGame.sIResultFusionSdkLogin.onSuccess(new LoginInfo(body.getUser().getId(), body.getUser().getToken()));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                WyGame.sIResultFusionSdkLogin.onFail(CommonUtil.getString("wy_login_fail"));
            }
        });
    }

    public void fusionPay(String channelId, PaymentInfo paymentInfo, ReqCreateOrderExtend extend) {
        // Set before the request is sent, so it holds this amount even if the order fails.
        FusionUtil.orderAmount = paymentInfo.getOrderAmount();
        RetrofitUtils.getInstance().createOrder(RequestBuilder.getInstance().buildCreateOrder(paymentInfo, channelId, extend),
                new WyObserver<ResponseBody>("") {
            @Override
            public void onNext(ResponseBody response) {
                super.onNext(response);
                ResultCheckOrderBody body = getBody(ResultCheckOrderBody.class);
                // Order creation needs status "ok" and an order, unlike login's empty status; the
                // game receives the server's order id, not its cpOrderId.
                if (body != null && "ok".equals(body.getStatus()) && body.getOrder() != null) {
                    WyGame.sIResultFusionPay.onSuccess(body.getOrder().getId());
                } else {
                    WyGame.sIResultFusionPay.onFail(body == null ? CommonUtil.getString("wy_net_work_error") : body.getErrmsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                WyGame.sIResultFusionPay.onFail(CommonUtil.getString("wy_net_work_error"));
            }
        });
    }
}
