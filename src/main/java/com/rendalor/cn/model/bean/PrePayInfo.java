package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer to a new order: the WeChat pay request fields, Alipay's order string, and
 * whether the order was already completed (paid by balance or voucher).
 */
public class PrePayInfo implements Serializable {
    public String out_trade_no;
    public boolean order_complete;
    public String partnerid;
    public String prepayid;
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
    /** Alipay's signed order string. */
    public String pay_info;
    /** Set for an automatic renewal; contract_type 2 signs it through WeChat's web page. */
    public String pre_entrustweb_id;
    public int contract_type;
    /** The channel chosen for this order (17 WeChat, 144 Alipay), set by the app, not the server. */
    public int payType;
}
