/*
 * Callbacks that NoticeMessagePresenter drives. showMessages receives only the first page of a
 * load, and the clear and follow pairs receive the item passed to the request. The follow
 * callbacks have empty default bodies, so implementers may leave them out.
 */
package com.rendalor.cn.module.systemnotice;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.h2.model.NoticeMessageForm;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;

public interface NoticeMessageView extends LoadListener {
    void showMessages(NoticeMessageForm form);

    void showLoadError(YogaApiException apiException);

    /**
     * 清除成功
     */
    void onClearSucceeded(NoticeMessageForm.NoticeMessage message);

    /**
     * 清除失败
     */
    void onClearFailed(ApiException apiException);

    /**
     * 关注成功
     */
    default void onFollowSucceeded(NoticeMessageForm.NoticeMessage message) {
    }

    /**
     * 关注失败
     */
    default void onFollowFailed(ApiException apiException) {
    }
}
