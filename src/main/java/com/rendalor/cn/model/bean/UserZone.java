/*
 * Serializable pair of strings: a zone background image and a zone signature.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class UserZone implements Serializable {
    public String zone_background_image;
    public String zone_signature;
}
