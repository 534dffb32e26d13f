package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the pose library: the group's name (type) and its poses.
 */
public class ActionListResultBean implements Serializable {
    private String type;
    private List<ListBean> list;

    public String getType() {
        return type;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private int id;
        private String title;
        private String image;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }
    }
}
