/*
 * Response holding only the remaining count returned after a deduction.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class UserDeductBean implements Serializable{
    public int remain_num;
}
