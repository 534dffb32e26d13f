/*
 * Shows the screen after a session ends and tracks whether that session's upload has gone through.
 * initData reads the upload bean from the intent, hosts ExitFeedbackFragment and registers with
 * the shared UploadQueueManager. Success and failure callbacks update uploadState, and each change
 * is pushed through a BehaviorSubject exposed by the FeedbackHost methods. The same host methods
 * bind practice stats, retry the upload, track exit reasons and close the page. finish is
 * overridden: leaving while an upload is pending or failed asks first, and leaving after success
 * may route to SessionCompletedActivity.
 */
package com.rendalor.cn.module.course.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.manager.UserInfoManager;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.utils.CalorieUtil;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.callback.UploadCallback;
import com.rendalor.h2.components.analytics.AnalyticsEvent;
import com.rendalor.h2.model.HWWatchResultData;
import com.rendalor.h2.model.UnifyUploadBean;
import com.rendalor.h2.util.HWWatchManager;
import com.rendalor.h2.util.PreferenceUtil;
import com.rendalor.h2.util.UploadQueueManager;
import com.rendalor.h2.util.UploadUtil;
import com.evvavo.http.utils.GsonUtil;

import java.util.Locale;

/**
 * session体验反馈页
 */
public class SessionFeedbackActivity extends TitleBarActivity implements FeedbackHost {

    /**
     * The two extra keys must match the ones read in initData, and the bean is read back with
     * getSerializableExtra, so it travels as a Serializable.
     */
    public static Intent newIntent(Context context, UnifyUploadBean uploadBean, String cover) {
        Intent intent = new Intent(context, SessionFeedbackActivity.class);
        intent.putExtra("upload_bean", uploadBean);
        intent.putExtra("cover", cover);
        return intent;
    }

    private UnifyUploadBean uploadBean;
    private String coverUrl;

