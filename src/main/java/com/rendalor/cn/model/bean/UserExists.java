/*
 * Response flag telling whether a user already exists.
 */
package com.rendalor.cn.model.bean;

/**
 * 用户是否存在
 */

public class UserExists {
    public boolean user_exists;
}
