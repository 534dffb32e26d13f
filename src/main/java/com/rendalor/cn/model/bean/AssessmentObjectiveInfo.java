package com.rendalor.cn.model.bean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * One goal that the assessment offers (the try_tag object maps each goal's id to its name), and
 * whether the user picked it.
 */
public class AssessmentObjectiveInfo implements Serializable {
    private String id;
    private String name;
    private boolean selected;

    /** A null object gives an empty list. */
    public static ArrayList<AssessmentObjectiveInfo> parseHotTopicInfo(JSONObject json) {
        ArrayList<AssessmentObjectiveInfo> infos = new ArrayList<>();
        if (json == null) return infos;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            AssessmentObjectiveInfo info = new AssessmentObjectiveInfo();
            info.id = keys.next();
            info.name = json.optString(info.id);
            infos.add(info);
        }
        return infos;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
