/*
 * Holds level configuration as level_config, whose level_list holds LevelInfo entries made of
 * level, name, beyond_percent and update_content strings.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class UserLevelConfigBean implements Serializable {

    public LevelConfig level_config;

    /**
     * Non-static inner class, so each instance needs an enclosing UserLevelConfigBean to be
     * created.
     */
    public class LevelConfig{
        public List<LevelInfo> level_list;
    }

    public class LevelInfo implements Serializable{
        public String level;
        public String name;
        public String beyond_percent;
        public String update_content;
    }
}
