/*
 * Holds one ability-assessment report as mapped by Gson, using the SerializedName and JsonAdapter
 * annotations, and turns parts of it into view-ready data. Several getters replace a null field
 * with an empty list or object, store it in the field and return it, so callers can iterate
 * without null checks. getRecommendList flattens the nested reports into one mixed list of image
 * URLs and recommend items. getRadarList maps the grade list to RadarView points. The class and
 * its nested types are Serializable, while radarList is transient and is rebuilt on demand.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.PracticeForm;
import com.rendalor.cn.model.bean.User;
import com.rendalor.h2.model.deserializer.AbilityMeasureRecommendDeserializer;
import com.rendalor.h2.widget.RadarView;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 能力测评报告数据
 *
 */

public class AbilityMeasureReport implements Serializable{

    /**
     * Fixed serialization id; changing it makes instances serialized earlier fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 2806771807369770986L;

    public String assess_id;

    public String assess_name;

    public int assess_type;
    public int sourceType;

    public boolean joined;

    public UserInfo user_info;

    public int grade_level;

    public int grade_target_level;

    public List<Grade> grade_list;

    public List<Content> content_list;

    public List<String> recommend_content;

    public List<ChooseTime> choose_time;

    public List<AbilityMeasureRecommend> recommend_list;

    public String info;

    public String result_instruction_image_phone;

    public String result_instruction_image_pad;

    /**
     * Nested reports read only by getRecommendList; unlike the list getters, getReports returns
     * null unchanged when the field is unset.
     */
    private List<AbilityMeasureReport> reports;

    /**
     * Gson fills this camel-case field from the JSON key need_display_button.
     */
    @SerializedName("need_display_button")
    private boolean needDisplayButton;

    public Banner.LinkContent content;

    public Content text;

    public String tag;

    /**
     * The new empty list is assigned back to grade_list, so items later added through the returned
     * list stay on this object.
     */
    public List<Grade> getGradeList() {
        return grade_list == null ? grade_list = new ArrayList<>() : grade_list;
    }

    public List<Content> getContentList() {
        return content_list == null ? content_list = new ArrayList<>() : content_list;
    }

    public List<ChooseTime> getChooseLime() {
        return choose_time == null ? choose_time = new ArrayList<>() : choose_time;
    }

    public UserInfo getUserInfo(){
        return user_info == null ? user_info = new UserInfo() : user_info;
    }

    /**
     * For each nested report, adds the pad or phone image URL, then all of its recommend items, in
     * order; with no nested reports the list is empty. Example: report one has two recommend items
     * and report two has none, giving [url1, item1, item2, url2].
     */
    public List<Object> getRecommendList(boolean isPad) {
        List<Object> objects = new ArrayList<>();
        if (reports == null || reports.isEmpty()) {
            return objects;
        }
        for (int i = 0; i < reports.size(); i++) {
            AbilityMeasureReport abilityMeasureReport = this.reports.get(i);
            String imageUrl = isPad ? abilityMeasureReport.result_instruction_image_pad : abilityMeasureReport.result_instruction_image_phone;
            // The URL is added even when it is null, so callers may find null entries in the
            // result.
            objects.add(imageUrl);
            // Skips recommend items when a nested report has no recommend_list, since addAll
            // does not accept null.
            if (reports.get(i).recommend_list != null) {
                objects.addAll(reports.get(i).recommend_list);
            }
        }
        return objects;
    }

    public List<String> getRecommendContent(){
        return recommend_content == null ? recommend_content = new ArrayList<>() : recommend_content;
    }

    public int mGotoMeasureType;

    /**
     * Transient, so Java serialization does not write it and Gson skips it by default; after
     * deserialization it is null until getRadarList recreates it.
     */
    public transient List<RadarView.RadarPoint> radarList;

    /**
     * Rebuilds the list with one point per grade on every call, clearing it first so repeated
     * calls on the same object do not duplicate points.
     */
    public List<RadarView.RadarPoint> getRadarList() {
        if (radarList == null) {
            radarList = new ArrayList<>();
        }
        radarList.clear();
        if (getGradeList().isEmpty()) {
            return radarList;
        }
        // Each grade becomes one point: a grade at level 3 with target 5 named "X" gives value 3,
        // maxValue 5 and label "X".
        for (Grade abilityMeasureReport : getGradeList()) {
            RadarView.RadarPoint point = new RadarView.RadarPoint();
            point.value = abilityMeasureReport.module_grade_level;
            point.maxValue = abilityMeasureReport.module_target_level;
            point.label = abilityMeasureReport.module_name;
            radarList.add(point);
        }
        return radarList;
    }

    public Content getText() {
        return text == null ? text = new Content() : text;
    }

    public Banner.LinkContent getContent() {
        return content == null ? content = new Banner.LinkContent() : content;
    }

    public boolean isNeedDisplayButton() {
        return needDisplayButton;
    }

    public void setNeedDisplayButton(boolean needDisplayButton) {
        this.needDisplayButton = needDisplayButton;
    }

    public List<AbilityMeasureReport> getReports() {
        return reports;
    }

    public void setReports(List<AbilityMeasureReport> reports) {
        this.reports = reports;
    }

    public static class UserInfo implements Serializable {

        private static final long serialVersionUID = -8465513832210002024L;

        public String nickName;

        public User.Logo image;

        /**
         * Returns an empty string when there is no logo object; otherwise image.big as is, which
         * may itself be null.
         */
        public String getAvatar() {
            return image == null ? "" : image.big;
        }
    }

    public static class Grade implements Serializable{

        private static final long serialVersionUID = 6659433913973872290L;

        public int module_grade_level;

        public String module_name;

        public int module_target_level;
    }

    public static class Content implements Serializable{

        private static final long serialVersionUID = 6561009397066759817L;

        public int grade_level;

        public String sub_title;

        public String title;

        public String content;
    }

    public static class ChooseTime implements Serializable{
        private static final long serialVersionUID = 524975649638353449L;

        public boolean checked;

        public String choose_info;

        public int average_time;

        public String choose_id;

        public boolean has_recommend;
    }

    /**
     * Gson builds this type through the named deserializer, so the runtime type held in
     * source_info is decided there.
     */
    @JsonAdapter(AbilityMeasureRecommendDeserializer.class)
    public static class AbilityMeasureRecommend implements Serializable{
        private static final long serialVersionUID = 3324882688468870910L;
        public Object source_info;
        public int sourceType;
    }

    public PracticeForm practiceForm;

}
