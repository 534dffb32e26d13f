/*
 * Holds a list of RecommentBean that Gson fills from a response, with a getter that never returns
 * null.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FollowResultRecommentBean implements Serializable {
    private static final long serialVersionUID = 688966552478526497L;
    /**
     * Gson fills this from either the "list" or the "content" JSON key.
     */
    @SerializedName(value = "list", alternate = {"content"})
    public ArrayList<RecommentBean> list;

    /**
     * A missing list yields a fresh empty list each call; that empty list is not stored back into
     * the field.
     */
    public ArrayList<RecommentBean> getContent() {
        return list == null ? new ArrayList<>() : list;
    }
}
