package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The hot search words shown before a search.
 */
public class SearchHotwordsBean implements Serializable {
    private List<SearchHotwordListBean> list;

    public List<SearchHotwordListBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }
}
