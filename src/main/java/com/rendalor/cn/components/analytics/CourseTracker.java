package com.rendalor.cn.components.analytics;

import com.rendalor.cn.utils.AnalyticsUtil;

import org.json.JSONObject;

/**
 * Analytics events of the course pages: a tap on a linked course or video, and the time an action
 * was played.
 */
public class CourseTracker {

    public static void trackCourseClick(String vipTag, int sourceId, boolean extra, int linkId, String linkContent) {
        trackLink("course_click", vipTag, sourceId, extra, linkId, linkContent);
    }

    public static void trackLinkVideo(String vipTag, int sourceId, boolean extra, int linkId, String linkContent) {
        trackLink("link_video_click", vipTag, sourceId, extra, linkId, linkContent);
    }

    public static void trackPlayTime(long playTime) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("play_time", playTime);
            AnalyticsUtil.trackEvent("action_play_time", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void trackLink(String event, String vipTag, int sourceId, boolean extra, int linkId, String linkContent) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("vip_tag", vipTag);
            properties.put("source_id", sourceId);
            properties.put("extra", extra);
            properties.put("link_id", linkId);
            properties.put("link_content", linkContent);
            AnalyticsUtil.trackEvent(event, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