    @Override
    public int getTitleBarMode() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_session_feedback;
    }

    @Override
    protected void initData() {
        // Without an intent or an upload bean the method returns early, so no fragment is shown
        // and no upload callback is registered.
        if (getIntent() == null) {
            return;
        }
        uploadBean = (UnifyUploadBean) getIntent().getSerializableExtra("upload_bean");
        coverUrl = getIntent().getStringExtra("cover");

        if (uploadBean == null) {
            return;
        }
        // Marks this object id as practiced in preferences before any upload result is known.
        PreferenceUtil.putBoolean("had_practiced" + uploadBean.objId, true);
        // Emits the starting state 1 before the queue reports anything; stateSubject already
        // exists here because field initializers run at construction, even though it is declared
        // further down.
        stateSubject.onNext(uploadState);
        ExitFeedbackFragment fragment = ExitFeedbackFragment.newInstance(uploadBean);
        // commitAllowingStateLoss lets the replacement go through even after the activity state
        // has been saved, at the cost of the transaction possibly being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commitAllowingStateLoss();
        initUploadCallbacks();
    }

    //上传状态 1:上传中 2:上传成功 3:上传失败
    private int uploadState = 1;
    /**
     * Set only by uploadFeedback, so on the queue path it stays false and every success replaces
     * the bean and is checked at once.
     */
    private boolean hasPlanCompleteUpload;
    /**
     * These two flags record which of the two parts have succeeded; nothing resets them, so parts
     * already reported stay counted across retries.
     */
    private boolean planCompleteUploaded;
    private boolean progressUploaded;

    /**
     * The callback is set before checkUpload so that results it triggers reach this screen; the
     * queue's own state is then adopted, so the screen starts from whatever the queue already
     * knows.
     */
    private void initUploadCallbacks() {
        UploadQueueManager.getInstance().setUploadCallback(new UploadCallback() {
            @Override
            public void onSuccess(UnifyUploadBean unifyUploadBean) {
                onUploadResult(unifyUploadBean);
            }

            @Override
            public void onFailure(UnifyUploadBean unifyUploadBean) {
                onProgressResult(unifyUploadBean);
            }
        });
        UploadQueueManager.getInstance().checkUpload(uploadBean);
        uploadState = UploadQueueManager.getInstance().getUploadState();
        notifyStateChanged();
    }

    /**
     * Sets hasPlanCompleteUpload before sending, so when the bean carries a plan-complete child,
     * success is final only after both the type 40 and type 11 parts have reported.
     */
    private void uploadFeedback() {
        hasPlanCompleteUpload = uploadBean.mPlanCompleteUploadBean != null;
        UploadUtil.upload(uploadBean, new UploadCallback() {
            @Override
            public void onSuccess(UnifyUploadBean unifyUploadBean) {
                onUploadResult(unifyUploadBean);
            }

            @Override
            public void onFailure(UnifyUploadBean unifyUploadBean) {
                onProgressResult(unifyUploadBean);
            }
        });
    }

    /**
     * With a plan-complete child, a type 11 result fills the child slot and a type 40 result
     * replaces the main bean, while other types change nothing; completion is checked only once
     * both flags are set.
     */
    private void onUploadResult(UnifyUploadBean result) {
        if (hasPlanCompleteUpload) {
            if (result.type == 11) {
                planCompleteUploaded = true;
                uploadBean.mPlanCompleteUploadBean = result;
            } else if (result.type == 40) {
                progressUploaded = true;
                uploadBean = result;
            }
            if (progressUploaded && planCompleteUploaded) {
                checkUploadsComplete();
            }
        } else {
            uploadBean = result;
            checkUploadsComplete();
        }
    }

    /**
     * Failure handler despite its name: it stores the returned bean in the slot it belongs to (the
     * plan-complete child when mIsPlanComplete is set, the schedule-progress child when local_type
     * is 8, otherwise the main bean) and then sets state 3.
     */
    private void onProgressResult(UnifyUploadBean result) {
        if (result.mIsPlanComplete) {
            uploadBean.mPlanCompleteUploadBean = result;
        } else if (result.local_type == 8) {
            uploadBean.mUserScheduleProgressUploadBean = result;
        } else {
            uploadBean = result;
        }
        uploadState = 3;
        notifyStateChanged();
    }

    /**
     * Reports success only when the main bean and every child that exists are flagged uploaded; a
     * null child counts as done. If any part is still pending, the state is left as it was,
     * typically 1.
     */
    private void checkUploadsComplete() {
        if (uploadBean.mIsUpload
                && (uploadBean.mPlanCompleteUploadBean == null || uploadBean.mPlanCompleteUploadBean.mIsUpload)
                && (uploadBean.mUserScheduleProgressUploadBean == null || uploadBean.mUserScheduleProgressUploadBean.mIsUpload)) {
            uploadState = 2;
            notifyStateChanged();
        }
    }

    /**
     * Because stateSubject is a BehaviorSubject, the last emitted value is replayed to anyone who
     * subscribes later.
     */
    private void notifyStateChanged() {
        if (stateSubject != null) {
            stateSubject.onNext(uploadState);
        }
    }

    @Override
    public void initViews() {
        getTitleBarView().setVisibility(View.GONE);
        initStatusBar();
    }

    @Override
    public void bindPracticeStats(TextView tvPracticeTime, TextView tvBurnCalories, TextView tvGroupNum,
                                  LinearLayout llGrouoNum, LinearLayout llLayoutCalories) {
        if (uploadBean == null) {
            return;
        }
        // Converts milliseconds to minutes: 90000 ms gives 1.5, shown as 1; anything under 60000
        // ms is shown as 0.
        double practiceTime = uploadBean.action_log_play_time / 60000F;
        if (practiceTime < 1) {
            tvPracticeTime.setText(String.format(Locale.CHINA, "%d", 0));
            practiceTime = 0;
        } else {
            tvPracticeTime.setText(String.format(Locale.CHINA, "%d", (int) Math.floor(practiceTime)));
        }
        float  action_coefficient_calorie =  (float)CalorieUtil.getCoefficient(uploadBean.session_id + "");
        // Calories are the coefficient times the minutes played: 120000 ms with coefficient 5
        // gives 120000*5/1000/60 = 10. A zero coefficient short-circuits to 0, and the int cast
        // drops any fraction.
        int practiceCalorie = action_coefficient_calorie==0 ? 0 :(int) (uploadBean.action_log_play_time *action_coefficient_calorie/ 1000.0F / 60.0F);
        // Jump types not listed here leave both rows as the layout had them, and those
        // visibilities are what gets reported below.
        switch (uploadBean.mJumpType) {
            case 1:
            case 2:
            case 5:
            case 9:
            case 10:
            case 11:
                // Shows the count when it is positive, and also a zero count for non-mediation
                // sessions; mediation sessions with a zero count hide the row.
                if (uploadBean.action_count > 0 || (!uploadBean.mIsMediation && uploadBean.action_count >= 0)) {
                    llGrouoNum.setVisibility(View.VISIBLE);
                    tvGroupNum.setText(String.format(Locale.CHINA, "%d", uploadBean.action_count));
                } else {
                    llGrouoNum.setVisibility(View.GONE);
                }
                if (!uploadBean.mIsMediation && practiceCalorie >= 0) {
                    llLayoutCalories.setVisibility(View.VISIBLE);
                    tvBurnCalories.setText(String.format(Locale.CHINA, "%d", practiceCalorie));
                } else {
                    llLayoutCalories.setVisibility(View.GONE);
                }
                break;
            case 3:
            case 4:
                llGrouoNum.setVisibility(View.GONE);
                if (!uploadBean.mIsMediation && practiceCalorie >= 0) {
                    llLayoutCalories.setVisibility(View.VISIBLE);
                    tvBurnCalories.setText(String.format(Locale.CHINA, "%d", practiceCalorie));
                } else {
                    llLayoutCalories.setVisibility(View.GONE);
                }
                break;
        }
        // Sends the same figures on through sendPracticeComplete, together with whether each row
        // ended up visible.
        sendPracticeComplete(uploadBean.action_count, practiceTime < 1 ? 0 : (int) Math.floor(practiceTime), practiceCalorie,
                llGrouoNum.getVisibility() == View.VISIBLE, llLayoutCalories.getVisibility() == View.VISIBLE,
                getString(R.string.practice_complete),
                String.format(getString(R.string.session_exit_title), uploadBean.mSubTitle),uploadBean.mIsExit);
    }

    @Override
    public void retryUpload() {
        // Resets to uploading and notifies subscribers before the request goes out, so the UI
        // leaves the failed state at once.
        uploadState = 1;
        notifyStateChanged();
        uploadFeedback();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void trackExitReason(String reason) {
        if (uploadBean == null) {
            return;
        }
        // Maps the jump type to the page category reported with the event; jump types 1, 9 and 10
        // also report objId as "0".
        int jumpType = uploadBean.mJumpType;
        String relateTypePage = "lesson";
        if (jumpType == 2 || jumpType == 11) {
            relateTypePage = "project";
        } else if (jumpType == 3) {
            relateTypePage = "project_KOL";
        } else if (jumpType == 4) {
            relateTypePage = "O2";
        }
        String relateType = uploadBean.mIsMediation ? "audio" : "media";
        String objId = (uploadBean.mJumpType != 1
                && uploadBean.mJumpType != 10
                && uploadBean.mJumpType != 9) ? uploadBean.objId + "" : "0";
        AnalyticsEvent.create("中途退出原因", relateTypePage)
                .relateType(relateType).objId(objId).sessionId(String.valueOf(uploadBean.session_id))
                .reason(reason)
                .send();
    }

    private io.reactivex.subjects.BehaviorSubject<Integer> stateSubject = io.reactivex.subjects.BehaviorSubject.create();

    @Override
    public io.reactivex.subjects.BehaviorSubject<Integer> getStateSubject() {
        return stateSubject;
    }

    /**
     * In state 2 the completed page opens only for an exit or when the user manager asks for it.
     * Otherwise in state 2 the page simply closes.
     */
    @Override
    public void finish() {
        // closePage also ends up here, so closing from the fragment goes through the same checks.
        if (uploadState == 2) {
            if (uploadBean.mIsExit || UserInfoManager.getInstance().shouldShowCompletedPage()) {
                openCompletedPage(false);
            } else {
                super.finish();
            }
        } else if (uploadState == 1 || uploadState == 3) {
            // Both states share the message and the continue text, and only the leave text
            // differs. Leave bypasses this override; continue retries only in state 3 and does
            // nothing further in state 1.
            String message, contiune, leave;
            if (uploadState == 1) {
                message = getString(R.string.cn_upload_progress_remind_text);
                leave = getString(R.string.cn_upload_progress_background_text);
                contiune = getString(R.string.cn_upload_progress_contiune_text);
            } else {
                message = getString(R.string.cn_upload_progress_remind_text);
                leave = getString(R.string.cn_upload_progress_self_control_text);
                contiune = getString(R.string.cn_upload_progress_contiune_text);
            }
            YogaCommonDialog.newBuilder(this).setMessage(message)
                    .setNegativeText(leave)
                    .setPositiveText(contiune)
                    .setOnNegativeClickListener(() -> finishWithoutConfirm())
                    .setOnPositiveClickListener(() -> resumeUpload())
                    .build().show();
        }
    }

    /**
     * Calls the superclass directly, because calling this.finish would show the dialog again.
     */
    private void finishWithoutConfirm() {
        super.finish();
    }

    private void resumeUpload() {
        if (uploadState != 3) {
            return;
        }
        uploadState = 1;
        notifyStateChanged();
        uploadFeedback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On an OK result for request 999 that carries a Topic with a post id, opens that post's
        // details for request 998; missing data, topic or post id ends silently.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            Topic topic = data.getParcelableExtra(Topic.class.getName());
            if (topic == null || TextUtils.isEmpty(topic.postId)) {
                return;
            }
            Intent topicDetailsIntent = new Intent(context, TopicDetailsActivity.class);
            topicDetailsIntent.putExtra("postId", topic.postId);
            startActivityForResult(topicDetailsIntent, 998);
        }
    }

    private void openCompletedPage(boolean fromLack) {
        startActivity(SessionCompletedActivity.newIntent(context, uploadBean, coverUrl, fromLack, false));
        // super.finish is used so the overridden finish, which would reopen this page in state 2,
        // does not run again.
        super.finish();
    }

    /***发送完成信息到手表***/
    private void sendPracticeComplete(int countAll, int practiceMinute, int practiceCalorie,
                                      boolean isCountAll, boolean isActionCalorie, String title, String sub,boolean isLack) {
        // Wraps the figures in a HWWatchResultData under practiceComplete and sends it as Gson
        // JSON through HWWatchManager.
        HWWatchResultData hwWatchResultData = new HWWatchResultData();
        HWWatchResultData.HWWatchCompleteData completeData = new HWWatchResultData.HWWatchCompleteData();
        completeData.setSendMessage(countAll, practiceMinute, practiceCalorie, isCountAll, isActionCalorie, title, sub,isLack);
        hwWatchResultData.practiceComplete = completeData;
        HWWatchManager.getInstance().sendMessage(this, GsonUtil.toJson(hwWatchResultData));
    }


}
