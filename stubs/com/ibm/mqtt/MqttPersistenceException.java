// Stand-in for IBM's MQTT client API (com.ibm.mqtt, not served).
package com.ibm.mqtt;

public class MqttPersistenceException extends MqttException {
    public MqttPersistenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
