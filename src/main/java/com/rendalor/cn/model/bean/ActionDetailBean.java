/*
 * Serializable detail of a single action: descriptive fields and media, a CoachConcise link block
 * with member-level fields, and a list of ExtendDesc sections whose desc_type, coded in its
 * comment, says which of the section's lists carry content.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class ActionDetailBean implements Serializable {

    public String id;
    public String title;
    public String sanskrit_title;
    public String image_pad;
    public String image_phone;
    public List<String> effect_title;
    public List<String> place_title;
    public List<ExtendDesc> extend_desc;
    public String share_url;
    public CoachConcise coach_concise;
    public boolean is_collect;
    public String video_url;
    public String level_title;
    public String level_sub_title;

    public static class CoachConcise implements Serializable {
        public String link_id;
        public int link_type;      //2.课程、3商城、4导入浏览器
        public String link_title;  //链接标题
        public String link_content; //链接内容
        public int member_level;
        public List<String> member_level_array;
        public int member_level_low;
    }

    public static class ExtendDesc implements Serializable {
        public int desc_type;               //1.动作流程文字模板、2.流程演练动作图片模板、3.动作组编排列表模板，4修改小技巧模板，5相关专题/体位模板，6专题模板，7体位模板
        public String title;
        public List<String> text_list;      //文字列表
        public List<String> image_list;     //图片列表（通用图片（横版+竖版））
        /**
         * Items of these lists come from YogasanasBean and SearchForm, so serializing this bean
         * also needs those item types to be Serializable.
         */
        public List<YogasanasBean.ActionBean> action_list;
        public List<SearchForm.SearchPractice> session_list;
        public List<SearchForm.SearchPractice> program_list;
        public List<SearchForm.SearchPractice> kol_list;
    }
}
