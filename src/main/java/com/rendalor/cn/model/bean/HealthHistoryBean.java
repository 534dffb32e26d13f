package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * One past body-fat record: a time plus score, body fat rate, BMI and weight as strings.
 */
public class HealthHistoryBean implements Serializable {
    public long time;
    public String score;
    public String body_fat_rate;
    public String bmi;
    public String weight;
}
