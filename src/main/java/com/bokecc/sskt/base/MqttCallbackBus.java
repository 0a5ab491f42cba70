/*
 * Implements Paho's MqttCallbackExtended with empty handlers for connection, connection loss and
 * delivery; messageArrived only logs the message text. It also declares an mqttArrive interface
 * for receiving a message string.
 */
package com.bokecc.sskt.base;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttCallbackBus implements MqttCallbackExtended{

        public interface mqttArrive{
              void mqttRcv(String message);
        }
        
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
        }

        @Override
        public void connectionLost(Throwable cause) {
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // Only logs: the topic is ignored and nothing else is notified.
            Log.i("ContentValues", "messageArrived: " + message.toString());
        }   
        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
}
