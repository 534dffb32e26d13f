/*
 * Holds a privilege recommendation module parsed from JSON: titles, a link and entries that each
 * carry a title, an image with its size, and a link.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Link;

import java.io.Serializable;
import java.util.List;

public class RecommendPrivilege implements Serializable {

    public String app_title;
    public String app_subtitle;
    public Link link;
    public int module_type;
    public boolean has_more;
    public List<PrivilegeBean> detail_list;

    /**
     * False for both a null and an empty list, so callers need not check detail_list separately.
     */
    public boolean hasData() {
        return detail_list != null && !detail_list.isEmpty();
    }

    public class PrivilegeBean implements Serializable {

        public String title;
        public ImageInfo image_info;
        public Link link_info;
    }

    public class ImageInfo implements Serializable {

        public String image;
        public int width;
        public int height;
    }
}
