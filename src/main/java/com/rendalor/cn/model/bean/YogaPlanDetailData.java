package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.h2.model.LinkVideo;
import com.rendalor.h2.model.deserializer.YogaPlanSessionDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@JsonAdapter(YogaPlanSessionDeserializer.class)
public class YogaPlanDetailData extends Session implements Serializable {
    private static final long serialVersionUID = 7423776540981048918L;
    public String session_desc;
    public int display_duration;
    public String intensityName;
    /**
     * 播放文件名
     * 例如"15分钟"得到"15.xml"
     *
     * @return
     */
    public String getPlayFile() {
        if (TextUtils.isEmpty(intensityName)) {
            return playFile == null ? "" : playFile;
        }
        // Any text after the minutes, such as spaces, is kept before ".xml"; trim only removes
        // whitespace at the two ends.
        return intensityName.replace("分钟", ".xml").trim();
    }

    public List<LinkModel> link_info_list; // 链接列表

    public boolean is_done;
    public boolean practiced;
    public boolean is_free;
    /**
     * 所在分组的下标
     */
    public int position;
    /**
     * position, supPosition, isLast and isSubLast are filled in by
     * YogaPlanData.transformSubSessionList, not by the server.
     */
    public boolean isFinish;
    public int supPosition;
    public boolean isSubLast;
    public boolean isLast;

    public int getPracticedIcon() {
        // The cup icon depends on the member level and on whether the session is done, passed as 1
        // or 0.
        return SessionHelper.getCupDrawable(member_level, practiced? 1 : 0);
    }
    public int getIsDoneIcon() {
        return SessionHelper.getCupDrawable(member_level, is_done? 1 : 0);
    }

    public List<LinkModel> getLinkInfoList() {
        if (link_info_list == null) {
            link_info_list = new ArrayList<>();
        }
        return link_info_list;
    }

    /**
     * This is transient, so it is dropped when the object is serialized with Java serialization.
     */
    transient public List<LinkVideo> link_video_list;

    // The accessors of the plan tables (YogaPlanDaoImpl, YogaPlanDetailDaoImpl) and of the older screens.
    private int dbid;
    private int pid;
    private int width;
    private int height;
    private int isvip;
    private String notifyTime;
    private String titleXmlUrl;
    private String downLink;
    private String linkTypeList;
    private String linkIsVipList;
    private String playFile;

    public int getPostion() {
        return position;
    }

    public void setPostion(int v) {
        position = v;
    }

    public int getmSubPosition() {
        return supPosition;
    }

    public void setmSubPosition(int v) {
        supPosition = v;
    }

    public String getPackageName() {
        return session_package;
    }

    public void setPackageName(String v) {
        session_package = v;
    }

    public String getmLinkTitle() {
        return getLinkInfo().link_title;
    }

    public void setmLinkTitle(String v) {
        getLinkInfo().link_title = v;
    }

    public int getmLinkType() {
        return getLinkInfo().link_type;
    }

    public void setmLinkType(int v) {
        getLinkInfo().link_type = v;
    }

    public String getmLinkContent() {
        return getLinkInfo().link_content;
    }

    public void setmLinkContent(String v) {
        getLinkInfo().link_content = v;
    }

    public int getIsFinish() {
        return isFinish ? 1 : 0;
    }

    public void setIsFinish(int v) {
        isFinish = v == 1;
    }

    public int getmIsDone() {
        return is_done ? 1 : 0;
    }

    public void setmIsDone(int v) {
        is_done = v == 1;
    }

    public int getmIsLastPosition() {
        return isLast ? 1 : 0;
    }

    public void setmIsLastPosition(int v) {
        isLast = v == 1;
    }

    public int getmSourceLinkIsVip() {
        return link_is_vip ? 1 : 0;
    }

    public void setmSourceLinkIsVip(int v) {
        link_is_vip = v == 1;
    }

    public String getmStreamMediaCn() {
        return stream_media_cn;
    }

    public void setmStreamMediaCn(String v) {
        stream_media_cn = v;
    }

    public String getmStreamMediaEn() {
        return stream_media_en;
    }

    public void setmStreamMediaEn(String v) {
        stream_media_en = v;
    }

    public String getIntensityName() {
        return intensityName;
    }

    public void setIntensityName(String v) {
        intensityName = v;
    }

    public String getIntensityLevel() {
        return level;
    }

    public void setIntensityLevel(String v) {
        level = v;
    }

    public int getmMemberLevel() {
        return member_level;
    }

    public void setmMemberLevel(int v) {
        member_level = v;
    }

    public int getmMemberLevelLow() {
        return member_level_low;
    }

    public void setmMemberLevelLow(int v) {
        member_level_low = v;
    }

    public String getmLogoMeditation() {
        return logo_meditation;
    }

    public void setmLogoMeditation(String v) {
        logo_meditation = v;
    }

    public String getmButtonContent() {
        return button_content;
    }

    public void setmButtonContent(String v) {
        button_content = v;
    }

    public int getmPlanSessionVersion() {
        return vc;
    }

    public void setmPlanSessionVersion(int v) {
        vc = v;
    }

    public int getDbid() {
        return dbid;
    }

    public void setDbid(int v) {
        dbid = v;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int v) {
        pid = v;
    }

    public int getmWidth() {
        return width;
    }

    public void setmWidth(int v) {
        width = v;
    }

    public int getmHeight() {
        return height;
    }

    public void setmHeight(int v) {
        height = v;
    }

    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int v) {
        isvip = v;
    }

    public String getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(String v) {
        notifyTime = v;
    }

    public String getTitleXmlUrl() {
        return titleXmlUrl;
    }

    public void setTitleXmlUrl(String v) {
        titleXmlUrl = v;
    }

    public String getDownLink() {
        return downLink;
    }

    public void setDownLink(String v) {
        downLink = v;
    }

    public String getmLinkTypeList() {
        return linkTypeList;
    }

    public void setmLinkTypeList(String v) {
        linkTypeList = v;
    }

    public String getmLinkIsVipList() {
        return linkIsVipList;
    }

    public void setmLinkIsVipList(String v) {
        linkIsVipList = v;
    }

    public void setPlayFile(String v) {
        playFile = v;
    }

    /** The tags joined by commas, as the plan detail table keeps them. */
    public String getPlanTags() {
        return tags == null ? "" : TextUtils.join(",", tags);
    }

    public void setPlanTags(String joined) {
        tags = TextUtils.isEmpty(joined) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(joined.split(",")));
    }

    public List<LinkVideo> getLinkVideoList() {
        if (link_video_list == null) {
            link_video_list = new ArrayList<>();
        }
        return link_video_list;
    }
}
