/*
 * Serializable model of a named privilege list with a link and a more flag, where each entry has a
 * title, an image with width and height, and its own link.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Link;

import java.io.Serializable;
import java.util.List;

public class VipPrivilegeBean implements Serializable {

    public String list_name;
    public int type;
    public List<PrivilegeBean> list;
    public Link link;
    public int has_more;

    public class PrivilegeBean implements Serializable {
        public String title;
        public ImageInfo image_info;
        public Link link_info;
    }

    public class ImageInfo implements Serializable{
        public String image;
        public int width;
        public int height;
    }
}
