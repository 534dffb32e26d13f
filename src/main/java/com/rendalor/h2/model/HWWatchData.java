/*
 * Builds the play state sent to a watch and serializes it to JSON. Each initData overload copies
 * the session id, the media type and the caller's source into a new HWWatchPlayData. The
 * two-argument overloads also record the session's action count, while the three-argument ones
 * take mediaType from the caller and leave actionsCount at 0. getPlayMessage wraps the data so the
 * JSON nests it under playData, and setWatchMessage updates the per-action fields during playback.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.evvavo.http.utils.GsonUtil;

import java.io.Serializable;

public class HWWatchData implements Serializable {

    public HWWatchPlayData playData;

    public static final int ACTIONS = 1;
    public static final int MEDIA = 2;

    public static HWWatchPlayData initData(Session session, int source) {
        HWWatchPlayData data = new HWWatchPlayData();
        // The session must have a non-null action list, because its size becomes actionsCount.
        data.actionsCount = session.getActionList().size();
        data.mediaType = session.getContentType();
        data.type = source;
        data.id = session.getSessionId();
        return data;
    }

    public static HWWatchPlayData initData(com.rendalor.cn.model.bean.Session session, int source) {
        HWWatchPlayData data = new HWWatchPlayData();
        data.actionsCount = session.getActions().size();
        data.mediaType = session.content_type;
        data.type = source;
        data.id = session.sessionId;
        return data;
    }


    public static HWWatchPlayData initData(UserScheduleData.UserScheduleSession session, int source) {
        HWWatchPlayData data = new HWWatchPlayData();
        data.actionsCount = session.getActions().size();
        data.mediaType = session.content_type;
        data.type = source;
        data.id = session.sessionId;
        return data;
    }

    public static HWWatchPlayData initData(Session session, int source, int mediaType) {
        HWWatchPlayData data = new HWWatchPlayData();
        data.mediaType = mediaType;
        data.type = source;
        data.id = session.getSessionId();
        return data;
    }

    public static HWWatchPlayData initData(YogaPlanDetailData data,int source, int mediaType) {
        HWWatchPlayData playData = new HWWatchPlayData();
        playData.mediaType = mediaType;
        playData.type = source;
        playData.id = data.sessionId;
        return playData;
    }

    public static String getPlayMessage(HWWatchPlayData data) {

        HWWatchData playData = new HWWatchData();
        playData.playData = data;

        // Wrapping yields JSON holding a single playData object rather than the bare fields.
        return GsonUtil.toJson(playData);
    }

    public static class HWWatchPlayData implements Serializable {
        public int actionIndex;
        public String actionTitle;
        public String countdownTime;
        public int actionsCount;
        /**
         * 0 -休息
         * 1 -动作
         */
        public int type = 0;
        public int id;
        public int mediaType;
        public boolean playing;

        /**
         * Overwrites the live progress fields in one call and keeps id, type and mediaType from
         * initData.
         */
        public void setWatchMessage(int actionIndex, String actionTitle, String countdownTime, int actionsCount, boolean playing) {
            this.actionIndex = actionIndex;
            this.actionTitle = actionTitle;
            this.countdownTime = countdownTime;
            this.actionsCount = actionsCount;
            this.playing = playing;
        }
    }
}
