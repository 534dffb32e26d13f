package com.rendalor.cn.module.ability;

import com.rendalor.cn.model.bean.AbilityForm;
import com.evvavo.http.exception.ApiException;

/**
 * The ability result screen, as its presenter reports to it.
 */
public interface AbilityResultView {

    void showResult(AbilityForm.AbilityResult result);

    void showError(ApiException e);

    void showLoading(boolean loading);

    void onRequestError(ApiException error);

    void setRefreshing(boolean refreshing);
}
