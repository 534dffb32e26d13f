/*
 * Models one practice session as parsed by SessionDeserializer, with derived values used by lists,
 * detail pages and downloads. Several getters create and keep empty objects for missing fields
 * (intensities, member levels, permission, actions, equipment, conversion, link info), so they
 * never return null. Access checks pass SessionHelper the free-limit flag as 1 or 0, the
 * comma-joined member levels and the remaining count. Download data is written once into a
 * DownloadWrapper and the file size is measured once; both then stay cached on the instance.
 */
package com.rendalor.cn.model.bean;

import android.content.Context;
import android.text.TextUtils;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.model.Action;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.model.GistDesc;
import com.rendalor.h2.model.Permission;
import com.rendalor.h2.model.YobiExchange;
import com.rendalor.h2.model.deserializer.SessionDeserializer;
import com.rendalor.h2.ui.course.play.common.MeditationSessionMapper;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.kotlin.extensions.FileSizeUtil;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gson reads this type through SessionDeserializer.
 */
@JsonAdapter(SessionDeserializer.class)
public class Session implements Serializable {

    /**
     * 左侧
     */
    public static final int LEFT = 0x0b;
    /**
     * 中间
     */
    public static final int MIDDLE = 0x16;
    /**
     * 右侧
     */
    public static final int RIGHT = 0x21;

    @interface Range {
    }

    public static class Intensity implements Serializable {
        public int duration;
        public int display_duration;
        public String name;
        public String title;

        public Intensity() {
        }

        /**
         * Builds the file name from the real duration, not the displayed one; for example,
         * duration 15 gives session_15.xml.
         */
        public String getDurationXml() {
            return "session_" + duration + ".xml";
        }

        public String getDisplayDuration() {
            return display_duration + YogaApp.getYoga().getString(R.string.minute);
        }
    }

    /** The description row of a session's detail list; the row shows the session it belongs to. */
    public static class SessionDetailDesc {
    }

    private static final long serialVersionUID = -971968362657280936L;

    public int sessionId;
    public int content_type = 1;
    public int status;
    public String title;
    public String logo_meditation;
    public String logo_cover;
    public String logo_detail;
    public int practice_times;
    public int member_level;
    /**
     * Level ids as strings; getMemberLevelArrayStr joins them for SessionHelper.
     */
    public List<String> member_level_array;
    @Deprecated
    public List<String> member_level_free;
    public boolean is_practice;
    @SerializedName("name_teach")
    public String nameTeach = "";

    public boolean swipeShow;
    public boolean isSupportSwipeDelete;


    public int sort_index;
    public int list_index;
    //排序索引
    public int joined_sort_index;

    public boolean isChecked = false;
    public int mSessionSelectedIndex = 0;

    public YobiExchange conversion;

    /**
     * Filled lazily by getDownloadWrapper; an empty resourceId marks it as not yet filled.
     */
    private DownloadWrapper downloadWrapper = new DownloadWrapper();

    /**
     * -1 means not yet measured; getFileLength fills it once.
     */
    private long fileLength = -1;


    /**
     * The session counts as joined only when status equals 1.
     */
    public boolean isJoined() {
        return status == 1;
    }

    public boolean cache;

    public boolean link_is_vip;

    public boolean isControl;

    public int source_type;

    public int action_times;

    @SerializedName("detail_page_operate")
    public DetailPageOperateBean detailPageOperate;

    /**
     * free_limit becomes 1 or 0 because SessionHelper takes an int flag. The same three inputs
     * feed available() below.
     */
    public boolean showXmIcon() {
        return SessionHelper.isRestricted(free_limit ? 1 : 0, getMemberLevelArrayStr(), getPermission().remain_num);
    }

    public boolean available() {
        return SessionHelper.isAllowed(free_limit ? 1 : 0, getMemberLevelArrayStr(), getPermission().remain_num);
    }

    /**
     * Joins the level ids with commas and no spaces: ["3","5"] gives "3,5", and an empty or
     * missing list gives "".
     */
    public String getMemberLevelArrayStr() {
        StringBuilder level_array_str_builder = new StringBuilder();
        for (int i = 0; i < getMemberLevelArray().size(); i++) {
            level_array_str_builder.append(getMemberLevelArray().get(i));
            if (i != getMemberLevelArray().size() - 1) {
                level_array_str_builder.append(",");
            }
        }
        return level_array_str_builder.toString();
    }

    public List<String> getMemberLevelArray() {
        if (member_level_array == null) {
            member_level_array = new ArrayList<>();
        }
        return member_level_array;
    }

