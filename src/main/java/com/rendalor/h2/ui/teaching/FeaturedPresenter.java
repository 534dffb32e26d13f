package com.rendalor.h2.ui.teaching;

import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.CourseSelection;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

/**
 * 选课·精选页：按页加载精选专题，第一页带页头和用户目标；记下是为哪个用户加载的，换了用户时页面重新加载。
 */
public class FeaturedPresenter extends ViewReleaser<CourseSelectionView> {
    private String requestUid;

    public FeaturedPresenter(CourseSelectionView host) {
        super(host);
    }

    public void loadData() {
        loadPage(1);
    }

    public void loadPage(int page) {
        if (host == null) return;
        requestUid = UserUtil.getUid();
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", page);
        httpParams.put("page_size", 20);
        YogaHttp.get("session/selectsession/index")
                .params(httpParams)
                .generateObservable(CourseSelection.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<CourseSelection>() {
                    @Override
                    public void onNext(CourseSelection courseSelection) {
                        if (host == null) return;
                        host.showCourseSelection(courseSelection);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) return;
                        host.showError(e);
                    }
                });
    }

    /**
     * The uid the shown data was loaded for.
     */
    public String getRequestUid() {
        return requestUid;
    }
}
