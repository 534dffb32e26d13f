/*
 * Empty Serializable type with no fields or methods.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class HealthDeleteBean implements Serializable {
}
