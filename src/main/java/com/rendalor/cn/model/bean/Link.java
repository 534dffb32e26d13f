/*
 * Describes a link: a jump type with title, content, description and path, two tracking URL lists,
 * a VIP flag, a topic list, a test version id, a deep link and extra info holding a scene type.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Link implements Serializable {
    private static final long serialVersionUID = 1846395923849521607L;
    public int link_type;//点击链接后的动作 0-不跳转
    public String link_title;//标题
    public String link_content;//内容
    public String desc;//描述
    public String path;
    public List<String> thclurls;
    public List<String> imgtracking;
    public boolean is_vip;
    public ArrayList<HotTopicListResultBean> topic_list;//话题列表
    /**
     * Gson keeps this initial "-1" when the JSON omits the key.
     */
    public String test_version_id = "-1";//默认 -1
    /**
     * Gson accepts either deeplink or deep_link as the key.
     */
    @SerializedName(value = "deeplink", alternate = "deep_link")
    public String deepLink;
    @SerializedName("extend_info")
    public ExtendInfo extendInfo;


    public boolean hasJump() {
        // Any nonzero link_type means a jump; 0 means none.
        return link_type != 0;
    }

    public String getLinkTitle() {
        // A null title is replaced by an empty string and stored, so later reads of the field also
        // see the empty string.
        if (link_title == null) {
            link_title = "";
        }
        return link_title;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing Link.
     */
    public class ExtendInfo implements Serializable {
        @SerializedName("vip_scene_type")
        public int vipSceneType;
    }
}
