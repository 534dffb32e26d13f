/*
 * A numeric band from min to max, paired with an evaluation text and a color.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class RangeStandard implements Serializable {
    public double max;
    public double min;
    public String evaluate;
    public String color;
}
