/*
 * Defines the four int location states, 0 to 3, that LocationCityBean stores.
 */
package com.rendalor.cn.model.bean.location;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定位当前的状态
 */
public class LocationStatus implements Serializable {

    /**
     * 定位成功
     */
    public static final int LOCATION_OK = 0;

    /**
     * 无定位权限
     */
    public static final int LOCATION_NO_PERMISSION = 1;
    /**
     * 定位失败
     */
    public static final int LOCATION_ERROR = 2;
    /**
     * 正在定位中
     */
    public static final int LOCATION_ING = 3;

    /**
     * SOURCE retention keeps the Status annotation for lint checks only; it is not present in
     * class files or at runtime.
     */
    @IntDef(value = {LOCATION_OK, LOCATION_NO_PERMISSION, LOCATION_ERROR, LOCATION_ING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {

    }
}
