/*
 * Tests what the SDK draws over the game's content view: the float ball and its notification, the
 * test frame, MQTT pushes (popup, marquee, notice) through an in-process Moquette broker, and the
 * popup dialog. all walks the whole view tree, so the checks do not depend on child order, and
 * ball returns -1 when no ball exists. The xhdpi qualifier gives a density of 2, which the pixel
 * sizes asserted below depend on.
 */
package com.lorlenix.wygamesdk;

import static android.os.Looper.getMainLooper;
import static java.util.Collections.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.view.View.*;

import android.app.*;
import android.graphics.drawable.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import com.lorlenix.wygamesdk.ball.*;
import com.lorlenix.wygamesdk.common.*;
import io.moquette.broker.*;
import io.moquette.broker.config.*;
import io.moquette.interception.*;
import io.moquette.interception.messages.*;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.*;
import java.io.StringReader;
import java.net.ServerSocket;
import java.util.*;
import java.util.function.Consumer;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import sdk.core.app.config.AppConfig;

@Config(qualifiers = "xhdpi")
public class OverlayTest extends SdkTest {
    /**
     * Depth-first and includes v itself when it matches.
     */
    static <T extends View> List<T> all(View v, Class<T> c) {
        List<T> l = new ArrayList<>();
        if (c.isInstance(v)) l.add(c.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) l.addAll(all(((ViewGroup) v).getChildAt(i), c));
        return l;
    }

    ViewGroup root() {
        return activity.findViewById(android.R.id.content);
    }

    int ball() {
        List<FloatingMagnetView> b = all(root(), FloatingMagnetView.class);
        return b.isEmpty() ? -1 : b.get(0).getVisibility();
    }

    /**
     * Matches a TextView whose whole text equals s, not a substring.
     */
    static boolean text(View v, String s) {
        return all(v, TextView.class).stream().anyMatch(t -> t.getText().toString().equals(s));
    }

    void background() {
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(emptyList());
        WyGame.onStop(activity);
    }

    @Test
    public void floatBall() throws Exception {
        startSdk();
        login("ann", "pw");
        assertEquals(VISIBLE, ball());
        WyGame.floatBallNotification("t", "x");
        // The notification joins title and content with a newline.
        assertTrue(text(root(), "t\nx"));
        // Background removes the notification and hides the ball; onResume shows the ball again,
        // and logout hides it.
        background();
        assertFalse(text(root(), "t\nx"));
        assertEquals(GONE, ball());
        WyGame.onResume(activity);
        assertEquals(VISIBLE, ball());
        WyGame.logout();
        assertEquals(GONE, ball());
    }

    @Test
    public void noBallWhenHidden() throws Exception {
        // With hide_float served, login adds no ball at all.
        server.config.put("hide_float", true);
        startSdk();
        login("ann", "pw");
        assertEquals(-1, ball());
        WyGame.logout();
        // Clearing hideFloat is not enough: with the fusion spy's isShowFloat false, login still
        // succeeds but adds no ball.
        AppConfig.hideFloat = false;
        fusionSpy().isShowFloat = false;
        assertNotNull(login("ann", "pw").ok);
        assertEquals(-1, ball());
    }

    @Test
    public void testFrame() throws Exception {
        // With env test and testInfo set, login shows a frame reading test and the info, and
        // removeTestFrame takes it away.
        server.config.put("env", "test");
        startSdk();
        AppConfig.testInfo = "name:r";
        login("ann", "pw");
        assertTrue(text(root(), "test\nname:r"));
        WyGameHandler.removeTestFrame();
        assertFalse(text(root(), "test\nname:r"));
    }

