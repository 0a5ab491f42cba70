/*
 * Failed connects and subscribes are only logged here, so the listener hears from this class only
 * after both succeed, and publish drops a message without notice while disconnected.
 */
package com.bokecc.sskt.base;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.Charset;

/*
 * Stand-in for the CC classroom SDK's MqttManager: one paho connection to the room's message server,
 * subscribed to the room id's topic; arriving messages go to the listener, and publish sends on a topic.
 * The room id is the user name and the login's MQ token the password.
 */
final class MqttManager {
    interface OnSendMessageListener {
        void onSuccess(String status);

        void sendMqTtMessage(String topic, MqttMessage message);
    }

    private static final String TAG = "MqttManager";
    private static final MqttManager INSTANCE = new MqttManager();
    private MqttAsyncClient client;

    static MqttManager getInstance() {
        return INSTANCE;
    }

    /** Without a server (the login gave none) nothing connects. */
    synchronized void connect(String server, final String roomId, String token, final OnSendMessageListener listener) {
        release();
        if (server == null) {
            return;
        }
        try {
            final MqttAsyncClient mqtt = new MqttAsyncClient(server, MqttAsyncClient.generateClientId(), new MemoryPersistence());
            mqtt.setCallback(new MqttCallbackBus() {
                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    listener.sendMqTtMessage(topic, message);
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setAutomaticReconnect(true);
            options.setUserName(roomId);
            if (token != null) {
                options.setPassword(token.toCharArray());
            }
            mqtt.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    try {
                        mqtt.subscribe(roomId, 1);
                        listener.onSuccess("connected");
                    } catch (MqttException e) {
                        Log.e(TAG, "subscribe failed", e);
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.e(TAG, "connect failed", exception);
                }
            });
            client = mqtt;
        } catch (MqttException | IllegalArgumentException e) {
            Log.e(TAG, "connect failed", e);
        }
    }

    synchronized void publish(String topic, String message) {
        if (client == null || !client.isConnected()) {
            return;
        }
        try {
            client.publish(topic, message.getBytes(Charset.forName("UTF-8")), 1, false);
        } catch (MqttException e) {
            Log.e(TAG, "publish failed", e);
        }
    }

    synchronized void release() {
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
            client.close();
        } catch (MqttException e) {
            Log.e(TAG, "release failed", e);
        }
        client = null;
    }
}
