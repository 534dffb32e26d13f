package com.rendalor.cn.module.friend;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.Contacts;
import com.rendalor.cn.model.bean.RecommentBean;
import com.evvavo.http.exception.ApiException;

import java.util.List;

/**
 * View callbacks for the Weibo friends screen.
 */
public interface WeiboFriendView extends LoadListener {
    void showRecommendList(List<RecommentBean> results);
    void showBindError(ApiException error);
    void showRecommendError(ApiException error);
    void showFollowResult(RecommentBean bean);
    void showPage(int page);
    /**
     * Sent once the final short page arrives; openId is the current user's Weibo id.
     */
    void showContacts(List<Contacts> friends, String openId);
    void onWeiboAccountBound(String openId, String nickname, String openName, int blogType);
    void showFollowError(ApiException error);
    void showBindResult(int strRes, String blogName);
    /**
     * true means the user cancelled; false means authorization failed.
     */
    void showAuthorizeFailed(boolean cancelled);
}
