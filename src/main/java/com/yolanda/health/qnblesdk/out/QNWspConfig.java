/*
 * Bundles a Wi-Fi config, a list of integers named deleteUsers, a current user, three boolean
 * flags and three strings so they travel as one Parcelable. The Wi-Fi config and the user are
 * nested as their own Parcelables, so their CREATORs rebuild them on the reading side.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class QNWspConfig implements Parcelable {
    private QNWiFiConfig wifiConfig;
    /**
     * Starts empty rather than null, and the Parcel constructor also creates a fresh list before
     * readList fills it.
     */
    private List<Integer> deleteUsers = new ArrayList<>();
    private QNUser curUser;
    private boolean isRegist;
    private boolean isChange;
    private String dataUrl;
    private String otaUrl;
    private String encryption;
    private boolean isVisitor;

    public QNWspConfig() {
    }

    /**
     * Field order must match writeToParcel exactly. Each boolean travels as one byte, and any
     * non-zero byte reads back as true.
     */
    protected QNWspConfig(Parcel in) {
        this.wifiConfig = in.readParcelable(QNWiFiConfig.class.getClassLoader());
        this.deleteUsers = new ArrayList<>();
        in.readList(this.deleteUsers, Integer.class.getClassLoader());
        this.curUser = in.readParcelable(QNUser.class.getClassLoader());
        this.isRegist = in.readByte() != 0;
        this.isChange = in.readByte() != 0;
        this.dataUrl = in.readString();
        this.otaUrl = in.readString();
        this.encryption = in.readString();
        this.isVisitor = in.readByte() != 0;
    }

    public static final Creator<QNWspConfig> CREATOR = new Creator<QNWspConfig>() {
        public QNWspConfig createFromParcel(Parcel source) {
            return new QNWspConfig(source);
        }

        public QNWspConfig[] newArray(int size) {
            return new QNWspConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The nested config and user are printed through their own toString; QNWiFiConfig defines
     * none, so it shows as a plain object reference.
     */
    @Override
    public String toString() {
        return "QNWspConfig{" +
                "wifiConfig=" + wifiConfig +
                ", deleteUsers=" + deleteUsers +
                ", curUser=" + curUser +
                ", isRegist=" + isRegist +
                ", isChange=" + isChange +
                ", dataUrl='" + dataUrl + '\'' +
                ", otaUrl='" + otaUrl + '\'' +
                ", encryption='" + encryption + '\'' +
                ", isVisitor=" + isVisitor +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.wifiConfig, flags);
        // writeList stores each element with a type tag, and the reader passes Integer's class
        // loader to read them back.
        dest.writeList(this.deleteUsers);
        dest.writeParcelable(this.curUser, flags);
        dest.writeByte(this.isRegist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChange ? (byte) 1 : (byte) 0);
        dest.writeString(this.dataUrl);
        dest.writeString(this.otaUrl);
        dest.writeString(this.encryption);
        dest.writeByte(this.isVisitor ? (byte) 1 : (byte) 0);
    }
}
