/*
 * One recommendation section of shop entries, each with phone and pad images, a title, link
 * content and a link type. hasData is true only for a non-null, non-empty list.
 */
package com.rendalor.cn.model.bean.recommend;

import com.rendalor.cn.model.bean.Link;

import java.io.Serializable;
import java.util.List;

public class RecommendSpecialShop {

    public int type;

    public int has_more;

    public String list_name;

    public List<Shop> list;

    public boolean hasData(){
        return !(list == null || list.isEmpty());
    }

    public Link link;

    public class Shop implements Serializable{

        public String image_phone;
        public String image_pad;
        public String title;
        public String link_content;

        public int link_type;
    }

}
