package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The scale to connect: its mac, model id, protocol category and body algorithm. It travels to the
 * connection services as an intent extra.
 */
public class BleScale implements Parcelable {

    private String mac;
    private String modelId;
    private int scaleCategory;
    private int algorithm;
    // wsp scales send the two resistances mixed (see WspDoubleDecoderImpl)
    private boolean resistanceDisrupt;

    public BleScale() {
    }

    protected BleScale(Parcel in) {
        mac = in.readString();
        modelId = in.readString();
        scaleCategory = in.readInt();
        algorithm = in.readInt();
        resistanceDisrupt = in.readByte() != 0;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public int getScaleCategory() {
        return scaleCategory;
    }

    public void setScaleCategory(int scaleCategory) {
        this.scaleCategory = scaleCategory;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public boolean isResistanceDisrupt() {
        return resistanceDisrupt;
    }

    public void setResistanceDisrupt(boolean resistanceDisrupt) {
        this.resistanceDisrupt = resistanceDisrupt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(modelId);
        dest.writeInt(scaleCategory);
        dest.writeInt(algorithm);
        dest.writeByte(resistanceDisrupt ? (byte) 1 : (byte) 0);
    }

    public static final Creator<BleScale> CREATOR = new Creator<BleScale>() {
        @Override
        public BleScale createFromParcel(Parcel in) {
            return new BleScale(in);
        }

        @Override
        public BleScale[] newArray(int size) {
            return new BleScale[size];
        }
    };
}
