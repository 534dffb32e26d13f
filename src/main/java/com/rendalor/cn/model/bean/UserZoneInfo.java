/*
 * Serializable pair of strings: a background image and a signature.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class UserZoneInfo implements Serializable {
    public String background_image;
    public String signature;
}
