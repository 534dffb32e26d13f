/*
 * Holds a list of notices, each with an id, a title, an icon and link info.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Link;

import java.io.Serializable;
import java.util.List;

public class CustomSerNoticeBean implements Serializable {
    public class NoticeInfo implements Serializable {
        public String id;
        public String title;
        public String icon;
        public Link link_info;
    }
    public List<NoticeInfo> notice_list;
}
