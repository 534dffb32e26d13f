/*
 * Carries the customer service page data: the question list, selectable categories, contact
 * entries with links, and an image. CategoryInfo and ContactInfo are non-static inner classes, so
 * each instance belongs to an enclosing CustomSerInfoBean.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Link;

import java.io.Serializable;
import java.util.List;

public class CustomSerInfoBean implements Serializable {
    public List<CustomServiceQueBean> question_list;
    public class CategoryInfo implements Serializable {
        public String id;
        public String title;
        public int source_type;
        public boolean select;
    }
    public class ContactInfo implements Serializable {
        public String icon;
        public String title;
        public Link link_info;
    }
    public List<CategoryInfo> category_list;
    public List<ContactInfo> contact_list;
    public String image;
}
