package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * A user's avatar in three sizes.
 */
public class LogoBean implements Serializable {
    public String big;
    public String middle;
    public String small;

    public String getBig() {
        return big;
    }

    public String getMiddle() {
        return middle;
    }

    public String getSmall() {
        return small;
    }
}
