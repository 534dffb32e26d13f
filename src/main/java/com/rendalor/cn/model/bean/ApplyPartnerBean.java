/*
 * Holds a partner-application reply: a result string and authority entries, each with an error
 * code and a description.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class ApplyPartnerBean implements Serializable {
    public String result;
    public List<Authority> partner_authority;

    public class Authority implements Serializable {
        public String error_desc;
        public String error_code;

    }
}
