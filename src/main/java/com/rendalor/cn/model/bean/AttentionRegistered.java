/*
 * Wraps a list of RecommendRegistered entries given at construction; the getter returns a new
 * empty list when that list is null.
 */
package com.rendalor.cn.model.bean;

import java.util.ArrayList;
import java.util.List;

public class AttentionRegistered {
    private List<RecommendRegistered> mRegisteredList;

    public AttentionRegistered(List<RecommendRegistered> registeredList) {
        this.mRegisteredList = registeredList;
    }

    public List<RecommendRegistered> getRegisteredList() {
        return mRegisteredList == null ? new ArrayList<>() : mRegisteredList;
    }
}
