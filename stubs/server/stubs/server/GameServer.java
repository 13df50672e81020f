// Stand-in for the game's server, run on this machine for tests and the example (not the real service).
package stubs.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer extends Dispatcher {

    // What init serves; a test sets the values it needs.
    public final JSONObject config = obj("env", "", "wx_app_id", "", "h5_game_url", "", "package_id", "",
            "mqtt_enabled", false, "mqtt_host", "", "hide_float", false, "fast_login", false,
            "one_click_key", "", "fast_login_key", "", "one_click_app_id", "", "record_btn_text", "");

    private final String appId;
    private final String appSecret;
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, String> orderAmounts = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    private final Map<String, JSONObject> lastBodies = new HashMap<>();
    private int nextId = 10000;

    public GameServer(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public synchronized void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    // Last body received for kds/v1/<name> (e.g. "login/account"), null if none.
    public synchronized JSONObject last(String name) {
        return lastBodies.get(name);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String url = request.getRequestUrl().toString();
        String path = request.getRequestUrl().encodedPath();
        int at = path.indexOf("kds/v1/");
        if (at < 0) {
            return new MockResponse().setResponseCode(404);
        }
        String name = path.substring(at + 7);
        String body = request.getBody().readUtf8();
        JSONObject answer;
        try {
            JSONObject req = new JSONObject(body);
            lastBodies.put(name, req);
            answer = answer(name, req, body, request.getRequestUrl().queryParameter("sign"),
                    url.substring(0, url.indexOf("kds/v1/")));
        } catch (Exception e) {
            answer = error("请求格式错误");
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(answer.toString());
    }

    private JSONObject answer(String name, JSONObject req, String body, String sign, String baseUrl) throws Exception {
        if (!name.equals("serverNotifyCheckOrder") && !md5(body + appSecret).equals(sign)) return error("签名错误");
        if (!appId.equals(req.optString("app_id"))) return error("应用不存在");
        if (name.startsWith("login/")) return login(name.substring(6), req);
        String orderId = req.optString("order_id");
        switch (name) {
            case "init":
                return obj("status", "ok", "config", config);
            case "sendRoleInfo":
            case "adView":
            case "openCloseApp":
            case "boostSend":
                return obj("status", "ok");
            case "createOrder":
            case "coinOrder":
                String amount = req.optString("orderAmount");
                if (!amount.matches("\\d+(\\.\\d+)?")) return error("订单金额错误");
                String id = "WY" + (++nextId);
                orderAmounts.put(id, amount);
                return obj("status", "ok", "order", order(id).put("pay_url", baseUrl + "pay/" + id));
            case "checkOrderState":
            case "coinOrderCheck":
                return orderAmounts.containsKey(orderId) ? obj("status", "ok", "order", order(orderId)) : error("订单不存在");
            case "serverNotifyCheckOrder":
                if (!orderAmounts.containsKey(orderId)) return error("订单不存在");
                return paidOrders.contains(orderId) ? obj("status", "ok") : obj("status", "unpaid", "errmsg", "订单未支付");
            case "realName":
                return realName(req);
            default:
                return error("接口不存在");
        }
    }

    // type "account": by name (created on first login); "visitor": always new; "oauth": by platform, code and state;
    // any other (the one-click type): by the carrier token.
    private JSONObject login(String type, JSONObject req) {
        String name = req.optString("name");
        String password = req.optString("password");
        boolean byName = type.equals("account");
        if (byName && (name.isEmpty() || password.isEmpty())) return error("账号或密码不能为空");
        String key = byName ? "account:" + name
                : type.equals("visitor") ? "visitor:" + UUID.randomUUID()
                : type.equals("oauth") ? "oauth:" + req.optString("oauth_platform") + ":" + req.optString("code") + ":" + req.optString("oauth_state")
                : type + ":" + req.optString("token");
        JSONObject user = accounts.get(key);
        boolean created = user == null;
        if (created) {
            String id = String.valueOf(++nextId);
            user = obj("id", id, "name", byName ? name : type + id,
                    "password", byName ? password : UUID.randomUUID().toString().substring(0, 8));
            accounts.put(key, user);
        } else if (byName && !user.optString("password").equals(password)) {
            return error("密码错误");
        }
        Object oauthUser = req.opt("oauth_user");
        return obj("status", "", "errmsg", "", "actions", new JSONArray(),
                "user", obj("id", user.optString("id"), "name", user.optString("name"),
                        "password", user.optString("password"),
                        "token", UUID.randomUUID().toString().replace("-", ""),
                        "created", created ? "1" : "0", "oauth_user", oauthUser != null ? oauthUser : JSONObject.NULL));
    }

    // Age from the birth date (yyyyMMdd) at positions 6..13 of an 18-character ID number.
    private JSONObject realName(JSONObject req) {
        String idNumber = req.optString("id_number");
        try {
            if (!idNumber.matches("\\d{17}[\\dXx]")) return error("身份证号码格式错误");
            LocalDate birth = LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (birth.isAfter(LocalDate.now())) return error("身份证号码出生日期错误");
            return obj("status", "ok", "uid", req.optString("user_id"), "age", Period.between(birth, LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return error("身份证号码出生日期错误");
        }
    }

    private JSONObject order(String id) {
        return obj("id", id, "amount", orderAmounts.get(id), "pay_status", paidOrders.contains(id) ? "1" : "0");
    }

    private static JSONObject error(String errmsg) {
        return obj("status", "error", "errmsg", errmsg);
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
