/*
 * Holds another user's profile-zone response and flattens it into one mixed-type list for display.
 * initData runs after the response fields are filled. It rebuilds data in this order: the
 * statistics block, then either a privacy placeholder or up to three course sections, then a
 * footer with the recommended topics. Each section item gets the viewed user's id, a position tag
 * in its type field and, on its first entry, the section's has_more flag, so a list adapter can
 * pick a layout per item. Several helpers compare a stored uid with UserUtil.getUid() to tell
 * whether the zone belongs to the signed-in user.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.rendalor.h2.model.ExercisesBean;
import com.rendalor.h2.model.TopicInfo;
import com.rendalor.h2.util.UserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 他人瑜伽圈信息
 */
public class OtherZoneInfo implements Serializable {
    /**
     * Position tags. initData writes the same values as literals into each section item's type
     * field: 0 for the first of several items, 1 for the last, 2 for a lone item and 3 for any
     * item in between.
     */
    public static final int HEAD = 0;
    public static final int FOOT = 1;
    public static final int HEAD_FOOT = 2;
    public static final int NORMAL = 3;

    /**
     * Filled by initData rather than by the response; holds UserData, PrivateBean,
     * SpaceHotTopicBean, ExercisesBean and FootBean objects in display order.
     */
    public List<Object> data;//总数据
    public String welcome_notice;//文案
    public String reg_days;//注册天数
    public boolean is_privacy; // true: 是  false: 否
    public UserData user_data; //数据统计
    public List<TopicInfo> topic_list; //推荐话题
    public HistoryData<SpaceHotTopicBean> user_practice_course;//我爱练的课
    public HistoryData<ExercisesBean> user_recent_exercises;//我最近练的课
    public HistoryData<ExercisesBean> user_recent_meditation;//我最近的冥想

    /**
     * One section of the response, with its items and whether more exist; initData copies has_more
     * only onto the section's first or only item.
     */
    public class HistoryData<T> implements Serializable{
        public List<T> list;
        public boolean has_more;
    }

    public class UserData implements Serializable {
        public String other_uid;// 他人ID
        public String welcome_notice;//文案
        public String play_time;//练习分钟数
        public String play_time_image;//练习分钟数看图
        public String practice_days;//练习天数
        public String calories;//消耗热量
        public String calories_image;//消耗热量看图
        public String calories_notice;//消耗强度
        public String calories_sub_notice;//热量副文案
        public String practice_days_notice; //练习天数 看图内文案
        public String practice_days_sub_notice;//练习天数 看图内下方文案
        public List<String> day_list;//天数

        /**
         * Compares against the signed-in user's uid; other_uid must already be set, which initData
         * does, or this call throws.
         */
        public boolean isMain() {
            return other_uid.equals(UserUtil.getUid());
        }

        /**
         * Any other non-empty string, even a non-numeric one, counts as having data.
         */
        public boolean hasData(){
            return !TextUtils.isEmpty(play_time) && !play_time.equals("0");
        }

        /**
         * Splits the registration-day string into one-character strings, one per digit, so "128"
         * gives ["1","2","8"]. The list is replaced on every call, so an empty or "0" input leaves
         * it empty instead of keeping earlier digits.
         */
        public void initDayList(String days) {
            day_list = new ArrayList<>();
            if (TextUtils.isEmpty(days)) {
                return;
            }
            if ("0".equals(days)) {
                return;
            }
            for (int i = 0; i < days.length(); i++) {
                day_list.add(String.valueOf(days.charAt(i)));
            }
        }
    }

    /**
     * Empty marker item placed after the statistics block so the list shows a privacy notice
     * instead of the courses.
     */
    public class PrivateBean implements Serializable {
    }

    /**
     * 我爱练的课使用，增加适配属性
     */
    public class SpaceHotTopicBean extends HotTopicBean implements Serializable {
        public String other_uid;// 他人ID
        public boolean has_more; //是否还有更多
        public int type; //for layout  0 头  1 尾  3 中间 2 单个

        /**
         * Same uid test as UserData.isMain; other_uid is set by initData.
         */
        public boolean isMain() {
            return other_uid.equals(UserUtil.getUid());
        }
    }

    /**
     * Footer item; initData adds it last, and only when play time is non-empty and not "0".
     */
    public class FootBean implements Serializable {
        public String other_uid;// 他人ID
        public boolean is_privacy;
        public List<TopicInfo> top_list;
        public boolean isMain() {
            return other_uid.equals(UserUtil.getUid());
        }
    }

    // 没有统计数据或练习分钟数为 "0" 时返回 true
    public boolean playTimeIsZero() {
        if (user_data != null && !TextUtils.isEmpty(user_data.play_time)) {
            return "0".equals(user_data.play_time);
        }
        return true;
    }

