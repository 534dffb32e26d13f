/*
 * Declares the contact-sync calls, which take no identifier argument: a paged registered-contacts
 * list, a contacts upload and a follow toggle. Each call reports through an ApiObserver.
 */
package com.rendalor.cn.module.friend.api;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.model.bean.RegisteredFriendForm;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface ContactSyncApi {
    void getRegisteredList(LifecycleTransformer lifecycle, int mPage, ApiObserver<RegisteredFriendForm> callback);
    void uploadContacts(LifecycleTransformer lifecycle, String uploadData, ApiObserver<String> callback);
    void follow(LifecycleTransformer lifecycle, RecommentBean followBean, ApiObserver<String> callback);

}
