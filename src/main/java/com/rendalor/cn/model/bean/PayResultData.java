package com.rendalor.cn.model.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The server's answer to a VIP order (older screens): the WeChat pay fields and the pay info
 * string, whose query parameters carry the signature.
 */
public class PayResultData implements Serializable {
    private String out_trade_no;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String mPayInfo;

    /** A null object gives null. */
    public static PayResultData parsePayInfo(JSONObject json) {
        if (json == null) return null;
        PayResultData data = new PayResultData();
        data.out_trade_no = json.optString("out_trade_no");
        data.prepayid = json.optString("prepayid");
        data.noncestr = json.optString("noncestr");
        data.timestamp = json.optString("timestamp");
        data.mPayInfo = json.optString("pay_info");
        return data;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getmPayInfo() {
        return mPayInfo;
    }
}
