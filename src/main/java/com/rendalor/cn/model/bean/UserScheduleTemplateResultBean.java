/*
 * Serializable record of a schedule template: an int id, a min_days and max_days pair of int
 * bounds, and a name and description.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class UserScheduleTemplateResultBean implements Serializable {
    private static final String TAG = "UserScheduleTemplateResultBean";
    public int user_schedule_template_id;
    public int min_days;
    public int max_days;
    public String name;
    public String description;

}
