package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The practices found for a search word.
 */
public class SearchExBean implements Serializable {
    private List<SearchPracticeMessageBean> list;
    /** 1 when the search has more practices than the list holds. */
    private int has_more;

    public List<SearchPracticeMessageBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public int getHas_more() {
        return has_more;
    }
}
