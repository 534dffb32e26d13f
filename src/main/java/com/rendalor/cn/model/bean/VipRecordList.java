/*
 * Serializable page of records: a total count, page size and page index. Its VipInfo entries are a
 * non-static inner class holding description and creation-time strings.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class VipRecordList implements Serializable {

    public int total;//总条数
    public int page_size;
    public int page;
    public List<VipInfo> list;

    public class VipInfo implements Serializable {
        public String desc;
        public String create_time;

    }
}
