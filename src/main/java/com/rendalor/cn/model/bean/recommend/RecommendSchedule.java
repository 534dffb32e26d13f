/*
 * One recommendation section whose entries carry phone and pad images plus a link title, content
 * and type. hasData returns false when list is null or empty.
 */
package com.rendalor.cn.model.bean.recommend;

import com.rendalor.cn.model.bean.Link;

import java.io.Serializable;
import java.util.List;

public class RecommendSchedule implements Serializable {

    public String list_name;

    public List<TeacherVideo> list;

    public int has_more;

    public int type;

    public Link link;

    public boolean hasData(){
        return !(list == null || list.isEmpty());
    }


    public class TeacherVideo{

        public String image_phone;
        public String image_pad;
        public String link_title;
        public String link_content;
        public int link_type;
    }
}
