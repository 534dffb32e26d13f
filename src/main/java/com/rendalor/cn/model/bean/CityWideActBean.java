package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One offline activity of the city-wide list.
 */
public class CityWideActBean implements Serializable {
    private int id;
    private String title;
    private String image;
    /** Tag 1 marks an official activity. */
    private List<Integer> tags;
    private long start_time;
    private LocationBean location;
    private CurrentUserBean current_user;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public List<Integer> getTags() {
        return tags;
    }

    public long getStart_time() {
        return start_time;
    }

    public LocationBean getLocation() {
        return location;
    }

    public CurrentUserBean getCurrent_user() {
        return current_user;
    }

    public static class LocationBean implements Serializable {
        private String address;

        public String getAddress() {
            return address;
        }
    }

    /** The logged-in user's standing: 1 when already applied, or when allowed to apply. */
    public static class CurrentUserBean implements Serializable {
        private int is_apply;
        private int can_apply;

        public int getIs_apply() {
            return is_apply;
        }

        public int getCan_apply() {
            return can_apply;
        }
    }
}
