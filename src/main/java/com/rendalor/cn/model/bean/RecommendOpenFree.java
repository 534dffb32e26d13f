/*
 * Serializable holder for one recommendation module. It carries a title, a subtitle, a has_more
 * flag, a link, a module type and a list of images with their pixel sizes. hasData is true only
 * when that list is non-null and non-empty.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendOpenFree implements Serializable {
    public String app_title;
    public String app_subtitle;
    public boolean has_more;
    public List<Difference> detail_list;
    public Link link;
    public int module_type ;

    public boolean hasData(){
        return detail_list != null && !detail_list.isEmpty();
    }
    public class Difference implements Serializable{
        public String image;
        public int width;
        public int height;
    }

}
