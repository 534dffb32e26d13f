/*
 * Declares the recommended-follow calls: a recommendation list that takes no arguments beyond its
 * lifecycle and callback, and a follow toggle for one RecommentBean. Each call reports through an
 * ApiObserver.
 */
package com.rendalor.cn.module.friend.api;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.model.bean.FollowResultRecommentBean;
import com.rendalor.cn.model.bean.RecommentBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface RecommendApi {
    void getRecommendList(LifecycleTransformer lifecycle, ApiObserver<FollowResultRecommentBean> callback);
    void follow(LifecycleTransformer lifecycle, RecommentBean followBean, ApiObserver<String> callback);
}
