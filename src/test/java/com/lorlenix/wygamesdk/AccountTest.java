/*
 * Drives account flows through the public WyGame API under Robolectric: password, visitor, OAuth
 * and channel login, logout, account switching, real-name checks and one-click login setup, all
 * against the server fixture. Each test starts the SDK, acts on the dialogs shown on the activity
 * and waits on a Result until an outcome is recorded. It then checks the Result together with the
 * global AppConfig and SdkConfig fields, stored preferences, toasts and the request count. Tests
 * that wait twice on one Result first clear ok or fail, so the second wait is for the new outcome.
 */
package com.lorlenix.wygamesdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.*;
import android.widget.EditText;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.bean.cp.*;
import com.lorlenix.wygamesdk.common.*;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.login.fast.FastLoginManager;
import com.lorlenix.wygamesdk.utils.PreferenceUtil;
import java.lang.reflect.*;
import java.time.*;
import java.util.function.LongSupplier;
import org.junit.Test;
import org.robolectric.shadows.*;
import sdk.core.app.config.AppConfig;
import wy.sdk.core.config.SdkConfig;

public class AccountTest extends SdkTest {
    /**
     * Looks only at the last child of the content view, so it returns -1 both when there is no
     * ball and when something else was added after it.
     */
    private int ball() {
        ViewGroup c = activity.findViewById(android.R.id.content);
        View b = c.getChildAt(c.getChildCount() - 1);
        return b instanceof FloatingMagnetView ? b.getVisibility() : -1;
    }

    private void fill(String n, String i) throws Exception {
        // Waits until the real-name form has been inflated; submit is clicked even with blank
        // fields so the refusal paths can be tested.
        await(() -> activity.findViewById(id("wy_real_name_submit")) != null);
        ((EditText) activity.findViewById(id("wy_real_name_name"))).setText(n);
        ((EditText) activity.findViewById(id("wy_real_name_id_number"))).setText(i);
        activity.findViewById(id("wy_real_name_submit")).performClick();
    }

    @Test
    public void loginCreatesAccount() throws Exception {
        startSdk();
        Result<LoginInfo> reg = new Result<>(), r = new Result<>();
        WyGame.setRegisterAccountListener(reg::onSuccess);
        WyGame.login(activity, r);
        // The login frame must already be showing before the credentials are typed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        fillLogin("ann", "pw1");
        await(r::done);
        String u = r.ok.getUid(), t = r.ok.getToken();
        // Uid and token length are checked at once: "10001" + 32 is "1000132", which holds only
        // for uid 10001 with a token of 32 characters.
        assertEquals("10001" + 32, u + t.length());
        assertEquals(u + t, reg.ok.getUid() + reg.ok.getToken());
        // The uid is stored in AppConfig.uid and in SdkConfig.userId, and the token in
        // AppConfig.token, so the concatenation checks all three.
        assertEquals(u + t + u, AppConfig.uid + AppConfig.token + SdkConfig.userId);
        // The account is persisted under the key that AccountStore builds, and the stored JSON
        // contains the token.
        assertTrue(PreferenceUtil.getInstance().getString("account_" + u).contains(t));
        assertEquals(View.VISIBLE, ball());
    }

    /** Before onResume, bad password, empty field, frame open, off main thread. */
    @Test
    public void loginRefusals() throws Exception {
        Result<LoginInfo> r = new Result<>();
        // Only onCreate has run, so login is refused with the onResume-not-called toast.
        WyGame.onCreate(activity);
        WyGame.login(activity, r);
        assertEquals("WyGame.onResume()接口未调用", toast());
        startSdk();
        // The first login registers ann with pw1, so the later try with "bad" fails on the
        // password, and the failure and the toast carry the same message.
        login("ann", "pw1");
        WyGame.login(activity, r);
        fillLogin("ann", "bad");
        await(r::done);
        assertEquals("密码错误密码错误", r.fail + toast());
        r.fail = null;
        WyGame.login(activity, r);
        // The count is taken here: the blank field, the second call while the frame is open and
        // the off-thread call must send nothing, so only the final fill adds one request.
        int n = web.getRequestCount();
        fillLogin("ann", " ");
        assertEquals(string("wy_fill_in_completely"), toast());
        WyGame.login(activity, r);
        assertEquals(string("wy_logging_please_retry"), toast());
        // join ensures the off-thread call has finished before its toast is read.
        Thread t = new Thread(() -> WyGame.login(activity, r));
        t.start();
        t.join();
        assertEquals("未在主线程调用接口", toast());
        fillLogin("ann", "pw1");
        await(r::done);
        assertNotNull(r.ok);
        assertEquals(n + 1, web.getRequestCount());
    }

    @Test
    public void visitorLogin() throws Exception {
        startSdk();
        Result<LoginInfo> r = new Result<>();
        // This overload of login must reach the login/visitor endpoint, and it stores the returned
        // uid in AppConfig.
        WyGame.login(activity, true, "1", r);
        await(r::done);
        assertEquals(AppConfig.uid, r.ok.getUid());
        assertNotNull(server.last("login/visitor"));
    }

    @Test
    public void logoutThenLoginAgain() throws Exception {
        startSdk();
        login("ann", "pw1");
        WyGame.logout();
        // Logging out clears uid and token to empty strings, so their concatenation is empty.
        assertEquals(string("wy_please_login_exit"), toast());
        assertEquals("", AppConfig.uid + AppConfig.token);
        // onResume after logout must not bring the ball back.
        WyGame.onResume(activity);
        assertEquals(View.GONE, ball());
        // A second logout with nobody logged in is refused with a different toast.
        WyGame.logout();
        assertEquals(string("wy_please_login_first"), toast());
        assertEquals("10001", login("ann", "pw1").ok.getUid());
        assertEquals(View.VISIBLE, ball());
    }

