/*
 * Serializable message record whose fields are all strings except msgtime, a long kept beside the
 * string messagetime.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class YxmInfo implements Serializable {
    public String categoryId;
    public String channel_type;
    public String channel_type_id;
    public String content;
    public String extshow;
    public String id;
    public String images;
    public String link;
    public String linktype;
    public String logo;
    public String messageType;
    public String messagetime;
    /**
     * msgtime is numeric while messagetime is text, and nothing here keeps them in step.
     */
    public long msgtime;
    public String objId;
    public String sendid;
    public String state;
    public String target_title;
    public String tid;
    public String uid;
}
