package com.rendalor.cn.module.topic.main;

import com.rendalor.cn.model.bean.RecommendUserListBean;

/**
 * A tap on the recommended users' row.
 */
public interface RecommendClickListener {

    /** The user tapped, or null for the trailing "more" slot. */
    void onRecommendUserClick(RecommendUserListBean user);
}
