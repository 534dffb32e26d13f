/*
 * Serializable shipping address record with owner uid, record id, name, region ids, postcode,
 * phone, address and timestamps, all public strings.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * 收货地址信息
 */
public class ReceivingModule implements Serializable{
    public String uid;
    public String id;
    public String full_name;
    public String province_id;
    public String area_id;
    public String region_id;
    public String postcode;
    public String mobile;
    public String address;
    public String create_time;
    public String update_time;
}
