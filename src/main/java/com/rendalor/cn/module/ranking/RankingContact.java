/*
 * Defines the contract for the ranking screens as nested types: marker annotations for category,
 * part and duration arguments, a page-loading callback, two view interfaces and an abstract
 * presenter. The presenter is a LifecycleHolder bound to a TotalRankingView and loads one page per
 * call.
 */
package com.rendalor.cn.module.ranking;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.RankingForm;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface RankingContact {

    /**
     * Source-retained marker annotations; they list no allowed values here and are dropped at
     * compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CategoryType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PartType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface DurationType {
    }

    interface PageLoader {
        void loadPage(int page);
    }

    interface TotalRankingView extends LoadListener {
        void showRanking(RankingForm rankingForm, int page);
        void setPresenter(RankingPresenter presenter);
    }

    interface PopularRankingView extends LoadListener{
        void showRanking(RankingForm rankingForm, int page);
        /**
         * The implementation shown stores this loader and uses it for every page request.
         */
        void hideLoading(RankingContact.PageLoader pageLoader);
    }

    abstract class RankingPresenter extends LifecycleHolder<TotalRankingView> {

        public RankingPresenter(TotalRankingView view, LifecycleTransformer transformer, Observable<?> observable) {
            super(view, transformer, observable);
        }

        public abstract void loadRanking(@CategoryType int categoryType,
                                         @PartType int partType,
                                         @DurationType int durationType,
                                         int page);
    }
}
