/*
 * Callback for a partner-info request that only records the team member list on the activity,
 * where the @mention picker reads it. Failures are ignored and leave the previous list in place.
 */
package com.rendalor.cn.module.course.yogaschool;

import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.model.bean.SchoolPartnerInfo;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

final class YogaSchoolChatActivity$3 extends HttpCallback<SchoolPartnerInfo> {
    YogaSchoolChatActivity$3(YogaSchoolChatActivity chatActivity) {
        super();
        this.chatActivity = chatActivity;
    }

    final YogaSchoolChatActivity chatActivity;

    @Override
    public final void onSuccess(SchoolPartnerInfo result) {
        // Only the member list is kept from the reply, and it is stored as is, including null.
        this.chatActivity.teamMembers = result.partner_team_mamber;
    }

    @Override
    public final void onFail(ApiException e) {
    }

    @Override
    public final void doOnSubscribe(@NonNull Disposable d) {
    }
}
