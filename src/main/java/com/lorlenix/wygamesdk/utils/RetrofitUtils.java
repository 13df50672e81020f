/*
 * Sends each server call through a Retrofit RequestService whose methods take a route, a signature
 * and a JSON body. Each public method except fusionNotifyServer signs the JSON built by
 * RequestBuilder. Every route other than init's is prefixed with kds/v1/. Network work runs on the
 * io scheduler, and results reach the caller's observer on the main thread through MAIN. The
 * service is created lazily and rebuilt whenever SdkConfig.baseUrl changes.
 */
package com.lorlenix.wygamesdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.lorlenix.wygamesdk.request.RequestService;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import wy.sdk.core.config.SdkConfig;

public class RetrofitUtils {

    private static final RetrofitUtils INSTANCE = new RetrofitUtils();
    /**
     * Wraps the main looper as an RxJava scheduler, posting each task through a new Handler.
     */
    private static final Scheduler MAIN = Schedulers.from(r -> new Handler(Looper.getMainLooper()).post(r));
    private static final String PATH = "kds/v1/";
    private RequestService service;
    private String serviceUrl;

    public static RetrofitUtils getInstance() {
        return INSTANCE;
    }

    // Rebuilt when SdkConfig.baseUrl changes.
    private synchronized RequestService service() {
        // synchronized, so concurrent first calls build one service; a null baseUrl throws here,
        // and Retrofit rejects a base URL that does not end in /.
        if (service == null || !SdkConfig.baseUrl.equals(serviceUrl)) {
            serviceUrl = SdkConfig.baseUrl;
            service = new Retrofit.Builder().baseUrl(serviceUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(RequestService.class);
        }
        return service;
    }

    private static String sign(String json) {
        try {
            // MD5 of the JSON text followed by SdkConfig.appSecret, so the signed string must
            // match the sent body exactly.
            byte[] digest = MessageDigest.getInstance("MD5").digest((json + SdkConfig.appSecret).getBytes(StandardCharsets.UTF_8));
            // %032x pads to 32 lowercase hex digits, so a digest starting with byte 0x0a keeps its
            // leading 0.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static RequestBody body(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    private static void send(Observable<ResponseBody> call, Observer<ResponseBody> observer) {
        // subscribeOn runs the request on an io thread; observeOn delivers onNext, onError and
        // onComplete on the main thread.
        call.subscribeOn(Schedulers.io()).observeOn(MAIN).subscribe(observer);
    }

    public void init(String json, Observer<ResponseBody> observer) {
        // Uses the service method's own route, without PATH.
        send(service().init(sign(json), body(json)), observer);
    }

    public void login(String json, String type, Observer<ResponseBody> observer) {
        // type picks the route, e.g. "phone" posts to kds/v1/login/phone.
        send(service().login(PATH + "login/" + type, sign(json), body(json)), observer);
    }

    public void sendRoleInfo(String json, Observer<ResponseBody> observer) {
        send(service().sendRoleInfo(PATH + "sendRoleInfo", sign(json), body(json)), observer);
    }

    public void checkOrderState(String json, Observer<ResponseBody> observer) {
        send(service().checkOrderState(PATH + "checkOrderState", sign(json), body(json)), observer);
    }

    public void createOrder(String json, Observer<ResponseBody> observer) {
        send(service().createOrder(PATH + "createOrder", sign(json), body(json)), observer);
    }

    public void coinOrder(String json, Observer<ResponseBody> observer) {
        send(service().coinOrder(PATH + "coinOrder", sign(json), body(json)), observer);
    }

    public void coinOrderCheck(String json, Observer<ResponseBody> observer) {
        send(service().coinOrderCheck(PATH + "coinOrderCheck", sign(json), body(json)), observer);
    }

    public void realName(String json, Observer<ResponseBody> observer) {
        send(service().realName(PATH + "realName", sign(json), body(json)), observer);
    }

    public void adView(String json, Observer<ResponseBody> observer) {
        send(service().adView(PATH + "adView", sign(json), body(json)), observer);
    }

    public void openCloseApp(String json, Observer<ResponseBody> observer) {
        send(service().openCloseApp(PATH + "openCloseApp", sign(json), body(json)), observer);
    }

    public void boostSend(String json, Observer<ResponseBody> observer) {
        send(service().boostSend(PATH + "boostSend", sign(json), body(json)), observer);
    }

    public void fusionNotifyServer(String json, Observer<ResponseBody> observer) {
        // The only call sent without a signature.
        send(service().serverNotifyCheckOrder(PATH + "serverNotifyCheckOrder", body(json)), observer);
    }
}
