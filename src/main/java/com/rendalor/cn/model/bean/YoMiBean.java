/*
 * Serializable list of emoticon entries. YoMi is a non-static inner class, so each instance is
 * tied to an enclosing YoMiBean, and all of its fields, include_gif among them, are strings.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class YoMiBean implements Serializable {

    public List<YoMi> emoticon_list;//微远动图信息

    public class YoMi implements Serializable {
        public String id;
        public String key_name;//唯一标识参数
        public String basename;//原图PNG后缀
        public String english_name;//英文名称参数
        public String thumb_images;//缩略图URL
        public String chinese_name;//中文名称参数
        public String images;//带GIF后缀图片URL（包含图文混排URL）
        public String thumb_basename;//缩略图URL
        public String include_gif;//是否包含gif参数
    }
}
