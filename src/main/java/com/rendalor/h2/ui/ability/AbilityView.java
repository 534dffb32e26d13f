/*
 * Callbacks that AbilityPresenter drives; each defaults to a no-op, so an implementer overrides
 * only those it uses. PracticeHost lets a containing context share preloaded forms and advance to
 * the next page.
 */
package com.rendalor.h2.ui.ability;

import com.rendalor.cn.model.bean.PracticeForm;
import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.AbilityMeasure;
import com.rendalor.h2.model.AbilityMeasureReport;

import java.util.List;

public interface AbilityView extends LifecycleView{

    default void showLoading() {

    }

    default void showError(String message) {

    }

    default void showHistory(List<AbilityMeasure> history) {

    }

    default void showReport(AbilityMeasureReport report) {

    }

    default void showPracticeForm(PracticeForm form,int pageNum,int searchType) {

    }

    /**
     * Looked up from the attaching Context; getPracticeForm may return null when nothing is
     * preloaded for that searchType.
     */
    interface PracticeHost {

        PracticeForm getPracticeForm(int searchType);

        void requestNextPage();

    }
}
