package com.rendalor.cn.components.http;

import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.callback.CallBack;
import com.evvavo.http.model.HttpParams;

/**
 * The search requests of the search pages.
 */
public class RequestHelper {

    /**
     * One kind of result for the keyword, all of it: type "3" practices, "4" posts.
     */
    public static <T> void search(LifecycleTransformer transformer, String keyword, String type, CallBack<T> callBack) {
        HttpParams params = new HttpParams();
        params.put("keyword", keyword);
        params.put("type", type);
        YogaHttp.get("Yogacircle/searchmore")
                .params(params)
                .execute(transformer, callBack);
    }

    /**
     * The first page of partner teams whose name or words hold the keyword.
     */
    public static <T> void searchPartner(LifecycleTransformer transformer, String keyword, CallBack<T> callBack) {
        YogaHttpCommonRequest.searchPartnerInfo(transformer, keyword, "1", 1, callBack);
    }
}
