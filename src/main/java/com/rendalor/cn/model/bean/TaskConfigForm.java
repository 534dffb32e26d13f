/*
 * Keeps task configurations keyed by task id, both in a static in-memory map and in CacheStore
 * under one fixed key. saveTask replaces the map and writes it to the cache. getTask reads the
 * cache and fills the map from it when the map is empty. updateTask changes only the map, and
 * clearTask empties both. The ID annotation lets lint check task id arguments against a set of the
 * constants.
 */
package com.rendalor.cn.model.bean;

import androidx.annotation.StringDef;

import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.StartupConfigManager;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskConfigForm {

    public static final String COMPLETE_PROFILE = "complete_profile";
    public static final String BOUND_PHONE = "bound_phone";
    public static final String BOUND_WECHAT= "bound_wechat";
    public static final String INVITE_FRIENDS_SUCCESS = "invite_friends_success";
    public static final String COMPLETE_PARTNER_RECRUIT = "complete_partner_recruit";
    /**
     * SHARE_PLANNED_RESULTS and SHARE_COURSE_RESULTS hold the same string, as do PRACTICE_COURSES
     * and COMPLETE_PLAN, so each pair maps to one task entry.
     */
    public static final String SHARE_PLANNED_RESULTS = "share_completion";
    public static final String SHARE_COURSE_RESULTS = "share_completion";
    public static final String RECOMMEND_POST = "recommend_post";
    public static final String PRACTICE_COURSES ="practice_completion";
    public static final String COMPLETE_PLAN = "practice_completion";
    public static final String BUY_YOGA_O2_SESSION = "buy_yoga_o2_session";
    public static final String USER_FINISH_PARTNER = "user_finish_partner";
    public static final String COMPLETE_COURSES_FIRST_TIME = "complete_course_first_time";
    public static final String SHARE_RESULTS_FIRST_TIME = "share_results_first_time";
    public static final String ATTENDANCE = "attendance";

    /**
     * Cache key built from the class name and shared by saveTask, getTask and clearTask.
     */
    private static final String TASK_CONFIG = TaskConfigForm.class.getName() +".TaskConfig";
    public static Map<String,TaskConfig> mTaskMap = new HashMap<>();

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({COMPLETE_PROFILE,BOUND_PHONE,BOUND_WECHAT,INVITE_FRIENDS_SUCCESS,COMPLETE_PARTNER_RECRUIT,SHARE_PLANNED_RESULTS,RECOMMEND_POST,PRACTICE_COURSES, BUY_YOGA_O2_SESSION, SHARE_COURSE_RESULTS})
    public @interface ID{}


    public static class TaskConfig{
        public String id;//做任务id
        public String name;//任务标题
        public String label;//'任务状态标签',
        public int total_count;//'任务每日最大完成次数',
        public int finished;//当天完成总次数
        public int unFinished;//当还能完成多少^_^
        public int status;//': '0未完成 1完成',
        public int growth_value;//: '成长值数量',
        public int addPoints;//addPoint,我们自己给自己的奖励
        public int type;//': '1,成长值 2, yoga币 ',
        public String title;//添加的文案
        public String finish_desc_only;//未完成，荣升SOUl会员（带后）
        public String finish_desc_points;//待完成 可立即签到赚积分（带后）
    }

    /**
     * Returns null for a null id. It also returns null at once when the cache holds no map, after
     * asking StartupConfigManager to fetch the task config.
     */
    public static TaskConfig getTask(@ID String id) {
        if (id == null) {
            return null;
        }
        Map<String,TaskConfig> mTasks = CacheStore.getInstance().getValue(TASK_CONFIG,
                new TypeToken<Map<String,TaskConfig>>(){}.getType());
        if (mTasks == null) {
            StartupConfigManager.fetchTaskConfig();
            return null;
        }
       // The cached map is copied in only while the in-memory map is empty, so entries changed by
       // updateTask take precedence over the cache until the map is cleared.
       if (mTaskMap.isEmpty()) {
            mTaskMap.putAll(mTasks);
       }
        return mTaskMap.get(id);
    }

    public static void saveTask(List<TaskConfigForm.TaskConfig> taskConfigs) {
        if (taskConfigs == null){
            return;
        }
        mTaskMap.clear();
        for (TaskConfigForm.TaskConfig item:taskConfigs){
            // Tasks with the same id overwrite each other, so the last one in the list is kept.
            mTaskMap.put(item.id,item);
        }
        CacheStore.getInstance().putValue(TASK_CONFIG, mTaskMap);
    }

    public static void updateTask(TaskConfig taskConfig){
        // The change is not written to the cache, so it lasts only in memory.
        mTaskMap.put(taskConfig.id,taskConfig);
    }

    public static void clearTask(){
        if (mTaskMap == null) {
            return;
        }
        mTaskMap.clear();
        CacheStore.getInstance().putValue(TASK_CONFIG, mTaskMap);
    }
}
