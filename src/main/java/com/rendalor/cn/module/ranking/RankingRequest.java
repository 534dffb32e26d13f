/*
 * Sends one GET request for a page of the ranking list to user/top_list/List, with the member
 * token, the page number, a fixed page size of 20 and the three type filters as string parameters.
 * The request runs with the lifecycle transformer given at construction and reports to the
 * callback passed in.
 */
package com.rendalor.cn.module.ranking;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.RankingForm;
import com.rendalor.cn.user.MemberManager;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.model.HttpParams;

public class RankingRequest {

    private LifecycleTransformer lifecycleTransformer;

    public RankingRequest(LifecycleTransformer lifecycleTransformer) {
        this.lifecycleTransformer = lifecycleTransformer;
    }

    public void fetchRankingList(int duration_type, int part_type, int category_type, int page, HttpCallBack<RankingForm> httpCallBack) {
        HttpParams params = new HttpParams();
        params.put("SID", MemberManager.getInstance().getToken());
        params.put("page", String.valueOf(page));
        params.put("page_size", "20");
        params.put("duration_type", String.valueOf(duration_type));
        params.put("part_type", String.valueOf(part_type));
        params.put("category_type", String.valueOf(category_type));

        YogaHttp.get("user/top_list/List")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .execute(lifecycleTransformer, httpCallBack);
    }
}
