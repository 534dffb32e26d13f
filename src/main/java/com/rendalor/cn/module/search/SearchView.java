/*
 * Declares what a search screen must supply (keyword, page source, result groups, banners) and the
 * two things it must do: show sort tags and reset.
 */
package com.rendalor.cn.module.search;

import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.SearchForm;
import com.rendalor.cn.model.bean.SortTagBean;

import java.util.List;

public interface SearchView {

    String getKeyword();

    String getPageSource();

    List<SearchForm.SearchGroup<SearchForm.SearchPractice>> getSearchGroups();

    List<Banner> getBanners();

    void showSortTags(List<SortTagBean> sortTagList);

    void reset();
}
