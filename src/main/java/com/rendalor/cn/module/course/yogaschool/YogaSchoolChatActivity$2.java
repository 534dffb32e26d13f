/*
 * Handles the reply to a chat-info request for the activity. On success it stores the result,
 * fills the activity's uid-keyed member map, and passes the partner info and the message list to
 * activity helpers. On failure it shows the server message and may close the screen. The loading
 * indicator is hidden first on both paths, so it goes away whatever the outcome.
 */
package com.rendalor.cn.module.course.yogaschool;

import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.YogaSchoolChatInfo;
import com.rendalor.cn.model.bean.YogaSchoolTeamMember;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.utils.JsonUtils;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

final class YogaSchoolChatActivity$2 extends HttpCallback<YogaSchoolChatInfo> {
    YogaSchoolChatActivity$2(YogaSchoolChatActivity chatActivity) {
        super();
        this.chatActivity = chatActivity;
    }

    final YogaSchoolChatActivity chatActivity;

    @Override
    public final void onSuccess(YogaSchoolChatInfo result) {
        this.chatActivity.showLoading(false);
        // chatInfo is set before any branch, so it holds the result even when partner_info or
        // content is null.
        this.chatActivity.chatInfo = result;
        if (result.partner_info != null) {
            this.chatActivity.partnerInfo = result.partner_info;
            if (result.partner_info.partner_team_mamber != null) {
                for (YogaSchoolTeamMember m : result.partner_info.partner_team_mamber) {
                    // Entries are keyed by uid, so a member whose uid is already present replaces
                    // the earlier entry.
                    this.chatActivity.teamMemberMap.put(m.uid, JsonUtils.convertMember(m));
                    // Only the current user's own entry can trigger this helper call, and only
                    // when their role id is anything other than 2.
                    if (m.uid.equals(UserManager.getInstance().getUid()) && m.team_member_role_id != 2) {
                        YogaSchoolChatActivity.access$6600(this.chatActivity);
                    }
                }
            }
            YogaSchoolChatActivity.access$4400(this.chatActivity, result.partner_info);
            YogaSchoolChatActivity.access$4800(this.chatActivity, result.partner_info);
        }
        // A null or empty content list skips this helper, but the final call below runs either
        // way.
        if (result.content != null && result.content.size() > 0) {
            YogaSchoolChatActivity.access$7300(this.chatActivity, result.content);
        }
        YogaSchoolChatActivity.access$6700(this.chatActivity);
    }

    @Override
    public final void onFail(ApiException e) {
        this.chatActivity.showLoading(false);
        CommonUtils.showToast(this.chatActivity, e.getMessage());
        if (e.getMessage().equals("该结伴活动已解散")) {
            this.chatActivity.finish();
        }
    }

    @Override
    public final void doOnSubscribe(@NonNull Disposable d) {
    }
}
