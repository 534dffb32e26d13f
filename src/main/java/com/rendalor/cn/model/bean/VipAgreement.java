/*
 * Serializable type with no fields or methods, so an instance carries no data.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class VipAgreement implements Serializable {
}
