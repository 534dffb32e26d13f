/*
 * Holds one page of a partner's practice history for a single course source, with the total count
 * kept as a string.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class PartnerPracticeHistory implements Serializable {
    /**
     * Describes the course source whose history is listed.
     */
    public class SourceInfo implements Serializable {
        public String source_id;
        public String source_name;
        public int source_type;
        public String member_level;
    }

    public String total;
    public int page;//当前页码，序号从0开始
    public SourceInfo source_info;
    public List<PracticeHistory> partner_practice_history_list;
}
