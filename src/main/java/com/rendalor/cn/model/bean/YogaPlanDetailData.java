package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.h2.model.LinkVideo;
import com.rendalor.h2.model.deserializer.YogaPlanSessionDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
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
            return "";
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
}