    @SerializedName(alternate = "Level", value = "level_id")
    public int level_id;
    public long practice_date;
    public int is_session;
    public List<Intensity> intensity;
    /** The older screens' comma-separated durations of the intensities, as they parsed them. */
    public String sessionPlayDesc;
    public boolean free_limit;
    public long free_limit_start_time;
    public long free_limit_end_time;
    public boolean now_med_gb_music;
    public int vc;
    @SerializedName("ad_head")
    public int hasHead = 2;
    @SerializedName("ad_tail")
    public int hasFoot = 2;

    public String action_effect;
    public String effect_desc;
    public String desc_source;
    public List<GistDesc> gist_desc;
    public String desc_teach;
    public List<GistDesc> gist_desc_partake;

    public int stream_media_duration;
    public String stream_media_cn;
    public String stream_media_en;
    public boolean is_first_train;
    public boolean is_first_tarin_action;
    public String share_result_url;
    public String desc;
    public String preview_url;
    public List<String> links;
    public List<Action> actions;
    public List<String> tags;
    @SerializedName(alternate = "Goal", value = "goal")
    public String goal;
    public int calorie;
    public String shareUrl;
    public int downloads;

    /**
     * content_type 2 marks a meditation; the field starts at 1.
     */
    public boolean isMeditation() {
        return content_type == 2;
    }

    /**
     * Member sessions are those whose member_level SessionHelper treats as advanced; getPageName
     * and availableInYobi build on this.
     */
    public boolean isShowVip() {
        return SessionHelper.isAdvancedLevel(member_level);
    }


    /** The download buttons' texts that button_content holds, separated by "/". */
    public String[] getButtonContent() {
        return TextUtils.isEmpty(button_content) ? new String[0] : button_content.split("/");
    }

    public List<Action> getActions() {
        if (actions == null) {
            actions = new ArrayList<>();
        }
        return actions;
    }

    public String button_content;
    /** Set while the download choice is still to be made; a choice clears it. */
    public boolean preDownload;
    public List<String> equipmentCategoryList;
    public List<EquipmentBean> equipmentList;
    public LinkModel moreEquipmentLink;

    public boolean isFirstPosition;

    public String logo_top;

    public int range;
    @SerializedName("package")
    public String session_package;
    public int session_index;

    public LinkModel getLinkInfo() {
        if (link_info == null) {
            link_info = new LinkModel();
        }
        return link_info;
    }

    public LinkModel link_info;

    public String getDisplayDuration() {
        return getDisplayDurationUnit(YogaApp.getYoga().getString(R.string.minute));
    }

