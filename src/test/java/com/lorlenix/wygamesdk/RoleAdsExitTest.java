/*
 * Checks the SDK calls other than payment: role reporting, ad reporting and showing, the exit
 * dialog, and the config getters. Tests that watch channel hooks install fusionSpy() after
 * startSdk() and then verify which FusionUtil methods the WyGame calls reached. Request bodies are
 * read back from GameServer through vals(). exitCancel and exitConfirmWithoutListener call only
 * WyGame.onCreate, with no init or login.
 */
package com.lorlenix.wygamesdk;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import android.app.Dialog;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.subscribe.WyMqttService;
import com.lorlenix.wygamesdk.utils.ResourceUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.*;

import sdk.core.app.config.AppConfig;

public class RoleAdsExitTest extends SdkTest {
    static RoleInfo role(String lev) {
        RoleInfo r = new RoleInfo();
        r.setGameServerId("1");
        r.setGameServerName("s1");
        r.setRoleLev(lev);
        r.setRoleName("r");
        r.setUid("u");
        r.setRoleId("9");
        return r;
    }

    /**
     * Joins optString of each key, each followed by a comma. A missing key gives an empty field,
     * so ",123," means the first key was absent or empty and the second was set.
     */
    static String vals(JSONObject b, String... k) {
        String s = "";
        for (String n : k) s += b.optString(n) + ",";
        return s;
    }

    /** Role calls reach their hooks; enter and commit report the role, only commit forwards it. */
    @Test
    public void roles() throws Exception {
        server.config.put("env", "test");
        startSdk();
        login("ann", "pw");
        FusionUtil f = fusionSpy();
        RoleInfo r = role("5");
        WyGame.selectServer("1", "s1", "3");
        WyGame.createRoleInfo(r);
        WyGame.enterGame(r);
        await(() -> !AppConfig.testInfo.isEmpty());
        verify(f).fusionSelectServer("1", "s1", "3");
        verify(f).fusionCreateRole(r);
        verify(f).fusionEnterGame(r);
        // Nothing is forwarded to fusionSendRoleInfo before commit, even though the level-5 role
        // already reached sendRoleInfo.
        verify(f, never()).fusionSendRoleInfo(any());
        assertEquals("1,s1,5,r,u,9,", vals(server.last("sendRoleInfo"), "gameServerId", "gameServerName", "roleLev", "roleName", "uid", "roleId"));
        RoleInfo c = role("6");
        WyGame.commitRoleInfo(c);
        await(() -> AppConfig.testInfo.endsWith("6"));
        verify(f).fusionSendRoleInfo(c);
        // testInfo holds the last reported role as name, id and level. Waiting for it to end in
        // "6" is what shows commit's report went through.
        assertEquals("name:r; id:9; Lev:6", AppConfig.testInfo);
    }

    /** Logged out: a warning, no request; missing fields are only logged. */
    @Test
    public void roleErrorPaths() throws Exception {
        startSdk();
        FusionUtil f = fusionSpy();
        int n = web.getRequestCount(), t = ShadowToast.shownToastCount();
        RoleInfo e = new RoleInfo();
        WyGame.selectServer("", "", "");
        WyGame.createRoleInfo(e);
        WyGame.enterGame(e);
        WyGame.commitRoleInfo(role("5"));
        assertEquals(string("wy_please_login_first"), toast());
        // Four calls produce only two toasts, and the latest is the login warning.
        assertEquals(t + 2, ShadowToast.shownToastCount());
        // The channel hooks still run while logged out and with empty arguments; only the server
        // requests are held back.
        verify(f).fusionSelectServer("", "", "");
        verify(f).fusionCreateRole(e);
        verify(f).fusionEnterGame(e);
        String log = ShadowLog.getLogs().toString();
        // Each of the four calls logs its own prefix followed by the same suffix.
        for (String m : new String[]{"选择服务器", "创建角色", "进入游戏", "角色上报"}) assertTrue(m, log.contains(m + "接口参数异常"));
        assertEquals(n, web.getRequestCount());
    }

    @Test
    public void adView() throws Exception {
        startSdk();
        WyGame.adView("c1", "p1", "t1", "b1", "u1");
        await(() -> server.last("adView") != null);
        assertEquals("c1,p1,t1,b1,u1,", vals(server.last("adView"), "campaign_id", "package_id", "buy_time", "buy_platform", "broadcast_url"));
    }

