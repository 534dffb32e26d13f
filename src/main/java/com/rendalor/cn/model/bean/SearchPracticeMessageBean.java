package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * One practice of the search results. type: 1 a plan (of series_type), 2 a session, 3 a pose,
 * 4 a yoga school course.
 */
public class SearchPracticeMessageBean implements Serializable {
    private int id;
    private int type;
    private int series_type;
    private String title;
    private String logo_cover;
    private String logo_detail;
    private String category_name;
    /** Minutes, one per intensity. */
    private int[] play_time;
    private int calorie;
    private int sessionCount;
    /** Unix seconds. */
    private long start_time;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getSeries_type() {
        return series_type;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo_cover() {
        return logo_cover;
    }

    public String getLogo_detail() {
        return logo_detail;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int[] getPlay_time() {
        return play_time == null ? new int[0] : play_time;
    }

    public int getCalorie() {
        return calorie;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public long getStart_time() {
        return start_time;
    }
}
