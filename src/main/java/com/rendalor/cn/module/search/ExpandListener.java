/*
 * Declares one callback, onExpand, which hands a single SearchForm search group to whatever
 * implements it.
 */
package com.rendalor.cn.module.search;

import com.rendalor.cn.model.bean.SearchForm;

public interface ExpandListener {
    void onExpand(SearchForm.SearchGroup searchGroup);
}
