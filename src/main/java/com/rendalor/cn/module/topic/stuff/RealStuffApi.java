/*
 * Wraps four GET endpoints, each building its query as string parameters and running the request
 * through YogaHttp with the lifecycle transformer given at construction. Each response is handed
 * to the caller's callback as a RealStuffForm. Both list endpoints ask for fixed pages of 20.
 */
package com.rendalor.cn.module.topic.stuff;

import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.RealStuffForm;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.model.HttpParams;

public class RealStuffApi {
    /**
     * Passed to every execute call, so each request is tied to the lifecycle of the screen that
     * made it.
     */
    private LifecycleTransformer lifecycle;

    public RealStuffApi(LifecycleTransformer l) {
        this.lifecycle = l;
    }

    public void getHighlights(int page, HttpCallBack<RealStuffForm> callBack) {
        HttpParams httpParams = new HttpParams();
        // Page numbers are sent as strings; callers start counting at 1.
        httpParams.put("page", String.valueOf(page));
        httpParams.put("page_size", "20");
        YogaHttp.get("Yogaparadise/Highlights/getHighlightsList")
                .params(httpParams)
                .execute(lifecycle, callBack);
    }

    public void getCategories(HttpCallBack<RealStuffForm> callBack) {
        HttpParams httpParams = new HttpParams();
        // No parameters; an empty HttpParams is still passed.
        YogaHttp.get("Yogaparadise/Highlights/getHighlightsCategory")
                .params(httpParams)
                .execute(lifecycle, callBack);
    }

    public void getHighlightsByCategory(String category_id, int page, HttpCallBack<RealStuffForm> callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("category_id", category_id);
        httpParams.put("page", String.valueOf(page));
        httpParams.put("page_size", "20");
        YogaHttp.get("Yogaparadise/Highlights/gettHighlightsByCategory")
                .params(httpParams)
                .execute(lifecycle, callBack);
    }

    public void getCategoryInfo(String category_id, HttpCallBack<RealStuffForm> callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("category_id", category_id);
        YogaHttp.get("Yogaparadise/Highlights/getHighlightsCategoryInfo")
                .params(httpParams)
                .execute(lifecycle, callBack);
    }
}
