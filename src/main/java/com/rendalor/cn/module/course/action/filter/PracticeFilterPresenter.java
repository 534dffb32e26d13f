/*
 * Loads the action-library filter tags and turns the user's selected filters into request
 * parameters. loadFilterTags builds two observables: one reads the last saved tags from
 * CacheStore, and one fetches them from the server and writes each response back to CacheStore. It
 * then concatenates them so the view gets the cached tags first and the fresh ones after. Each
 * emission is split into action and series tag lists and handed to the attached
 * PracticeFilterView, which getValue may return as null, so every view call is guarded.
 * buildFilterParams does not depend on loading and works only on the list it is given.
 */
package com.rendalor.cn.module.course.action.filter;

import android.text.TextUtils;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.JSONObjectProxy;
import com.rendalor.cn.model.bean.ActionFilterBean;
import com.rendalor.cn.model.bean.PracticeFilterForm;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PracticeFilterPresenter extends LifecycleHolder<PracticeFilterView> {

    public PracticeFilterPresenter(PracticeFilterView view, LifecycleTransformer lifecycleTransformer, Observable<?> observable) {
        super(view, lifecycleTransformer, observable);
    }

    public void loadFilterTags(boolean showLoading) {
        // Emits the cached bean only if one exists, then completes, so an empty cache adds nothing
        // and the network request still follows.
        Observable<ActionFilterBean> cache = Observable.<ActionFilterBean>create(PracticeFilterPresenter::readCachedTags)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()));
        Observable<ActionFilterBean> generator = YogaHttp.get("action_library/tags")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(ActionFilterBean.class)
                .doOnNext(PracticeFilterPresenter::cacheTags)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()));
        if (showLoading && getValue() != null) {
            getValue().showLoading(true);
        }
        // 先发出缓存的标签，再发出网络请求的结果
        (cache == null ? generator : Observable.concatDelayError(Arrays.asList(cache, generator)))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleFilterBean((ActionFilterBean) o);
                    }

                    private void handleFilterBean(ActionFilterBean actionFilterBean) {
                        // Runs for every emission, so with a cached value the loading indicator is
                        // hidden as soon as the cache arrives, and showFilterTags may then be
                        // called twice.
                        if (showLoading && getValue() != null) {
                            getValue().showLoading(false);
                        }
                        if (actionFilterBean == null) {
                            return;
                        }
                        if (getValue() != null) {
                            // Each tag array is wrapped in its own form only to obtain its getList
                            // result; action tags go to the first argument of the view and series
                            // tags to the second.
                            PracticeFilterForm practiceFilterForm = new PracticeFilterForm();
                            practiceFilterForm.list = actionFilterBean.action_tag;
                            PracticeFilterForm seriesFilter = new PracticeFilterForm();
                            seriesFilter.list = actionFilterBean.series_tag;
                            getValue().showFilterTags(practiceFilterForm.getList(), seriesFilter.getList());
                        }
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        // The error toast appears only for calls that asked for the loading
                        // indicator, so silent refreshes fail without telling the user.
                        if (showLoading && getValue() != null) {
                            getValue().showLoading(false);
                            ToastUtil.show(e.getMessage());
                        }
                    }
                });
    }

    private static void readCachedTags(ObservableEmitter<ActionFilterBean> emitter) throws Exception {
        ActionFilterBean cachedTags = CacheStore.getInstance().getValue("action_library/tags", ActionFilterBean.class);
        if (cachedTags != null) {
            emitter.onNext(cachedTags);
        }
        emitter.onComplete();
    }

    private static void cacheTags(ActionFilterBean actionFilterBean) throws Exception {
        if (actionFilterBean == null) {
            return;
        }
        CacheStore.getInstance().putValue("action_library/tags", actionFilterBean);
    }

    /**
     * 返回选中筛选项的id串和名称串（均为JSON），没有选中项时返回空列表
     */
    public ArrayList<String> buildFilterParams(List<PracticeFilterForm.PracticeFilter> filters) {
        ArrayList<String> list = new ArrayList<>();
        // Null input gives an empty list; otherwise the result is empty or holds exactly two
        // entries, the ids JSON first and the names JSON second.
        if (filters == null) return list;

        JSONObjectProxy seriesJo = new JSONObjectProxy();
        JSONObjectProxy actionsJo = new JSONObjectProxy();
        for (PracticeFilterForm.PracticeFilter practiceFilter : filters) {
            StringBuilder connectId = new StringBuilder();
            StringBuilder connectName = new StringBuilder();
            // Selected entries are joined with commas; for a group with id 3 and name "Level"
            // whose selected filters are id 5 "A" and id 7 "B", this yields "5,7" and "A,B" once
            // the trailing comma is removed.
            for (PracticeFilterForm.Filter filter : practiceFilter.getList()) {
                if (filter.selected) {
                    connectId.append(filter.id);
                    connectId.append(",");
                    connectName.append(filter.name);
                    connectName.append(",");
                }
            }
            // Groups with no selection add no key to either object, and ids and names are always
            // added together for the same groups.
            if (connectId.length() > 0) {
                connectId.delete(connectId.length() - 1, connectId.length());
                // Ids are keyed by the group id and names by the group name, so the example adds
                // "3":"5,7" to the ids object and "Level":"A,B" to the names object.
                actionsJo.putOpt(String.valueOf(practiceFilter.id), connectId.toString());
                connectName.delete(connectName.length() - 1, connectName.length());
                seriesJo.putOpt(String.valueOf(practiceFilter.name), connectName.toString());
            }
        }
        String actionsTagString = actionsJo.length() > 0 ? actionsJo.toString() : null;
        String seriesTagString = seriesJo.length() > 0 ? seriesJo.toString() : null;
        // Both objects are filled together, so this adds both strings or neither.
        if (!TextUtils.isEmpty(actionsTagString) && !TextUtils.isEmpty(seriesTagString)) {
            list.add(actionsTagString);
            list.add(seriesTagString);
        }
        return list;
    }
}