    @Test
    public void switchAccount() throws Exception {
        FusionUtil f = fusionSpy();
        startSdk();
        Result<LoginInfo> r = login("ann", "pw1");
        int[] n = {0};
        WyGame.setSwitchAccountListener(() -> n[0]++);
        // Switching calls the channel's switch on the activity and the listener exactly once, then
        // leaves a login frame open, where bob is registered as uid 10002.
        WyGame.switchAccount();
        verify(f).fusionSwitchAccount(activity);
        assertEquals(1, n[0]);
        // Cleared so that await waits for bob's login rather than the earlier result.
        r.ok = null;
        fillLogin("bob", "pw2");
        await(r::done);
        assertEquals("10002", r.ok.getUid());
    }

    @Test
    public void realName() throws Exception {
        startSdk();
        login("ann", "pw1");
        Result<RealNameInfo> r = new Result<>();
        WyGame.realName(r);
        fill("张三", "110101200001011234");
        await(r::done);
        assertEquals(AppConfig.uid, r.ok.getUid());
        // The age must be the full years between 2000-01-01 and today.
        assertEquals(Period.between(LocalDate.of(2000, 1, 1), LocalDate.now()).getYears(), r.ok.getAge());
    }

    @Test
    public void realNameRefusals() throws Exception {
        startSdk();
        Result<RealNameInfo> r = new Result<>();
        // Without a login, realName fails at once through r.fail.
        WyGame.realName(r);
        assertEquals(string("wy_please_login_first"), r.fail);
        login("ann", "pw1");
        r.fail = null;
        WyGame.realName(r);
        // From here the blank ID number is refused locally with a toast, and only the short ID
        // number reaches the server, which fails it: exactly one more request.
        int n = web.getRequestCount();
        fill("张三", "");
        assertEquals(string("wy_fill_in_completely"), toast());
        fill("张三", "1101012000");
        await(r::done);
        assertEquals("身份证号码格式错误", r.fail);
        assertEquals(n + 1, web.getRequestCount());
    }

    @Test
    public void oauthLogin() throws Exception {
        startSdk();
        Result<LoginInfo> r = new Result<>();
        WyGame.fusionSdkLogin("qq", "c1", "s", "a", null, r);
        await(r::done);
        assertEquals(SdkConfig.userId, r.ok.getUid());
        // The first argument of fusionSdkLogin is sent as oauth_platform.
        assertEquals("qq", server.last("login/oauth").getString("oauth_platform"));
    }

    @Test
    public void channelLoginThroughXxLogin() throws Exception {
        FusionUtil f = fusionSpy();
        // fusionLogin returning true makes WyGame.login hand over to the channel; xxLogin then
        // feeds the channel's user and token back in.
        doReturn(true).when(f).fusionLogin(activity);
        startSdk();
        Result<LoginInfo> r = new Result<>();
        WyGame.login(activity, r);
        f.xxLogin("u1", "t1");
        await(r::done);
        assertEquals(AppConfig.uid + AppConfig.token, r.ok.getUid() + r.ok.getToken());
        assertEquals(View.VISIBLE, ball());
        String first = r.ok.getUid();
        WyGame.switchAccount();
        r.ok = null;
        f.xxLogin("u2", "t2");
        await(r::done);
        // Channel user u2 gets a different SDK uid, and u1 again gets its first uid after
        // switching back.
        assertNotEquals(first, r.ok.getUid());
        WyGame.switchAccount();
        r.ok = null;
        f.xxLogin("u1", "t1");
        await(r::done);
        assertEquals(first, r.ok.getUid());
    }

    @Test
    public void oneClickInitAfterInit() throws Exception {
        FastLoginManager m = spy(FastLoginManager.getInstance());
        // The private static instance field is replaced with a spy so the calls made during init
        // can be verified.
        Field i = FastLoginManager.class.getDeclaredField("instance");
        i.setAccessible(true);
        i.set(null, m);
        server.config.put("fast_login", true).put("one_click_key", "k").put("fast_login_key", "f").put("one_click_app_id", "a");
        startSdk();
        verify(m).initOneClick();
        verify(m).preloadAuth();
        // Five seconds on the main looper must produce no log with the retry marker counted in
        // oneClickInitFailures and no fail toast.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("重试")) || toast().contains("fail"));
    }

    @Test
    public void oneClickInitFailures() throws Exception {
        // fast_login_key is served without one_click_key, so the one-click init fails and its fail
        // toast is shown.
        server.config.put("fast_login", true).put("fast_login_key", "f");
        startSdk();
        assertTrue(toast().startsWith("tx oneClick init fail："));
        // The private static initFastLogin is invoked by reflection to start the retry cycle
        // again.
        Method m = WyGameHandler.class.getDeclaredMethod("initFastLogin");
        m.setAccessible(true);
        m.invoke(null);
        ShadowLooper l = shadowOf(getMainLooper());
        LongSupplier c = () -> ShadowLog.getLogs().stream().filter(g -> g.msg.contains("重试")).count();
        // For k from 1 to 4: after 999 ms there are k-1 retry logs, after 1 ms more there are
        // min(k,3), so retries come one per second and stop at three; at k=4 both checks expect 3.
        for (int k = 1; k < 5; k++) {
            l.idleFor(Duration.ofMillis(999));
            assertEquals(k - 1, c.getAsLong());
            l.idleFor(Duration.ofMillis(1));
            assertEquals(Math.min(k, 3), c.getAsLong());
        }
    }
}
