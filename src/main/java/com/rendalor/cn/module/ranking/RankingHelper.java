package com.rendalor.cn.module.ranking;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.RankingForm;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.model.HttpParams;

/**
 * The user's own place in the practice ranking (the weekly list of friends), with the top of the
 * list, for the practice page's ranking card.
 */
public class RankingHelper {

    private final LifecycleTransformer lifecycleTransformer;

    public RankingHelper(LifecycleTransformer lifecycleTransformer) {
        this.lifecycleTransformer = lifecycleTransformer;
    }

    public void loadRanking(HttpCallBack<RankingForm> callback) {
        HttpParams params = new HttpParams();
        params.put("duration_type", "2");
        params.put("part_type", "2");
        params.put("category_type", "1");
        YogaHttp.get("user/top_list/UserTopInfo")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .execute(lifecycleTransformer, callback);
    }
}
