/*
 * Carries a payment outcome as two public strings.
 */
package com.rendalor.h2.model;

import java.io.Serializable;

public class YsfPayResult implements Serializable {
    public String payResult;
    public String resultData;

}
