/*
 * Small serializable push payload of action, images and message time strings.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class YxmSendPushInfo implements Serializable {
    public String action;
    public String images;
    public String messagetime;
}
