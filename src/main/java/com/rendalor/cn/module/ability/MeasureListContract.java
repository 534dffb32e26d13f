/*
 * Pairs a presenter that fetches the ability measure list with a view that takes the list, a
 * loading flag or the failure exception.
 */
package com.rendalor.cn.module.ability;

import com.rendalor.cn.base.BasePresenter;
import com.rendalor.cn.base.BaseView;
import com.rendalor.cn.model.bean.AbilityForm;

import java.util.List;

interface MeasureListContract {
    interface Presenter extends BasePresenter {
        void getAbilityMeasureList();
    }


    interface View extends BaseView<Presenter> {
        void displayMeasureList(List<AbilityForm.Ability> abilityList);

        void setLoadingIndicator(boolean active);

        void dataAvailable(Exception e);
    }

}
