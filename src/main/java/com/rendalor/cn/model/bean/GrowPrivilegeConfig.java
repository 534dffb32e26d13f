/*
 * Maps growth privileges to numeric types 1 to 12 and looks up each type's thresholds in the
 * client startup config. From those thresholds it builds the Chinese prompt shown when a user
 * falls short. Callers normally fetch a PrivilegeConfig with getPrivilegeConfig and pass it,
 * together with its privilege and relevance types, to getPrivilegeDialogMsg. Every built message
 * contains "不够", the value of MIRROR_NO_UP_TO_GRADE.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.utils.StartupConfigManager;

/**
 * 成长特权配置类
 */
public class GrowPrivilegeConfig {

    /**
     * 发帖
     */
    public static final int PRIVILEGE_TYPE_CHECK_POSTS = 1;
    /**
     * 评论功能
     */
    public static final int PRIVILEGE_TYPE_CHECK_REPLY = 2;
    /**
     * 创建结伴
     */
    public static final int PRIVILEGE_TYPE_CHECK_PARTNER_CREATE = 3;
    /**
     * 加入结伴
     */
    public static final int PRIVILEGE_TYPE_CHECK_PARTNER_JOIN = 4;
    /**
     * 发送私信文字
     */
    public static final int PRIVILEGE_TYPE_CHECK_MESSAGE_WORD = 5;
    /**
     * 发送私信表情
     */
    public static final int PRIVILEGE_TYPE_CHECK_MESSAGE_EMOTICON = 6;
    /**
     * 发送私信语音
     */
    public static final int PRIVILEGE_TYPE_CHECK_MESSAGE_VOICE = 7;
    /**
     * 发送私信图片
     */
    public static final int PRIVILEGE_TYPE_CHECK_MESSAGE_PIC = 8;
    /**
     * 发送私信视频
     */
    public static final int PRIVILEGE_TYPE_CHECK_MESSAGE_VIDEO = 9;
    /**
     * 创建空间
     */
    public static final int PRIVILEGE_TYPE_CHECK_ZONE = 10;
    /**
     * 镜面练习
     */
    public static final int PRIVILEGE_TYPE_CHECK_MIRROR = 11;

    /**
     * 赠送礼物
     */
    public static final int PRIVILEGE_TYPE_AWARD_GIFT = 12;

    //镜面未满足等级常量"不够"
    public static final String MIRROR_NO_UP_TO_GRADE = "不够";
    //镜面未满足等级常量"不足"
    public static final String MIRROR_NO_UP_TO_GRADE2 = "不足";

    /**
     * One privilege entry from the startup config. relevance_type selects the threshold used in
     * messages: required_grow_min when it is 0, growth_level_low otherwise.
     */
    public static class PrivilegeConfig {
        public String id;
        public String name;
        public String icon;
        public int relevance_type;
        public int growth_level_low;
        public int required_grow_min;
        public int privilege_type;
    }

    /**
     * Builds the key as "id_" plus the type, so type 5 looks up "id_5". It returns null when
     * config_list or its growth_privilege_config map is missing.
     */
    public static PrivilegeConfig getPrivilegeConfig(int type) {
        if (StartupConfigManager.getClientConfig().config_list != null && StartupConfigManager.getClientConfig().config_list.growth_privilege_config != null) {
            return StartupConfigManager.getClientConfig().config_list.growth_privilege_config.get("id_" + type);
        }
        return null;
    }

