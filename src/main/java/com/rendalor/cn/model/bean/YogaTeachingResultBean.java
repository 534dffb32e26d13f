/*
 * Groups serializable teaching catalog types: a category that holds single sessions and program
 * plans, intensity entries and a shared permission quota. Plans and sessions decide limited-free
 * status by passing their limit type, member level and remaining quota to SessionHelper. They look
 * up a level tag title in the client config from StartupConfigManager and cache the level list on
 * first use. The Range annotation restricts member_level to the LEFT, MIDDLE and RIGHT constants.
 */
package com.rendalor.cn.model.bean;

import androidx.annotation.IntDef;

import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.model.ClientConfig;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

public class YogaTeachingResultBean implements Serializable {
    /**
     * Values accepted by Range; flag = true in IntDef also allows bitwise combinations of them.
     */
    public static final int MIDDLE = 22;
    public static final int RIGHT = 33;
    public static final int LEFT = 11;
    private static final long serialVersionUID = 5989920113170870204L;

    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @IntDef(flag = true, value = {
            LEFT,
            MIDDLE,
            RIGHT
    })
    @interface Range {
    }

    public static class YogaTeachingCategoryBean implements Serializable {
        private static final String TAG = "YogaTeachingCategoryBean";
        private static final long serialVersionUID = 4508445518711678652L;

        public int category_id;//分类Id
        public String name;//分类名称
        public int selected_type;//是否是选修
        public ArrayList<TeachingCategorySessionBean> session_list;//单节课列表
        public ArrayList<TeachingCategoryPlanBean> program_list;//练习计划列表

    }

    public static class TeachingCategoryPlanBean implements Serializable {
        private static final String TAG = "TeachingCategoryPlanBean";
        private static final long serialVersionUID = 4782667435970844849L;

        public String test_version_id = "-1";
        public int programId;
        public String name;
        public String title;
        public int remain_num;
        public int series_type;
        public int status;
        public String logo;
        public String logo_cover;
        public String logo_detail;
        public int practice_times;
        public String level;
        public int level_id;
        public String goal;
        public String cardLogo;
        public int downloads;
        /**
         * Gson reads this from package_name or, as an alternate, from package, which cannot be a
         * Java field name because it is a keyword.
         */
        @SerializedName(alternate = "package", value = "package_name")
        public String package_name;//课程包内名字
        @Range
        public int member_level;//会员等级
        public int calorie;
        public int tag;
        public int content_type;
        public int limit_free_type;//限免类型
        public int free_limit_start_time;//限免开始时间
        public int free_limit_end_time;//限免到期时间
        public int member_level_low;//会员限免最低等级
        public int session_count;
        public int purchase_permission;
        public String session_count_text;
        public List<Integer> tags;//专辑标签id
        /**
         * Filled from the client config on the first getLevelTitle call that finds it there.
         */
        private ClientConfig.ResourceLevelList resourceLevelList;
        /**
         * Created lazily by getPermission, so an absent permission reads as remain_num 0.
         */
        private Permission permission;
        public List<Integer> member_level_array;
        public List<Integer> member_level_free;
        public int isVip;
        public int isControl;
        public int language_switch;
        public String try_tag;
        public int new_practice_remind_time;
        public int done_days_max;
        public int activity_status_id;
        public String vip_icon_text;

        public Permission getPermission() {
            if (permission == null) {
                permission = new Permission();
            }
            return permission;
        }

        /**
         * For series_type 1 it checks member limited-free using the level derived from
         * member_level_array, and for 2 it checks purchase limited-free using purchase_permission;
         * any other value is never limited-free. The quota comes from the permission object, not
         * from this plan's own remain_num field.
         */
        public boolean isLimitFree() {
            switch (series_type) {
                case 1:
                    return SessionHelper.isMemberLimitFree(limit_free_type, SessionHelper.getMemberLevel(member_level_array), getPermission().remain_num);
                case 2:
                    return SessionHelper.isLimitFree(limit_free_type, purchase_permission, getPermission().remain_num);
                default:
                    return false;
            }
        }

        //获取标签
        public String getLevelTitle() {
            // If the config has no level list, the cache stays null, the method returns empty text
            // and the next call tries again.
            if (resourceLevelList == null) {
                resourceLevelList = StartupConfigManager.getClientConfig().resource_level_list;
            }
            if (resourceLevelList == null) {
                return "";
            }
            // Looks up by programId as a string; an unknown id yields empty text.
            ClientConfig.TagDict tagDict = resourceLevelList.getProgramLevel(String.valueOf(programId));
            if (tagDict != null) {
                return tagDict.tab_title;
            }
            return "";
        }
    }

    public static class TeachingCategorySessionBean implements Serializable {
        private static final String TAG = "TeachingCategorySessionBean";
        private static final long serialVersionUID = -8473512039931897590L;

        public int practice_times;
        public int sessionId;
        public String title;
        public int session_time;
        public String logo;
        public String logo_cover;
        public String level;
        public int level_id;
        public String Goal;
        public int vc;
        public ArrayList<TeachingCategorySessionIntensity> intensity;
        public int downloads;
        public int status;
        public int fans;
        public int isBuy;
        public int isVip;
        public int isControl;
        public int free_limit;//限免类型
        public int free_limit_start_time;//限免开始时间
        public int free_limit_end_time;//限免到期时间
        public int member_level_low;//会员限免最低等级
        public int remain_num;//剩余限免次数
        public List<Integer> member_level_free;
        @Range
        public int member_level;//会员等级
        private Permission permission;
        public int range;
        public int content_type;
        public List<Integer> tags;//session_tag
        /**
         * As with the plan, session_package is filled from either key name.
         */
        @SerializedName(alternate = "package", value = "session_package")
        public String session_package;//课包名字
        public int calorie;
        private ClientConfig.ResourceLevelList resourceLevelList;
        public List<Integer> member_level_array;
        public int tag;
        public ArrayList<String> play_time;
        public ArrayList<Integer> play_time_id;
        public int new_practice_remind_time;

        public Permission getPermission() {
            if (permission == null) {
                permission = new Permission();
            }
            return permission;
        }

        /**
         * Has no series_type branch: it passes free_limit, the level from member_level_array and
         * the permission quota to SessionHelper.isLimitFree.
         */
        public boolean isLimitFree() {
            return SessionHelper.isLimitFree(free_limit, SessionHelper.getMemberLevel(member_level_array), getPermission().remain_num);
        }

        //获取标签
        public String getLevelTitle() {
            if (resourceLevelList == null) {
                resourceLevelList = StartupConfigManager.getClientConfig().resource_level_list;
            }
            if (resourceLevelList == null) {
                return "";
            }
            // Same caching as the plan, but looks up by sessionId through getSessionLevel.
            ClientConfig.TagDict tagDict = resourceLevelList.getSessionLevel(String.valueOf(sessionId));
            if (tagDict != null) {
                return tagDict.tab_title;
            }
            return "";
        }

    }

    public static class TeachingCategorySessionIntensity implements Serializable {
        private static final long serialVersionUID = -8402756466002345831L;

        public String name;
        public String ccid;
        public String title;
        public String duration;
    }

    /**
     * Quota info shared by plans and sessions; remain_num is the value both isLimitFree methods
     * read.
     */
    public static class Permission implements Serializable {
        private static final long serialVersionUID = -5067938462439602258L;

        public String specification;//：额度描述
        public int remain_num;//：额度剩余数量
        public String duration_text;//：有效期 文本
    }
}
