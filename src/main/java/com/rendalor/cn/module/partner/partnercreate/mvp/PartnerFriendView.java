/*
 * Callbacks through which PartnerInvitePresenter delivers invitee lists, invite results and their
 * errors to a screen.
 */
package com.rendalor.cn.module.partner.partnercreate.mvp;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.PartnerFriendBean;
import com.evvavo.http.exception.ApiException;

import java.util.List;

public interface PartnerFriendView extends LoadListener {

    void onFriendsLoaded(List<PartnerFriendBean> friends);

    void onFriendsError(ApiException t);

    /**
     * type is echoed from the inviteFriend argument.
     */
    void onInviteSent(int type, String data);

    void onInviteError(ApiException t);
}
