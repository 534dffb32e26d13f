/*
 * Holds a post count and two lists of HotTopicBean posts, cached in CacheStore under one key built
 * from the class name, so save replaces whatever was cached and get reads it back cast to this
 * type. The show checks treat a null list like an empty one, and getPostDescShow ranks them: own
 * posts win over other posts, and with neither it returns the hide value.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.utils.CacheStore;

import java.io.Serializable;
import java.util.List;

public class PracticePostsBean implements Serializable {
    private static final int SHOW_HIDE_POST = -1;
    private static final int SHOW_OTHER_POST = 0;
    private static final int SHOW_MY_POST = 1;
    public int posts_counts;
    public List<HotTopicBean> other_posts;
    public List<HotTopicBean> my_posts;

    private static final String KEY = PracticePostsBean.class.getName();

    public static void save(PracticePostsBean bean) {
        CacheStore.getInstance().putValue(KEY, bean);
    }

    public static PracticePostsBean get() {
        return (PracticePostsBean) CacheStore.getInstance().getValue(KEY, PracticePostsBean.class);
    }

    public boolean showMyPosts() {
        return my_posts != null && !my_posts.isEmpty();
    }

    public boolean showOtherPosts() {
        return other_posts != null && !other_posts.isEmpty();
    }

    /**
     * Example: my_posts empty and other_posts holding two items gives SHOW_OTHER_POST (0); both
     * lists null gives SHOW_HIDE_POST (-1).
     */
    public int getPostDescShow() {
        if (showMyPosts()) {
            return SHOW_MY_POST;
        }
        if (showOtherPosts()) {
            return SHOW_OTHER_POST;
        }
        return SHOW_HIDE_POST;
    }
}
