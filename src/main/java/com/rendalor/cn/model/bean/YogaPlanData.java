/*
 * Holds one course plan as the server sends it, parsed by Gson through YogaPlanDeserializer, and
 * as the local plan table stores it through the int, string and comma-list accessors near the end.
 * Progress lives in a ProgramSchedule, created on first use, whose 1-based session_index picks the
 * previous and next session from the session list; updateProgramSchedule writes the whole plan
 * back through YogaDatabase. Access and badge checks combine series_type, member_level, the member
 * level lists and the Permission's remain_num through SessionHelper. Level titles come from the
 * client config that StartupConfigManager holds, cached per plan.
 */
package com.rendalor.cn.model.bean;

import android.content.Context;
import android.text.TextUtils;

import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.GistDesc;
import com.rendalor.h2.model.Permission;
import com.rendalor.h2.model.ProgramSchedule;
import com.rendalor.h2.model.YobiExchange;
import com.rendalor.h2.model.deserializer.YogaPlanDeserializer;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.h2.util.SpUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

@JsonAdapter(YogaPlanDeserializer.class)
public class YogaPlanData implements Serializable {
    /**
     * A fixed value lets Java serialization read back a plan written before compatible field
     * changes.
     */
    private static final long serialVersionUID = -7767766177179464764L;

    /** The plans of a "programList" value (a JSON array, or its text); none for null. */
    public static ArrayList<YogaPlanData> parseYogaPlanDataDatas(Object programList) {
        // org.json stands for a JSON null with JSONObject.NULL, so it gets the same empty result
        // as a Java null.
        if (programList == null || programList == JSONObject.NULL) {
            return new ArrayList<>();
        }
        // A JSONArray's toString gives its JSON text and a String passes through unchanged; Gson
        // builds each element with YogaPlanDeserializer because of the class annotation.
        ArrayList<YogaPlanData> list = new Gson().fromJson(programList.toString(),
                new TypeToken<ArrayList<YogaPlanData>>() {
                }.getType());
        // Gson gives null for empty input text or the text "null", so callers always get a list.
        return list == null ? new ArrayList<>() : list;
    }
    /**
     * 普通课
     */
    public static final int NORMAL = 1;
    /**
     * KOL课程
     */
    public static final int KOL = 2;
    /**
     * TT课
     */
    public static final int TT = 4;
    /**
     * 可感知课(精选课)
     */
    public static final int ELECTIVE_COURSE = 5;
    /**
     * 即刻冥想课(更多体验课)
     */
    public static final int NOW_MEDITATION = 6;

    @SerializedName("detail_page_operate")
    public DetailPageOperateBean detailPageOperate;
    public String logo_cover;
    public ProgramSchedule program_schedule;
    public int programId;
    public String title;
    public String name;
    @SerializedName("package")
    public String session_package;
    public String logo;
    public String sharelogo;
    public String desc;
    /**
     * It may hold null after setSessions(null), which getSessions treats like an empty list.
     */
    private List<YogaPlanDetailData> sessions = new ArrayList<>();
    public int downloads;
    public String shareUrl;
    public Permission permission;
    /**
     * 总课程节数
     */
    public int session_count;
    /**
     * 消耗卡路里
     */
    public int calorie;
    public String logo_detail;
    public String share_result_url;
    public int content_type;
    public int source_type;
    /**
     * 系列课类型，1:普通课 2.KOL课,3:基础课,4:TT课
     */
    public int series_type;
    public int language_switch;
    public int member_level;
    public int member_level_low;    //最小资源会员权限 sort_index = 0 中的member_level字段值
    public int sort_index;
    public String rich_content;
    public String short_video;
    public int level_id;
    public String pre_sale_tip;
    public String desc_source;
    public String activity_product_name;
    public int activity_status_id;
    public String effect_desc; // 效果描述
    public String goal; // 归类标签
    public int has_free; // 有还是没有

