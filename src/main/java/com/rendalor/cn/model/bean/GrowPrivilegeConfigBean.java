/*
 * Holds up to twelve privilege entries in fixed fields id_1 to id_12, each giving one growth
 * privilege's icon, name, type and growth thresholds.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class GrowPrivilegeConfigBean implements Serializable {

    public PrivilegeConfig id_1;
    public PrivilegeConfig id_2;
    public PrivilegeConfig id_3;
    public PrivilegeConfig id_4;
    public PrivilegeConfig id_5;
    public PrivilegeConfig id_6;
    public PrivilegeConfig id_7;
    public PrivilegeConfig id_8;
    public PrivilegeConfig id_9;
    public PrivilegeConfig id_10;
    public PrivilegeConfig id_11;
    public PrivilegeConfig id_12;

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing
     * GrowPrivilegeConfigBean, and serializing it also serializes that outer object.
     */
    public class PrivilegeConfig implements Serializable{
        public String id;
        public String icon;
        public String name;
        public String privilege_type;
        public int relevance_type;
        public int required_grow_min;
        public int growth_level_low;
        public List<Integer> levelList;
    }
}
