package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * One entry of the phone's address book, as uploaded to find friends.
 */
public class Contacts implements Serializable {
    public String name;
    public String phone;
    public String image;
}
