/*
 * Serializable wrapper around a list of sticker entries.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StickerBean implements Serializable {
    public List<StickerMessageBean> list;

    public List<StickerMessageBean> getList() {
        // Returns a fresh empty list when list is null, so callers need no null check, but items
        // added to that fallback are not kept.
        return list==null?new ArrayList<>():list;
    }

    public void setList(List<StickerMessageBean> list) {
        this.list = list;
    }
}
