package com.rendalor.cn.base;

import org.json.JSONObject;

/** A row of the item lists (BaseListViewItemFragment) that makes its own view. */
public abstract class ListItem extends BaseItemView {

    public ListItem() {
    }

    public ListItem(JSONObject json) {
        super(json);
    }
}
