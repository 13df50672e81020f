/*
 * Base for the SDK tests under Robolectric. Before every test it restores the SDK's static state,
 * starts a MockWebServer answered by GameServer, points SdkConfig.baseUrl at it and builds a fresh
 * Activity. Tests call startSdk() for the lifecycle and init steps, then login() to drive the
 * login frame. await() is how they wait for callbacks, advancing the main looper's clock as well
 * as real time. fusionSpy() and the small helpers let subclasses reach the channel hooks, dialogs,
 * toasts and resources by name.
 */
package com.lorlenix.wygamesdk;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.spy;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.subscribe.WyMqttService;
import com.lorlenix.wygamesdk.utils.PreferenceUtil;
import com.lorlenix.wygamesdk.utils.ResourceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.GameServer;
import wy.sdk.core.config.SdkConfig;

/** Starts each test from the SDK's first state, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    /**
     * A snapshot taken once. Each entry is {field, owner (null for a static), value}; it is filled
     * on the first test and replayed on every later one.
     */
    private static List<Object[]> initialState;
    protected GameServer server;
    protected MockWebServer web;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        // Runs first, so the new server, the Activity and the test all see the SDK as class
        // loading left it.
        resetStatics();
        // The app id and secret match what startSdk() passes to init, so GameServer's signature
        // and app_id checks accept the SDK's requests.
        server = new GameServer("app", "secret");
        web = new MockWebServer();
        web.setDispatcher(server);
        web.start();
        SdkConfig.baseUrl = web.url("/").toString();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
    }

    @After
    public void stopServer() throws Exception {
        WyMqttService.getInstance().disconnect();
        web.shutdown();
    }

    /** The SDK keeps its state in statics; they are put back to what class loading gave them. */
    private static void resetStatics() throws Exception {
        if (initialState != null) {
            for (Object[] saved : initialState) {
                // The saved collection is the very object the SDK kept filling, since only its
                // reference was stored. It is emptied before being set back.
                if (saved[2] instanceof Collection) {
                    ((Collection<?>) saved[2]).clear();
                }
                ((Field) saved[0]).set(saved[1], saved[2]);
            }
            return;
        }
        // First run: walks target/classes and loads each class under the listed packages with
        // Class.forName, which runs its static initializers. It then records the values those
        // initializers left.
        initialState = new ArrayList<>();
        Path root = Paths.get("target/classes");
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString();
                if (!name.matches("(com/lorlenix|wy|sdk|core|com/tencent/tendinsv)/.*\\.class")) {
                    continue;
                }
                Class<?> c = Class.forName(name.replace(".class", "").replace('/', '.'));
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        Object value = f.get(null);
                        // Non-final statics are saved as they are. A final one cannot be
                        // reassigned, so when it holds an instance of exactly its own class, that
                        // object's instance fields are saved instead.
                        if (!Modifier.isFinal(f.getModifiers())) {
                            initialState.add(new Object[]{f, null, value});
                        } else if (value != null && value.getClass() == c) {
                            for (Field g : c.getDeclaredFields()) {
                                if (!Modifier.isStatic(g.getModifiers())) {
                                    g.setAccessible(true);
                                    initialState.add(new Object[]{g, value, g.get(value)});
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** Runs the main looper, moving its clock on, until done holds (5 s at most). */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds. Each round sleeps 10 ms so background threads can finish, then
        // moves the main looper 10 ms so posted and delayed tasks fire; five seconds without done
        // ends in the assertion.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** What a game does first: onCreate, onResume and init with the right secret. */
    protected Result<String> startSdk() throws InterruptedException {
        Result<String> init = new Result<>();
        WyGame.onCreate(activity);
        WyGame.onResume(activity);
        PreferenceUtil.getInstance().putString("oaid", "ab12");
        WyGame.init("app", "secret", activity, init);
        await(init::done);
        return init;
    }

    /** Logs in through the SDK's login frame, as a player does. */
    protected Result<LoginInfo> login(String name, String password) throws InterruptedException {
        Result<LoginInfo> result = new Result<>();
        WyGame.login(activity, result);
        fillLogin(name, password);
        await(result::done);
        return result;
    }

    protected static void fillLogin(String name, String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(id("wy_login_account"))).setText(name);
        ((EditText) dialog.findViewById(id("wy_login_password"))).setText(password);
        dialog.findViewById(id("wy_login_button")).performClick();
    }

    /** Puts a spy in FusionUtil's place, as a channel build puts its own subclass there. */
    protected static FusionUtil fusionSpy() throws Exception {
        FusionUtil fusion = spy(new FusionUtil());
        Field instance = FusionUtil.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // sInstance is a static, so resetStatics() puts the original object back before the next
        // test.
        instance.set(null, fusion);
        return fusion;
    }

    protected static int id(String name) {
        return ResourceUtil.getId(name, "id");
    }

    protected static String string(String name) {
        return ResourceUtil.getString(name);
    }

    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        // Idles the looper first so that a toast posted from another thread is shown. With no
        // toast at all, this returns the text "null".
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    protected static class Result<T> implements IResult<T> {
        public T ok;
        public String fail;

        @Override
        public void onSuccess(T data) {
            ok = data;
        }

        @Override
        public void onFail(String message) {
            fail = message;
        }

        /**
         * Done once either callback has set a non-null value. Values are never cleared, so a
         * reused Result stays done and keeps its older value until overwritten.
         */
        public boolean done() {
            return ok != null || fail != null;
        }
    }
}
