/*
 * Describes one popup box. parase fills it from JSON, while the local display state (state,
 * image_enable, check_times, clicktimes) is never touched by parase. enable() gates everything on
 * state and a time window measured in seconds, and the other checks add show-count and image
 * conditions on top of it. toJsonObject writes the parsed fields and the local state back into one
 * object.
 */
package com.rendalor.cn.model.bean;

import org.json.JSONObject;

public class BombBoxInfo {
    public int id;
    public String title;
    public String content;
    public long start_time;
    public long end_time;
    public String leftbtn;
    public String rightbtn;
    public String text;
    public String image;
    public int need_login;
    public int state;
    /**
     * Values for state and image_enable. image_enable starts at DISABLE, so checkImageEnable and
     * isReady stay false until it is set to ENABLE.
     */
    public static final int ENABLE = 1;
    public static final int DISABLE = 2;
    public int image_enable = DISABLE;      //图片是否加载
    public int check_times = 0;             //是否可以查看
    public int clicktimes;
    public int source_type;


    /**
     * Compares seconds with both ends exclusive: with start 1000, end 2000 and state 1, the result
     * is true at now 1500 and false at 1000 or 2000. state starts at 0, so a freshly parsed box
     * stays disabled until state is set to ENABLE.
     */
    public boolean enable() {
        long now = System.currentTimeMillis() / 1000;
        return state == ENABLE && now > start_time && now < end_time;
    }

    /**
     * check_times starts at 0, which passes; only a negative value blocks the box.
     */
    public boolean checkShowTimesEnable() {
        return enable() && check_times >= 0;
    }

    public boolean checkImageEnable() {
        return enable() && image_enable == ENABLE;
    }

    /**
     * Same as checkShowTimesEnable() && checkImageEnable().
     */
    public boolean isReady() {
        return enable() && check_times >= 0 && image_enable == ENABLE;
    }

    public void parase(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        try {
            // Missing or non-object content makes optJSONObject return null and toString throw.
            // The catch then leaves content at its previous value.
            content = json.optJSONObject("content").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        text = json.optString("text");
        leftbtn = json.optString("left_button");
        rightbtn = json.optString("right_button");
        source_type = json.optInt("sourceType");
        start_time = json.optLong("start_time");
        need_login = json.optInt("need_login");
        end_time = json.optLong("end_time");
        image = json.optString("image");
    }

    /**
     * Counts as clicked once clicktimes is above 0; nothing in this class increments it.
     */
    public boolean hasclicked() {
        return clicktimes > 0;
    }

    @Override
    public String toString() {

        JSONObject json = toJsonObject();
        return json.toString();
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("title", title);
            json.put("content", content);
            json.put("text", text);
            json.put("need_login", need_login);
            json.put("source_type", source_type);
            json.put("start_time", start_time);
            json.put("end_time", end_time);
            json.put("state", state);
            json.put("image", image);
            json.put("image_enable", image_enable);
            json.put("check_times", check_times);
            json.put("clicktimes", clicktimes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
