// Stand-in for IBM's MQTT client (com.ibm.mqtt, not served). It hands on to Eclipse Paho's MQTT
// 3.1.1 client. IBM's connection strings read "tcp://host@port"; Paho's read "tcp://host:port".
// The push gateway routes messages to a client by its session; a plain broker routes them by
// subscription, so on connect the session subscribes to every topic and the callback sorts them.
package com.ibm.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttClient implements IMqttClient {
    private final String serverUri;
    private org.eclipse.paho.client.mqttv3.MqttClient client;
    private MqttSimpleCallback callback;

    private MqttClient(String serverUri) {
        this.serverUri = serverUri;
    }

    /** persistence: IBM's optional message store; the stand-in keeps messages in memory. */
    public static IMqttClient createMqttClient(String connection, Object persistence) throws MqttException {
        int at = connection.lastIndexOf('@');
        if (!connection.startsWith("tcp://") || at < 0) {
            throw new MqttException("bad connection string: " + connection, null);
        }
        return new MqttClient(connection.substring(0, at) + ":" + connection.substring(at + 1));
    }

    @Override
    public void registerSimpleHandler(MqttSimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void connect(String clientId, boolean cleanStart, short keepAlive, String willTopic,
                                     int willQos, String willMessage, boolean willRetain) throws MqttException {
        try {
            if (client != null) {
                client.close(true);
            }
            client = new org.eclipse.paho.client.mqttv3.MqttClient(serverUri, clientId, new MemoryPersistence());
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    try {
                        if (callback != null) {
                            callback.connectionLost();
                        }
                    } catch (Exception e) {
                        // the handler's own failure ends here, as in IBM's client
                    }
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    if (callback != null) {
                        callback.publishArrived(topic, message.getPayload(), message.getQos(), message.isRetained());
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(cleanStart);
            options.setKeepAliveInterval(keepAlive);
            if (willTopic != null) {
                options.setWill(willTopic, willMessage.getBytes(), willQos, willRetain);
            }
            client.connect(options);
            // Unlike IBM's client, which subscribes to nothing by itself, each connect here
            // subscribes to every topic at QoS 1. The handler therefore gets every message the
            // broker passes on to this session.
            client.subscribe("#", 1);
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e.getMessage(), e);
        }
    }

    @Override
    public synchronized boolean isConnected() {
        return client != null && client.isConnected();
    }

    @Override
    public int publish(String topic, byte[] payload, int qos, boolean retained) throws MqttException {
        org.eclipse.paho.client.mqttv3.MqttClient current;
        synchronized (this) {
            current = client;
        }
        if (current == null || !current.isConnected()) {
            throw new MqttNotConnectedException("not connected", null);
        }
        try {
            MqttMessage message = new MqttMessage(payload);
            message.setQos(qos);
            message.setRetained(retained);
            current.publish(topic, message);
            return message.getId();
        } catch (org.eclipse.paho.client.mqttv3.MqttPersistenceException e) {
            throw new MqttPersistenceException(e.getMessage(), e);
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            if (e.getReasonCode() == org.eclipse.paho.client.mqttv3.MqttException.REASON_CODE_CLIENT_NOT_CONNECTED) {
                throw new MqttNotConnectedException(e.getMessage(), e);
            }
            throw new MqttException(e.getMessage(), e);
        }
    }

    @Override
    public synchronized void disconnect() throws MqttPersistenceException {
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
            client.close();
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            // IBM's disconnect reports only persistence faults; a broken link is already closed
        } finally {
            client = null;
        }
    }
}
