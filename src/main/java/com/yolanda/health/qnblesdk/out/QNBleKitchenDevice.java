/*
 * Holds a kitchen scale's identity and live reading parsed from its advertising packet. update
 * pulls the raw scan record and fills MAC, model id, model name and RSSI through initDevice.
 * initBody then decodes unit, weight and the peel, negative and overload flags. The object crosses
 * component boundaries as a Parcelable carrying all nine fields.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.model.BaseBroadcastData;
import com.dravanex.scale.util.ScaleBleUtils;
import com.yolanda.health.qnblesdk.config.UnitConverter;
import com.yolanda.health.qnblesdk.util.ConfigFactory;

public class QNBleKitchenDevice implements Parcelable {

    private String mac;
    private String name;
    private String modelId;
    private int rssi;
    //unitType 厨房体重单位
    private int unitType;
    private double weight;
    private boolean peel;
    private boolean negative;
    private boolean overload;

    public QNBleKitchenDevice() {
    }


    /**
     * Field order here must match writeToParcel exactly.
     */
    protected QNBleKitchenDevice(Parcel in) {
        mac = in.readString();
        name = in.readString();
        modelId = in.readString();
        rssi = in.readInt();
        unitType = in.readInt();
        weight = in.readDouble();
        peel = in.readByte() != 0;
        negative = in.readByte() != 0;
        overload = in.readByte() != 0;
    }

    /**
     * Always parses as type 123; when parsing yields null the previous reading stays, and a new
     * object keeps zero weight and false flags.
     */
    private void initBody(byte[] broadcastBytes) {
        int type = 123;
        BaseBroadcastData baseBroadcastData = BaseBroadcastData.buildData(broadcastBytes, type);

        if (baseBroadcastData == null) {
            return;
        }
        this.unitType = UnitConverter.convertKitchenUnit(baseBroadcastData.getUnitType());
        this.weight = baseBroadcastData.getWeight();
        this.negative = baseBroadcastData.isNegative();
        this.peel = baseBroadcastData.isPeel();
        this.overload = baseBroadcastData.isOverload();
    }


    /**
     * name is the model name found for the internal model id in ConfigFactory, not the advertised
     * Bluetooth name.
     */
    private void initDevice(ScanResult scanResult) {
        this.mac = scanResult.getMac();
        this.modelId = ScaleBleUtils.getInternalModel(scanResult);
        this.name = ConfigFactory.findDeviceModel(modelId).getModelName();
        this.rssi = scanResult.getRssi();
    }

    /**
     * Identity is filled before the body, so on a parse failure the MAC, model and RSSI are still
     * current while the reading is not.
     */
    public void update(ScanResult scanResult) {
        byte[] broadcastBytes = scanResult.getScanRecord().getBytes();
        initDevice(scanResult);
        initBody(broadcastBytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(name);
        dest.writeString(modelId);
        dest.writeInt(rssi);
        dest.writeInt(unitType);
        dest.writeDouble(weight);
        dest.writeByte(peel ? (byte) 1 : (byte) 0);
        dest.writeByte(negative ? (byte) 1 : (byte) 0);
        dest.writeByte(overload ? (byte) 1 : (byte) 0);
    }


    public static final Creator<QNBleKitchenDevice> CREATOR = new Creator<QNBleKitchenDevice>() {
        @Override
        public QNBleKitchenDevice createFromParcel(Parcel in) {
            return new QNBleKitchenDevice(in);
        }

        @Override
        public QNBleKitchenDevice[] newArray(int size) {
            return new QNBleKitchenDevice[size];
        }
    };
}
