/*
 * Carries one reply field, is_bought_svip, as a plain public boolean.
 */
package com.rendalor.cn.model.bean;

public class BoughtSvip {
    public boolean is_bought_svip;
}
