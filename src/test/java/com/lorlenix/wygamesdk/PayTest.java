/*
 * Drives the SDK's payment calls end to end against GameServer. Each test starts the SDK, usually
 * logs in, starts a payment, and then checks the request bodies GameServer kept and what the SDK
 * showed or returned. buy() walks the shared web-payment path: confirm dialog, pay page, a refused
 * second call, and the return to the app. It stops 10 ms before the order check fires, so a test
 * can mark the order paid or leave it unpaid first. info() reads the uid field when called, and
 * unguard() must come before each call meant to pass the repeat-click guard.
 */
package com.lorlenix.wygamesdk;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static sdk.core.app.config.ChannelConfig.*;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.fusion.OtherUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wy.sdk.core.config.SdkConfig;

public class PayTest extends SdkTest {
    private String uid, id;

    private PaymentInfo info(String a) {
        PaymentInfo p = new PaymentInfo();
        p.setUid(uid);
        p.setOrderAmount(a);
        p.setCpOrderId("c");
        p.setProductName("gem");
        return p;
    }

    /**
     * Zeroes lastClickTime by reflection. Without it, the second of two back-to-back calls gets no
     * callback, as payErrors shows with r2.
     */
    private static void unguard() throws Exception {
        Field f = ResourceUtil.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.set(null, 0L);
    }

