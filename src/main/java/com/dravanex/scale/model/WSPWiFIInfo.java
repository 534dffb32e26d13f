package com.dravanex.scale.model;

/**
 * What a wsp scale needs to join a Wi-Fi network and reach its server.
 */
public class WSPWiFIInfo {

    private String wifiName;
    private String wifiPassword;
    private String serverUrl;
    private String fotaUrl;
    private String encryptionKey;

    public WSPWiFIInfo(String wifiName, String wifiPassword, String serverUrl, String fotaUrl, String encryptionKey) {
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
        this.serverUrl = serverUrl;
        this.fotaUrl = fotaUrl;
        this.encryptionKey = encryptionKey;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getFotaUrl() {
        return fotaUrl;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }
}
