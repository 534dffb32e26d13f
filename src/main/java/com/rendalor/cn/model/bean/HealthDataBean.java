/*
 * Flat, Serializable record of one body-composition measurement tagged with a user ID.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.user.MemberManager;

import java.io.Serializable;

public class HealthDataBean implements Serializable {
    public int basal_metabolic_amount;
    public double bmi;
    public int body_age;
    public double body_fat_rate;
    public int body_info_id;
    public double bone_mass;
    public long measure_time;
    public double muscle_volume;
    public double protein;
    public double score;
    public double skeletal_muscle_rate;
    public int visceral_adipose_grade;
    public double water;
    public double weight;
    /**
     * Set at construction from MemberManager, so each instance records whoever is the current
     * member when it is created.
     */
    public String userId = MemberManager.getInstance().getUserId();
    public int shape;
}
