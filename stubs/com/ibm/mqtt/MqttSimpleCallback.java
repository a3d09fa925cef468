// Stand-in for IBM's MQTT client API (com.ibm.mqtt, not served): the callback of IMqttClient.
package com.ibm.mqtt;

public interface MqttSimpleCallback {
    void connectionLost() throws Exception;

    void publishArrived(String topic, byte[] payload, int qos, boolean retained) throws Exception;
}
