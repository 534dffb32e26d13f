/*
 * Holds one stored scale reading and turns it into a full QNScaleData once a user is known.
 * loadMeasurement fills the raw fields from a BleScaleData and the device and builds an encrypted
 * JSON payload. setUser then supplies the user unless the record is marked complete.
 * generateScaleData picks a calculation method from the user's shape and goal, rebuilds a
 * BleScaleData and runs ScaleMeasuredBean.generate on it, returning null while no user is set.
 */
package com.yolanda.health.qnblesdk.out;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.util.AthleteUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测量数据
 */
public class ScaleStoreData {

    /**
     * 电阻(50)
     */
    private int resistance50;

    /**
     * 电阻(500)
     */
    private int resistance500;

    /**
     * 体重
     */
    private double weight;

    /**
     * 测量设备的时间
     */
    private Date measureTime;

    /**
     * 测量的设备
     */
    private QNBleDevice device;

    /**
     * 加密后的测量数据

     */
    private String encryptedData;

    /**
     * 心率
     */
    private int heartRate;

    /**
     * mac地址
     */
    private String mac;

    /**
     * 测量时看需要的用户数据
     */
    private QNUser user;

    /**
     * 身高
     */
    private double height;

    /**
     * 数据是否完整
     */
    private boolean complete;

    /**
     * Serializes the seven measurement fields as JSON, encrypts the string, stores it in
     * encryptedData and returns it. A JSONException yields an empty string instead.
     */
    private String encryptPayload(double weight, Date date, String mac, int resistance1, int resistance2, int heart, String modeId) {
        // A new formatter is built on each call, using the default locale and time zone.
        SimpleDateFormat spd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            JSONObject object = new JSONObject();
            object.put("weight", weight);
            object.put("measure_time", spd.format(date));
            object.put("mac", mac);
            object.put("resistance_50", resistance1);
            object.put("resistance_500", resistance2);
            object.put("heart_rate", heart);
            object.put("model_id", modeId);
            encryptedData = EncryptUtils.encrypt(object.toString());
            return encryptedData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 生成完整的测量数据
     *
     * @return 数据
     */
    public QNScaleData generateScaleData() {
        if(user == null){
            BleLogger.logAndWrite("QNScaleData","generateScaleData--请先设置用户资料");
            return null;
        }

        // getBodyCode maps shape and goal to a method. A value of -1 means no match and aborts,
        // while 0 and 10 are replaced by the device's unit type.
        int method = AthleteUtils.getBodyCode(user.getShape(), user.getGoal());
        if (method == -1) {
            BleLogger.logAndWrite("QNScaleData","generateScaleData--用户资料中匹配算法失败");
            return null;
        }
        if (method == 0 || method == 10) {
            method = device.getUnitType();
        }

        // A null conversion means the user could not be turned into a BleUser, so no result is
        // produced.
        BleUser bleUser = user.toBleUser(user);
        if(bleUser == null){
            BleLogger.logAndWrite("QNScaleData","generateScaleData--设置的用户资料异常");
            return null;
        }
        BleScaleData scaleData = new BleScaleData();
        scaleData.setWeight(weight);
        scaleData.setResistance50(resistance50);
        scaleData.setResistance500(resistance500);
        // The stored resistances serve as both the raw and the true values, since only one pair is
        // kept.
        scaleData.setTrueResistance50(resistance50);
        scaleData.setTrueResistance500(resistance500);
        scaleData.setHeartRate(heartRate);
        scaleData.setMethod(method);
        scaleData.setHeight(height);
        scaleData.setMeasureTime(measureTime);

        ScaleMeasuredBean scaleMeasuredBean = new ScaleMeasuredBean();
        scaleMeasuredBean.setData(scaleData);
        scaleMeasuredBean.setUser(bleUser);
        // generate runs on the assembled data and user, and its data is then read back for
        // populate.
        scaleMeasuredBean.generate();

        return new QNScaleData().populate(device, scaleMeasuredBean.getData(), user);
    }

    /**
     * Requires a non-null device, because its MAC and model id are read. It fills the fields and
     * returns this, so callers can add it in one expression.
     */
    ScaleStoreData loadMeasurement(BleScaleData bean, QNBleDevice device) {
        resistance50 = bean.getResistance50();
        resistance500 = bean.getResistance500();
        measureTime = bean.getMeasureTime();
        weight = bean.getWeight();
        this.device = device;
        mac = device.getMac();
        heartRate = bean.getHeartRate();
        height = bean.getHeight();
        encryptedData = encryptPayload(weight, measureTime, mac, resistance50, resistance500, heartRate, device.getModelId());
        return this;
    }

    /**
     * Set when the reading already carries its user, after which setUser refuses changes.
     */
    void setComplete(boolean complete) {
        this.complete = complete;
    }

    /**
     * Returns false and keeps the current user when the record is complete. Otherwise it stores
     * the given user, even null, and returns true.
     */
    public boolean setUser(QNUser user) {
        if (complete) {
            BleLogger.logAndWrite("QNScaleStoreData","完整的数据无需调用setUser");
            return false;
        } else {
            this.user = user;
            return true;
        }
    }
}
