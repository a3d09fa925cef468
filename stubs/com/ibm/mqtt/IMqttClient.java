// Stand-in for IBM's MQTT client API (com.ibm.mqtt, not served): the members its callers use.
package com.ibm.mqtt;

public interface IMqttClient {
    void registerSimpleHandler(MqttSimpleCallback callback);

    void connect(String clientId, boolean cleanStart, short keepAlive, String willTopic, int willQos,
                 String willMessage, boolean willRetain) throws MqttException;

    boolean isConnected();

    int publish(String topic, byte[] payload, int qos, boolean retained) throws MqttException;

    void disconnect() throws MqttPersistenceException;
}