    /**
     * Durations 5, 15 and 30 with unit "min" give "5/15/30min". No intensities give an empty
     * string, and a null unit drops the suffix.
     */
    public String getDisplayDurationUnit(String unit) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < getIntensity().size(); i++) {
            builder.append(getIntensity().get(i).display_duration);
            if (i == getIntensity().size() - 1) {
                if (unit != null) {
                    builder.append(unit);
                }
            } else {
                builder.append("/");
            }
        }
        return builder.toString();
    }

    public boolean cardShowBottom;

    public boolean is_trial;

    public int member_level_low;

    /**
     * True when the tag list holds "2"; null tags give false.
     */
    public boolean isNew() {
        return tags != null && tags.contains("2");
    }

    public Permission getPermission() {
        if (permission == null) {
            permission = new Permission();
        }
        return permission;
    }

    public Permission permission;

    public List<Intensity> getIntensity() {
        if (this.intensity == null) {
            this.intensity = new ArrayList<>();
        }
        return intensity;
    }

    public String level;


    /**
     * Per-instance cache of the client config's level list, loaded by the first getLevelTitle call
     * that finds it null.
     */
    private ClientConfig.ResourceLevelList mResourceLevelList;

    /**
     * Looks up the session level by sessionId as text; a missing config list or entry gives an
     * empty string.
     */
    public String getLevelTitle() {
        if (mResourceLevelList == null) {
            mResourceLevelList = StartupConfigManager.getClientConfig().resource_level_list;
        }
        if (mResourceLevelList == null) {
            return "";
        }
        String name = null;
        ClientConfig.TagDict tagDict = mResourceLevelList.getSessionLevel(sessionId + "");
        if (tagDict != null) {
            name = tagDict.tab_title;
        } else {
            name = "";
        }
        return name;
    }

    public int actionSource;

    /**
     * Complete only when the wrapper reports the files present and no update is needed.
     */
    public boolean downloadCompleted() {
        return getDownloadWrapper().completed() && !getDownloadWrapper().needUpdate();
    }

    /**
     * Copies the session fields in only while resourceId is empty. Once filled, later changes to
     * links, package, vc or title are not picked up. The fill sets resourceType to 7 and an empty
     * object id.
     */
    public DownloadWrapper getDownloadWrapper() {
        if (!TextUtils.isEmpty(downloadWrapper.resourceId)) {
            return downloadWrapper;
        }
        downloadWrapper.pkg = session_package;
        downloadWrapper.vc = vc;
        downloadWrapper.urls = DownloadWrapper.denoise(links);
        downloadWrapper.resourceType = 7;
        downloadWrapper.resourceId = String.valueOf(sessionId);
        downloadWrapper.resourceObjId = "";
        downloadWrapper.resourceTitle = title;
        return downloadWrapper;
    }

    /**
     * Fills the wrapper first so that a later fill cannot reset these two values back to type 7
     * and an empty object id.
     */
    public void appendDownloadResource(int resourceType, String resourceObjId) {
        getDownloadWrapper();
        this.downloadWrapper.resourceType = resourceType;
        this.downloadWrapper.resourceObjId = resourceObjId;
    }

    /**
     * Measures the session directory on the first call and then returns the cached size, even if
     * the files change later.
     */
    public long getFileLength() {
        if (fileLength < 0) {
            fileLength = FileSizeUtil.calculateSize(getDownloadWrapper().getSessionDir());
        }
        return fileLength;
    }

    public boolean isSupportStreaming() {
        return MeditationSessionMapper.INSTANCE.checkSessionPlayable(this);
    }

    // The accessors of the plan tables (YogaPlanDaoImpl, YogaPlanDetailDaoImpl) and of the older screens.

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int v) {
        sessionId = v;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String v) {
        title = v;
    }

    public int getmContentType() {
        return content_type;
    }

    public void setmContentType(int v) {
        content_type = v;
    }

    /** The tags joined by commas, as the plan tables and the older lists keep them. */
    public String getTags() {
        return tags == null ? "" : TextUtils.join(",", tags);
    }

    /**
     * A null or empty string gives an empty list, and "1,2" gives ["1","2"]. Copying into an
     * ArrayList keeps the list resizable, which Arrays.asList alone does not.
     */
    public void setTags(String joined) {
        tags = TextUtils.isEmpty(joined) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(joined.split(",")));
    }

    /** Member sessions 176, others 175, as for plans. */
    public String getPageName() {
        return SessionHelper.isAdvancedLevel(member_level) ? "176" : "175";
    }

    /**
     * Returns the joined or not-joined label in Chinese, depending on isJoined.
     */
    public String getPageInfoExtra() {
        return isJoined() ? "已加入" : "未加入";
    }

    public DetailPageOperateBean getDetailPageOperate() {
        return detailPageOperate;
    }

    public List<EquipmentBean> getEquipmentList() {
        if (equipmentList == null) {
            equipmentList = new ArrayList<>();
        }
        return equipmentList;
    }

    /**
     * Creates and keeps an empty YobiExchange when none was parsed.
     */
    public YobiExchange getConversion() {
        if (conversion == null) {
            conversion = new YobiExchange();
        }
        return conversion;
    }

    public boolean isShowPreview() {
        return !TextUtils.isEmpty(preview_url);
    }

    /** A member session that yobi may unlock. */
    public boolean availableInYobi() {
        return isShowVip() && getConversion().permit;
    }

    /**
     * The message depends on the member's current points from MemberManager.
     */
    public CharSequence getYobiExchangeMessage(Context context) {
        return getConversion().getMessage(MemberManager.getInstance().getPoints());
    }

    /**
     * Feedback is allowed after any counted practice, or once the stored flag for this session is
     * set; for session 42 the key is had_practiced42.
     */
    public boolean allowFeedback() {
        return practice_times > 0 || SpUtil.getBoolean("had_practiced" + sessionId);
    }

    /**
     * True when the gist lines chosen for the current join state are empty.
     */
    public boolean gistDescUnAvailable() {
        return getAvailableGistDesc().isEmpty();
    }

    /** The gist lines for the join state, the joined set falling back to the general one. */
    public List<GistDesc> getAvailableGistDesc() {
        // Always returns a non-null list; when both sets are missing, a new empty list is returned
        // and not stored.
        List<GistDesc> list = isJoined() && gist_desc_partake != null && !gist_desc_partake.isEmpty() ? gist_desc_partake : gist_desc;
        return list == null ? new ArrayList<>() : list;
    }
}
