/*
 * Holds the system notice list and its createtime. Each Info entry carries text, image and link
 * data, with every value kept as a string except messagetime and linktype.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class SystemInfo implements Serializable {
    public long createtime;

    public List<Info> list;

    public class  Info implements Serializable{

        public String target_title;

        public String title;

        public long messagetime;

        public String createtime;

        public String images;

        public String uid;

        public String id;

        public String click;

        public String content;

        public String objId;

        public int linktype;

        public String link ;

    }
}
