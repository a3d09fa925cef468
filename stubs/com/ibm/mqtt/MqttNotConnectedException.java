// Stand-in for IBM's MQTT client API (com.ibm.mqtt, not served).
package com.ibm.mqtt;

public class MqttNotConnectedException extends MqttException {
    public MqttNotConnectedException(String message, Throwable cause) {
        super(message, cause);
    }
}
