/*
 * Defines the view callbacks and the presenter operations that both highlight screens share. The
 * presenter extends LifecycleHolder over the view and is built from the view, a lifecycle
 * transformer and an observable; the activities pass themselves, getLifecycleTransformer() and
 * lifecycle().
 */
package com.rendalor.cn.module.topic.stuff;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.RealStuffForm.RealStuff;
import com.rendalor.cn.model.bean.RealStuffForm.RealStuffCategory;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

import java.util.List;

public interface RealStuffContract {
    interface RealStuffView extends LoadListener {
        /**
         * p echoes the page the request asked for, so the view can choose between replacing and
         * appending.
         */
        void showRealStuffs(List<RealStuff> list,int p);
        /**
         * May receive null; the single-category screen ignores it then.
         */
        void showCategory(RealStuffCategory info);
        void showCategories(List<RealStuffCategory> list);
    }

    abstract class RealStuffPresenter extends LifecycleHolder<RealStuffView> {

        /**
         * The transformer is also the one the implementation hands to its API wrapper.
         */
        public RealStuffPresenter(RealStuffView c, LifecycleTransformer l, Observable<?> e) {
            super(c, l, e);
        }
        public abstract void loadHighlights(int page);
        public abstract void loadCategoryInfo(String category_id);
        public abstract void loadHighlightsByCategory(String category_id,int page);
        public abstract void loadCategories();
    }
}