    public double original_price;
    public double price;
    public int done_days_max; // 是否 ‘已完成课程’
    public int done_list;
    public boolean is_trial;
    public boolean is_first_train;
    public int max_pay_points;
    /**
     * 系列课购买权限 1.支付 2.下架 3.不支持系列课购买
     */
    public int purchase_permission;
    public int practice_times;
    /**
     * Plans built in code start with "-1" here.
     */
    public String test_version_id = "-1";
    public String preview_url;

    /**
     * 不限免课 1.任意会员可以进入 2.仅前N节课可以进入 (会员不可进入)
     */
    public int limit_free_type;
    public boolean is_unlock_all;
    public int free_limit_start_time;
    public int free_limit_end_time;
    public int is_share_trial_activity;
    public boolean has_valid_voucher;

    /**
     * Only 1 counts as controlled in isControl().
     */
    public int isControl;
    //input params
    public boolean cardShowBottom;//是否需要显示 FreePramtedView 显示在底部
    public boolean isFirstPosition;//是否是当前显示列表的第一项
    public boolean isRecommend;//是否是MoreRecommend推荐课程
    //input params
    public boolean swipeShow;//是否正在 显示delete按钮
    public boolean isSupportSwipeDelete;
    public int actionSource;
    public boolean mIsFromRecommend;//是否从推荐页面过来
    public YobiExchange conversion;
    /**
     * 是否是预售课 系列课(KOL课为1 如果系列课为0并且is_pre_sale为1的时候也展示预售按钮)
     */
    public boolean is_pre_sale;

    public List<String> tags;

    public LinkModel moreEquipmentLink;

    public List<String> member_level_array;
    public List<String> member_level_free;

    public List<EquipmentBean> equipmentList;
    public List<String> equipmentCategoryList;
    /**
     * Rebuilt from equipmentCategoryList by each call to getEquipmentTagList.
     */
    public List<Tag> equipmentTagList = new ArrayList<>();

    public CoachInfo coach_info;
    public List<GistDesc> gist_desc;
    public List<GistDesc> gist_desc_partake;

    /**
     * 合伙人招募
     */
    public PartnerRecruitBean partner_info;
    public int list_index;
    /**
     * Outer index is the group that schedule.session_index counts from 1, inner index the place
     * that sub_session_index counts from 1; see transformSubSessionList and getElectiveDetailData.
     */
    public List<List<YogaPlanDetailData>> subSessions;
    public double kol_detail_page_price;
    public boolean cache;

    /**
     * The schedule is created once and kept, so a setter such as setStatus on a plan without one
     * creates the schedule that updateProgramSchedule later saves.
     */
    public ProgramSchedule getProgramSchedule() {
        if (program_schedule == null) {
            program_schedule = new ProgramSchedule();
        }
        return program_schedule;
    }

    public List<YogaPlanDetailData> getSessions() {
        if (sessions != null && !sessions.isEmpty()) {
            // Only the first session is checked, so download resources are added to every session
            // at once or not at all; e.g. programId 42 passes "42" with 8 to each session.
            if (TextUtils.isEmpty(sessions.get(0).getDownloadWrapper().resourceObjId)) {
                for (YogaPlanDetailData yogaPlanDetailData : sessions) {
                    yogaPlanDetailData.appendDownloadResource(8, String.valueOf(programId));
                }
            }
            return sessions;
        }
        // A fresh list each time, so anything added to it is not kept by the plan; use setSessions
        // instead.
        return new ArrayList<>();
    }

    public void setSessions(List<YogaPlanDetailData> sessions) {
        this.sessions = sessions;
    }

    public List<List<YogaPlanDetailData>> getSubSessions() {
        if (subSessions == null) {
            subSessions = new ArrayList<>();
        }
        return subSessions;
    }

    /**
     * 课程当前的节数 1,2,3
     *
     * @return
     */
    public int getSessionIndex() {
        return getProgramSchedule().session_index;
    }

