/*
 * Fetches the notice summary from "notice/notice/index" and persists parts of it before the view
 * sees it. The view then gets showNotice, or showError with the exception's message. System
 * messages are stamped with the current uid and stored, and the form's system list is then
 * replaced by everything stored for that user. The system list's create time is saved, along with
 * unread comment, like and new-fan entries under fixed keys.
 */
package com.rendalor.cn.module.systemnotice;

import android.text.TextUtils;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.h2.components.ErrorTips;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.NoticeForm;
import com.rendalor.h2.model.NoticeMessageForm;
import com.rendalor.h2.util.UserUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;

public class NoticePresenter extends LifecycleHolder<NoticeView> {
    public NoticePresenter(NoticeView view, LifecycleTransformer lifecycleTransformer, Observable<?> endObservable) {
        super(view, lifecycleTransformer, endObservable);
    }

    public void loadNotices(HttpParams params) {
        YogaHttp.get("notice/notice/index")
                .params(params)
                .generateObservable(NoticeForm.class)
                .map(form -> saveNotices(form))
                .compose(RxScheduler.applyGlobalSchedulers(lifecycleTransformer))
                .subscribe(new ErrorTips.ApiObserver<NoticeForm>() {
                    @Override
                    public void onNext(NoticeForm form) {
                        super.onNext(form);
                        if (getValue() == null) return;
                        getValue().showNotice(form);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (getValue() == null) return;
                        getValue().showError(e.getMessage());
                    }
                });
    }

    /**
     * Static because it uses no presenter state. It runs inside map, so any exception here reaches
     * onError.
     */
    private static NoticeForm saveNotices(NoticeForm form) throws Exception {
        if (form.systemList != null && !form.systemList.getList().isEmpty()) {
            for (NoticeForm.SystemMessage msg : form.systemList.getList()) {
                msg.owner_uid = UserUtil.getUid();
            }
            YogaDatabase.getInstance().yogaPlanDao().insertSystemMessages(form.systemList.getList());
            // After inserting the new batch, the list is replaced by the database query for this
            // user, so the view sees previously stored messages as well as the new ones.
            form.systemList.list = YogaDatabase.getInstance().yogaPlanDao().getAllSystemMessages(UserUtil.getUid());
        }
        // A createtime of 0 is treated as absent. The value is saved as a string through
        // concatenation.
        if (form.systemList != null && form.systemList.createtime != 0) {
            NoticeForm.SystemList.saveSystemMessageTime(UserUtil.getUid(), form.systemList.createtime + "");
        }
        // Each category is saved only when its object exists and its action is non-empty, each
        // under its own fixed key.
        if (form.comment != null && !TextUtils.isEmpty(form.comment.action)) {
            NoticeMessageForm.saveUnreadNoticeMessage(form.comment, "ReceiverReplyFragment_1");
        }
        if (form.like != null && !TextUtils.isEmpty(form.like.action)) {
            NoticeMessageForm.saveUnreadNoticeMessage(form.like, "ThumbsUpFragment");
        }
        if (form.newfans != null && !TextUtils.isEmpty(form.newfans.action)) {
            NoticeMessageForm.saveUnreadNoticeMessage(form.newfans, "NewFansFragment");
        }
        return form;
    }
}
