package com.rendalor.cn.model.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A link under a post: its title, the kind of target (a jump type, 0 for none) and the target's
 * id or address.
 */
public class TopicLink implements Serializable {
    private int type;
    private String showTitle;
    private int objId;
    private String url;

    public static TopicLink parse(JSONObject json) {
        TopicLink link = new TopicLink();
        link.type = json.optInt("type");
        link.showTitle = json.optString("showTitle");
        link.objId = json.optInt("objId");
        link.url = json.optString("url");
        return link;
    }

    public int getType() {
        return type;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public int getObjId() {
        return objId;
    }

    public String getUrl() {
        return url;
    }
}
