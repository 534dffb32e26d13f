/*
 * Pairs a serial number with one QNScaleData and carries both through a Parcel, with the
 * measurement nested as its own Parcelable.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

public class QNShareData implements Parcelable {
    private String serialNumber;
    private QNScaleData scaleData;

    QNShareData() {
    }

    /**
     * Reads the serial number before the nested measurement, matching writeToParcel, and needs
     * QNScaleData's class loader to find its CREATOR.
     */
    protected QNShareData(Parcel in) {
        serialNumber = in.readString();
        scaleData = in.readParcelable(QNScaleData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Prints scaleData through Object's toString, since QNScaleData does not define its own.
     */
    @Override
    public String toString() {
        return "QNShareData{" +
                "sn='" + serialNumber + '\'' +
                ", qnScaleData=" + scaleData +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serialNumber);
        dest.writeParcelable(scaleData, flags);
    }


    public static final Creator<QNShareData> CREATOR = new Creator<QNShareData>() {
        public QNShareData createFromParcel(Parcel source) {
            return new QNShareData(source);
        }

        public QNShareData[] newArray(int size) {
            return new QNShareData[size];
        }
    };
}
