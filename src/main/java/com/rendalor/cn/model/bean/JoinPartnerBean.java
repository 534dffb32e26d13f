package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * Four string fields: a status, credits, an error message and an activity id.
 */
public class JoinPartnerBean implements Serializable {
    public String status;
    public String credits;
    public String errorMessage;
    public String activity_id;

}
