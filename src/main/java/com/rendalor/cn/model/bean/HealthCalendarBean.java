/*
 * One calendar cell: the day number, whether health data exists for it, and its time value.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class HealthCalendarBean implements Serializable {
    public int day;
    public boolean hasHealthData;
    public long time;

    public HealthCalendarBean(int day, boolean hasHealthData, long time) {
        this.day = day;
        this.hasHealthData = hasHealthData;
        this.time = time;
    }
}