    @Test
    public void showAds() throws Exception {
        startSdk();
        FusionUtil f = fusionSpy();
        Field t = ResourceUtil.class.getDeclaredField("lastClickTime");
        t.setAccessible(true);
        Result<String> r = new Result<>(), s = new Result<>();
        // A null activity fails at once, with no await, and with the parameter message rather than
        // the login one.
        WyGame.wyShowAds(null, "c", "p", r);
        assertEquals("广告接口传入参数异常", r.fail);
        t.set(null, 0L);
        WyGame.wyShowAds(activity, "c", "p", s);
        assertEquals(string("wy_please_login_first"), s.fail);
        verify(f, never()).fusionShowAds(any(), any(), any());
        login("ann", "pw");
        t.set(null, 0L);
        WyGame.wyShowAds(activity, "c", "p", new Result<>());
        verify(f).fusionShowAds(activity, "c", "p");
        assertFalse(WyGame.isSurportAds());
        // isChannelSdk is true for the SDK's own WyGame class name and false for an unrelated
        // name.
        assertTrue(f.isChannelSdk(WyGame.class.getName()) && !f.isChannelSdk("com.org.MainActivity"));
    }

    @Test
    public void exitCancel() {
        WyGame.onCreate(activity);
        boolean[] x = {false};
        WyGame.exit(activity, () -> x[0] = true);
        Dialog d = ShadowDialog.getLatestDialog();
        String[] v = {"title", "wy_warm_prompt", "content", "wy_are_you_sure_quit_game", "confirm", "wy_game_confirm", "cancel", "wy_game_cancel"};
        // v holds pairs: a view id suffix, then the string that view must show. i steps by 2 over
        // the four pairs.
        for (int i = 0; i < 8; i += 2) {
            assertEquals(string(v[i + 1]), ((TextView) d.findViewById(id("wy_dialog_" + v[i]))).getText().toString());
        }
        d.findViewById(id("wy_dialog_cancel")).performClick();
        // The || chain is false only if the dialog closed, the listener did not run, the activity
        // is not finishing and the process was not killed.
        assertFalse(d.isShowing() || x[0] || activity.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitConfirm() throws Exception {
        // MQTT is enabled through init's config. After login the service holds a client, which
        // confirm must clear.
        server.config.put("mqtt_enabled", true).put("mqtt_host", "tcp://127.0.0.1:1");
        startSdk();
        login("ann", "pw");
        ViewGroup root = activity.findViewById(android.R.id.content);
        int n = root.getChildCount();
        Field c = WyMqttService.class.getDeclaredField("client");
        c.setAccessible(true);
        assertNotNull(c.get(WyMqttService.getInstance()));
        boolean[] x = {false};
        WyGame.exit(activity, () -> x[0] = true);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id("wy_dialog_confirm")).performClick();
        assertTrue(x[0] && !d.isShowing() && activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
        // Confirm removes exactly one view from the content root.
        assertEquals(n - 1, root.getChildCount());
        assertNull(c.get(WyMqttService.getInstance()));
        await(() -> server.last("openCloseApp") != null);
        // openCloseApp must carry close_time as digits, with open_time empty.
        assertTrue(vals(server.last("openCloseApp"), "open_time", "close_time").matches(",\\d+,"));
    }

    /** A confirmed quit exits even when the game gave no exit listener. */
    @Test
    public void exitConfirmWithoutListener() {
        WyGame.onCreate(activity);
        WyGame.exit(activity, null);
        ShadowDialog.getLatestDialog().findViewById(id("wy_dialog_confirm")).performClick();
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Getters give what init served; a set iwxapi wins. */
    @Test
    public void getters() throws Exception {
        server.config.put("h5_game_url", "http://h5").put("package_id", "pk").put("wx_app_id", "wxA");
        startSdk();
        // The campaign id getter returns the package_id value, which is why "pk" appears twice.
        assertEquals(ResourceUtil.sdkVersion + "http://h5pkpk",
                WyGame.getWySdkVersion() + WyGame.getH5GameUrl() + WyGame.getWyPackageId() + WyGame.getWyCampaignId());
        assertNotNull(WyGame.getWyApi());
        assertSame(WyGame.iwxapi = mock(IWXAPI.class), WyGame.getWyApi());
    }

    @Test
    public void wyApiFallback() throws Exception {
        WyGame.onCreate(activity);
        assertNull(WyGame.getWyApi());
        server.config.put("wx_app_id", "wxP");
        startSdk();
        // With the app id cleared after init, getWyApi still builds an API and refills
        // AppConfig.wxAppId with the value init received.
        AppConfig.wxAppId = "";
        assertNotNull(WyGame.getWyApi());
        assertEquals("wxP", AppConfig.wxAppId);
    }
}
