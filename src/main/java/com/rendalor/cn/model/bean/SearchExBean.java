package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The practices found for a search word.
 */
public class SearchExBean implements Serializable {
    private List<SearchPracticeMessageBean> list;

    public List<SearchPracticeMessageBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }
}
