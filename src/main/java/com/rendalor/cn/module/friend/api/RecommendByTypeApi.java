/*
 * Declares the recommendation calls that are filtered by a type string: a paged list for one type
 * and a follow toggle. Each call reports through an ApiObserver.
 */
package com.rendalor.cn.module.friend.api;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.model.bean.FollowResultRecommentBean;
import com.rendalor.cn.model.bean.RecommentBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface RecommendByTypeApi {
    void getRecommendListByType(LifecycleTransformer lifecycle, String type, int mPage, ApiObserver<FollowResultRecommentBean> callback);

    void follow(LifecycleTransformer lifecycle, RecommentBean followBean, ApiObserver<String> callback);
}
