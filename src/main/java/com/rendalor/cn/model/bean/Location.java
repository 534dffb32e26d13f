/*
 * Serializable place record: name, address, city code, latitude and longitude kept as strings, and
 * a pinyin name.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class Location implements Serializable {
    public String name;
    public String address;
    public String city_code;
    public String latitude; //纬度
    public String longitude; //经度

    public String name_pinyin;
}
