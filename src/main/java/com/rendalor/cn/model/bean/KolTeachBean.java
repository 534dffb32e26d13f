/*
 * Holds a list of plan data, a list of category tags and a preferential package config, all read
 * from JSON.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.h2.model.ClientConfig;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KolTeachBean implements Serializable {
    public List<YogaPlanData> list;
    public List<TagList> category_list;

    @SerializedName("preferential_package_config")
    public ClientConfig.PreferentialCard preferentialPackageConfig;

    public List<YogaPlanData> getList() {
        // A null list comes back as a new empty list that is not stored, so adding to it leaves
        // the bean unchanged.
        return list == null ? new ArrayList<YogaPlanData>() : list;
    }

    public List<TagList> getCategoryList() {
        return category_list == null ? new ArrayList<TagList>() : category_list;
    }

    public ClientConfig.PreferentialCard getPreferentialPackageConfig() {
        // Unlike the list getters, a missing config is created once and kept, so repeated calls
        // return the same object.
        if (preferentialPackageConfig == null) {
            preferentialPackageConfig = new ClientConfig.PreferentialCard();
        }
        return preferentialPackageConfig;
    }
}
