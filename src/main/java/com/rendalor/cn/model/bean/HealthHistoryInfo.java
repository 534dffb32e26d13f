package com.rendalor.cn.model.bean;

import java.util.ArrayList;

/**
 * Wraps the list of past body-fat records; the list is null until set.
 */
public class HealthHistoryInfo {
    public ArrayList<HealthHistoryBean> body_fat_history;
}
