/*
 * Result of a nickname bind; changeableTime starts as an empty string and stays that way when the
 * reply omits it.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindResult implements Serializable {

    public boolean changeable;//是否允许修改当前昵称

    @SerializedName("changeable_time")
    public String changeableTime = "";//下次修改剩余时间

    public String nickname;
}
