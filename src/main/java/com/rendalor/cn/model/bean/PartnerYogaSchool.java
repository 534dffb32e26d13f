/*
 * Wraps the list of yoga school sessions offered as partner activities.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class PartnerYogaSchool implements Serializable {
    public List<SchoolSession> o2_session_list;
}
