/*
 * Tests init and the activity lifecycle hooks of WyGame: served config, refused init and its
 * retry, runtime permissions and device id, the wait for an OAID, hooks forwarded to FusionUtil,
 * going to background and back with MQTT and the float ball, and a login made while init is still
 * running. start runs onCreate and onResume and stores an OAID before init. background empties the
 * running process list before onStop, so the SDK sees the app as no longer in the foreground.
 */
package com.lorlenix.wygamesdk;

import static com.lorlenix.wygamesdk.common.WyGame.*;
import static com.lorlenix.wygamesdk.common.WyGameHandler.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.*;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.view.*;

import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.subscribe.WyMqttService;
import com.lorlenix.wygamesdk.utils.PreferenceUtil;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.junit.Test;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import stubs.server.GameServer;
import wy.sdk.core.config.SdkConfig;

public class InitLifecycleTest extends SdkTest {
    /**
     * The two permissions init requests, in this order.
     */
    static final String W = "android.permission.WRITE_EXTERNAL_STORAGE", P = "android.permission.READ_PHONE_STATE";

    private Result<String> start() {
        onCreate(activity);
        onResume(activity);
        // With an OAID already stored, init skips the 1600 ms wait seen in initWaitsForOaid.
        PreferenceUtil.getInstance().putString("oaid", "ab12");
        Result<String> r = new Result<>();
        init("app", "secret", activity, r);
        return r;
    }

    private void background() {
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(new ArrayList<>());
        onStop(activity);
    }

