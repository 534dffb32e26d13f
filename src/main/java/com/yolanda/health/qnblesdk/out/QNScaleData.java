/*
 * Turns one raw scale reading into a list of typed measurement items plus an encrypted resistance
 * string, and carries the result between Android components as a Parcelable. populate copies the
 * basic values from the BleScaleData and picks a feature set from the device's model id, or a
 * default one when the device is null. It then appends one QNScaleItemData for each item type that
 * feature set allows, and getItemValue looks those items up by type. Only the user, time,
 * encrypted resistance, height, height mode, weight and the two resistances cross a Parcel, so a
 * copy rebuilt from one has an empty item list and getItemValue returns 0 on it.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.model.BleScaleData;
import com.yolanda.health.qnblesdk.config.FileData.ScaleFeatureSet;
import com.yolanda.health.qnblesdk.util.ConfigFactory;
import com.yolanda.health.qnblesdk.util.ScaleItemFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QNScaleData implements Parcelable {

    private final String TAG = QNScaleData.class.getSimpleName();

    /**
     * Raw reading and device from the last populate call; they are held only in memory and are not
     * parcelled.
     */
    private BleScaleData scaleData;
    private QNBleDevice bleDevice;
    private QNUser user;
    /**
     * Rebuilt from scratch by each populate call, in the order of the checks there, with weight
     * first and BMI second.
     */
    private List<QNScaleItemData> items = new ArrayList<>();
    private Date measureTime;
    /**
     * Encrypted JSON of the adjusted, true and last resistances, set by populate; it keeps its
     * previous value, null on a fresh object, if building the JSON fails.
     */
    private String encryptedResistance;
    private double weight;
    private double height;
    private int heightMode;
    /**
     * Parsed from the comma-separated string that encryptResistance returns; both keep their
     * earlier values when that string does not split into exactly two parts.
     */
    private int resistance50;
    private int resistance500;

    //上一次的resistance50Adjust和resistance500Adjust
    private int lastResistance50Adjust;
    private int lastResistance500Adjust;

    /**
     * Leaves every field at its default, with an empty item list, until populate is called.
     */
    public QNScaleData() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change to one must be
     * made in the other; a stored -1 time turns back into a null measureTime.
     */
    protected QNScaleData(Parcel in) {
        this.user = in.readParcelable(QNUser.class.getClassLoader());
        long tmpMeasureTime = in.readLong();
        this.measureTime = tmpMeasureTime == -1 ? null : new Date(tmpMeasureTime);
        this.encryptedResistance = in.readString();
        this.height = in.readDouble();
        this.heightMode = in.readInt();
        this.weight = in.readDouble();
        this.resistance50 = in.readInt();
        this.resistance500 = in.readInt();
    }

    /**
     * Returns the value of the first item whose type matches, or 0 when none does, so a missing
     * item and a real 0 look the same; for example getItemValue(3) is 0 on a model whose feature
     * set lacks type 3.
     */
    public Double getItemValue(int itemType) {
        double v = 0;
        for (QNScaleItemData item : items) {
            if (item.getType() == itemType) {
                v = item.getValue();
                break;
            }
        }
        return v;
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    /**
     * Overwrites this object from one reading and returns it for chaining. scaleData must not be
     * null, since its getters are called at once; user is only stored and handed on to
     * ScaleItemFactory.
     */
    public QNScaleData populate(QNBleDevice device, BleScaleData scaleData, QNUser user) {
        this.user = user;
        this.measureTime = scaleData.getMeasureTime();
        this.scaleData = scaleData;
        this.bleDevice = device;
        this.height = scaleData.getHeight();
        this.heightMode = scaleData.getHeightMode();
        this.weight = scaleData.getWeight();

        // encryptResistance yields the two resistances as text joined by a comma; Integer.valueOf
        // throws NumberFormatException if either part is not a whole number.
        String resis = scaleData.encryptResistance(scaleData.getWeight(), scaleData.getResistance50(), scaleData.getResistance500());
        String[] resisStrArr = resis.split(",");
        if (resisStrArr.length == 2) {
            resistance50 = Integer.valueOf(resisStrArr[0]);
            resistance500 = Integer.valueOf(resisStrArr[1]);
        }

        // Clearing first keeps a second populate call on the same object from duplicating items.
        items.clear();

        // 体重
        QNScaleItemData itemData = new QNScaleItemData();
        itemData.setName("weight");
        itemData.setType(1);
        itemData.setValue(scaleData.getWeight());
        itemData.setValueFormat(0);
        items.add(itemData);

        // bmi
        itemData = new QNScaleItemData();
        itemData.setName("BMI");
        itemData.setType(2);
        itemData.setValue(scaleData.getBmi());
        itemData.setValueFormat(0);
        items.add(itemData);

        // Weight and BMI above are added for every model, while the items below depend on what
        // this feature set reports.
        ScaleFeatureSet ability;
        // A null device falls back to the default model and logs a warning instead of failing.
        if (device == null) {
            ability = ConfigFactory.createDefaultDeviceModel();
            BleLogger.warn(TAG, "构建测量数据时，当前设备为null");
        } else {
            ability = ConfigFactory.findDeviceModel(device.getModelId());
        }

        if (ability.isSupported(3)) {
            // 体脂
            itemData = new QNScaleItemData();
            itemData.setName("body fat rate");
            itemData.setType(3);
            itemData.setValue(scaleData.getBodyfat());
            itemData.setValueFormat(0);
            items.add(itemData);
        }

        if (ability.isSupported(4)) {
            // 皮下脂肪
            itemData = new QNScaleItemData();
            itemData.setName("subcutaneous fat");
            itemData.setType(4);
            itemData.setValue(scaleData.getSubfat());
            itemData.setValueFormat(0);
            items.add(itemData);
        }

        if (ability.isSupported(5)) {
            // 内脏脂肪
            itemData = new QNScaleItemData();
            itemData.setName("visceral fat");
            itemData.setType(5);
            itemData.setValue(scaleData.getVisfat());
            // Format 1 is set for visceral fat, BMR, body type, metabolic age and heart rate; the
            // other hand-built items use 0.
            itemData.setValueFormat(1);
            items.add(itemData);
        }

        // 水分
        if (ability.isSupported(6)) {
            itemData = new QNScaleItemData();
            itemData.setName("body water rate");
            itemData.setType(6);
            itemData.setValue(scaleData.getWater());
            itemData.setValueFormat(0);
            items.add(itemData);
        }

        // 肌肉
        if (ability.isSupported(7)) {
            itemData = new QNScaleItemData();
            itemData.setName("muscle rate");
            itemData.setType(7);
            itemData.setValue(scaleData.getMuscle());
            itemData.setValueFormat(0);
            items.add(itemData);
        }

        // 骨量
        if (ability.isSupported(8)) {
            itemData = new QNScaleItemData();
            itemData.setName("bone mass");
            itemData.setType(8);
            itemData.setValue(scaleData.getBone());
            itemData.setValueFormat(0);
            items.add(itemData);
        }

        // 基础代谢
        if (ability.isSupported(9)) {
            itemData = new QNScaleItemData();
            itemData.setName("BMR");
            itemData.setType(9);
            itemData.setValue(scaleData.getBmr());
            itemData.setValueFormat(1);
            items.add(itemData);
        }

        // 身体类型
        if (ability.isSupported(10)) {
            itemData = new QNScaleItemData();
            itemData.setName("body type");
            itemData.setType(10);
            itemData.setValue(scaleData.getBodyShape());
            itemData.setValueFormat(1);
            items.add(itemData);
        }

        // 蛋白质
        if (ability.isSupported(11)) {
            itemData = new QNScaleItemData();
            itemData.setName("protein");
            itemData.setType(11);
            itemData.setValue(scaleData.getProtein());
            itemData.setValueFormat(0);
            items.add(itemData);
        }

        // 去脂体重
        if (ability.isSupported(12)) {
            itemData = new QNScaleItemData();
            itemData.setName("lean body weight");
            itemData.setType(12);
            itemData.setValue(scaleData.getLbm());
            itemData.setValueFormat(0);
            items.add(itemData);
        }

        // 肌肉量
        if (ability.isSupported(13)) {
            itemData = new QNScaleItemData();
            itemData.setName("muscle mass");
            itemData.setType(13);
            itemData.setValue(scaleData.getMuscleMass());
            itemData.setValueFormat(0);
            items.add(itemData);
        }

        // 身体年龄
        if (ability.isSupported(14)) {
            itemData = new QNScaleItemData();
            itemData.setName("metabolic age");
            itemData.setType(14);
            itemData.setValue(scaleData.getBodyAge());
            itemData.setValueFormat(1);
            items.add(itemData);
        }

        // 健康分数
        if (ability.isSupported(15)) {
            itemData = new QNScaleItemData();
            itemData.setName("health score");
            itemData.setType(15);
            itemData.setValue(scaleData.getScore());
            itemData.setValueFormat(0);
            items.add(itemData);
        }

        //心率
        if (scaleData.getHeartRate() >= 0 || ability.isSupported(16)) {
            // Reached when the reading has a non-negative heart rate even if the model lacks type
            // 16, or when the model lists type 16; a negative reading then stores 0, so heartRate
            // -1 gives value 0.
            itemData = new QNScaleItemData();
            itemData.setName("heart rate");
            itemData.setType(16);
            itemData.setValue(scaleData.getHeartRate() >= 0 ? scaleData.getHeartRate() : 0);
            itemData.setValueFormat(1);
            items.add(itemData);
        }

        // 脉搏指数
        if (ability.isSupported(17)) {
            itemData = new QNScaleItemData();
            itemData.setName("heart index");
            itemData.setType(17);
            itemData.setValue(scaleData.getHeartIndex());
            itemData.setValueFormat(0);
            items.add(itemData);
        }

        // Feature 19 gates two factory-built items, types 33 and 34, and feature 18 gates type 32;
        // ScaleItemFactory builds them from the user and the reading.
        if (ability.isSupported(19)) {
            itemData = ScaleItemFactory.buildItem(user, scaleData, 33);
            items.add(itemData);
        }
        if (ability.isSupported(19)) {
            itemData = ScaleItemFactory.buildItem(user, scaleData, 34);
            items.add(itemData);
        }
        if (ability.isSupported(18)) {
            itemData = ScaleItemFactory.buildItem(user, scaleData, 32);
            items.add(itemData);
        }

        // Models with extended items get eleven more factory-built items, types 21 to 31, added in
        // ascending order.
        if (ability.hasExtendedItems()) {
            itemData = ScaleItemFactory.buildItem(user, scaleData, 21);
            items.add(itemData);
            itemData = ScaleItemFactory.buildItem(user, scaleData, 22);
            items.add(itemData);
            itemData = ScaleItemFactory.buildItem(user, scaleData, 23);
            items.add(itemData);
            itemData = ScaleItemFactory.buildItem(user, scaleData, 24);
            items.add(itemData);
            itemData = ScaleItemFactory.buildItem(user, scaleData, 25);
            items.add(itemData);
            itemData = ScaleItemFactory.buildItem(user, scaleData, 26);
            items.add(itemData);

            itemData = ScaleItemFactory.buildItem(user, scaleData, 27);
            items.add(itemData);
            itemData = ScaleItemFactory.buildItem(user, scaleData, 28);
            items.add(itemData);
            itemData = ScaleItemFactory.buildItem(user, scaleData, 29);
            items.add(itemData);
            itemData = ScaleItemFactory.buildItem(user, scaleData, 30);
            items.add(itemData);
            itemData = ScaleItemFactory.buildItem(user, scaleData, 31);
            items.add(itemData);
        }

        // Packs the adjusted resistances from the reading, the true resistances and the two
        // last-adjust fields into one JSON object, which EncryptUtils turns into
        // encryptedResistance.
        JSONObject object = new JSONObject();
        try {
            object.put("resistance_50_adjust", scaleData.getResistance50());
            object.put("resistance_500_adjust", scaleData.getResistance500());
            object.put("resistance_50", scaleData.getTrueResistance50());
            object.put("resistance_500", scaleData.getTrueResistance500());
            object.put("last_resistance_50_adjust", lastResistance50Adjust);
            object.put("last_resistance_500_adjust", lastResistance500Adjust);
            encryptedResistance = EncryptUtils.encrypt(object.toString());
        } catch (JSONException e) {
            // On a JSON error the method still returns this with all items built, but
            // encryptedResistance keeps its old value and the resistance log line is skipped.
            e.printStackTrace();
            return this;
        }

        BleLogger.info(TAG, "resistance50=" + resistance50 + ",resistance500=" + resistance500);

        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user, flags);
        // Writes -1 for a null measureTime, and the Parcel constructor reads -1 back as null.
        dest.writeLong(this.measureTime != null ? this.measureTime.getTime() : -1);
        dest.writeString(this.encryptedResistance);
        dest.writeDouble(this.height);
        dest.writeInt(this.heightMode);
        dest.writeDouble(this.weight);
        dest.writeInt(this.resistance50);
        dest.writeInt(this.resistance500);
    }

    /**
     * Parcel.readParcelable uses this, as QNShareData does, to rebuild instances through the
     * protected constructor.
     */
    public static final Creator<QNScaleData> CREATOR = new Creator<QNScaleData>() {
        public QNScaleData createFromParcel(Parcel source) {
            return new QNScaleData(source);
        }

        public QNScaleData[] newArray(int size) {
            return new QNScaleData[size];
        }
    };
}
