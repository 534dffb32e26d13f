/*
 * Holds a Wi-Fi network name and password and passes them through a Parcel; in this class only the
 * Parcel constructor assigns them, and getters expose them.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

public class QNWiFiConfig implements Parcelable {
    private String ssid;
    private String password;

    public QNWiFiConfig() {
    }

    /**
     * Reads ssid before password to match writeToParcel, since swapping either order would mix up
     * the two strings.
     */
    protected QNWiFiConfig(Parcel in) {
        this.ssid = in.readString();
        this.password = in.readString();
    }

    public static final Creator<QNWiFiConfig> CREATOR = new Creator<QNWiFiConfig>() {
        public QNWiFiConfig createFromParcel(Parcel source) {
            return new QNWiFiConfig(source);
        }

        public QNWiFiConfig[] newArray(int size) {
            return new QNWiFiConfig[size];
        }
    };

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ssid);
        dest.writeString(this.password);
    }
}
