/*
 * One named, indexed option whose select flag starts false.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class BodyFatIndexBean implements Serializable {

    public String name;

    public int index;

    public boolean select = false;

}
