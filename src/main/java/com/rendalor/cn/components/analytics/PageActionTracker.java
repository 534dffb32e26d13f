/*
 * Times how long a page or action stays on screen and reports it as an analytics event.
 * recordAction builds the event fields, stamps the start time and queues them. finishLastRecord
 * takes only the newest queued record, adds its elapsed seconds as play_times, sends it through
 * AnalyticsUtil.trackPlayMiniVideo and drops it. Each recordAction should therefore be matched by
 * a later finishLastRecord.
 */
package com.rendalor.cn.components.analytics;

import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PageActionTracker {
    /**
     * Records waiting for their play time, oldest first; only the last entry is ever finished.
     */
    private static List<PendingRecord> records = new ArrayList<>();


    //开始记录，传入当前页、pageinfo、播放类型、动作id及url
    public static void recordAction(String pageId,
                                    int pageInfo,
                                    boolean isVideo,
                                    int actionId,
                                    String actionUrl) {
        try {
            long startTime = System.currentTimeMillis();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page_id",CommonUtil.parseIntSafe(pageId));
            jsonObject.put("pageinfo",pageInfo);
            // play_type is 2 for video and 1 for anything else.
            jsonObject.put("play_type",isVideo?2:1);
            jsonObject.put("action_id",actionId);
            jsonObject.put("action_url",actionUrl);

            PendingRecord record = new PendingRecord(jsonObject, startTime);
            // The event is reported when the record is closed, once play_times has been added.
            records.add(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //页面滑走，结束记录
    public static void finishLastRecord(long videoCount) {
        try {
            if(records.isEmpty()){
                return;
            }
            PendingRecord lastRecode = records.get(records.size()-1);
            if (lastRecode == null) return;

            long curr = System.currentTimeMillis();
            long duration = curr - lastRecode.startTime;

            //最高不能超过视频时间
            long reCount = duration < videoCount ? duration : videoCount;
            // Converts to whole seconds by truncation, so 1999 ms becomes 1 and anything under
            // 1000 ms becomes 0.
            long finalDuration = (long) (reCount / 1000.0f);
            // A negative videoCount, or a clock that moved backwards, would give a negative value,
            // so it is clamped to 0.
            if (finalDuration < 0) {
                finalDuration = 0;
            }
            lastRecode.params.put("play_times", finalDuration);
            AnalyticsUtil.trackPlayMiniVideo(lastRecode.params);
            // Removing the sent record lets the next call finish the record queued before it.
            records.remove(lastRecode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class PendingRecord {
        private JSONObject params;
        private long startTime;

        public PendingRecord(JSONObject params, long startTime) {
            this.params = params;
            this.startTime = startTime;
        }
    }
}
