/*
 * Keeps one Paho async MQTT client subscribed to a per-user topic and turns each incoming message
 * into an on-screen action. subscribe tears down any old client, builds a new one with the user id
 * and token as credentials, and connects. Every completed connect, including automatic reconnects,
 * subscribes the topic again. Payloads are decoded as UTF-8, moved to the main thread and parsed
 * as a URI whose host picks a popup, a marquee or a float-ball notice; other hosts are ignored.
 */
package com.lorlenix.wygamesdk.subscribe;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.UriUtils;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

import sdk.core.app.config.AppConfig;

/** Receives the server's pushes on "wysdk/<uid>"; each message is a URI whose host names the action. */
public class WyMqttService {
    private static final WyMqttService instance = new WyMqttService();
    private MqttAsyncClient client;
    private String topic;

    public static WyMqttService getInstance() {
        return instance;
    }

    public static void subscribe(String uid, String token) {
        // Closes any earlier client before the topic changes, so only one connection is live.
        instance.disconnect();
        instance.topic = "wysdk/" + uid;
        try {
            // A random client id and in-memory persistence, so in-flight QoS state is not kept
            // across process restarts.
            MqttAsyncClient c = new MqttAsyncClient(AppConfig.mqttHost, MqttAsyncClient.generateClientId(), new MemoryPersistence());
            c.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    // Runs on the first connect and on each automatic reconnect; subscribing here
                    // renews the subscription when the broker starts a clean session.
                    instance.subUnTopic();
                }

                @Override
                public void connectionLost(Throwable cause) {
                    ToastUtils.logWarn("mqtt连接断开: " + cause);
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    String text = new String(message.getPayload(), StandardCharsets.UTF_8);
                    // Paho calls back on its own thread; posting to the main looper lets the
                    // handlers add views.
                    new Handler(Looper.getMainLooper()).post(() -> handleMessage(text));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(uid);
            options.setPassword(token.toCharArray());
            options.setAutomaticReconnect(true);
            // Stored before connect, so disconnect can reach a client whose connection is still
            // pending.
            instance.client = c;
            c.connect(options);
        } catch (Exception e) {
            ToastUtils.logWarn("mqtt连接失败: " + e);
        }
    }

    private static void handleMessage(String message) {
        Uri uri = Uri.parse(message);
        // String.valueOf turns a missing host into "null", which matches no branch, instead of
        // throwing on equals.
        String host = String.valueOf(uri.getHost());
        if (host.equals("popup")) {
            // The popup receives the whole message string rather than single parameters.
            WyGameHandler.openPopupFromUrl(message);
        } else if (host.equals("marquee")) {
            // Query keys map one to one onto showMarquee's arguments; is_top=1 puts the line at
            // the top, and any other value puts it at the bottom.
            WyGameHandler.showMarquee(WyGameHandler.currentActivity, UriUtils.getParam(uri, "content"), UriUtils.getParam(uri, "font_color"), UriUtils.getParam(uri, "background"), UriUtils.getParam(uri, "font_size"), UriUtils.getParam(uri, "speed"), UriUtils.getParam(uri, "frequency"), UriUtils.getParam(uri, "start_time"), UriUtils.getParam(uri, "end_time"), UriUtils.getParam(uri, "is_top").equals("1"), UriUtils.getParam(uri, "jump_link"), UriUtils.getParam(uri, "id"));
        } else if (host.equals("notice")) {
            WyGameHandler.notifyFloatBall(UriUtils.getParam(uri, "type"), UriUtils.getParam(uri, "content"));
        }
    }

    public void unsub() {
        try {
            if (client != null && client.isConnected()) client.unsubscribe(topic);
        } catch (Exception e) {
            ToastUtils.logWarn("mqtt: " + e);
        }
    }

    public void subUnTopic() {
        try {
            // QoS 1 is at-least-once delivery, so a handler can see the same message twice.
            if (client != null && client.isConnected()) client.subscribe(topic, 1);
        } catch (Exception e) {
            ToastUtils.logWarn("mqtt: " + e);
        }
    }

    public void disconnect() {
        if (client == null) return;
        try {
            // Zero quiesce time and zero timeout, and false skips sending a DISCONNECT packet, so
            // shutdown does not wait on the network.
            client.disconnectForcibly(0, 0, false);
            client.close();
        } catch (Exception e) {
            ToastUtils.logWarn("mqtt: " + e);
        }
        // Cleared even when closing fails, so the next subscribe starts fresh.
        client = null;
    }
}
