package com.dravanex.scale.manager;

/**
 * Where a Wi-Fi scale sends its measurements: the data server, the firmware server, the key the
 * data is encrypted with and the MQTT broker with its login.
 */
public class ScaleCallbackHolder {

    private final String serverUrl;
    private final String otaUrl;
    private final String encryptKey;
    private final String mqttHost;
    private final String mqttUser;
    private final String mqttPassword;

    public ScaleCallbackHolder(String serverUrl, String otaUrl, String encryptKey, String mqttHost, String mqttUser, String mqttPassword) {
        this.serverUrl = serverUrl;
        this.otaUrl = otaUrl;
        this.encryptKey = encryptKey;
        this.mqttHost = mqttHost;
        this.mqttUser = mqttUser;
        this.mqttPassword = mqttPassword;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getOtaUrl() {
        return otaUrl;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getMqttHost() {
        return mqttHost;
    }

    public String getMqttUser() {
        return mqttUser;
    }

    public String getMqttPassword() {
        return mqttPassword;
    }
}
