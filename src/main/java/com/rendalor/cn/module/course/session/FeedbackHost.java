package com.rendalor.cn.module.course.session;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import io.reactivex.subjects.BehaviorSubject;

/**
 * The screen that hosts the feedback panels after a practice (ExitFeedbackFragment,
 * PracticeCompleteShareFragment, SessionFeedbackAdapter): it owns the upload of the practice
 * record, whose state it pushes (1 uploading, 2 done, 3 failed), and it acts on the panels' taps.
 */
public interface FeedbackHost {
    BehaviorSubject<Integer> getUploadStateSubject();

    void bindTrainingSummary(TextView timeView, TextView calView, TextView actView,
                             LinearLayout actLayout, LinearLayout calLayout);

    void dismissFeedback();

    void continueAfterUploadFail();

    void onFeedbackReason(String reason);

    void retryUpload();

    void shareTarget(String target);

    void onSkipReminder();

    void onReminderTimeSet();

    void onShareResult(Platform platform, int action, int shareType, String sessionId);

    void onFeedbackDismiss();
}
