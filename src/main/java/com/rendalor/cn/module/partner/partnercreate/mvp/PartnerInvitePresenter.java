/*
 * Loads pages of users who can be invited to an activity and sends invites, reporting to a
 * PartnerFriendView held by the lifecycle base class. Both requests run through the HTTP client
 * with the shared lifecycle transformer, and both drop their callbacks once the view is gone.
 * Invite type 2 follows its own path: its indicator is driven through onLoadingChanged, and a
 * failure on its first page goes to onError2. Every other type uses setLoading and onFriendsError.
 */
package com.rendalor.cn.module.partner.partnercreate.mvp;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.PartnerFriendBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;

public class PartnerInvitePresenter extends LifecycleHolder<PartnerFriendView> {

    public PartnerInvitePresenter(PartnerFriendView value, LifecycleTransformer lifecycleTransformer, Observable<?> observable) {
        super(value, lifecycleTransformer, observable);
    }

    /**
     * type and page are final because the callbacks read them to choose the path. With type 2 and
     * page 1, the indicator shows and a failure calls onError2. With type 2 and page 3, nothing
     * shows at subscribe, the indicator is still hidden on reply, and a failure calls
     * onFriendsError.
     */
    public void loadInviteUsers(final int type, final int page, int pageSize, String activityId) {
        HttpParams params = new HttpParams();
        params.put("invite_type", type);
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("activity_id", activityId);
        YogaHttp.get("partner/index/getInviteUserList").params(params)
                .execute(lifecycleTransformer, new HttpCallBack<List<PartnerFriendBean>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                        if (getValue() == null) {
                            return;
                        }
                        // invite type 2 uses its own loading indicator, shown only for the first page
                        if (type == 2) {
                            if (page == 1) {
                                getValue().onLoadingChanged(true);
                            }
                        } else {
                            getValue().setLoading(true);
                        }
                    }

                    @Override
                    public void onSuccess(List<PartnerFriendBean> data) {
                        if (getValue() == null) {
                            return;
                        }
                        // Hidden on every type-2 reply, including later pages where it was never
                        // shown.
                        if (type == 2) {
                            getValue().onLoadingChanged(false);
                        } else {
                            getValue().setLoading(false);
                        }
                        getValue().onFriendsLoaded(data);
                    }

                    @Override
                    public void onFail(ApiException t) {
                        if (getValue() == null) {
                            return;
                        }
                        if (type == 2) {
                            getValue().onLoadingChanged(false);
                            // Only a first-page failure takes the separate path and returns before
                            // onFriendsError.
                            if (page == 1) {
                                getValue().onError2(t);
                                return;
                            }
                        } else {
                            getValue().setLoading(false);
                        }
                        getValue().onFriendsError(t);
                    }
                });
    }

    /**
     * Invites the user given by aid to the activity; type is not sent to the server, only passed
     * back through onInviteSent.
     */
    public void inviteFriend(final int type, String activityId, String aid) {
        HttpParams params = new HttpParams();
        params.put("activity_id", activityId);
        params.put("aid", aid);
        YogaHttp.get("Partner/index/inviteFriend").params(params)
                .execute(lifecycleTransformer, new HttpCallBack<String>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                        if (getValue() == null) {
                            return;
                        }
                        // Uses setLoading for every type, unlike the list request.
                        getValue().setLoading(true);
                    }

                    @Override
                    public void onSuccess(String data) {
                        if (getValue() == null) {
                            return;
                        }
                        getValue().setLoading(false);
                        getValue().onInviteSent(type, data);
                    }

                    @Override
                    public void onFail(ApiException t) {
                        if (getValue() == null) {
                            return;
                        }
                        getValue().setLoading(false);
                        getValue().onInviteError(t);
                    }
                });
    }
}
