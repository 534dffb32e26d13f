/*
 * Holds a practice search response: banners, the per-source result groups that
 * SearchForm.parseSearchPractice turns into tabs, recommendations and sort options.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchPracticeBean implements Serializable {

    private static final long serialVersionUID = 1743184305055334485L;
    public List<Banner> posts_banner_arr;
    public List<SearchForm.SearchGroup<SearchForm.SearchPractice>> list;
    public ArrayList<SessionReccomendResultBean.SessionReccomendSpecialBean> recommend_list;
    public ArrayList<SortTagBean> sort_list;
}
