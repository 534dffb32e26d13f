/*
 * Declares the contact-book calls that take a caller-supplied identifier string: two paged contact
 * lists, a contacts upload and a follow toggle. Each call reports through an ApiObserver and is
 * bound to a lifecycle transformer.
 */
package com.rendalor.cn.module.friend.api;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.model.bean.RegisteredFriendForm;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface ContactBookApi {
    /**
     * mPage is the page number that is sent to the server.
     */
    void getRegisteredList(LifecycleTransformer lifecycle, String uuid, int mPage, ApiObserver<RegisteredFriendForm> callback);
    void uploadContacts(LifecycleTransformer lifecycle, String uuid, String uploadData, ApiObserver<String> callback);
    void getUnRegisteredList(LifecycleTransformer lifecycle, String uuid, int mPage, ApiObserver<RegisteredFriendForm> callback);
    void follow(LifecycleTransformer lifecycle, RecommentBean followBean, ApiObserver<String> callback);
}
