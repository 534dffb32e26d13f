/*
 * Plain serializable record of a bound device: ids, MAC, key, brand and bind time.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class BindDeviceBean implements Serializable {
    public String id;
    public String asd;
    public long bind_time;
    public String mac;
    public String key;
    public String brand;

}