    /** Push: popup, close, marquee (only within its times), notice; onStop, onResume, logout. */
    @Test
    public void mqttPush() throws Exception {
        List<String> ev = synchronizedList(new ArrayList<>());
        // Port 0 yields a free port number; the socket is closed so the broker can bind it.
        ServerSocket ss = new ServerSocket(0);
        String port = "" + ss.getLocalPort();
        ss.close();
        Properties p = new Properties();
        p.load(new StringReader("host=127.0.0.1\npersistence_enabled=false\ntelemetry_enabled=false\nport=" + port));
        Server mq = new Server();
        // Broker threads record subscriptions as "+topic" and unsubscriptions as "-topic", hence
        // the synchronized list.
        mq.startServer(new MemoryConfig(p), singletonList(new AbstractInterceptHandler() {
            public String getID() {
                return "t";
            }

            public void onSessionLoopError(Throwable e) {
            }

            public void onSubscribe(InterceptSubscribeMessage m) {
                ev.add("+" + m.getTopicFilter());
            }

            public void onUnsubscribe(InterceptUnsubscribeMessage m) {
                ev.add("-" + m.getTopicFilter());
            }
        }));
        try {
            server.config.put("mqtt_enabled", true).put("mqtt_host", "tcp://127.0.0.1:" + port);
            startSdk();
            String t = "wysdk/" + login("ann", "pw").ok.getUid();
            // Polls up to 30 s (3000 × 10 ms) for the login's single subscription to the uid
            // topic.
            for (int i = 0; i < 3000 && ev.isEmpty(); i++) Thread.sleep(10);
            assertEquals(singletonList("+" + t), ev);
            Consumer<String> pub = s -> mq.internalPublish(MqttMessageBuilders.publish().topicName(t).qos(MqttQoS.AT_LEAST_ONCE)
                    .payload(Unpooled.wrappedBuffer(s.getBytes())).build(), "t");
            pub.accept("wy://popup?url=https%253A%252F%252Fa.b%252Fc%253Fd%253D1&width=100&height=50&close_button=1");
            await(() -> !all(root(), WebView.class).isEmpty());
            WebView web = all(root(), WebView.class).get(0);
            View box = (View) web.getParent();
            assertEquals("https://a.b/c?d=1 200 100", shadowOf(web).getLastLoadedUrl() + " " + box.getLayoutParams().width + " " + box.getLayoutParams().height);
            assertTrue(text(box, string("wy_overlay_close")));
            pub.accept("wy://popup?action=close");
            // action=close detaches the popup box's container, and the WebView must not be
            // destroyed.
            await(() -> ((View) box.getParent()).getParent() == null);
            assertFalse(shadowOf(web).wasDestroyCalled());
            long now = System.currentTimeMillis() / 1000;
            String m = "wy://marquee?content=Hi&font_color=ff0000&background=%2300ff00&font_size=20&frequency=3&is_top=1&id=";
            // The first "x" ended 9 s ago and the second starts in 99 s, so only marquee 7 may
            // appear; the loop runs the main looper one task at a time and checks that "x" never
            // shows.
            pub.accept(m + "x&end_time=" + (now - 9));
            pub.accept(m + "x&start_time=" + (now + 99));
            pub.accept(m + "7&start_time=" + (now - 9) + "&end_time=" + (now + 99));
            for (int i = 0; i < 3000 && root().findViewWithTag("7") == null; i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).runOneTask();
                assertNull(root().findViewWithTag("x"));
            }
            FrameLayout mb = root().findViewWithTag("7");
            TextView mt = (TextView) mb.getChildAt(0);
            // background %2300ff00 decodes to #00ff00, giving 0xff00ff00; font_color ff0000 gives
            // 0xffff0000; font_size 20 gives 40 px; is_top=1 gives TOP; frequency 3 gives a repeat
            // count of 2.
            assertEquals(Arrays.asList(0xff00ff00, "Hi", 0xffff0000, 40f, Gravity.TOP, 2), Arrays.asList(((ColorDrawable) mb.getBackground()).getColor(), mt.getText().toString(), mt.getCurrentTextColor(),
                    mt.getTextSize(), ((FrameLayout.LayoutParams) mb.getLayoutParams()).gravity, mt.getAnimation().getRepeatCount()));
            // The marquee removes itself when it finishes.
            await(() -> mb.getParent() == null);
            pub.accept("wy://notice?type=T&content=C");
            await(() -> text(root(), "T\nC"));
            // Background unsubscribes and resume subscribes again, so the log reads +t, -t, +t;
            // logout then disconnects the client.
            background();
            await(() -> ev.size() == 2);
            WyGame.onResume(activity);
            await(() -> ev.size() == 3);
            assertEquals(Arrays.asList("+" + t, "-" + t, "+" + t), ev);
            WyGame.logout();
            await(() -> mq.listConnectedClients().isEmpty());
        } finally {
            // The broker is stopped whether or not the test passes.
            mq.stopServer();
        }
    }

    @Test
    public void popupDialog() throws Exception {
        startSdk();
        login("ann", "pw");
        Result<String> r = new Result<>();
        // While the popup shows, the ball is hidden; the first button returns "hi" through r.ok,
        // dismisses the dialog and brings the ball back.
        WyGameHandler.openPopupDialog(activity, 0, 0, "https://p/", false, true, true, "0", "hi", r);
        Dialog d = ShadowDialog.getLatestDialog();
        View c = d.getWindow().getDecorView();
        assertEquals("https://p/", shadowOf(all(c, WebView.class).get(0)).getLastLoadedUrl());
        assertTrue(text(c, "hi"));
        assertEquals(GONE, ball());
        all(c, Button.class).get(0).performClick();
        assertEquals("hi", r.ok);
        assertFalse(d.isShowing());
        assertEquals(VISIBLE, ball());
        WyGameHandler.openPopupDialog(activity, 0, 0, "", false, true, true, "0", "", r);
        // The second button fails the Result with the overlay-closed string, and the ball is
        // visible again.
        all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).get(1).performClick();
        toast();
        assertEquals(string("wy_overlay_closed"), r.fail);
        assertEquals(VISIBLE, ball());
    }
}
