/*
 * Plain serializable holder of five scale fields, with no logic.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class ScaleInfo implements Serializable {
    public String key;
    public String name;
    public String mac;
    public long bind_time;
    public String brand;
}
