/*
 * Pairs a presenter that fetches one ability result by id with a view that takes that result, a
 * loading flag or the failure exception.
 */
package com.rendalor.cn.module.ability;

import com.rendalor.cn.base.BasePresenter;
import com.rendalor.cn.base.BaseView;
import com.rendalor.cn.model.bean.AbilityForm;

public interface MeasureResultContract {

    interface Presenter extends BasePresenter {
        void getAbilityResult(String abilityId);
    }

    interface View extends BaseView<Presenter> {
        void displayAbilityResult(AbilityForm.AbilityResult response);

        void setLoadingIndicator(boolean active);

        void dataAvailable(Exception e);
    }
}
