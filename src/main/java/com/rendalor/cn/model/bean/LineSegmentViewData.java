package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * One segment of a line view: a bottom label, a color string and a min-to-max range.
 */
public class LineSegmentViewData implements Serializable {
    public String bottomTxt;
    public String color;
    public double max;
    public double min;
}
