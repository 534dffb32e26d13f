/*
 * Result callbacks for a lifecycle-aware view: one receives a loaded page of practice search data,
 * the other the API error.
 */
package com.rendalor.cn.module.search;

import com.rendalor.cn.model.bean.SearchPracticeBean;
import com.rendalor.h2.basic.LifecycleView;
import com.evvavo.http.exception.YogaApiException;

public interface SearchPracticeView extends LifecycleView {
    void onPracticeLoaded(SearchPracticeBean data);

    void onPracticeError(YogaApiException exception);
}
