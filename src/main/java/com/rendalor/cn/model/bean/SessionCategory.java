/*
 * Holds the filter options for sessions: play time ranges and two level lists, each a list of id
 * and name pairs.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SessionCategory implements Serializable{

    public List<CategoryLevel> play_time_range;
    public List<CategoryLevel> level;
    public List<CategoryLevel> level_id;

    /**
     * Can return null, unlike the two getters below, which create and keep an empty list.
     */
    public List<CategoryLevel> getPlayTime() {
        return play_time_range;
    }

    /**
     * getCategory returns the level list, while getLevel returns the level_id list.
     */
    public List<CategoryLevel> getCategory() {
        if (level == null) {
            level = new ArrayList<>();
        }
        return level;
    }

    public List<CategoryLevel> getLevel() {
        if (level_id == null) {
            level_id = new ArrayList<>();
        }
        return level_id;
    }

    public static class CategoryLevel implements Serializable{
        public int id;
        public String name;

        public CategoryLevel() {}

        public CategoryLevel(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
