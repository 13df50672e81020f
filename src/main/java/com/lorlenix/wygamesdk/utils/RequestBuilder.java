/*
 * Builds the JSON bodies that server calls take: each method passes its own key/value pairs to
 * build, which puts the shared app, device, user and time fields first. The resulting text is what
 * RetrofitUtils signs and sends. User id and token are read from the config that
 * CommonUtil.saveLoginResult fills.
 */
package com.lorlenix.wygamesdk.utils;

import com.google.gson.Gson;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.wygamesdk.bean.req.ReqNotifyServer.ReqNotifyServerBody;
import com.lorlenix.wygamesdk.common.WyGame;

import java.util.LinkedHashMap;
import java.util.Map;

import sdk.core.app.config.AppConfig;
import wy.sdk.core.config.SdkConfig;

public class RequestBuilder {

    private static final RequestBuilder INSTANCE = new RequestBuilder();
    private static final Gson GSON = new Gson();

    public static RequestBuilder getInstance() {
        return INSTANCE;
    }

    // Common fields first, then the call's own key/value pairs; Gson drops null values.
    private String build(Object... pairs) {
        // Insertion order keeps the common fields first. A call key equal to a common one replaces
        // that value in place, so login's token and adView's package_id override the shared ones.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", SdkConfig.appId);
        map.put("package_id", SdkConfig.packageId);
        map.put("sdk_version", ResourceUtil.sdkVersion);
        map.put("imei", SdkConfig.imei);
        map.put("oaid", WyGame.getWyOaid());
        map.put("user_id", SdkConfig.userId);
        map.put("token", AppConfig.token);
        // Seconds, not milliseconds: 12345678 ms becomes 12345.
        map.put("time", System.currentTimeMillis() / 1000);
        // pairs must alternate a String key and its value; an odd count throws
        // ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return GSON.toJson(map);
    }

    public String buildInit() {
        // Only the shared fields.
        return build();
    }

    public String buildLoginParams(String name, String password, String tel, String code, String type, String oauthPlatform,
                                   String oauthState, String oauthAppId, String token, String provider, ReqLoginOauthUserExtend extend) {
        // extend is serialized as a nested object under oauth_user, and its null fields are
        // omitted.
        return build("name", name, "password", password, "tel", tel, "code", code, "type", type,
                "oauth_platform", oauthPlatform, "oauth_state", oauthState, "oauth_app_id", oauthAppId,
                "token", token, "provider", provider, "oauth_user", extend);
    }

    public String buildRoleInfo(RoleInfo r) {
        // These keys are camelCase, unlike most other bodies.
        return build("gameServerId", r.getGameServerId(), "gameServerName", r.getGameServerName(), "roleLev", r.getRoleLev(),
                "roleName", r.getRoleName(), "uid", r.getUid(), "roleId", r.getRoleId());
    }

    public String buildCreateOrder(PaymentInfo p, String channelId, ReqCreateOrderExtend extend) {
        // extend becomes a nested object; channel_id comes from the caller, not from PaymentInfo.
        return build("uid", p.getUid(), "orderAmount", p.getOrderAmount(), "cpOrderId", p.getCpOrderId(),
                "productName", p.getProductName(), "extra", p.getExtra(), "channel_id", channelId, "extend", extend);
    }

    public String buildCheckOrderBody(String orderId) {
        return build("order_id", orderId);
    }

    public String buildNotifyServerBody(ReqNotifyServerBody body) {
        // Only the order id from the body object is sent.
        return build("order_id", body.getOrderId());
    }

    public String buildRealName(String name, String idNumber) {
        return build("name", name, "id_number", idNumber);
    }

    public String buildAdView(String campaignId, String packageId, String buyTime, String buyPlatform, String broadcastUrl) {
        return build("campaign_id", campaignId, "package_id", packageId, "buy_time", buyTime,
                "buy_platform", buyPlatform, "broadcast_url", broadcastUrl);
    }

    public String buildOpenCloseApp(String openTime, String closeTime) {
        return build("open_time", openTime, "close_time", closeTime);
    }

    public String buildBoostSend(String roleId, String eventCode, String serverId, String eventSource, String extra) {
        return build("role_id", roleId, "event_code", eventCode, "server_id", serverId,
                "event_source", eventSource, "extra", extra);
    }
}