    /**
     * Rebuilds data for the user with id otherUid. user_data and otherUid are dereferenced without
     * checks, so both must be non-null. The list is cleared first, so calling this again refills
     * it without duplicating items.
     */
    public void initData(String otherUid) {
        if (data == null){
            data = new ArrayList<>();
        }
        data.clear();
        user_data.welcome_notice = welcome_notice;
        user_data.initDayList(reg_days);
        user_data.other_uid = otherUid;
        data.add(user_data);
        // A private zone of another user that has recorded play time ends after the placeholder.
        // When play time is empty or "0", this branch does not return and the course sections
        // below are still added.
        if(!otherUid.equals(UserUtil.getUid()) && is_privacy){
            if (user_data != null && !TextUtils.isEmpty(user_data.play_time) && !"0".equals(user_data.play_time)) {
                data.add(new PrivateBean());
                return;
            }
        }
        if(user_practice_course != null && user_practice_course.list !=null && !user_practice_course.list.isEmpty()){
            // A lone item is tagged 2 and gets has_more directly. With several items, the first is
            // tagged 0 and carries has_more, the last is tagged 1 and the rest 3. Three items
            // become 0, 3, 1; two become 0, 1.
            if(user_practice_course.list.size() == 1){
                SpaceHotTopicBean hotTopicBean = user_practice_course.list.get(0);
                hotTopicBean.has_more = user_practice_course.has_more;
                hotTopicBean.other_uid = otherUid;
                hotTopicBean.type = 2;
                data.add(hotTopicBean);
            }else{
                for (int i = 0; i < user_practice_course.list.size(); i++) {
                    SpaceHotTopicBean hotTopicBean = user_practice_course.list.get(i);
                    hotTopicBean.other_uid = otherUid;
                    if(i == 0){
                        hotTopicBean.has_more = user_practice_course.has_more;
                        hotTopicBean.type = 0;
                    }else if(i == user_practice_course.list.size() - 1){
                        hotTopicBean.type = 1;
                    }else{
                        hotTopicBean.type = 3;
                    }
                    data.add(hotTopicBean);
                }
            }
        }
        // Tagged the same way as the section above; is_mediation false marks these as practice
        // courses, since the meditation section below uses the same ExercisesBean type.
        if(user_recent_exercises != null && user_recent_exercises.list !=null && !user_recent_exercises.list.isEmpty()){
            if(user_recent_exercises.list.size() == 1){
                ExercisesBean hotTopicBean = user_recent_exercises.list.get(0);
                hotTopicBean.has_more = user_recent_exercises.has_more;
                hotTopicBean.type = 2;
                hotTopicBean.is_mediation = false;
                hotTopicBean.other_uid = otherUid;
                data.add(hotTopicBean);
            }else{
                for (int i = 0; i < user_recent_exercises.list.size(); i++) {
                    ExercisesBean hotTopicBean = user_recent_exercises.list.get(i);
                    hotTopicBean.is_mediation = false;
                    hotTopicBean.other_uid = otherUid;
                    if(i == 0){
                        hotTopicBean.has_more = user_recent_exercises.has_more;
                        hotTopicBean.type = 0;
                    }else if(i == user_recent_exercises.list.size() - 1){
                        hotTopicBean.type = 1;
                    }else{
                        hotTopicBean.type = 3;
                    }
                    data.add(hotTopicBean);
                }
            }
        }
        // Meditation section, tagged the same way but with is_mediation set to true.
        if(user_recent_meditation != null && user_recent_meditation.list !=null && !user_recent_meditation.list.isEmpty()){
            if(user_recent_meditation.list.size() == 1){
                ExercisesBean hotTopicBean = user_recent_meditation.list.get(0);
                hotTopicBean.has_more = user_recent_meditation.has_more;
                hotTopicBean.type = 2;
                hotTopicBean.is_mediation = true;
                hotTopicBean.other_uid = otherUid;
                data.add(hotTopicBean);
            }else{
                for (int i = 0; i < user_recent_meditation.list.size(); i++) {
                    ExercisesBean hotTopicBean = user_recent_meditation.list.get(i);
                    hotTopicBean.is_mediation = true;
                    hotTopicBean.other_uid = otherUid;
                    if(i == 0){
                        hotTopicBean.has_more = user_recent_meditation.has_more;
                        hotTopicBean.type = 0;
                    }else if(i == user_recent_meditation.list.size() - 1){
                        hotTopicBean.type = 1;
                    }else{
                        hotTopicBean.type = 3;
                    }
                    data.add(hotTopicBean);
                }
            }
        }
        // Same play-time test as the privacy branch, so the footer appears only when statistics
        // exist.
        if (user_data != null && !TextUtils.isEmpty(user_data.play_time) && !"0".equals(user_data.play_time)) {
            FootBean footBean = new FootBean();
            footBean.other_uid = otherUid;
            footBean.is_privacy = is_privacy;
            footBean.top_list = topic_list;
            data.add(footBean);
        }
    }
}
