package com.rendalor.h2.ui.teaching;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.FeatureCourseDetailBean;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

/**
 * 专题课程详情：按页加载一个容器的课程，第一页带页头，之后的页追加。
 */
public class FeatureCoursePresenter extends ViewReleaser<FeatureCourseView> {
    private int pageNo;

    public FeatureCoursePresenter(FeatureCourseView host) {
        super(host);
    }

    public void loadCourseDetail(String type, String id) {
        loadPage(type, id, 1);
    }

    public void loadNextPage(String type, String id) {
        loadPage(type, id, pageNo + 1);
    }

    private void loadPage(String type, String id, int page) {
        if (host == null) return;
        HttpParams params = new HttpParams();
        params.put("container_type", type);
        params.put("container_id", id);
        params.put("page", page);
        params.put("page_size", 20);
        YogaHttp.get("index/container/detail")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(FeatureCourseDetailBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<FeatureCourseDetailBean>() {
                    @Override
                    public void onNext(FeatureCourseDetailBean bean) {
                        if (host == null) return;
                        pageNo = page;
                        if (page == 1) {
                            host.showFeatureCourse(bean);
                        } else {
                            host.showFeatureCourseSummary(bean);
                        }
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) return;
                        host.showError(e);
                    }
                });
    }
}
