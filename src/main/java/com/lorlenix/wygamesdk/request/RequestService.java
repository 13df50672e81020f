/*
 * A Retrofit service interface that the SDK's HTTP client turns into a working implementation.
 * Each method sends one POST with JSON Content-Type and Accept headers and returns the raw
 * ResponseBody as an RxJava Observable, so callers parse the reply themselves. WyObserver in this
 * SDK does that by reading the body into a string. Every method except init takes its target as an
 * @Url argument. init instead uses the fixed relative path kds/v1/init against the client's base
 * URL. Every method except serverNotifyCheckOrder also sends a sign query parameter next to the
 * body.
 */
package com.lorlenix.wygamesdk.request;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Url;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RequestService {

    /**
     * 获取验证码
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> getVerificationCode(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 注册
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> register(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 找回密码
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> recoverPwd(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 登录
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> login(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 状态初始化
     */
    @POST("kds/v1/init")
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> init(
            @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 状态初始化
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> redirectInit(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 角色信息上报
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> sendRoleInfo(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 已安装应用上报
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> sendAplist(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 绑定手机号
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> bindPhone(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 历史订单补发
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> orderExtra(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 查询订单状态
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> checkOrderState(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 创建订单
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> createOrder(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 订阅
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> subscribe(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 微信绑定
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> wxBind(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 实名认证
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> realName(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 打开关闭APP
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> openCloseApp(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 广告上报
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> adView(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * Has the same shape as the endpoints around it: a caller-supplied URL, a sign query parameter
     * and a JSON body, with the raw response body left for the subscriber to read.
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> boostSend(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 点金币订单补发
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> coinOrderExtra(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> testReport(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 修改密码接口
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> changePwd(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 点金币订单创建
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> coinOrder(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 点金币订单查询
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> coinOrderCheck(
            @Url String url, @Query("sign") String sign, @Body RequestBody requestBody);

    /**
     * 服务器通知校验订单
     */
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> serverNotifyCheckOrder(
            @Url String url, @Body RequestBody requestBody);
}