    public long getSessionTime() {
        return getProgramSchedule().session_time;
    }

    public void updateProgramSchedule(int status, int sessionIndex) {
        // Passing 0 as the time keeps the schedule's stored session_time.
        updateProgramSchedule(status, sessionIndex, 0);
    }

    public void updateProgramSchedule(int status, int sessionIndex, long session_time) {
        justUpdateProgramSchedule(status, sessionIndex, session_time);
        // The in-memory update comes first so the saved row holds the new status and index; the
        // whole plan is saved as a one-item list.
        YogaDatabase.getInstance().userScheduleDao().savePlans(Collections.singletonList(this));
    }

    /**
     * Changes memory only; callers that save the plan themselves use this form to avoid a second
     * database write.
     */
    public void justUpdateProgramSchedule(int status, int sessionIndex, long session_time) {
        ProgramSchedule schedule = getProgramSchedule();
        schedule.status = status;
        schedule.session_index = sessionIndex;
        // Zero means "keep the stored time", so this path can never reset the time to 0.
        if (session_time != 0) {
            schedule.session_time = session_time;
        }
    }

    /**
     * 之前的一节课
     *
     * @return
     */
    public YogaPlanDetailData getBeforeSessionIndexData() {
        // session_index counts from 1, so index 3 gives list item 2; index 0 gives -1 and an index
        // past the list gives null.
        int index = getSessionIndex() - 1;
        if (index >= 0 && index < getSessions().size()) {
            return getSessions().get(index);
        }
        return null;
    }

    /**
     * The list index of the session to practise next: the one after the last practised, or the
     * first again once all are done.
     */
    public int getNexSessionIndex() {
        int index = getSessionIndex();
        // E.g. with 5 sessions, index 3 gives item 3, the fourth session, and index 5 wraps to 0.
        return index < getSessions().size() ? index : 0;
    }

    /** The session to practise next, or null for a plan without sessions. */
    public YogaPlanDetailData getNextSessionIndexData() {
        // The emptiness check keeps get(0) from failing on a plan without sessions.
        return getSessions().isEmpty() ? null : getSessions().get(getNexSessionIndex());
    }

