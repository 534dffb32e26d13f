package com.rendalor.cn.module.ability;

import com.rendalor.cn.model.bean.AbilityForm;
import com.evvavo.http.exception.ApiException;

import java.util.List;

/**
 * The ability measure list screen, as its presenter reports to it.
 */
public interface AbilityListView {

    void showAbilities(List<AbilityForm.Ability> abilities);

    void showError(ApiException e);

    void showLoading(boolean loading);

    void onRequestError(ApiException error);

    void setRefreshing(boolean refreshing);
}
