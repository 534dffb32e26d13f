/*
 * Holds the data returned after login: account and session ids, profile, counters, membership and
 * auth flags. Nested types group trial rules, growth, third-party bindings, gifts and points
 * expiry. It has no logic, and callers read its public fields directly.
 */
package com.rendalor.cn.model.bean;

import android.util.SparseArray;

import java.io.Serializable;
import java.util.List;

/**
 * 用户登录后的信息实体类
 */
public class LoginInfo implements Serializable {

    public int artist;
    public int auth;
    public String uid;
    public String sid;
    public String firstLoginDesc;
    public int signInCount;
    public String memberType;
    public String userInnerType;
    public int userType;
    public String mobile;
    public String is_register;
    public String email;
    public String areaCode;
    public int points;
    public int try_done;
    public String play_time;
    public String practice_days;
    public String province;
    public String city;
    public String nickName;
    public String birthDay;
    public int gender;
    public List<TryRules> try_rules;
    public int follows;
    public int fans;
    public int isFull;
    public String calories;
    public String versionDesc;
    public String version;
    public long createTime;
    public String invite_code;
    public String invite_url;
    public String adType;
    public String StartTime;
    public String EndTime;
    public int try_level;
    public String Thumbnail;
    public UserGrowInfo user_grow_info;
    public int isFirstLogin;
    public int isSignIn;
    public int isUpdate;
    public String content_type;
    public String authDesc;
    public String cityName;
    public int instructor;
    public int session_expire;
    public String program_count;
    public String session_count;
    public String shop_icon;
    public String shop_text;
    /**
     * Third-party login entries in an int-keyed SparseArray, whose keys are looked up with
     * get(int).
     */
    public SparseArray<TP> tp_list;
    public int accountType;
    public LogoBean logo;
    public List<UserTypeInfo> user_type_info;
    public AuthArray authArray;
    public List<BenefitGift> new_user_benefit_gift_array;
    public String authTitle;
    public int enterprise;
    public String enterprise_url;
    public String enterprise_info_id;
    public String instructor_url;
    public String device_id;
    public String provinceName;
    public PurgeOverdue purge_overdue_points_array;
    public int firstLoginPoints;
    public UserLevelInfoBean user_level_info;
    public UserZone user_zone;

    /**
     * 试练规则
     */
    public class TryRules implements Serializable {
        public String try_level; // 等级值
        public String try_id;
        public SparseArray<String> try_tag;
    }

    /**
     * 用户成长
     */
    public class UserGrowInfo implements Serializable {
        public String user_grow_value;
        public int is_show;
    }

    /**
     * 第三方登录信息
     */
    public class TP implements Serializable {
        /**
         * bind_status is an int here, while AccountBindForm treats User.Account's bind_status as a
         * boolean.
         */
        public int bind_status;
        public String nickname;
    }

    /**
     * Like the other nested types in this class, a non-static inner class, so each instance
     * carries a reference to its enclosing LoginInfo.
     */
    public class AuthArray implements Serializable {
        public String auth;
        public String authTitle;
        public String is_top;
        public String artist;
    }

    /**
     * 新用户赠品
     */
    public class BenefitGift implements Serializable {
        public String description;
    }

    public class PurgeOverdue implements Serializable {
        /**
         * Points values in the expiry block are kept as strings, unlike the int points field of
         * LoginInfo.
         */
        public String points;
        public String pre_purge_points;
        public String purge_status;
        public String uid;
    }
}
