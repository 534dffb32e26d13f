/*
 * Holds an access token and a cookie key and value returned together.
 */
package com.rendalor.cn.model.bean;

public class YouZanTokenResultBean {
    public String access_token;
    public String cookie_key;
    public String cookie_value;
}
