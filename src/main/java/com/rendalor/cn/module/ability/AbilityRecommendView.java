package com.rendalor.cn.module.ability;

import com.evvavo.http.exception.ApiException;

import java.util.List;

/**
 * The recommendation screen, as its presenter reports to it.
 */
public interface AbilityRecommendView {

    /** The rows: O2 sessions, programs, the result whose sessions make one row, then the footer. */
    void showList(List<Object> items);

    void showListError(ApiException e);

    void closePage();

    void showErrorToast(ApiException e);

    void showLoading(boolean showLoading);

    void updateLoading(boolean isShowSkeleton);

    void showLoadingError(ApiException e);
}
