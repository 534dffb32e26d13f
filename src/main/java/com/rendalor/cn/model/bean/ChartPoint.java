/*
 * Pairs a timestamped value with its x and y chart coordinates.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class ChartPoint implements Serializable {
    public long time;
    public float value;

    public float x;
    public float y;
}
