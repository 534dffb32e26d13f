/*
 * Serializable holder for six public string fields, with no logic or defaults.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class QQSportsBean implements Serializable {
    public String openid;
    public String access_token;
    public String type;
    public String appid;
    public String dataSign;
    public String ts;
}