    private static boolean loginShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The login frame is recognised by its wy_login_account view.
        return d != null && d.findViewById(id("wy_login_account")) != null;
    }

    @Test
    public void initLoadsServedConfig() throws Exception {
        server.config.put("h5_game_url", "h5").put("package_id", "p9");
        Result<String> r = start();
        // Three inits send one request each, so the count reads 1, 2, 3; the second and third use
        // the five-argument overload with true, then false.
        for (int i = 1; i <= 3; i++) {
            await(r::done);
            assertEquals(string("wy_init_success"), r.ok);
            assertEquals(i, web.getRequestCount());
            assertEquals(2, getInitState());
            if (i < 3) {
                init("app", "secret", activity, i == 1, r = new Result<>());
            }
        }
        // The served h5_game_url and package_id come back through the handler's getters.
        assertEquals("h5", getH5GameUrl());
        assertEquals("p9", getWyPackageId());
    }

    @Test
    public void refusedInitIsRetried() throws Exception {
        // init before onCreate only logs the missing-onCreate message and sends nothing.
        init("app", "secret", activity, new Result<>());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.endsWith("WyGame.onCreate()方法未调用")));
        assertEquals(0, web.getRequestCount());
        // A GameServer built with "other" in place of "secret" makes init fail with the server's
        // message and leaves state 0.
        web.setDispatcher(new GameServer("app", "other"));
        Result<String> r = start();
        await(r::done);
        assertEquals("签名错误", r.fail);
        assertEquals(0, getInitState());
        r.fail = null;
        // A login after the refused init runs init again, which reports to the same init Result;
        // r.fail is cleared first, and the count reaches 2.
        WyGame.login(activity, new Result<>());
        await(r::done);
        assertEquals(2, web.getRequestCount());
        // With the matching server back, returning from background retries init, which succeeds
        // with state 2 and opens the login frame.
        web.setDispatcher(server);
        background();
        onResume(activity);
        await(InitLifecycleTest::loginShown);
        assertEquals(2, getInitState());
    }

    @Test
    public void deniedPermissions() throws Exception {
        ShadowApplication app = shadowOf(activity.getApplication());
        app.denyPermissions(W, P);
        onCreate(activity);
        PreferenceUtil p = PreferenceUtil.getInstance();
        p.putString("oaid", "ab12");
        Result<String> r = new Result<>(), s = new Result<>();
        // With both permissions denied, init requests them with code 33, and currentActivity stays
        // null until the result comes in.
        init("app", "secret", activity, true, s);
        PermissionsRequest q = shadowOf(activity).getLastRequestedPermission();
        assertEquals(33, q.requestCode);
        assertArrayEquals(new String[]{W, P}, q.requestedPermissions);
        assertNull(currentActivity);
        app.grantPermissions(W, P);
        // The spaces in the device id are dropped: "35 12 34" is stored as 351234 in SdkConfig,
        // preferences and a file on external storage.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("35 12 34");
        onRequestPermissionsResult(33, q.requestedPermissions, new int[]{0, 0});
        await(s::done);
        assertNotNull(s.ok);
        assertTrue(SdkConfig.storageGranted && SdkConfig.phoneStateGranted);
        assertEquals("351234", SdkConfig.imei);
        assertEquals("351234", p.getString(string("wy_user_info_imei")));
        assertEquals("351234", new String(Files.readAllBytes(Paths.get(Environment.getExternalStorageDirectory() + "/wysdkdataimei.xml"))));
        // Denied again, init with false completes without a new request (the same request object
        // stays last), and both flags end false.
        app.denyPermissions(W, P);
        init("app", "secret", activity, false, r);
        await(r::done);
        assertNotNull(r.ok);
        assertSame(q, shadowOf(activity).getLastRequestedPermission());
        assertFalse(SdkConfig.storageGranted || SdkConfig.phoneStateGranted);
    }

    @Test
    public void initWaitsForOaid() throws Exception {
        // With no OAID stored, this ANDROID_ID is what init sends as oaid.
        Secure.putString(activity.getContentResolver(), Secure.ANDROID_ID, "f1");
        onCreate(activity);
        Result<String> r = new Result<>();
        init("app", "secret", activity, r);
        ShadowLooper m = shadowOf(Looper.getMainLooper());
        // init waits 1600 ms: at 1599 ms currentActivity is still null, and 1 ms later it is set.
        m.idleFor(Duration.ofMillis(1599));
        assertNull(currentActivity);
        m.idleFor(Duration.ofMillis(1));
        assertNotNull(currentActivity);
        await(r::done);
        assertEquals("f1", server.last("init").getString("oaid"));
        PreferenceUtil p = PreferenceUtil.getInstance();
        // An OAID made only of zeros and dashes reads as empty, while ab12-0000 is returned
        // unchanged.
        p.putString("oaid", "0000-0000");
        assertEquals("", getWyOaid());
        p.putString("oaid", "ab12-0000");
        assertEquals("ab12-0000", getWyOaid());
    }

    @Test
    public void hooksReachFusion() throws Exception {
        FusionUtil f = fusionSpy();
        // Each hook must pass its arguments to the fusion spy unchanged.
        onStart(activity);
        onPause(activity);
        onRestart(activity);
        onConfigurationChanged(activity, null);
        onWindowFocusChanged(activity, true);
        onNewIntent(activity, null);
        onActivityResult(activity, 7, 8, null);
        verify(f).fusionOnStart(activity);
        verify(f).fusionOnPause(activity);
        verify(f).fusionOnRestart(activity);
        verify(f).fusionOnConfigurationChanged(activity, null);
        verify(f).fusionOnWindowFocusChanged(activity, true);
        verify(f).fusionOnNewIntent(activity, null);
        verify(f).fusionOnActivityResult(activity, 7, 8, null);
    }

    @Test
    public void backgroundAndBack() throws Exception {
        // env test is served for this run.
        server.config.put("env", "test");
        startSdk();
        login("u", "p");
        MqttAsyncClient c = mock(MqttAsyncClient.class);
        when(c.isConnected()).thenReturn(true);
        // Every field of the MQTT service except instance is overwritten: String fields with the
        // topic wysdk/u and all others with the mock client, so subscribe calls can be verified
        // without a broker.
        for (Field f : WyMqttService.class.getDeclaredFields()) {
            f.setAccessible(true);
            if (!f.getName().equals("instance")) {
                f.set(WyMqttService.getInstance(), f.getType() == String.class ? "wysdk/u" : c);
            }
        }
        ViewGroup v = activity.findViewById(android.R.id.content);
        floatBallNotification("t", "hi");
        // Three children after the notification; background leaves two, hides the ball,
        // unsubscribes and reports a close_time.
        assertEquals(3, v.getChildCount());
        View ball = v.getChildAt(0);
        background();
        verify(c).unsubscribe("wysdk/u");
        assertFalse(isForeground);
        await(() -> server.last("openCloseApp") != null);
        assertNotEquals("", server.last("openCloseApp").getString("close_time"));
        assertEquals(2, v.getChildCount());
        assertEquals(View.GONE, ball.getVisibility());
        // Resuming subscribes again at QoS 1, reports an open_time and shows the ball again.
        onResume(activity);
        verify(c).subscribe("wysdk/u", 1);
        await(() -> !server.last("openCloseApp").optString("open_time").isEmpty());
        assertEquals(View.VISIBLE, ball.getVisibility());
        // onDestroy removes every overlay from the content view.
        onDestroy(activity);
        assertEquals(0, v.getChildCount());
    }

    @Test
    public void loginDuringInitIsReplayed() throws Exception {
        // start does not wait, so init is still running (state 1); the login is held and the frame
        // opens once init finishes.
        start();
        WyGame.login(activity, new Result<>());
        assertEquals(1, getInitState());
        await(InitLifecycleTest::loginShown);
    }
}
