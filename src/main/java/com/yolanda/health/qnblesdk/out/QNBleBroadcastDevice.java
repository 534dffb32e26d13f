/*
 * Builds a parcelable snapshot of a scale seen only through its advertising packets. init takes a
 * context and a ScanResult. initDevice then fills the identity fields: MAC, model id and name,
 * Bluetooth name, RSSI and unit-change support. initBody parses the raw scan record into weight,
 * unit and steadiness, and once the reading is steady, the measure code and resistance. initBody
 * also writes the parsed unit into the shared ConfigHolder config, so each parsed packet changes
 * state that other SDK code reads. Parcel writing and reading must keep the same field order.
 */
package com.yolanda.health.qnblesdk.out;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.model.BaseBroadcastData;
import com.dravanex.scale.util.ScaleBleUtils;
import com.yolanda.health.qnblesdk.config.ConfigHolder;
import com.yolanda.health.qnblesdk.config.UnitConverter;
import com.yolanda.health.qnblesdk.util.ConfigFactory;

/**
 * 设备信息类
 */
public class QNBleBroadcastDevice implements Parcelable {

    private final String TAG = QNBleBroadcastDevice.class.getSimpleName();
    private Context context;
    /**
     * 设备mac地址
     */
    private String mac;
    //扫描到的设备model名称，对应设备信息表
    private String name;
    //扫描到的设备modelid，对应设备信息表
    private String modeId;

    //蓝牙协议设备名称
    private String bluetoothName;
    //信号强度
    private int rssi;
    //代表设备是否支持单位设置
    private Boolean supportUnitChange;
    //标志体重单位 ，广播数据才有
    private int unit;
    //体重
    private double weight;
    //是否完成测量
    private boolean isComplete;
    //测量结果
    private int measureCode;
    //阻抗
    private int resistanceValue;
    private ScanResult scanResult;

    public QNBleBroadcastDevice() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * mirrored in the other.
     */
    protected QNBleBroadcastDevice(Parcel in) {
        this.mac = in.readString();
        this.name = in.readString();
        this.modeId = in.readString();
        this.bluetoothName = in.readString();
        this.rssi = in.readInt();
        this.supportUnitChange = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.unit = in.readInt();
        this.weight = in.readDouble();
        this.isComplete = in.readByte() != 0;
        this.measureCode = in.readInt();
    }

    public static final Creator<QNBleBroadcastDevice> CREATOR = new Creator<QNBleBroadcastDevice>() {
        @Override
        public QNBleBroadcastDevice createFromParcel(Parcel in) {
            return new QNBleBroadcastDevice(in);
        }

        @Override
        public QNBleBroadcastDevice[] newArray(int size) {
            return new QNBleBroadcastDevice[size];
        }
    };

    /**
     * The model name comes from looking up the internal model id in ConfigFactory, and the
     * Bluetooth name prefers the system device's name, falling back to the name carried in the
     * scan result.
     */
    private void initDevice(ScanResult scanResult, boolean supportUnitChange) {
        this.scanResult = scanResult;
        this.mac = scanResult.getMac();
        this.modeId = ScaleBleUtils.getInternalModel(scanResult);
        this.name = ConfigFactory.findDeviceModel(modeId).getModelName();
        String localName = scanResult.getDevice().getName();
        this.bluetoothName = localName != null ? localName : scanResult.getDeviceName();
        this.rssi = scanResult.getRssi();
        this.supportUnitChange = supportUnitChange;
    }

    private void initBody(byte[] broadcastBytes) {
        // The record is always parsed as type 121, whatever type init detected.
        int scaleType = 121;
        BaseBroadcastData baseBroadcastData = BaseBroadcastData.buildData(broadcastBytes, scaleType);

        // If the bytes can't be parsed, every body field keeps its earlier value and the shared
        // config is left untouched.
        if (baseBroadcastData == null) {
            return;
        }
        this.isComplete = baseBroadcastData.isSteady();
        this.unit = UnitConverter.convertScaleUnit(baseBroadcastData.getUnitType());

        // A fresh ScaleConfig is made when none is held yet, so the unit is stored either way.
        ScaleConfig scaleConfig = ConfigHolder.getInstance().getConfig();
        if (scaleConfig == null) {
            scaleConfig = new ScaleConfig();
        }
        // The converted unit goes into the shared ConfigHolder config, keeping its other settings.
        scaleConfig.setUnit(unit);
        ConfigHolder.getInstance().setConfig(scaleConfig);

        this.weight = baseBroadcastData.getWeight();
        // Measure code and resistance are only taken from a steady reading; on an unsteady one
        // they keep whatever this object held before, which is 0 on a new object.
        if (isComplete) {
            this.measureCode = baseBroadcastData.getMeasureCode();
            this.resistanceValue = baseBroadcastData.getResistanceValue();
        }
    }


    public void init(Context context, ScanResult scanResult) {
        this.context = context;
        byte[] broadcastBytes = scanResult.getScanRecord().getBytes();
        // Only types 120 and 121 fill the identity fields, and they differ only in
        // supportUnitChange (false for 120, true for 121). For any other type those fields stay as
        // they were (null, or 0 for rssi, on a new object), while initBody still parses the body.
        int scaleType = ScaleBleUtils.getScaleType(scanResult);

        if (scaleType == 120) {
            initDevice(scanResult, false);
        } else if (scaleType == 121) {
            initDevice(scanResult, true);
        }
        initBody(broadcastBytes);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "QNBleBroadcastDevice{" +
                ", mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", modeId='" + modeId + '\'' +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", RSSI=" + rssi +
                ", supportUnitChange=" + supportUnitChange +
                ", unit=" + unit +
                ", weight=" + weight +
                ", isComplete=" + isComplete +
                ", measureCode=" + measureCode +
                ", resistanceValue=" + resistanceValue +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mac);
        dest.writeString(this.name);
        dest.writeString(this.modeId);
        dest.writeString(this.bluetoothName);
        dest.writeInt(this.rssi);
        dest.writeValue(this.supportUnitChange);
        dest.writeInt(this.unit);
        dest.writeDouble(this.weight);
        dest.writeByte(this.isComplete ? (byte) 1 : (byte) 0);
        dest.writeInt(this.measureCode);
    }
}
