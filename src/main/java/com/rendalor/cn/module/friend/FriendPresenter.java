/*
 * Requests recommended users through a RecommendByTypeApi and passes results or errors to the
 * RecommendFriendView it holds. Both requests hand the inherited lifecycleTransformer to the API.
 * Each callback first checks getValue(), so no view method is called while it is null.
 * toggleFollow also wraps its call in setLoading(true) and setLoading(false) and flips the follow
 * flag on the bean it was given.
 */
package com.rendalor.cn.module.friend;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.model.bean.FollowResultRecommentBean;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.module.friend.api.RecommendByTypeApi;
import com.rendalor.cn.module.friend.api.RecommendByTypeApiImpl;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public class FriendPresenter extends LifecycleHolder<RecommendFriendView> {
    /**
     * Created once per presenter, and both methods send their requests through this one instance.
     */
    private RecommendByTypeApi followService = new RecommendByTypeApiImpl();

    public FriendPresenter(RecommendFriendView view, LifecycleTransformer lifecycleTransformer, Observable<?> lifecycleObservable) {
        super(view, lifecycleTransformer, lifecycleObservable);
    }

    /**
     * 更多推荐
     */
    public void sendFollowMessage(String type,int pageNum) {
        // Requests one page of the given type. The pageNum captured here is passed back to the
        // view unchanged along with the page content.
        followService.getRecommendListByType(lifecycleTransformer, type, pageNum, new ApiObserver<FollowResultRecommentBean>() {
            @Override
            public void onNext(FollowResultRecommentBean response) {
                if (getValue() == null) return;
                getValue().showRecommendPage(response.getContent(), pageNum);
            }

            @Override
            public void onError(ApiException apiException) {
                if (getValue() == null) return;
                getValue().showRecommendLoadError(apiException);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }


    /**
     * 关注/取消关注用户
     */
    public void toggleFollow(final RecommentBean bean) {
        followService.follow(lifecycleTransformer, bean, new ApiObserver<String>() {
            @Override
            public void onNext(String result) {
                if (getValue() == null) return;
                getValue().setLoading(false);
                // Flips the flag in place on the caller's bean before the view is told: 0 becomes
                // 1, and any value of 1 or more becomes 0. On error the bean keeps its old value.
                if (bean.getIs_follow() < 1) {
                    bean.setIs_follow(1);
                } else {
                    bean.setIs_follow(0);
                }
                getValue().showRecommendFollow(bean);
            }

            @Override
            public void onError(ApiException apiException) {
                if (getValue() == null) return;
                getValue().setLoading(false);
                getValue().showRecommendFollowError(apiException);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Loading is switched on once the request is subscribed, and both onNext and
                // onError switch it off again.
                if (getValue() == null) return;
                getValue().setLoading(true);
            }
        });
    }
}
