/*
 * Gson-mapped guide data made of a list of learning items, a list of tags with their own nested
 * type, and an integer ab flag; none of the classes holds logic.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewUserGuideTagsBean implements Serializable{
    @SerializedName("yoga_learning")
    public List<YogaLearningBean> yogaLearning;
    public List<TagsBean> tags;
    /**
     * 0代表有链接的/1代表没有链接的
     */
    public int ab;

    public static class YogaLearningBean implements Serializable {
        public int id;
        public String image;
        public String title;
    }

    public static class TagsBean implements Serializable {
        public int id;
        public String image;
        public String name;
        /**
         * select is only a plain field here, and nothing in this file sets or reads it.
         */
        public boolean select;
        public String recommend;
        /**
         * 判断是否属于训练目标
         */
        @SerializedName("is_intelligent")
        public String isIntelligent;
        /**
         * 原始标签id
         */
        @SerializedName("origin_tag_ids")
        public String originTagIds;

    }
}
