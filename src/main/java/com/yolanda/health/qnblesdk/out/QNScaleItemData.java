/*
 * Holds one measured body attribute as a numeric type code, a value, a format code and a name,
 * filled through setters and copied across processes as a Parcelable; QNScaleData builds these and
 * looks them up by type.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>蓝牙测量数据</p>
 * 描述：每个身体属性的测量数据提供者
 */
public class QNScaleItemData implements Parcelable {

    private int type;
    private double value;
    /**
     * QNScaleData's hand-built items set this to 0 or 1, but the class itself places no limit on
     * it.
     */
    private int valueFormat;
    private String name;

    public QNScaleItemData() {

    }

    /**
     * Reads type, value, format and name in the order writeToParcel writes them, so both must
     * change together.
     */
    protected QNScaleItemData(Parcel in) {
        this.type = in.readInt();
        this.value = in.readDouble();
        this.valueFormat = in.readInt();
        this.name = in.readString();
    }

    public int getType() {
        return type;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getValue() {
        return value;
    }

    public void setValueFormat(int valueFormat) {
        this.valueFormat = valueFormat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeDouble(this.value);
        dest.writeInt(this.valueFormat);
        dest.writeString(this.name);
    }

    public static final Creator<QNScaleItemData> CREATOR = new Creator<QNScaleItemData>() {
        public QNScaleItemData createFromParcel(Parcel source) {
            return new QNScaleItemData(source);
        }

        public QNScaleItemData[] newArray(int size) {
            return new QNScaleItemData[size];
        }
    };
}
