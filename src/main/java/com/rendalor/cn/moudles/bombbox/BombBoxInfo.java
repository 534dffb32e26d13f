/*
 * Holds one box record: server fields filled by parase, plus local counters and flags that
 * BombBoxDao stores and reads back. enable is the base check, requiring state ENABLE and the
 * current time strictly between start_time and end_time. The other checks add check_times or
 * image_enable conditions on top of it.
 */
package com.rendalor.cn.moudles.bombbox;

import org.json.JSONObject;

public class BombBoxInfo {
    /**
     * Values used for state and image_enable; image_enable starts at DISABLE, so checkImageEnable
     * and isReady stay false until it is set to ENABLE.
     */
    public static final int DISABLE = 2;
    public static final int ENABLE = 1;
    public int check_times = 0;
    public int clicktimes;
    public String content;
    public long end_time;
    public int id;
    public String image;
    public int image_enable = 2;
    public String leftbtn;
    public int need_login = 0;
    public String rightbtn;
    public int source_type;
    public long start_time;
    public int state;
    public String text;
    public String title;

    public boolean enable() {
        // Epoch seconds, so start_time and end_time must also be in seconds; with start 100 and
        // end 200, a time of 150 passes, while 100 and 200 both fail.
        long timenow = System.currentTimeMillis() / 1000;
        if (this.state != 1 || timenow <= this.start_time || timenow >= this.end_time) {
            return false;
        }
        return true;
    }

    public boolean checkShowTimesEnable() {
        return enable() && this.check_times >= 0;
    }

    public boolean checkImageEnable() {
        return enable() && this.image_enable == 1;
    }

    public boolean isReady() {
        return enable() && this.check_times >= 0 && this.image_enable == 1;
    }

    /**
     * Leaves state, clicktimes, check_times and image_enable untouched. If "content" is missing or
     * not an object, the null result throws, and content keeps its earlier value.
     */
    public void parase(JSONObject json) {
        this.id = json.optInt("id");
        this.title = json.optString("title");
        try {
            this.content = json.optJSONObject("content").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.text = json.optString("text");
        this.leftbtn = json.optString("left_button");
        this.rightbtn = json.optString("right_button");
        this.source_type = json.optInt("sourceType");
        this.start_time = json.optLong("start_time");
        this.need_login = json.optInt("need_login");
        this.end_time = json.optLong("end_time");
        this.image = json.optString("image");
    }

    public boolean hasclicked() {
        if (this.clicktimes > 0) {
            return true;
        }
        return false;
    }

    public String toString() {
        return toJsonObject().toString();
    }

    /**
     * Uses keys such as source_type and omits the button texts, so its output differs from the
     * shape parase reads; toString returns it as text.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            json.put("title", this.title);
            json.put(BombBoxDao.CONTENT, this.content);
            json.put("text", this.text);
            json.put("need_login", this.need_login);
            json.put("source_type", this.source_type);
            json.put("start_time", this.start_time);
            json.put("end_time", this.end_time);
            json.put(BombBoxDao.STATE, this.state);
            json.put(BombBoxDao.IMAGE, this.image);
            json.put(BombBoxDao.IMAGE_ENABLE, this.image_enable);
            json.put(BombBoxDao.CHECK_TIMES, this.check_times);
            json.put(BombBoxDao.CLICKTIMES, this.clicktimes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
