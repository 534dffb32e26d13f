package com.rendalor.cn.module.friend;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.RecommentBean;
import com.evvavo.http.exception.ApiException;

import java.util.List;

/**
 * View callbacks for the recommended friends screen.
 */
public interface RecommendFriendView extends LoadListener {
    void showRecommendFollow(RecommentBean recommentBean);

    /**
     * page is the page number the list belongs to.
     */
    void showRecommendPage(List<RecommentBean> recommentBeanList, int page);

    void showRecommendLoadError(ApiException error);

    void showRecommendFollowError(ApiException error);
}
