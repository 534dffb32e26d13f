package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Describe： 体质脂肪秤（添加、修改）
 */
public class FatUserOperationInfo implements Serializable {

    /**
     * ResultCode : 1 美体检测数据ID
     * HealthID :
     * LocalUserID : 3
     * BodyInfoID : 1519
     * BodyType : 普通型
     * msg : 添加美体息数据成功
     */

    @SerializedName(value = "body_info_id", alternate = {"id", "DelRes", "BodyInfoId"})
    public int body_info_id;
    /**
     * Maps the capitalised ResultCode key.
     */
    @SerializedName("ResultCode")
    public int resultCode;
}
