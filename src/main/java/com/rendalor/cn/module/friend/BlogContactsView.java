package com.rendalor.cn.module.friend;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.RegisteredFriendForm;
import com.evvavo.http.exception.ApiException;

/**
 * View callbacks for the Weibo contact sync screen; openId identifies the bound Weibo account.
 */
public interface BlogContactsView extends LoadListener {
    /**
     * Used for both the registered and not-registered lists.
     */
    void showRegisteredFriends(String openId, int pageNo, RegisteredFriendForm form);

    void showRegisteredError(ApiException error);

    void showFollowSuccess(String openId);

    void showBlogFollowError(ApiException error);
}