    /**
     * For each handled type, relevance_type 0 quotes the growth-value minimum and any other value
     * quotes the level. For example, type 1 with relevance 0 and required_grow_min 100 gives
     * "当前成长值不够，成长值100分以上可发帖". Types with no case, such as PRIVILEGE_TYPE_AWARD_GIFT (12), return
     * "". privilegeConfig must be non-null for the handled types, because its fields are read.
     */
    public static String getPrivilegeDialogMsg(int privilege_type, int relevance_type, PrivilegeConfig privilegeConfig) {
        String msg = "";
        switch (privilege_type) {
            case PRIVILEGE_TYPE_CHECK_POSTS:
                if (relevance_type == 0) {
                    msg = "当前成长值不够，成长值" + privilegeConfig.required_grow_min + "分以上可发帖";
                } else {
                    msg = "当前等级不够，升级至Lv" + privilegeConfig.growth_level_low + "才可发帖";
                }
                break;
            // Posts and replies word the growth case as "分以上", while every later case uses "不低于".
            case PRIVILEGE_TYPE_CHECK_REPLY:
                if (relevance_type == 0) {
                    msg = "当前成长值不够，成长值" + privilegeConfig.required_grow_min + "分以上可评论";
                } else {
                    msg = "当前等级不够，升级至Lv" + privilegeConfig.growth_level_low + "才可评论";
                }
                break;
            case PRIVILEGE_TYPE_CHECK_PARTNER_CREATE:
                if (relevance_type == 0) {
                    msg = "当前成长值不够，成长值不低于" + privilegeConfig.required_grow_min + "才可创建结伴";
                } else {
                    msg = "当前等级不够，升级至Lv" + privilegeConfig.growth_level_low + "才可创建结伴";
                }
                break;
            case PRIVILEGE_TYPE_CHECK_PARTNER_JOIN:
                if (relevance_type == 0) {
                    msg = "当前成长值不够，成长值不低于" + privilegeConfig.required_grow_min + "才可参加结伴";
                } else {
                    msg = "当前等级不够，升级至Lv" + privilegeConfig.growth_level_low + "才可参加结伴";
                }
                break;
            case PRIVILEGE_TYPE_CHECK_MESSAGE_WORD:
                if (relevance_type == 0) {
                    msg = "当前成长值不够，成长值不低于" + privilegeConfig.required_grow_min + "才可开启私信功能";
                } else {
                    msg = "当前等级不够，升级至Lv" + privilegeConfig.growth_level_low + "才可开启私信功能";
                }
                break;
            // From emoticons onward, the level branch says "即可解锁" rather than "才可".
            case PRIVILEGE_TYPE_CHECK_MESSAGE_EMOTICON:
                if (relevance_type == 0) {
                    msg = "当前成长值不够，成长值不低于" + privilegeConfig.required_grow_min + "才可开启私信表情功能";
                } else {
                    msg = "当前等级不够，升级至Lv" + privilegeConfig.growth_level_low + "即可解锁私信表情功能";
                }
                break;
            case PRIVILEGE_TYPE_CHECK_MESSAGE_VOICE:
                if (relevance_type == 0) {
                    msg = "当前成长值不够，成长值不低于" + privilegeConfig.required_grow_min + "才可开启私信语音功能";
                } else {
                    msg = "当前等级不够，升级至Lv" + privilegeConfig.growth_level_low + "即可解锁私信语音功能";
                }
                break;
            case PRIVILEGE_TYPE_CHECK_MESSAGE_PIC:
                if (relevance_type == 0) {
                    msg = "当前成长值不够，成长值不低于" + privilegeConfig.required_grow_min + "才可开启私信添加图片功能";
                } else {
                    msg = "当前等级不够，升级至Lv" + privilegeConfig.growth_level_low + "即可解锁私信添加图片功能";
                }
                break;
            case PRIVILEGE_TYPE_CHECK_MESSAGE_VIDEO:
                if (relevance_type == 0) {
                    msg = "当前成长值不够，成长值不低于" + privilegeConfig.required_grow_min + "才可开启私信添加视频功能";
                } else {
                    msg = "当前等级不够，升级至Lv" + privilegeConfig.growth_level_low + "即可解锁私信添加视频功能";
                }
                break;
            case PRIVILEGE_TYPE_CHECK_ZONE:
                if (relevance_type == 0) {
                    msg = "当前成长值不够，成长值不低于" + privilegeConfig.required_grow_min + "才可开启专属空间特权哦~";
                } else {
                    msg = "当前等级不够，升级至Lv" + privilegeConfig.growth_level_low + "即可解锁专属空间特权哦~";
                }
                break;
            // The mirror-practice message is built the same way and returns through the shared
            // msg.
            case PRIVILEGE_TYPE_CHECK_MIRROR:
                if (relevance_type == 0) {
                    msg = "当前成长值不够，成长值不低于" + privilegeConfig.required_grow_min + "才可开启镜面练习";
                } else {
                    msg = "当前等级不够，升级至Lv" + privilegeConfig.growth_level_low + "即可开启镜面练习";
                }
                break;
        }
        return msg;
    }
}