    /**
     * Source-only and with no members, so it adds no check at compile or run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SeriesType {
    }

    public String getLogo_cover() {
        return logo_cover;
    }

    public int getProgramId() {
        return programId;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return session_package;
    }

    public String getLogo() {
        return logo;
    }

    public int getStatus() {
        return getProgramSchedule().status;
    }

    public void setStatus(int status) {
        getProgramSchedule().status = status;
    }

    public boolean isJoined() {
        return getProgramSchedule().isJoined();
    }

    public String getSharelogo() {
        return sharelogo;
    }

    public String getDesc() {
        return desc;
    }

    public int getDownloads() {
        return downloads;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getmSessionCount() {
        return session_count;
    }

    public int getmCalorie() {
        return calorie;
    }

    public String getmLogoDetail() {
        return logo_detail;
    }

    public String getmShareResultUrl() {
        return share_result_url;
    }

    public int getmContentType() {
        return content_type;
    }

    public int getmSeriesType() {
        return series_type;
    }

    public int getmLanguageSwitch() {
        return language_switch;
    }

    public int getmMemberLevel() {
        return member_level;
    }

    public int getmMemberLevelLow() {
        return member_level_low;
    }

    public String getmRichContent() {
        return rich_content;
    }

    public String getmShortVideo() {
        return short_video;
    }

    public int getRemain_num() {
        // The remain_num, specification, duration_text and end_time getters go through
        // getPermission, so they work on a plan without a Permission.
        return getPermission().remain_num;
    }

    public String getSpecification() {
        return getPermission().specification;
    }

    public String getDuration_text() {
        return getPermission().duration_text;
    }

    public String getEnd_time() {
        // A stored 0 or negative time reads as null, otherwise as its digits, e.g. 12345 gives
        // "12345"; setEnd_time turns text back into the number.
        return getPermission().end_time <= 0 ? null : String.valueOf(getPermission().end_time);
    }

    public int getDone_days_max() {
        return done_days_max;
    }

    public int getIs_first_train() {
        // The boolean is stored as 1 or 0 for the plan table.
        return is_first_train ? 1 : 0;
    }

    public String getEffect_desc() {
        return effect_desc;
    }

    public String getActivity_product_name() {
        return activity_product_name;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginal_price() {
        return original_price;
    }

    public int getHas_free() {
        return has_free;
    }

    public int getMax_pay_points() {
        return max_pay_points;
    }

    public int getPurchase_permission() {
        return purchase_permission;
    }

    public int getLimit_free_type() {
        return limit_free_type;
    }

    public int getFree_limit_start_time() {
        return free_limit_start_time;
    }

    public int getFree_limit_end_time() {
        return free_limit_end_time;
    }


    public boolean isControl() {
        // Only exactly 1 counts; 2 or -1 read as false.
        return isControl == 1;
    }

    public boolean isPartner() {
        // Only activity_status_id 2 marks a partner plan.
        return activity_status_id == 2;
    }

    public int getPractice_times() {
        return practice_times;
    }

    public List<EquipmentBean> getEquipmentList() {
        if (equipmentList == null) {
            equipmentList = new ArrayList<>();
        }
        return equipmentList;
    }

    public List<Tag> getEquipmentTagList() {
        // The same list instance is cleared and refilled on each call, so a list obtained earlier
        // changes with it; a null category list leaves it empty.
        equipmentTagList.clear();
        if (equipmentCategoryList != null) {
            for (int i = 0; i < equipmentCategoryList.size(); i++) {
                // One Tag per category name in list order, e.g. ["mat", "block"] gives two tags in
                // that order.
                Tag tag = new Tag(equipmentCategoryList.get(i));
                equipmentTagList.add(tag);
            }
            return equipmentTagList;
        }
        return equipmentTagList;
    }

    @Override
    public String toString() {
        String text;
        // The KOL check comes first, so a KOL plan at an advanced member level still reads as 名师;
        // e.g. title "Core", 7 sessions gives "Core 名师 7天".
        if (series_type == KOL) {
            text = title + " 名师 " + session_count + "天";
        } else {
            if (SessionHelper.isAdvancedLevel(member_level)) {
                //付费会员权限
                text = title + " 会员 " + session_count + "天";
            } else {
                text = title + " " + session_count + "天";
            }
        }
        return text;
    }

    public YobiExchange getConversion() {
        if (conversion == null) {
            conversion = new YobiExchange();
        }
        return conversion;
    }

    /**
     * 会员课 176，其他 175
     *
     * @return
     */
    public String getPageName() {
        // The same SessionHelper.isAdvancedLevel test on member_level that isShowVip uses.
        return SessionHelper.isAdvancedLevel(getmMemberLevel()) ? "176" : "175";
    }

    public boolean isPreSale() {
        // All three must hold: not a trial, purchase_permission 1 (pay) and the server's pre-sale
        // flag.
        return !is_trial && getPurchase_permission() == 1
                &&is_pre_sale;
    }

    public List<String> getMemberLevelArray() {
        if (member_level_array == null) {
            member_level_array = new ArrayList<>();
        }
        return member_level_array;
    }

    public List<String> getMemberLevelFree() {
        if (member_level_free == null) {
            member_level_free = new ArrayList<>();
        }
        return member_level_free;
    }

