// Stand-in for IBM's MQTT client API (com.ibm.mqtt, not served).
package com.ibm.mqtt;

public class MqttException extends Exception {
    public MqttException(String message, Throwable cause) {
        super(message, cause);
    }
}