    /**
     * True when the content root's first child is VISIBLE (0). The tests expect it hidden while a
     * payment is open and visible again after.
     */
    private boolean ball() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getVisibility() == 0;
    }

    /**
     * Matches a substring of the spy's invocation text, so any method whose name contains m also
     * ends the wait.
     */
    private static void until(FusionUtil f, String m) throws Exception {
        await(() -> mockingDetails(f).getInvocations().toString().contains(m));
    }

    /**
     * The second run of call comes while the first payment is still open, so it must be refused
     * with the retry toast.
     */
    private Dialog buy(Runnable call) throws Exception {
        unguard();
        call.run();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("gem6", "" + ((TextView) d.findViewById(id("wy_pay_product"))).getText()
                + ((TextView) d.findViewById(id("wy_pay_amount"))).getText());
        d.findViewById(id("wy_pay_button")).performClick();
        await(() -> WyGameHandler.paying);
        id = WyGameHandler.payExtraData;
        assertFalse(ball());
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + web.url("pay/" + id), i.getAction() + i.getData());
        unguard();
        call.run();
        assertEquals(string("wy_paying_please_retry"), toast());
        shadowOf((ActivityManager) activity.getSystemService("activity")).setProcesses(new ArrayList<>());
        WyGame.onStop(activity);
        WyGame.onResume(activity);
        // The order check fires 700 ms after the resume. At 690 ms the dialog is still open and
        // nothing has been checked yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(690));
        assertTrue(d.isShowing());
        return d;
    }

    /** pay: order, pay page, check 700 ms after return: unpaid, paid; Close. */
    @Test
    public void pay() throws Exception {
        startSdk();
        uid = login("ann", "pw").ok.getUid();
        Result<String> r = new Result<>(), r2 = new Result<>();
        Dialog d = buy(() -> WyGame.pay(activity, info("6"), r));
        JSONObject o = server.last("createOrder");
        assertEquals(uid + "6cgem", o.getString("uid") + o.get("orderAmount") + o.get("cpOrderId") + o.get("productName"));
        await(r::done);
        assertEquals(string("wy_pay_unpaid"), r.fail);
        assertFalse(d.isShowing());
        assertTrue(ball());
        buy(() -> WyGame.pay(activity, info("6"), r2));
        // The order is marked paid at 690 ms, before the check at 700 ms, so r2 receives the order
        // id.
        server.markPaid(id);
        await(r2::done);
        assertEquals(id, r2.ok);
        assertTrue(ball());
        unguard();
        // r is reused and its fail still holds the unpaid message. The check below passes only
        // because onFail overwrites it with the cancel message.
        WyGame.pay(activity, info("6"), r);
        d = ShadowDialog.getLatestDialog();
        d.findViewById(id("wy_pay_close")).performClick();
        assertEquals(string("wy_pay_cancel"), r.fail);
        assertFalse(d.isShowing());
        assertTrue(ball());
    }

    /** pay refused: logged out, bad amount, fast repeat, wrong uid, no activity, off main. */
    @Test
    public void payErrors() throws Exception {
        startSdk();
        Result<String> r = new Result<>(), r2 = new Result<>();
        WyGame.pay(activity, info("6"), r);
        assertEquals(string("wy_please_login_first"), toast());
        unguard();
        WyGame.pay(activity, info("x"), r);
        // Repeated immediately without unguard(), so r2 gets nothing here, as the last assertion
        // confirms.
        WyGame.pay(activity, info("x"), r2);
        assertEquals(string("wy_fill_in_completely"), r.fail);
        unguard();
        uid = "9";
        WyGame.pay(activity, info("6"), r2);
        assertEquals(string("wy_pay_parameter_error"), toast());
        unguard();
        WyGame.pay(null, info("6"), r2);
        assertEquals(string("wy_create_order_parameter_error"), toast());
        unguard();
        uid = null;
        // Runs off the main thread with the amount "x", which failed r above. The thread toast
        // appears and r2 stays unfinished, so the thread check comes before the amount check.
        Thread t = new Thread(() -> WyGame.pay(activity, info("x"), r2));
        t.start();
        t.join();
        assertEquals("未在主线程调用接口", toast());
        assertFalse(r2.done());
    }

    /** h5CoinPay: coinOrder, coinOrderCheck, coin listener only. */
    @Test
    public void h5CoinPay() throws Exception {
        startSdk();
        uid = login("ann", "pw").ok.getUid();
        Result<String> p = new Result<>(), c = new Result<>();
        WyGame.sIResultPay = p;
        buy(() -> WyGame.h5CoinPay(activity, info("6"), c));
        server.markPaid(id);
        await(c::done);
        assertEquals(id, c.ok);
        assertEquals(id, server.last("coinOrderCheck").get("order_id"));
        assertNull(server.last("createOrder"));
        assertFalse(p.done());
    }

    /** Channel order; its check: unpaid thrice 1 s apart, paid passed on, net error. */
    @Test
    public void fusionPay() throws Exception {
        startSdk();
        FusionUtil f = fusionSpy();
        Result<String> r = new Result<>();
        ReqCreateOrderExtend e = new ReqCreateOrderExtend();
        e.setChannel_uid("c9");
        // No login ran, so GameServer's counter goes from 10000 to 10001 for this first order. The
        // expected string is "WY10001" + "7" + "c9" + "6".
        WyGame.fusionSdkPayInit("7", info("6"), e, r);
        await(r::done);
        JSONObject o = server.last("createOrder");
        assertEquals("WY100017c96", r.ok + o.get("channel_id") + o.getJSONObject("extend").get("channel_uid") + FusionUtil.orderAmount);
        OtherUtils u = OtherUtils.getInstance();
        int n = web.getRequestCount(), t = ShadowToast.shownToastCount();
        long t0 = SystemClock.uptimeMillis();
        u.checkOrderStateForChannel(r.ok);
        // The unpaid order is checked three times, 1 s apart, with one toast each: at 0, 1000 and
        // 2000 ms. That is why at least 2000 ms of looper time must pass.
        await(() -> ShadowToast.shownToastCount() == t + 3);
        assertTrue(SystemClock.uptimeMillis() - t0 >= 2000);
        // Nothing is left scheduled and exactly three requests were sent, so checking stops after
        // the third unpaid answer.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
        assertEquals(n + 3, web.getRequestCount());
        server.markPaid(r.ok);
        u.checkOrderStateForChannel(r.ok);
        until(f, "fusionPayAction");
        verify(f).fusionPayAction(r.ok, "6");
        // The base URL is switched to an address the test expects to fail, which sends the check
        // down its error path.
        SdkConfig.baseUrl = "http://127.0.0.1:1/";
        u.checkOrderStateForChannel(r.ok);
        await(() -> toast().equals("订单查询错误，请检查"));
    }

    /** Empty id: no request; unpaid -> Fail; paid -> Success. */
    @Test
    public void fusionNotifyServer() throws Exception {
        startSdk();
        FusionUtil f = fusionSpy();
        Result<String> r = new Result<>();
        WyGame.fusionSdkPayInit("7", info("6"), null, r);
        await(r::done);
        int n = web.getRequestCount();
        f.fusionNotifyServer("");
        f.fusionNotifyServer(r.ok);
        until(f, "fusionNotifyResultFail");
        server.markPaid(r.ok);
        f.fusionNotifyServer(r.ok);
        until(f, "fusionNotifyResultSuccess");
        verify(f).fusionNotifyResultFail();
        assertEquals(n + 2, web.getRequestCount());
    }

    /** "1", "2": two values, neither "0"; "3": appId; "4" to "6": one value; else false. */
    @Test
    public void checkFunsionParameter() {
        // ChannelConfig lives under sdk/, so SdkTest restores it before each test. With type one's
        // second value set to "0", no key passes.
        typeOneFirstValue = "a";
        typeOneSecondValue = "0";
        typeTwoSecondValue = "b";
        assertEquals("000000000", keys());
        typeOneSecondValue = typeTwoFirstValue = FusionUtil.getInstance().appId = "c";
        typeFourValue = typeFiveValue = typeSixValue = "d";
        assertEquals("111111000", keys());
    }

    /**
     * Builds one digit per key, in order; "111111000" means keys 1 to 6 pass and 7, 0 and x fail.
     */
    private static String keys() {
        String s = "";
        for (String k : "1 2 3 4 5 6 7 0 x".split(" ")) {
            s += OtherUtils.getInstance().checkFunsionParameter(k) ? 1 : 0;
        }
        return s;
    }
}
