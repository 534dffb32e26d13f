/*
 * Holds one activity tag; isChose records whether the user picked it on the client.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class PartnerTag implements Serializable {
    public String partner_tag_name;
    public int partner_tag_id;
    public boolean isChose; //活动标签选择
}
