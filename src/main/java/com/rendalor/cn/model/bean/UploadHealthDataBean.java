package com.rendalor.cn.model.bean;

import com.rendalor.cn.user.MemberManager;

import java.io.Serializable;

public class UploadHealthDataBean implements Serializable {

    /**
     * Filled from the current member when the object is built, so it records whoever is logged in
     * at that moment, not at upload time.
     */
    public String userId = MemberManager.getInstance().getUserId();

    /**
     * In seconds, not milliseconds; for example 1.7 billion, not 1.7 trillion.
     */
    public long measure_time;  //测量的时间戳，精确到秒
    public double weight;  //体重
    public double lean_body_weight;   //去脂体重
    public double bmi;  //BMI值
    public int body_age;  //身体年龄
    public int basal_metabolic_amount;   //基础代谢数
    public double protein;   //蛋白率
    public double bone_mass;   //骨量
    public double muscle_volume;   //肌肉量
    public double body_fat_rate;   //体脂肪率
    public double subcutaneous_fat;  //皮下脂肪率
    public double water;  //水量
    public int visceral_adipose_grade;   //内脏脂肪等级
    public double score;  //分值
    public int shape;//形体评估
    public double skeletal_muscle_rate;//骨骼肌率
    public int id;//体检记录的主键id
    public int body_info_id;//身体详情的主键id
    public ScaleInfo scale_info;//体脂称返回的信息
}
