/*
 * Serializable delivery address with two completeness checks and a masked mobile number for
 * display.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Address implements Serializable {
    public String id;
    public String full_name;
    public String mobile;
    public String address;
    public int area_id;
    public int province_id;
    public int region_id;

    /**
     * When isChckWx is false only name and mobile matter; when true the address and isHaveWx must
     * also hold, giving the same result as isCompleteIgnoreWechat(isHaveWx).
     */
    public boolean isComplete(boolean isChckWx,boolean isHaveWx) {
        boolean isCompleteAddress;
        if (TextUtils.isEmpty(full_name) || TextUtils.isEmpty(mobile)) {
            isCompleteAddress = false;
        } else {
            isCompleteAddress = true;
        }
        if(isChckWx){
            return isCompleteAddress && isHaveWx && !TextUtils.isEmpty(address);
        }else {
            return isCompleteAddress ;
        }
    }

    public boolean isCompleteIgnoreWechat(boolean isHaveWx){
        return !(TextUtils.isEmpty(full_name)
                || TextUtils.isEmpty(mobile)
                || !isHaveWx
                || TextUtils.isEmpty(address));
    }

    public String getPrivacyMobile() {//处理手机隐私号
        if (!TextUtils.isEmpty(mobile)) {
            // Only 11-character values are masked, e.g. 13812345678 becomes 138****5678; other
            // lengths, empty and null are returned as is.
            if (mobile.length() == 11) {
                return mobile.substring(0,3) + "****" + mobile.substring(7,11);
            }
        }
        return mobile;
    }
}
