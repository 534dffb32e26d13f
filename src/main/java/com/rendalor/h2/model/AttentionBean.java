/*
 * Wraps the followed-users post page and the recommended users, with boolean helpers that decide
 * what the feed shows.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.FollowResultRecommentBean;
import com.rendalor.cn.model.bean.FollowResultTopicContentBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttentionBean implements Serializable {
    public FollowResultTopicContentBean posts;
    @SerializedName("recommend_users")
    public  FollowResultRecommentBean recommendUsers;

    public boolean hasPost(){
        return posts != null && posts.getList().size() > 0;
    }
    public boolean hasNextPage(){
        // Exactly 20 posts counts as a full page, so more may follow: 20 gives true and 19 gives
        // false.
        return posts != null && posts.getList().size() == 20;
    }
    public boolean hasRecommendUsers(){
        return recommendUsers != null && recommendUsers.getContent().size() > 0;
    }
    public boolean showNoPost(){
        // True only when the post list exists but is empty and there are no recommended users to
        // show in its place.
        return posts != null && posts.getList().size() == 0 && !hasRecommendUsers();
    }
}