    public String getMemberLevelArrayStr() {
        // Joins the levels with commas, e.g. ["1", "3"] gives "1,3"; an empty or null list gives
        // "", since the getter creates an empty list.
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < getMemberLevelArray().size(); index++) {
            sb.append(getMemberLevelArray().get(index));
            if (index != getMemberLevelArray().size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public String getMemberLevelFreeStr() {
        // Same joining as getMemberLevelArrayStr, over the free member levels.
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < getMemberLevelFree().size(); index++) {
            sb.append(getMemberLevelFree().get(index));
            if (index != getMemberLevelFree().size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public Permission getPermission() {
        if (permission == null) {
            permission = new Permission();
        }
        return permission;
    }

    public boolean isCanUse() {
        // KOL plans are judged by SessionHelper.isUnlocked from the free-limit type, the purchase
        // permission and the remaining count; member level lists play no part.
        if (isKol()) {
            return SessionHelper.isUnlocked(limit_free_type, getPurchase_permission(), getPermission().remain_num);
        } else {
            // Because && binds tighter than ||, the plan is usable when it is not a member plan,
            // or the levels and remain_num give access, or the free-limit type is 1 or 2 and the
            // free levels are not restricted.
            return !isShowVip() || SessionHelper.hasAccess(getMemberLevelArrayStr(), getPermission().remain_num)
                    || (limit_free_type == 1 || limit_free_type == 2)
                    && !SessionHelper.isRestrictedForLevels(limit_free_type, getMemberLevelFreeStr(), getPermission().remain_num);
        }
    }

    public boolean isShowXmIcon() {
        if (isKol()) {
            // KOL plans use the purchase permission; other plans pass the member level list to
            // SessionHelper.isRestrictedForLevels, the helper that isCanUse applies to the free
            // level list.
            return SessionHelper.isBlockedByPlan(limit_free_type, purchase_permission, getPermission().remain_num);
        } else {
            return SessionHelper.isRestrictedForLevels(limit_free_type, getMemberLevelArrayStr(), getPermission().remain_num);
        }
    }

    /**
     * 是否显示会员标签
     *
     * @return
     */
    public boolean isShowVip() {
        return SessionHelper.isAdvancedLevel(member_level);
    }

    /**
     * 是否是MEDITATION课程
     *
     * @return
     */
    public boolean isMeditation() {
        // Only content_type 2 counts as meditation.
        return content_type == 2;
    }

    /**
     * 是否是 KOL 系列课
     *
     * @return
     */
    public boolean isKol() {
        return series_type == YogaPlanData.KOL;
    }

    /**
     * 是否是 普通课程
     *
     * @return
     */
    public boolean isNormal() {
        return series_type == YogaPlanData.NORMAL;
    }

    /**
     * 是否是 新课程
     *
     * @return
     */
    public boolean isNew() {
        // Tag "2" marks a new plan; tags come from the JSON or from setTags, e.g. "1,2".
        return tags != null && tags.contains("2");
    }

    public List<YogaPlanDetailData> transformSubSessionList() {
        // Flattens the groups in order and writes each item's position fields in place, so the
        // items inside subSessions change too; e.g. groups of 2 and 1 give positions 0,0,1,
        // supPositions 0,1,0 and isLast false,false,true.
        List<YogaPlanDetailData> mSubSessions = new ArrayList<>();
        int groupSize = getSubSessions().size();
        for (int groupIndex = 0; groupIndex < groupSize; groupIndex++) {
            List<YogaPlanDetailData> subSession = getSubSessions().get(groupIndex);
            int subSize = subSession.size();
            for (int subIndex = 0; subIndex < subSize; subIndex++) {
                YogaPlanDetailData planDetailData = subSession.get(subIndex);
                planDetailData.position = groupIndex;
                planDetailData.isLast = groupIndex == groupSize - 1;
                planDetailData.supPosition = subIndex;
                planDetailData.isSubLast = subIndex == subSize - 1;
            }
            mSubSessions.addAll(subSession);
        }
        return mSubSessions;
    }

    public YogaPlanDetailData getElectiveDetailData() {
        // Compares 0-based positions with the 1-based schedule indexes: session_index 2 and
        // sub_session_index 1 find the first item of the second group; no match, e.g. a sub index
        // of 0, gives null.
        List<YogaPlanDetailData> allSubSessions = transformSubSessionList();
        for (YogaPlanDetailData detailData : allSubSessions) {
            if (detailData.position + 1 == getProgramSchedule().session_index &&
                    detailData.supPosition + 1 == getProgramSchedule().sub_session_index) {
                return detailData;
            }
        }
        return null;
    }

    /**
     * Cached per plan once the client config has a list; while it has none, each call asks
     * StartupConfigManager again.
     */
    private ClientConfig.ResourceLevelList mResourceLevelList;

    public String getLevelTitle() {
        if (mResourceLevelList == null) {
            mResourceLevelList = StartupConfigManager.getClientConfig().resource_level_list;
        }
        if (mResourceLevelList == null) {
            return "";
        }
        // Looked up by the plan id as text; a missing config, list or entry gives "".
        ClientConfig.TagDict tagDict = mResourceLevelList.getProgramLevel(String.valueOf(getProgramId()));
        if (tagDict != null) {
            return tagDict.tab_title;
        }
        return "";
    }

    public int getLevelTagId() {
        if (mResourceLevelList == null) {
            mResourceLevelList = StartupConfigManager.getClientConfig().resource_level_list;
        }
        if (mResourceLevelList == null) {
            return 0;
        }
        if (mResourceLevelList.program == null) {
            return 0;
        }
        // E.g. programId 42 looks up "42"; a missing list, map or entry gives 0, and parseIntSafe
        // turns tag_id into a number.
        ClientConfig.ResourceLevel tagDict = mResourceLevelList.program.get(programId + "");
        if (tagDict != null) {
            return CommonUtil.parseIntSafe(tagDict.tag_id);
        }
        return 0;
    }

    // The accessors of the plan table (YogaPlanDaoImpl) and of the older screens.
    private String cardLogo;
    /**
     * These are the plan table's own columns; they are not part of the schedule or the Permission.
     */
    private int fans;
    private int collects;
    private int isLike;
    private int isCollect;
    private int isVip;
    private int issetnotify;
    private String notifyTime;
    private int postion;
    private String showTitle;
    private String startTime;
    private int tag;
    private String url;
    private String images;
    private String currentTitle;
    private String daySessionCountList;
    private String equipmentType;
    private int orderPosition;
    private int yogaSchoolPlan;

    public void setProgramId(int v) {
        programId = v;
    }

    public void setTitle(String v) {
        title = v;
    }

    public void setName(String v) {
        name = v;
    }

    public void setPackageName(String v) {
        session_package = v;
    }

    public void setLogo(String v) {
        logo = v;
    }

    public void setLogo_cover(String v) {
        logo_cover = v;
    }

    public void setSharelogo(String v) {
        sharelogo = v;
    }

    public void setDesc(String v) {
        desc = v;
    }

    public void setDownloads(int v) {
        downloads = v;
    }

    public void setShareUrl(String v) {
        shareUrl = v;
    }

    public void setmSessionCount(int v) {
        session_count = v;
    }

    public void setmCalorie(int v) {
        calorie = v;
    }

    public void setmLogoDetail(String v) {
        logo_detail = v;
    }

    public void setmShareResultUrl(String v) {
        share_result_url = v;
    }

    public void setmContentType(int v) {
        content_type = v;
    }

    public void setmSeriesType(int v) {
        series_type = v;
    }

    public void setmLanguageSwitch(int v) {
        language_switch = v;
    }

    public void setmMemberLevel(int v) {
        member_level = v;
    }

    public void setmMemberLevelLow(int v) {
        member_level_low = v;
    }

    public void setmRichContent(String v) {
        rich_content = v;
    }

    public void setmShortVideo(String v) {
        short_video = v;
    }

    public int getmLevelId() {
        return level_id;
    }

    public void setmLevelId(int v) {
        level_id = v;
    }

    public String getmGoal() {
        return goal;
    }

    public void setmGoal(String v) {
        goal = v;
    }

    public String getmDescSource() {
        return desc_source;
    }

    public void setmDescSource(String v) {
        desc_source = v;
    }

    public int getmActivityStatusId() {
        return activity_status_id;
    }

    public void setmActivityStatusId(int v) {
        activity_status_id = v;
    }

    public int getmDoneList() {
        return done_list;
    }

    public void setmDoneList(int v) {
        done_list = v;
    }

    public void setActivity_product_name(String v) {
        activity_product_name = v;
    }

    public void setDone_days_max(int v) {
        done_days_max = v;
    }

    public void setHas_free(int v) {
        has_free = v;
    }

    public void setPrice(double v) {
        price = v;
    }

    public void setOriginal_price(double v) {
        original_price = v;
    }

    public void setMax_pay_points(int v) {
        max_pay_points = v;
    }

    public void setPurchase_permission(int v) {
        purchase_permission = v;
    }

    public void setPractice_times(int v) {
        practice_times = v;
    }

    public void setLimit_free_type(int v) {
        limit_free_type = v;
    }

    public void setFree_limit_start_time(int v) {
        free_limit_start_time = v;
    }

    public void setFree_limit_end_time(int v) {
        free_limit_end_time = v;
    }

    public void setIsControl(int v) {
        isControl = v;
    }

    public void setRemain_num(int v) {
        // The three setters from here on write into the Permission, creating one when the plan has
        // none.
        getPermission().remain_num = v;
    }

    public void setSpecification(String v) {
        getPermission().specification = v;
    }

    public void setDuration_text(String v) {
        getPermission().duration_text = v;
    }

    public int getCrrentIndex() {
        // These schedule accessors share fields with getSessionIndex and getSessionTime, so a
        // table row and the server's schedule feed the same state.
        return getProgramSchedule().session_index;
    }

    public void setCrrentIndex(int v) {
        getProgramSchedule().session_index = v;
    }

    public int getmSubSessionIndex() {
        return getProgramSchedule().sub_session_index;
    }

    public void setmSubSessionIndex(int v) {
        getProgramSchedule().sub_session_index = v;
    }

    public int getSession_id() {
        return getProgramSchedule().session_id;
    }

    public void setSession_id(int v) {
        getProgramSchedule().session_id = v;
    }

    public long getUpdateTime() {
        // The same value as getSessionTime.
        return getProgramSchedule().session_time;
    }

    public void setUpdateTime(long v) {
        getProgramSchedule().session_time = v;
    }

    public String getCardLogo() {
        return cardLogo;
    }

    public void setCardLogo(String cardLogo) {
        this.cardLogo = cardLogo;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getCollects() {
        return collects;
    }

    public void setCollects(int collects) {
        this.collects = collects;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIssetnotify() {
        return issetnotify;
    }

    public void setIssetnotify(int issetnotify) {
        this.issetnotify = issetnotify;
    }

    public String getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(String notifyTime) {
        this.notifyTime = notifyTime;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getmCurrentTitle() {
        return currentTitle;
    }

    public void setmCurrentTitle(String currentTitle) {
        this.currentTitle = currentTitle;
    }

    public String getmDaySessionCountList() {
        return daySessionCountList;
    }

    public void setmDaySessionCountList(String daySessionCountList) {
        this.daySessionCountList = daySessionCountList;
    }

    public String getmEquipmentType() {
        return equipmentType;
    }

    public void setmEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public int getmOrderPosition() {
        return orderPosition;
    }

    public void setmOrderPosition(int orderPosition) {
        this.orderPosition = orderPosition;
    }

    public int getmYogaShcoolPlanInt() {
        return yogaSchoolPlan;
    }

    public void setmYogaShcoolPlanInt(int yogaSchoolPlan) {
        this.yogaSchoolPlan = yogaSchoolPlan;
    }

    /** An end time given as text; anything that is not a number counts as none. */
    public void setEnd_time(String endTime) {
        try {
            // A null or non-numeric text makes parseLong throw NumberFormatException, so it is
            // stored as 0, which getEnd_time reads back as null; "12345" round-trips.
            getPermission().end_time = Long.parseLong(endTime);
        } catch (NumberFormatException e) {
            getPermission().end_time = 0;
        }
    }

    /** The tags joined by commas, as the plan table keeps them. */
    public String getTags() {
        // E.g. ["1", "2"] gives "1,2"; a null list gives "".
        return tags == null ? "" : TextUtils.join(",", tags);
    }

    public void setTags(String joined) {
        // String.split drops trailing empty parts, so "1,2," gives two tags; the copy into a new
        // ArrayList makes the list growable, which Arrays.asList alone is not.
        tags = TextUtils.isEmpty(joined) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(joined.split(",")));
    }

    public void setMember_level_array(String joined) {
        // Same splitting as setTags; null or "" gives an empty list.
        member_level_array = TextUtils.isEmpty(joined) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(joined.split(",")));
    }

    public void setMember_level_free(String joined) {
        member_level_free = TextUtils.isEmpty(joined) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(joined.split(",")));
    }

    /** Page id of the plan screen for analytics: 20002 for member plans, else 20003, as getPageName. */
    public int getTotalPageId() {
        return SessionHelper.isAdvancedLevel(getmMemberLevel()) ? 20002 : 20003;
    }

    public String getJoinInfo() {
        return isJoined() ? "已加入" : "未加入";
    }

    public String getPreviewInfo() {
        return !TextUtils.isEmpty(preview_url) ? "有预览视频" : "无预览视频";
    }

    public DetailPageOperateBean getDetailPageOperate() {
        return detailPageOperate;
    }

    /** A session of the plan is usable when the plan is, or when a session free limit (type 1) frees it. */
    public boolean isCanUseItem(YogaPlanDetailData item) {
        return isCanUse() || (limit_free_type == 1 && item.is_free);
    }

    /** Feedback is allowed after a completed run, schedule progress, or a stored practice flag. */
    public boolean allowFeedback() {
        // The stored flag's key has the plan id appended, e.g. "had_practiced42"; any one of the
        // three conditions allows feedback.
        return practice_times > 0 || getSessionIndex() > 0 || SpUtil.getBoolean("had_practiced" + programId);
    }

    public PartnerRecruitBean getmPartnerRecruitBean() {
        return partner_info;
    }

    public void setmPartnerRecruitBean(PartnerRecruitBean bean) {
        partner_info = bean;
    }

    public boolean isShowPreview() {
        // The same test as getPreviewInfo.
        return !TextUtils.isEmpty(preview_url);
    }

    public CharSequence getYobiExchangeMessage(Context context) {
        // The text comes from the exchange data and the member's current points from
        // MemberManager.
        return getConversion().getMessage(MemberManager.getInstance().getPoints());
    }

    /** Yobi pay for a member plan the user cannot use yet, when the exchange is permitted. */
    public boolean isCanUseYuBi() {
        return isShowVip() && !isCanUse() && getConversion().permit;
    }

    public boolean gistDescUnAvailable() {
        return getAvailableGistDesc().isEmpty();
    }

    /** The gist lines for the join state, the joined set falling back to the general one. */
    public List<GistDesc> getAvailableGistDesc() {
        List<GistDesc> list = isJoined() && gist_desc_partake != null && !gist_desc_partake.isEmpty() ? gist_desc_partake : gist_desc;
        // When it is not null, the plan's own list is returned, so changes to it reach the plan;
        // the empty fallback is a fresh list.
        return list == null ? new ArrayList<>() : list;
    }

    /** The row of the plan detail list that shows the plan's description and partners. */
    public static class PlanDescAndPartner implements Serializable {
    }
}
