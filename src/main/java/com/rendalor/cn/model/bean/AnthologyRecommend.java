/*
 * Pairs a grid span count with a recommended-user list and maps the span count to a fixed number.
 */
package com.rendalor.cn.model.bean;

import java.util.ArrayList;
import java.util.List;

public class AnthologyRecommend {

    private int spanCount;
    private List<RecommendUserListBean> recommendUserList;

    public AnthologyRecommend(int spanCount, List<RecommendUserListBean> recommendUserList) {
        this.spanCount = spanCount;
        this.recommendUserList = recommendUserList;
    }

    public List<RecommendUserListBean> getRecommendUserList() {
        // Never returns null; the empty fallback is a new list that is not stored, so adding to it
        // leaves this object unchanged.
        return recommendUserList == null ? new ArrayList<>() : recommendUserList;
    }

    /**
     * A span count of 3 gives 13, 2 gives 9, and any other value gives 0.
     */
    public int getNumber() {
        if(spanCount == 3) {
            return 13;
        }else if(spanCount == 2) {
            return 9;
        }else {
            return 0;
        }
    }

}
