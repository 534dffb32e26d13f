/*
 * Serializable system notice with an id, content, time and type, plus a list of Question entries.
 * Each Question holds an answer name and id and a link value with its int link type.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class YXMHelpInfo implements Serializable {
    public String system_notice_id;
    public String system_notice_content;
    public long system_message_time;
    public List<Question> system_notice_detail_list;
    public int system_notice_type;

    public static class Question implements Serializable {
        public String answer_name;
        public String answer_id;
        public String link_value;
        public int link_type;
    }

}
