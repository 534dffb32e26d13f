package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The head of the moments list: the pinned posts and users to follow.
 */
public class UserAndEventBean implements Serializable {
    private List<TopUserBean> top;
    private List<RecommendUserListBean> recommendUserList;

    public List<TopUserBean> getTop() {
        return top;
    }

    public List<RecommendUserListBean> getRecommendUserList() {
        return recommendUserList;
    }
}
