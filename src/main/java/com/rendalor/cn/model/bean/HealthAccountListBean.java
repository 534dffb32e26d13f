/*
 * Holds the health-scale user accounts returned by the server and splits them into one current
 * account and a list of others.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:健康数据账号
 */
public class HealthAccountListBean implements Serializable {

    @SerializedName("ResultCode")
    public int resultCode;
    @SerializedName("BodyFatUserInfo")
    public ArrayList<BodyFatUserInfo> bodyFatUserInfo;
    public BodyFatUserInfo currentAccount;
    public ArrayList<BodyFatUserInfo> otherAccount;

    /**
     * Walks bodyFatUserInfo and promotes the first entry with is_active 1 to currentAccount,
     * provided the fresh placeholder's is_active is 0. After that, currentAccount.is_active is 1,
     * so later active entries go to otherAccount. For flags [0,1,1], the second entry becomes
     * current and the first and third are others. If the list is null, both fields stay untouched.
     * Returns this for chaining.
     */
    public HealthAccountListBean initData() {
        if (bodyFatUserInfo != null) {
            currentAccount = new BodyFatUserInfo();
            otherAccount = new ArrayList<>();
            for (BodyFatUserInfo bodyFatUserInfo : bodyFatUserInfo) {
                if(bodyFatUserInfo.is_active == 1 && currentAccount.is_active == 0){
                    currentAccount = bodyFatUserInfo;
                }else{
                    otherAccount.add(bodyFatUserInfo);
                }
            }
        }
        return this;
    }
}
