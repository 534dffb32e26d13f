/*
 * Serializable wrapper around a list of strings, which stays null until assigned.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class UserTagInfo implements Serializable {
    public List<String> list;
}
