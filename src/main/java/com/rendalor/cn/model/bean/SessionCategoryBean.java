package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * The session categories' filters: difficulty levels and their sub-levels, each an id and a name.
 */
public class SessionCategoryBean implements Serializable {

    public static class LevelBean implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class LevelIdBean implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
