/*
 * Serializable holder for a shop payment: pay type, order id, method, the server's prepay result
 * and a callback string.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class ShopPayInfo implements Serializable {
    public int payType;
    public String orderID;
    public String method;
    public PrePayInfo serverResult;
    public String callback;

}
