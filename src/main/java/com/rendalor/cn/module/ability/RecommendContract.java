/*
 * Defines the recommendation screen's presenter and view. The presenter loads recommendations for
 * an ability id and joins the recommended items. The view shows loading, the row list, load errors
 * and join success or failure. RecommendItem is one row of that list: viewType says which payload
 * is set, and each constructor fills exactly one payload field.
 */
package com.rendalor.cn.module.ability;

import com.rendalor.cn.base.BasePresenter;
import com.rendalor.cn.base.BaseView;
import com.rendalor.cn.model.bean.AbilityForm;

import java.util.List;

public interface RecommendContract {
    interface Presenter extends BasePresenter {
        void getAbilityRecommendData(String abilityId);

        void joinAbilityRecommend(AbilityForm.RecommendResult programInfo);
    }

    interface View extends BaseView<Presenter> {
        void displayRecommendList(List<RecommendItem> recommendList, AbilityForm.RecommendResult programInfo);

        void setLoadingIndicator(boolean active);

        void recommendListAvailable(Exception e);

        void showLoadingView();

        void joinSuccess();

        void joinFailure(Exception e);
    }

    class RecommendItem {
        /**
         * RecommendPresenter uses 1 for an O2 session, 2 for a program and 3 for a group of
         * sessions; the two unused payload fields stay null.
         */
        public int viewType;

        public AbilityForm.O2Session o2Session;
        public AbilityForm.Program program;
        public List<AbilityForm.Session> sessionList;

        public RecommendItem(int viewType, AbilityForm.Program program) {
            this.viewType = viewType;
            this.program = program;
        }

        public RecommendItem(int viewType, List<AbilityForm.Session> sessionList) {
            this.viewType = viewType;
            this.sessionList = sessionList;
        }

        public RecommendItem(int viewType, AbilityForm.O2Session o2Session) {
            this.viewType = viewType;
            this.o2Session = o2Session;
        }

    }
}
