package com.lorlenix.wygamesdk.request;

import com.lorlenix.io.reactivex.h;
import com.lorlenix.okhttp3.RequestBody;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.retrofit2.http.Body;
import com.lorlenix.retrofit2.http.Headers;
import com.lorlenix.retrofit2.http.Url;
import com.lorlenix.retrofit2.p.l;
import com.lorlenix.retrofit2.p.q;

public interface RequestService {

    /**
     * 获取验证码
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> getVerificationCode(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 注册
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> register(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 找回密码
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> recoverPwd(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 登录
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> login(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 状态初始化
     */
    @l("kds/v1/init")
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> init(
            @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 状态初始化
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> redirectInit(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 角色信息上报
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> sendRoleInfo(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 已安装应用上报
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> sendAplist(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 绑定手机号
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> bindPhone(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 历史订单补发
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> orderExtra(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 查询订单状态
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> checkOrderState(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 创建订单
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> createOrder(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 订阅
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> subscribe(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 微信绑定
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> wxBind(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 实名认证
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> realName(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 打开关闭APP
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> openCloseApp(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 广告上报
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> adView(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * Has the same shape as the other reporting calls: caller-supplied address, sign and JSON
     * body. The response comes back unread for the caller to parse.
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> boostSend(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 点金币订单补发
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> coinOrderExtra(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * Follows the common address, sign and body form like its neighbours, so a change to that form
     * has to be repeated here as well.
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> testReport(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 修改密码接口
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> changePwd(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 点金币订单创建
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> coinOrder(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 点金币订单查询
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> coinOrderCheck(
            @Url String url, @q("sign") String sign, @Body RequestBody requestBody);

    /**
     * 服务器通知校验订单
     */
    @l
    @Headers({"Content-Type: application/json","Accept: application/json"})
    h<ResponseBody> serverNotifyCheckOrder(
            @Url String url, @Body RequestBody requestBody);
}
