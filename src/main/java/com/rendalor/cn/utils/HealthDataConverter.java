/*
 * Copies one scale measurement into the two beans the app uses. toUploadBean adds the scale's
 * identity plus subcutaneous fat and lean body weight; toHealthDataBean holds only the readings
 * both share. Each reading is fetched by its numeric item type, and readings stored as ints pass
 * through roundValue first. Measurement times are kept in seconds, taken from the scale when it
 * supplies one and from the phone clock otherwise.
 */
package com.rendalor.cn.utils;

import com.rendalor.cn.model.bean.HealthDataBean;
import com.rendalor.cn.model.bean.ScaleInfo;
import com.rendalor.cn.model.bean.UploadHealthDataBean;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;

import java.math.BigDecimal;

public class HealthDataConverter {

  public static UploadHealthDataBean toUploadBean(QNBleDevice bleDevice, QNScaleData scaleData, int body_info_id) {
    UploadHealthDataBean bean = new UploadHealthDataBean();
    ScaleInfo scaleInfo = new ScaleInfo();
    scaleInfo.brand = "dravanex";
    scaleInfo.name = bleDevice.getName();
    scaleInfo.mac = bleDevice.getMac();
    // The key is the MD5 hex of brand, name and MAC joined by underscores, so one scale always
    // maps to one key.
    scaleInfo.key = CommonUtil.md5Hex(scaleInfo.brand + "_" + scaleInfo.name + "_" + scaleInfo.mac);
    bean.scale_info = scaleInfo;
    bean.body_info_id = body_info_id;
    if (scaleData.getMeasureTime() != null) {
      // Dividing by 1000 turns the Date's milliseconds into whole seconds and drops the remainder.
      bean.measure_time = scaleData.getMeasureTime().getTime() / 1000;
    }else {
      bean.measure_time = System.currentTimeMillis() / 1000;
    }
    //分数
    bean.score = scaleData.getItemValue(15);
    //体重
    bean.weight = scaleData.getItemValue(1);
    //bmi指数
    bean.bmi = scaleData.getItemValue(2);
    //内脏脂肪等级
    bean.visceral_adipose_grade = Integer.parseInt(roundValue(scaleData, 5).toString());
    //体脂率
    bean.body_fat_rate = scaleData.getItemValue(3);
    //水分
    bean.water = scaleData.getItemValue(6);
    //身体年龄
    bean.body_age = Integer.parseInt(roundValue(scaleData, 14).toString());
    //肌肉量
    bean.muscle_volume = scaleData.getItemValue(13);
    //骨骼肌
    bean.skeletal_muscle_rate = scaleData.getItemValue(7);
    //基础代谢量
    bean.basal_metabolic_amount = Integer.parseInt(roundValue(scaleData, 9).toString());
    //骨量
    bean.bone_mass = scaleData.getItemValue(8);
    //蛋白质
    bean.protein = scaleData.getItemValue(11);
    //身材
    bean.shape = Integer.parseInt(roundValue(scaleData, 10).toString());
    //皮下脂肪
    bean.subcutaneous_fat = scaleData.getItemValue(4);
    //去脂体重
    bean.lean_body_weight = scaleData.getItemValue(12);
    return bean;
  }

  /**
   * Fills the same time and readings as toUploadBean, but without scale_info, subcutaneous_fat and
   * lean_body_weight.
   */
  public static HealthDataBean toHealthDataBean(QNScaleData scaleData, int body_info_id) {
    HealthDataBean bean = new HealthDataBean();
    bean.body_info_id = body_info_id;
    if (scaleData.getMeasureTime() != null) {
      bean.measure_time = scaleData.getMeasureTime().getTime() / 1000;
    }else {
      bean.measure_time = System.currentTimeMillis() / 1000;
    }
    //分数
    bean.score = scaleData.getItemValue(15);
    //体重
    bean.weight = scaleData.getItemValue(1);
    //bmi指数
    bean.bmi = scaleData.getItemValue(2);
    //内脏脂肪等级
    bean.visceral_adipose_grade = Integer.parseInt(roundValue(scaleData, 5).toString());
    //体脂率
    bean.body_fat_rate = scaleData.getItemValue(3);
    //水分
    bean.water = scaleData.getItemValue(6);
    //身体年龄
    bean.body_age = Integer.parseInt(roundValue(scaleData, 14).toString());
    //肌肉量
    bean.muscle_volume = scaleData.getItemValue(13);
    //骨骼肌
    bean.skeletal_muscle_rate = scaleData.getItemValue(7);
    //基础代谢量
    bean.basal_metabolic_amount = Integer.parseInt(roundValue(scaleData, 9).toString());
    //骨量
    bean.bone_mass = scaleData.getItemValue(8);
    //蛋白质
    bean.protein = scaleData.getItemValue(11);
    //身材
    bean.shape = Integer.parseInt(roundValue(scaleData, 10).toString());
    return bean;
  }

  /**
   * Rounds a reading half up to a whole number, e.g. 7.5 → 8 and 7.49 → 7. HALF_UP rounds away
   * from zero, so -2.5 → -3. Scale 0 prints without a decimal point, which lets the callers'
   * Integer.parseInt accept it; a value beyond int range makes parseInt throw.
   */
  private static BigDecimal roundValue(QNScaleData scaleData, int type) {
    BigDecimal value = new BigDecimal(scaleData.getItemValue(type).doubleValue());
    value = value.setScale(0, BigDecimal.ROUND_HALF_UP);
    return value;
  }
}
