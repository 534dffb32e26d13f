/*
 * Describes a connectable scale built from a BLE scan. update copies MAC, name, RSSI and
 * steadiness from the ScanResult and resolves a model id. It looks up that id's product name and
 * unit method in ConfigFactory, then maps the scanned protocol type to a device type plus legacy,
 * broadcast, unit-change and health-scale flags. A device advertising the name QN-HS overrides
 * that mapping last. Fields stay at their defaults until update runs, and the object is passed
 * between components as a Parcelable.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.util.ScaleBleUtils;
import com.yolanda.health.qnblesdk.util.ConfigFactory;
import com.yolanda.health.qnblesdk.util.ScanUtils;

/**
 * 连接设备实体类
 */

public class QNBleDevice implements Parcelable {
    /**
     * Package-private, so instances come from inside this package or from CREATOR.
     */
    QNBleDevice() {

    }

    //设备mac地址
    private String mac;
    //机型名称，对应设备信息表里面的名称
    private String productName = "Scale";
    // 机型id 对应设备信息表里面的modeId
    private String modelId = "0000";
    //扫描到的设备名称
    private String name;
    //信号强度
    private int rssi;
    //是否完成测量
    private boolean steady;
    //是否遗留协议设备
    private boolean legacy;
    //是否是广播设备
    private boolean broadcast;
    //是否支持单位设置
    private boolean supportUnitChange;
    //测量单位
    private int unitType;
    //是否健康称
    private boolean healthScale;

    //设备类型
    private int deviceType = 100;

    /**
     * Reads twelve fields in the same order writeToParcel writes them; the two must change
     * together.
     */
    protected QNBleDevice(Parcel in) {
        this.mac = in.readString();
        this.productName = in.readString();
        this.modelId = in.readString();
        this.name = in.readString();
        this.rssi = in.readInt();
        this.steady = in.readByte() != 0;
        this.legacy = in.readByte() != 0;
        this.broadcast = in.readByte() != 0;
        this.supportUnitChange = in.readByte() != 0;
        this.unitType = in.readInt();
        this.healthScale = in.readByte() != 0;
        this.deviceType = in.readInt();
    }

    /**
     * Returns this so an instance can be built and filled in one expression; calling it again on
     * the same object overwrites the fields each branch sets.
     */
    public QNBleDevice update(ScanResult scanResult) {

        this.mac = scanResult.getMac();
        //健康秤固定使用 0334 型号
        this.modelId = ScanUtils.isHealthScale(scanResult) ?
                "0334" : ScaleBleUtils.getInternalModel(scanResult);

        this.productName = ConfigFactory.findDeviceModel(this.modelId).getModelName();
        String localName = scanResult.getDevice().getName();
        this.name = localName != null ? localName : scanResult.getDeviceName();
        this.rssi = scanResult.getRssi();
        this.steady = ScaleBleUtils.isAvailable(scanResult.getScanRecord());
        this.unitType = ConfigFactory.findDeviceModel(this.modelId).getMethod();


        // Worked mapping: 120 gives device type 120 with no unit change, and 121 gives 120 with
        // unit change. 123 gives 130, 131 gives 140 and legacy, and 124 gives 100 marked
        // broadcast. Anything else gives 100, legacy only when the type is 130, with healthScale
        // taken from the device name.
        int scaleType = ScaleBleUtils.getScaleType(scanResult);

        //根据协议类型确定设备类型
        if (scaleType == 120) {
            this.deviceType = 120;
            this.legacy = false;
            this.supportUnitChange = false;
        } else if (scaleType == 121) {
            this.deviceType = 120;
            this.legacy = false;
            this.supportUnitChange = true;
        } else if (scaleType == 123) {
            this.deviceType = 130;
            this.legacy = false;
            this.supportUnitChange = false;
        } else if (scaleType == 131) {
            this.deviceType = 140;
            this.legacy = true;
            this.supportUnitChange = true;
        } else if (scaleType == 124) {
            this.deviceType = 100;
            this.broadcast = true;
            this.legacy = false;
            this.supportUnitChange = true;
        } else {
            this.deviceType = 100;
            this.legacy = (scaleType == 130);
            this.supportUnitChange = true;
            this.healthScale = ScanUtils.isHealthScale(scanResult);
        }

        // Checked after the protocol mapping, so a device named QN-HS ends as type 160, legacy,
        // without unit change, with its model id taken from the first two manufacturer-data bytes.
        // productName and unitType keep the values looked up with the earlier model id.
        if (!TextUtils.isEmpty(this.name) && this.name.equals("QN-HS")) {
            this.deviceType = 160;
            this.modelId = ScanUtils.getModelCode(scanResult);
            this.legacy = true;
            this.supportUnitChange = false;
        }
        return this;
    }

    public String getMac() {
        return mac;
    }

    public String getProductName() {
        return productName;
    }

    public String getName() {
        return name;
    }

    public boolean isSteady() {
        return steady;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isLegacy() {
        return legacy;
    }

    public String getModelId() {
        return modelId;
    }

    /**
     * Package-private accessors like this one expose the unit and flags only within the package.
     */
    int getUnitType() {
        return unitType;
    }

    boolean isBroadcast() {
        return broadcast;
    }

    boolean isSupportUnitChange() {
        return supportUnitChange;
    }

    boolean isHealthScale() {
        return healthScale;
    }

    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mac);
        dest.writeString(this.productName);
        dest.writeString(this.modelId);
        dest.writeString(this.name);
        dest.writeInt(this.rssi);
        dest.writeByte(this.steady ? (byte) 1 : (byte) 0);
        dest.writeByte(this.legacy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.broadcast ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportUnitChange ? (byte) 1 : (byte) 0);
        dest.writeInt(this.unitType);
        dest.writeByte(this.healthScale ? (byte) 1 : (byte) 0);
        dest.writeInt(this.deviceType);
    }

    public static final Creator<QNBleDevice> CREATOR = new Creator<QNBleDevice>() {
        @Override
        public QNBleDevice createFromParcel(Parcel in) {
            return new QNBleDevice(in);
        }

        @Override
        public QNBleDevice[] newArray(int size) {
            return new QNBleDevice[size];
        }
    };

}
