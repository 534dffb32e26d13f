/*
 * Plain holder of an access token plus one cookie key-value pair.
 */
package com.rendalor.cn.module.youzan;

public class YouZanTokenResultBean {
    public String access_token;
    public String cookie_key;
    public String cookie_value;
}
