/*
 * Callbacks BodyFatIndexPresenter uses for index and curve results and their errors;
 * showHistoryCurve receives begin and end as parsed from the request params.
 */
package com.rendalor.cn.module.health.curve;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.BodyFatIndexBean;
import com.rendalor.cn.model.bean.HistoryCurveBean;
import com.evvavo.http.exception.ApiException;

import java.util.List;

public interface HistoryCurveView extends LoadListener{
    void showHistoryCurve(HistoryCurveBean data, long begin, long end);

    void showBodyFatIndex(List<BodyFatIndexBean> data);

    void showIndexError(ApiException exception);

    void showCurveError(ApiException exception);
}
