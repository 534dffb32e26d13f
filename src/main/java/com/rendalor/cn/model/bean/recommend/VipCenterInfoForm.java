/*
 * Declares an empty class with no fields or methods.
 */
package com.rendalor.cn.model.bean.recommend;

public class VipCenterInfoForm {
}
