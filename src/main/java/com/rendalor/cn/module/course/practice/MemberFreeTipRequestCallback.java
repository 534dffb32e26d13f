/*
 * HTTP callback for the member free tip request of MySessionAndPlanFragment. On success it clears
 * both fund layouts and passes the response's remind_array to showMemberFreeTips. Subscription and
 * failure are no-ops, so a failed request leaves the layouts as they were.
 */
package com.rendalor.cn.module.course.practice;

import android.view.View;

import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

final class MemberFreeTipRequestCallback extends HttpCallback<UserMemberFreeTipResultBean> {
    final MySessionAndPlanFragment fragment;

    MemberFreeTipRequestCallback(MySessionAndPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doOnSubscribe(@NonNull Disposable disposable) {
    }

    @Override
    public final void onSuccess(UserMemberFreeTipResultBean userMemberFreeTipResultBean) {
        // A fragment without an activity, or a null response body, skips the whole update.
        if (this.fragment.activity == null || userMemberFreeTipResultBean == null) return;

        // Both fund layouts are hidden first, so showMemberFreeTips begins from a cleared area.
        this.fragment.selfControlFundLayout.setVisibility(View.GONE);
        this.fragment.selfControlFundJoinedLayout.setVisibility(View.GONE);
        ArrayList<UserMemberFreeTipResultBean.MemberFreeRemindBean> arrayList = userMemberFreeTipResultBean.remind_array;
        MySessionAndPlanFragment.showMemberFreeTips(this.fragment, arrayList);
    }

    @Override
    public final void onFail(ApiException apiException) {
    }
}
