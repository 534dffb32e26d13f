/*
 * Serializable holder of a list of Target entries, each with an id, a name and a selected flag,
 * plus helpers that read the list. The helpers check whether any entry is selected, build a
 * display string of names, and collect ids.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserTarget implements Serializable {

    private static final long serialVersionUID = 4545970589869524406L;

    public List<Target> train_tag_config;

    /**
     * Replaces a null list with an empty one and keeps it, so later direct reads of the field see
     * that same list.
     */
    public List<Target> getTrainTagConfig() {
        if (train_tag_config == null) {
            train_tag_config = new ArrayList<>();
        }
        return train_tag_config;
    }

    /**
     * Returns true as soon as one target has isSelect set. An empty or null list gives false,
     * because the getter supplies an empty list.
     */
    public boolean isSelectAvailable() {
        boolean select = false;
        for (Target target : getTrainTagConfig()) {
            if (target.isSelect) {
                select = true;
                break;
            }
        }
        return select;
    }

    /**
     * Unlike getTrainTagConfig, this does not create the list; a null list and an empty list both
     * give false.
     */
    public boolean hasTarget() {
        return train_tag_config != null && train_tag_config.size() > 0;
    }

    /**
     * Appends each name and a space after the prefix, then drops the final character to cut the
     * trailing space; e.g. names A and B give "目标：A B".
     */
    public String getAllTargetName() {
        StringBuilder targetList = new StringBuilder("目标：");
        for (Target target : train_tag_config) {
            targetList.append(target.name).append(" ");
        }
        return targetList.subSequence(0, targetList.length() - 1).toString();
    }

    /**
     * Builds a new list on each call. It is empty when there are no targets, otherwise it holds
     * the ids in list order.
     */
    public ArrayList<Integer> getAllTargetId() {
        ArrayList<Integer> ids = new ArrayList<>();
        if (train_tag_config == null || train_tag_config.size() == 0) return ids;

        for (Target target : train_tag_config) {
            ids.add(target.id);
        }
        return ids;
    }

    public static class Target implements Serializable {
        private static final long serialVersionUID = -7507463733138732755L;
        public int id;
        /**
         * Gson maps the JSON key is_select onto this field.
         */
        @SerializedName("is_select")
        public boolean isSelect;
        public String name;
    }

}
