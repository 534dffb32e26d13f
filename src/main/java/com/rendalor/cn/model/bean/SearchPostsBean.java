/*
 * One page of post search results: a count, a has_more value and the list of result entries, with
 * plain accessors.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class SearchPostsBean implements Serializable {
    private int count;
    /**
     * Kept as an int rather than a boolean, so callers compare it numerically.
     */
    private int has_more;
    /**
     * Stays null until set; getList returns it as is, with no empty-list fallback.
     */
    private List<SearchPostsMessageListsPostionBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SearchPostsMessageListsPostionBean> getList() {
        return list;
    }

    public void setList(List<SearchPostsMessageListsPostionBean> list) {
        this.list = list;
    }

    public int getHas_more() {
        return has_more;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }
}
