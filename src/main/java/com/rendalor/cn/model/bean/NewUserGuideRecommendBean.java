/*
 * Holds one Gson-mapped guide item and derives display flags and a level title from its fields.
 * isXm checks the free limit that matches the content type. showXmIcon and needUnlock both need
 * VIP content and a non-VIP user from UserUtil, and they split on isXm: for such an item exactly
 * one of them is true, and for any other item both are false. getLevelTitle reads the level list
 * from StartupConfigManager's client config and keeps it for later calls.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.FreeLimit;
import com.rendalor.h2.util.UserUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 新用户推荐
 */
public class NewUserGuideRecommendBean implements Serializable {
    public int id;
    public String title;
    @SerializedName("sub_title")
    public String subTitle;
    public String image;
    /**
     * 1=章节，
     * 2=计划
     */
    @SerializedName("content_type")
    public int contentType;
    @SerializedName("content_id")
    public int contentId;
    public int num;//需要的练习天数
    @SerializedName("session_id")
    public int sessionId;//上次播放的session_id  没有播过传0
    @SerializedName("recommend_num")
    public int recommendNum;
    @SerializedName("is_vip")
    public boolean isVip;
    @SerializedName("link")
    public Link link;
    @SerializedName("free_limit")
    public FreeLimit freeLimit;

    /**
     * Since && binds tighter than ||, this reads as (type 1 and session limit) or (type 2 and plan
     * limit), and any other content type gives false.
     */
    private  boolean isXm() {
        if (freeLimit == null) {
            return false;
        }
        return contentType == 1 && freeLimit.isSessionFreeLimit() || contentType == 2 && freeLimit.isPlanFreeLimit();
    }

    public boolean showXmIcon() {
        return isXm() && isVip && !UserUtil.isVip();
    }

    public boolean needUnlock() {
        if (!isVip)return false;
        if (UserUtil.isVip())return false;
        return !isXm();
    }

    private ClientConfig.ResourceLevelList mResourceLevelList;

    /**
     * Once non-null, the level list is reused, so later config changes are not picked up; while it
     * is null it is fetched again on each call. contentId is looked up as a string, so 42 becomes
     * "42". A missing list, an unknown content type or no matching entry all give "".
     */
    public String getLevelTitle() {
        if (mResourceLevelList == null) {
            mResourceLevelList = StartupConfigManager.getClientConfig().resource_level_list;
        }
        if (mResourceLevelList == null)return "";
        ClientConfig.TagDict tagDict=null;
        if (contentType==1){
            tagDict=mResourceLevelList.getSessionLevel(contentId+"");
        }else if (contentType==2){
            tagDict=mResourceLevelList.getProgramLevel(contentId+"");
        }
        if (tagDict!=null){
            return tagDict.tab_title;
        }
        return "";
    }
}
