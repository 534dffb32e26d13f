/*
 * Serializable recommendation payload of MembersData modules with a top area, a scene type and a
 * module count. getList never returns null, and getTabList derives a filtered subset of it and
 * caches that subset. userIdentity stays -1 when the JSON omits user_identity, because Gson keeps
 * field initializers for a class that has a no-arg constructor.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.model.deserializer.VipRecommendSourceDeserializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipRecommendBean implements Serializable {
    private static final long serialVersionUID = 7898974859100137477L;
    @SerializedName("user_identity")
    public int userIdentity = -1;
    public ArrayList<MembersData> list;
    public ArrayList<MembersData> tabList;
    @SerializedName("top_area")
    public TopAreaBean topAreaBean;
    public String user_vip_describe;
    @SerializedName("scene_type")
    public int sceneType;//引导弹窗类型
    @SerializedName("module_count")
    public int moduleCount;

    public List<MembersData> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public List<MembersData> getTabList() {
        // The result is cached in tabList after the first call, so later changes to list are not
        // reflected. A tabList already set from JSON is returned as is.
        if (tabList != null) return tabList;

        ArrayList<MembersData> data = new ArrayList<>();
        // Skips module types 1, 3, 4, 5 and 10, and any module whose available() is false; e.g.
        // types [1, 2, 6], all available, give [2, 6].
        for (MembersData membersData : getList()) {
            int moduleType = membersData.moduleType;
            if (
                    moduleType != 1
                            && moduleType != 10
                            && moduleType != 3
                            && moduleType != 4
                            && moduleType != 5
                            && membersData.available()
            ) {
                data.add(membersData);
            }
        }
        tabList = data;
        return tabList;
    }

    /** One recommendation module: its parsed model, and whether it has anything to show. */
    @JsonAdapter(VipRecommendSourceDeserializer.class)
    public static class VipRecommendSource implements Serializable {
        /**
         * Declared as Object, so readers must check its runtime type before casting.
         */
        public Object object;
        public boolean canShow;
    }
}
