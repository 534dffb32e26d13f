/*
 * Runs the screen shown after a practice ends, which waits for the practice record to finish
 * uploading and then fills a recommendation fragment. initData reads the UnifyUploadBean from the
 * intent and derives the source code, event key and item id from mJumpType. It then picks a
 * starting upload state: 1 while uploading, 2 once everything is uploaded, 3 after a failure. The
 * upload callbacks move that state and broadcast it through stateSubject to the fragments in
 * R.id.fl_fragment, and finish() uses it to decide whether to close. The fragments call back
 * through the SessionView methods for display text, sharing, feedback and refresh.
 */
package com.rendalor.cn.module.course.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.PracticeRecommendForm;
import com.rendalor.cn.model.bean.TaskConfigForm;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.UserProperty;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.practice.PracticeCompleteShareActivity;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.GrowthValueView;
import com.rendalor.cn.widget.dialog.PracticeResultDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.PracticeRecommendLoadingView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.inter.UploadCallback;
import com.rendalor.h2.components.analytics.EvaluateAnalytics;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.BadgeDispatchForm;
import com.rendalor.h2.model.ClickSource;
import com.rendalor.h2.model.HWWatchResultData;
import com.rendalor.h2.model.NotebookGuideBean;
import com.rendalor.h2.model.UnifyUploadBean;
import com.rendalor.h2.model.WechatDiversion;
import com.rendalor.h2.ui.notebook.NotebookOpenActivity;
import com.rendalor.h2.util.HWWearUtil;
import com.rendalor.h2.util.UnifyUploadManager;
import com.rendalor.h2.util.UploadUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 练习完成页面
 */
public class SessionCompletedActivity extends BaseActivity implements SessionView {
    /**
     * Built in initData as sourceCode + "_" + an id. For example, sourceCode "126" with session_id
     * 42 gives "126_42". It stays "" for jump types that no case handles.
     */
    private String eventKey = "";
    private UnifyUploadBean uploadBean;
    private String cover;
    /**
     * Starts at 1. handleUploadResult sets it to 2 on full success and handleUploadFailure sets it
     * to 3. It gates retryUpload, setPlanStatus and the closing dialog in finish().
     */
    private int state = 1;
    /**
     * Passed to the share screen; startShare sets it to 1 on both of its branches.
     */
    private int shareMode = 1;
    private String sourceCode;//来源类型（评价：126/127/128；退出：155/156/157）
    /**
     * For jump types 3, 4, 6 and 7 this holds objId, while eventKey for the same types uses
     * session_id.
     */
    private String itemId;//项目id 或者 session_id

    private Banner banner;
    /**
     * Stays null until the recommendation form arrives; getRecommendList hands it to the fragment.
     */
    private List<PracticeRecommendForm.RecommendList> recommendList;

    /**
     * Read from the intent extras written by newIntent and forwarded unchanged to
     * PracticeRecommendFragment.newInstance.
     */
    private boolean timeShow = false;
    private boolean selectBad = false;
    private PracticeRecommendLoadingView loadingView;
    private TextView renewText, buyText;
    private ImageView cancelImage;
    private GrowthValueView growthView;
    private ConstraintLayout renewLayout;
    private PracticeResultDialog progressDialog;
    /**
     * A hot subject, so a subscriber gets only the values emitted after it subscribes. Besides
     * states 1, 2 and 3, it also carries 1002 when the notebook screen returns.
     */
    private PublishSubject<Integer> stateSubject = PublishSubject.create();
    /**
     * Set only through createReportIntent. When true, initData takes the upload manager's state
     * instead of forcing 2 for the listed jump types.
     */
    private boolean isReport = false;
    /**
     * Guards reportPracticeOnce so the badge and practice-time requests go out once per activity
     * instance, whichever path reaches them first.
     */
    private boolean practiceReported = false;

    /**
     * Writes no time_show, select_bad or is_report extra, so initData reads all three as false.
     */
    public static Intent createIntent(Context context, UnifyUploadBean uploadBean, String cover) {
        Intent intent = new Intent(context, SessionCompletedActivity.class);
        intent.putExtra("upload_bean", uploadBean);
        intent.putExtra("cover", cover);
        return intent;
    }

    /** createIntent with the flags that the recommendation page reads: time_show and select_bad. */
    public static Intent newIntent(Context context, UnifyUploadBean uploadBean, String cover, boolean timeShow, boolean selectBad) {
        return createIntent(context, uploadBean, cover)
                .putExtra("time_show", timeShow)
                .putExtra("select_bad", selectBad);
    }

    /**
     * Same extras as createIntent plus is_report, so initData takes the live upload state from
     * UnifyUploadManager even for jump types that would otherwise start at state 2.
     */
    public static Intent createReportIntent(Context context, UnifyUploadBean uploadBean, String cover,boolean report_success) {
            Intent intent = new Intent(context, SessionCompletedActivity.class);
            intent.putExtra("upload_bean", uploadBean);
            intent.putExtra("is_report", report_success);
            intent.putExtra("cover", cover);
           return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_session_completed);
        // Views must be bound before initData, because initData can reach handleUploadResult
        // synchronously, and that path uses loadingView and growthView.
        bindViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the source and page view are recorded again
        // each time.
        VipSourceUtil.getInstance().recordSource(30019, "");
        AnalyticsUtil.trackPageViewLegacy("233", "");
    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent the page keeps state 1 and never starts an upload.
        if (intent == null) return;
        uploadBean = (UnifyUploadBean) intent.getSerializableExtra("upload_bean");
        cover = intent.getStringExtra("cover");
        timeShow = intent.getBooleanExtra("time_show",false);
        selectBad=intent.getBooleanExtra("select_bad",false);
        isReport=intent.getBooleanExtra("is_report",false);
        // An empty bean stands in for a missing one so the field reads below cannot hit a null;
        // its mJumpType then falls outside every case.
        if (uploadBean == null) uploadBean = new UnifyUploadBean();
        // Maps jump type and exit flag to the source code and ids. For example, type 2, not
        // exited, objId 7 gives sourceCode "127", eventKey "127_7" and itemId "7".
        switch (uploadBean.mJumpType) {
            case 1:
            case 5:
            case 9:
            case 10:
                if (uploadBean.mIsExit) {
                    sourceCode = "156";
                } else {
                    sourceCode = "126";
                }
                eventKey = sourceCode + "_" + uploadBean.session_id;
                itemId = uploadBean.session_id + "";
                break;
            case 2:
            case 11:
                if (uploadBean.mIsExit) {
                    sourceCode = "155";
                } else {
                    sourceCode = "127";
                }
                eventKey = sourceCode + "_" + uploadBean.objId;
                itemId = uploadBean.objId + "";
                break;
            case 3:
            case 4:
            case 6:
            case 7:
                if (uploadBean.mIsExit) {
                    sourceCode = "157";
                } else {
                    sourceCode = "128";
                }
                eventKey = sourceCode + "_" + uploadBean.session_id;
                itemId = uploadBean.objId + "";
                break;

        }


        // For the listed jump types without the report flag the page starts at state 2. For types
        // 4, 6 and 7, and any other type, it asks the upload manager.
        switch (uploadBean.mJumpType) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 9:
            case 10:
            case 11:
                if (isReport){
                    state = UnifyUploadManager.getInstance().getUploadState();
                }else {
                       state = 2;
                }
                break;
            default:
                state = UnifyUploadManager.getInstance().getUploadState();
                break;
        }
        // When the state is already 2, progress is reported here. Progress is reported at most
        // once per page, here or in handleUploadResult().
        if (state == 2){
            reportPracticeOnce();
        }
        // An already uploaded bean is handled at once. Otherwise the page registers a callback on
        // the shared manager, so the manager's later results reach this activity.
        if (uploadBean.mIsUpload) {
            handleUploadResult(uploadBean);
        } else {
            UnifyUploadManager.getInstance().setCallback(new UploadCallback() {
                @Override
                public void onUploadSuccess(UnifyUploadBean b) {
                    handleUploadResult(b);
                }

                @Override
                public void onUploadFailed(UnifyUploadBean b) {
                    handleUploadFailure(b);
                }
            });
        }
        // Called in both branches, so the manager is started even when the bean was already marked
        // uploaded.
        UnifyUploadManager.getInstance().startUpload(uploadBean);
        // Publishes the starting state to any subscriber that is already attached.
        stateSubject.onNext(state);

    }
    /**
     * 分享结果页，主动分享奖励成长值
     */
    private void grantFirstShareReward() {
        // Shows the growth reward only when the shared-result flag is still 0 and the server task
        // config has an entry for this key.
        TaskConfigForm.TaskConfig task = TaskConfigForm.getTask("share_results_first_time");
        if (MemberManager.getInstance().getSharedResultFlag() == 0 && task != null) {
            growthView.show(getString(R.string.first_sign_share_success), task.growth_value, "share_results_first_time");
        }
    }

    /**
     * 加载首页推荐数据
     */
    private void loadRecommendForm() {
        // Reads the cached form off the main path, with the schedulers bound to the activity
        // lifecycle. Any error is swallowed by ignoreError. The boolean from isDisposed() is
        // discarded.
        Observable
                .create((ObservableEmitter<PracticeRecommendForm> emitter) -> fetchRecommendForm(emitter))
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(data -> showRecommendFragment(data), throwable -> ignoreError(throwable))
                .isDisposed();
    }

    /**
     * Emits exactly one form and completes; a null cache becomes an empty form so the subscriber
     * always receives a non-null value.
     */
    private static void fetchRecommendForm(ObservableEmitter<PracticeRecommendForm> emitter) throws Exception {
        PracticeRecommendForm recommendForm = PracticeRecommendForm.get();
        emitter.onNext(recommendForm != null ? recommendForm : new PracticeRecommendForm());
        emitter.onComplete();
    }

    /**
     * Stores the list before replacing the container, because the new fragment reads it back
     * through getRecommendList. commitAllowingStateLoss lets the replace go through even after the
     * activity state was saved.
     */
    private void showRecommendFragment(PracticeRecommendForm recommendForm) throws Exception {
        recommendList = recommendForm.getRecommendList();
        loadingView.stopAnimation();

        PracticeRecommendFragment fragment = PracticeRecommendFragment.newInstance(sourceCode, eventKey, itemId,timeShow,selectBad);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fragment, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * 提醒用户续费
     */
    private void requestMemberFreeTip() {
        // Jump types 6 and 7 never ask for the renewal tip. Failures are ignored, so the renewal
        // layout keeps its layout default.
        if (uploadBean.mJumpType == 6
                || uploadBean.mJumpType == 7) return;
        YogaHttpCommonRequest.getMemberFreeTip(
                getLifecycleTransformer(),
                6,
                new HttpCallBack<UserMemberFreeTipResultBean>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                        // empty
                    }

                    @Override
                    public void onSuccess(UserMemberFreeTipResultBean o) {
                        onMemberFreeTip(o);
                    }

                    public void onMemberFreeTip(UserMemberFreeTipResultBean o) {
                        showMemberFreeTip(o);
                    }

                    @Override
                    public void onFail(ApiException exception) {
                        // empty
                    }
                }
        );
    }

    /**
     * 上报练习进度，获取徽章
     */
    private void reportPlayTimeBadge() {
        // Needs a logged-in user and a positive play time. Progress is sent in whole seconds, for
        // example 125500 ms becomes 125. A JSONException is only printed, and the request still
        // goes out with the fields put so far.
        if (!UserUtil.isLogin()) return;
        if (uploadBean.action_log_play_time <= 0) return;
        HttpParams params = new HttpParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 1);
            jsonObject.put("progress", uploadBean.action_log_play_time / 1000);
            jsonObject.put("report_time", uploadBean.practice_current_time);
            jsonObject.put("is_now_meditation" , uploadBean.isNowMeditation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("task_json", jsonObject.toString());
        YogaHttp.get("user/new/badge/list")
                .params(params)
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(BadgeDispatchForm.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<>());
    }

    /**
     * 上报练习时间
     */
    private void reportPracticeTime() {
        // Sends the play time in seconds with a source type chosen by jump type: 2 and 11 give 3
        // with objId, 4 gives 21 with o2_session_id, 3 gives 30 with objId, and every other type
        // gives 2 with objId.
        if (!UserUtil.isLogin()) return;
        if (uploadBean.action_log_play_time <= 0) return;
        int sourceType = 3;
        String sourceValue = "";
        switch (uploadBean.mJumpType) {
            case 2:
            case 11:
                sourceType = 3;
                sourceValue = String.valueOf(uploadBean.objId);
                break;
            case 4:
                sourceType = 21;
                sourceValue = String.valueOf(uploadBean.o2_session_id);
                break;
            case 3:
                sourceType = 30;
                sourceValue = String.valueOf(uploadBean.objId);
                break;
            default:
                sourceType = 2;
                sourceValue = String.valueOf(uploadBean.objId);
                break;
        }
        HttpParams params = new HttpParams();
        params.put("current_practice_time", uploadBean.action_log_play_time / 1000);
        params.put("source_type", sourceType);
        params.put("source_value", sourceValue);

        YogaHttp.get("user/assess/setPracticeTimeByAssess")
                .params(params)
                .generateObservable(Banner.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<Banner>() {
                    @Override
                    public void onNext(Banner value) {
                         onBanner(value);
                    }

                    // The banner is stored before the finishing check, so getBanner returns it
                    // even then. It is pushed to the container only when the recommendation
                    // fragment is the one showing.
                    public void onBanner(Banner value) {
                        banner=value;
                        if (getResources() == null || isFinishing()) return;
                          Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
                          if (fragment instanceof  PracticeRecommendFragment){
                              ((PracticeRecommendFragment)fragment).updateBanner(value);
                          }
                    }
                });
    }

    /**
     * Does nothing once state is 2. Otherwise it uploads through UploadUtil rather than the
     * manager, and routes the outcome into the same handlers as the first attempt.
     */
    private void retryUpload() {
        if (state == 2) return;
        UploadUtil.uploadPracticeComplete(uploadBean, new UploadCallback() {
            @Override
            public void onUploadSuccess(UnifyUploadBean b) {
                handleUploadResult(b);
            }

            @Override
            public void onUploadFailed(UnifyUploadBean b) {
                handleUploadFailure(b);
            }
        });
    }

    /**
     * A bean with local_type 8 is the schedule-progress sub-upload and is attached to the main
     * bean. A plan-complete bean is not merged, and any other bean replaces the main one. State
     * becomes 2 only when the main bean and any attached schedule bean are both uploaded. If only
     * the main bean is done, the loading stops and the page waits for the next callback.
     */
    private void handleUploadResult(UnifyUploadBean b) {
        if (b.local_type == 8) {
            uploadBean.mUserScheduleProgressUploadBean = b;
        } else if (!b.mIsPlanComplete) {
            uploadBean = b;
        }
        if (uploadBean.mIsUpload &&
                (uploadBean.mUserScheduleProgressUploadBean == null ||
                        uploadBean.mUserScheduleProgressUploadBean.mIsUpload)) {
            state = 2;
            stateSubject.onNext(2);
            onCompleteActions();
        } else {
            loadingView.stopAnimation();
        }
        // Runs whether or not the upload finished, so the play-time reports do not wait for state
        // 2.
        reportPracticeOnce();
    }

    private void reportPracticeOnce() {
        if (practiceReported) return;
        practiceReported = true;
        reportPlayTimeBadge();
        reportPracticeTime();
    }

    /**
     * Runs each time handleUploadResult sees a full success. The diversion link opens only for an
     * exited practice whose give-up entry reports available.
     */
    private void onCompleteActions() {
        WechatDiversion model = UserProperty.getWechatDiversion();
        if (uploadBean.mIsExit
                && model != null
                && model.getGiveUpPractice().available(false)) {
            YogaJumpBean.jump(this, model.getGiveUpPractice().getLink());
        }
        grantFirstShareReward();
        loadRecommendForm();
        requestMemberFreeTip();
    }

    private void showNoNetFragment() {
        // Replaces whatever fragment is in the container and receives the current bean.
        PracticeRecommendNoNetFragment fragment = PracticeRecommendNoNetFragment.newInstance(uploadBean);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fragment, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Shows the no-net fragment first, then merges the bean with the same rules as
     * handleUploadResult, and finally marks state 3. That makes finish() offer the retry dialog.
     */
    private void handleUploadFailure(UnifyUploadBean b) {
        loadingView.stopAnimation();
        showNoNetFragment();

        if (b.local_type == 8) {
            uploadBean.mUserScheduleProgressUploadBean = b;
        } else if (!b.mIsPlanComplete) {
            uploadBean = b;
        }
        state = 3;
        stateSubject.onNext(3);

    }

    /**
     * Only the first reminder entry is used. The banner shows when its use type is 1 or 4 and the
     * matching MemberManager check returns true; every other case hides it.
     */
    private void showMemberFreeTip(UserMemberFreeTipResultBean o) {
        if (o == null || o.remind_array == null || o.remind_array.size() <= 0) return;
        UserMemberFreeTipResultBean.MemberFreeRemindBean memberFreeRemindBean = o.remind_array.get(0);
        if (memberFreeRemindBean == null) return;
        boolean shouldShowView = false;
        boolean shouldShowSuperView = false;
        if (memberFreeRemindBean.use_type == 1
                && MemberManager.getInstance().isMembershipDueViewShown(memberFreeRemindBean.use_type, memberFreeRemindBean.id)) {
            shouldShowView = true;
        }
        if (memberFreeRemindBean.use_type == 4
                && MemberManager.getInstance().isSuperMembershipDueViewShown(memberFreeRemindBean.use_type, memberFreeRemindBean.id)) {
            shouldShowSuperView = true;
        }
        if (shouldShowView || shouldShowSuperView) {
            renewLayout.setVisibility(View.VISIBLE);
            renewText.setText(memberFreeRemindBean.link_title);
            Animation translate = AnimationUtils.loadAnimation(this, R.anim.anim_translate_7);
            renewLayout.startAnimation(translate);
            ViewClickHelper.with(buyText).onClick(view -> onRemindRenewClick(memberFreeRemindBean, view));
            ViewClickHelper.with(cancelImage).onClick(view -> onRemindCancelClick(memberFreeRemindBean, view));
        } else {
            renewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 续费点击
     */
    private void onRemindRenewClick(UserMemberFreeTipResultBean.MemberFreeRemindBean val, View v) throws Exception {
        // link_content is passed as both the link and the content id, with VIP route 13.
        VipSourceUtil.getInstance().recordSource(30028, "");
        jumpToYogaContent(val.link_type, val.link_title, val.link_content, val.link_content, 13);
    }

    /**
     * 取消提示
     */
    private void onRemindCancelClick(UserMemberFreeTipResultBean.MemberFreeRemindBean val, View v) throws Exception {
        // Writes false for this reminder id under its use type 1 or 4. Any other use type only
        // hides the layout.
        switch (val.use_type) {
            case 1:
                MemberManager.getInstance().setMembershipDueViewShown(val.use_type, val.id, false);
                break;
            case 4:
                MemberManager.getInstance().setSuperMembershipDueViewShown(val.use_type, val.id, false);
                break;
        }
        renewLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a jump bean that does not require login and carries VIP source id 0, then hands it to
     * YogaJumpHelper.
     */
    private void jumpToYogaContent(int linkType, String title, String link, String linkId, int vipRoute) {
        YogaJumpBean bean = new YogaJumpBean();
        bean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        bean.mYogaJumpSourceType = linkType;
        bean.mYogaJumpContent.mYogaJumpContentId = linkId;
        bean.mYogaJumpContent.mYogaJumpContentLink = link;
        bean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
        bean.mYogaJumpContent.mYogaJumpConetntTitle = title;
        bean.mYogaJumpContent.mYogaJumpContentVipSourceType = vipRoute;
        bean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
        YogaJumpHelper.jump(this, bean, 0, false);
    }

    @Override
    public UnifyUploadBean getUploadBean() {
        return uploadBean;
    }

    @Override
    public List<PracticeRecommendForm.RecommendList> getRecommendList() {
        return recommendList;
    }

    @Override
    public Banner getBanner() {
        return banner;
    }

    /**
     * Fragments subscribe here to follow upload state changes and the 1002 notebook signal.
     */
    @Override
    public PublishSubject<Integer> getRefreshSubject() {
        return stateSubject;
    }

    /**
     * Goes through the overridden finish(), so a refresh while the upload is unfinished brings up
     * the closing dialog instead of closing.
     */
    @Override
    public void onRefresh() {
        finish();
    }

    /**
     * Sharing starts only once the upload reached state 2; calls in states 1 and 3 are dropped.
     */
    @Override
    public void setPlanStatus(int planID) {
        if (state == 2){
            startShare(planID);
        }
    }

    /**
     * A first-time user gets the first-completion text. Otherwise jump types 1 to 5, 10 and 11
     * show a practice count when it is above 0, for example count 3 gives the has-count format
     * with 3 and the subtitle. Type 9 always uses the plain title, and types 6, 7 and any other
     * type return "".
     */
    @Override
    public String getStartDate() {
        if (uploadBean==null)return "";
        if (MemberManager.getInstance().isPlayedSession()){
            String startDate="";
            switch (uploadBean.mJumpType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 10:
                case 11:
                    startDate= uploadBean.getPracticeCounts() > 0 ? String.format(getString(R.string.session_complete_has_count_title), uploadBean.getPracticeCounts(), uploadBean.mSubTitle) : String.format(getString(R.string.session_complete_title),uploadBean.mSubTitle);
                    break;
                case 9:
                    startDate= String.format(getString(R.string.session_complete_title), uploadBean.mSubTitle);
                    break;
            }
            return startDate;
        }
        return getString(R.string.practice_first_complete_text);
    }

    /**
     * Plan-based types 2, 3, 4, 5 and 11 show the plan title on the plan's last session and the
     * subtitle otherwise. Unlisted types return "".
     */
    @Override
    public String getEndDate() {
        if (uploadBean==null)return "";
        String endDate="";
        switch (uploadBean.mJumpType) {
            case 1:
            case 6:
            case 7:
            case 9:
            case 10:
                endDate=uploadBean.mSubTitle;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 11:
                endDate= uploadBean.mIsPlanLastSession==1 ? uploadBean.mTitle :uploadBean.mSubTitle;
                break;
            default:break;
        }
        return endDate;
    }

    /**
     * Returns whole minutes rounded down, for example 150000 ms gives 2.5 and then "2". Anything
     * under a minute gives "0".
     */
    @Override
    public String getPlanTitle() {
        if (uploadBean==null)return "0";
        float temp = uploadBean.action_log_play_time / 60000.0F;
        String times="";
        if (temp < 1) {
            times=String.format(Locale.CHINA, "%d", 0);
        }else {
            times=String.format(Locale.CHINA, "%d", (int) Math.floor(temp));
        }
        return times;
    }

    /**
     * Calories are play ms × MET / 1000 / 60. For example, 600000 ms with MET 3.5 gives 35. A MET
     * of 0 gives 0, and types 6, 7 and mediation sessions always return "0".
     */
    @Override
    public String getPlanCoverUrl() {
        if (uploadBean==null)return "0";
        String counts="0";
        float MET = (float) StartupConfigManager.getCalorie(uploadBean.session_id+"");
        int calorie = MET == 0 ? 0 : (int) ((uploadBean.action_log_play_time * MET / 1000 / 60));
        switch (uploadBean.mJumpType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 11:
                if (!uploadBean.mIsMediation && calorie >= 0){
                    counts=String.format(Locale.CHINA, "%d", calorie);
                }
                break;
            default:break;
        }
        return counts;
    }

    /**
     * Returns the action count for the listed types. For a mediation session the count shows only
     * when it is above 0. Types 3, 4, 6 and 7 always return "0".
     */
    @Override
    public String getShareUrl() {
        if (uploadBean==null)return "0";
        String counts="0";
        switch (uploadBean.mJumpType) {
            case 1:
            case 2:
            case 5:
            case 9:
            case 10:
            case 11:
                if (uploadBean.action_count >0 ||(!uploadBean.mIsMediation && uploadBean.action_count >= 0)){
                    counts=String.format(Locale.CHINA, "%d", uploadBean.action_count);
                }
                break;
            default:break;
        }
        return counts;
    }

    /**
     * Fills the four text views from the getters and toggles both groups with the same tests those
     * getters use. Types 3 and 4 always hide the action group. Any type outside both switch groups
     * keeps the layout's visibility.
     */
    @Override
    public void updateActionButtons(boolean isSendMessage, TextView tv_plan_start_date, TextView tv_plan_day, TextView tv_action_morethan, TextView tv_share_url, LinearLayout ll_action_groups, LinearLayout
            ll_other_desc) {
        if (uploadBean == null) return;
        tv_plan_start_date.setText(getStartDate());
        tv_plan_day.setText(getPlanTitle());
        tv_share_url.setText(getShareUrl());
        tv_action_morethan.setText(getPlanCoverUrl());

        float temp = uploadBean.action_log_play_time / 60000.0F;

        float MET = (float) StartupConfigManager.getCalorie(uploadBean.session_id+"");
        switch (uploadBean.mJumpType) {
            case 1:
            case 2:
            case 5:
            case 9:
            case 10:
            case 11:
                if (uploadBean.action_count >0 ||(!uploadBean.mIsMediation && uploadBean.action_count >= 0)){
                    ll_action_groups.setVisibility(View.VISIBLE);
                }else {
                    ll_action_groups.setVisibility(View.GONE);
                }
                int calorie = MET == 0 ? 0 : (int) ((uploadBean.action_log_play_time * MET / 1000 / 60));
                if (uploadBean.mIsMediation || calorie < 0){
                    ll_other_desc.setVisibility(View.GONE);
                }else {
                    ll_other_desc.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
            case 4:
                ll_action_groups.setVisibility(View.GONE);
                int calorie1 = MET == 0 ? 0 : (int) ((uploadBean.action_log_play_time * MET / 1000 / 60));
                if (uploadBean.mIsMediation || calorie1 < 0){
                    ll_other_desc.setVisibility(View.GONE);
                }else {
                    ll_other_desc.setVisibility(View.VISIBLE);
                }
                break;
        }

        // The watch receives the same minutes and calorie values and the visibility just applied.
        // That keeps it in step with the phone.
        if (isSendMessage){
            sendWatchMessage(uploadBean.action_count,
                    temp < 1 ? 0 : (int) Math.floor(temp),
                    MET == 0 ? 0 : (int) ((uploadBean.action_log_play_time * MET / 1000 / 60)),
                    ll_action_groups.getVisibility() == View.VISIBLE, ll_other_desc.getVisibility() == View.VISIBLE,
                    getString(R.string.practice_complete), String.format(getString(R.string.session_exit_title), uploadBean.mSubTitle), uploadBean.mIsExit);
        }
    }

    /**
     * Packs the values into HWWatchResultData, turns it into JSON with Gson and sends it through
     * HWWearUtil.
     */
    private void sendWatchMessage(int actionCount,int playMinutes,int calorie,boolean isShowRL,boolean isShow2,String test,String title,boolean isExit) {
        HWWatchResultData hwData = new HWWatchResultData();
        HWWatchResultData.HWWatchCompleteData completeData;
        completeData = new HWWatchResultData.HWWatchCompleteData();
         completeData.setSendMessage(actionCount,playMinutes,calorie,isShowRL,isShow2,test,title,isExit);
        hwData.practiceComplete =  completeData;
        HWWearUtil.getInstance().sendMessage(this, GsonUtil.toJson(hwData));
    }

    /**
     * State is set to 1 before retryUpload runs, so the state-2 guard there never skips this
     * retry.
     */
    @Override
    public void onLoadComplete() {
        state = 1;
        notifyStateChanged();
        retryUpload();
    }

    private void notifyStateChanged() {
        if (stateSubject!=null){
            stateSubject.onNext(state);
        }
    }

    @Override
    public void showFeedback(LinkModel.PracticeFeedback feedbackModel) {
        LinkModel model = new LinkModel();
        int evaluateType = model.mergePracticeData(uploadBean);//评价类型
        if (feedbackModel != null) { //练习完成提交的反馈
            model.mFeedback = feedbackModel;
        } else if (uploadBean.mPracticeFeedback != null) {//练习中提交的反馈
            model.mFeedback = uploadBean.mPracticeFeedback;
        }
        Intent intent = CreateTopicActivity.createIntent(context, model);
        ClickSource clickSource = new ClickSource(evaluateType, model.link_content);
        intent.putExtra(ClickSource.class.getName(), clickSource);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void submitFeedback(LinkModel.PracticeFeedback feedbackModel) {
        LinkModel model = new LinkModel();
        int evaluateType = model.mergePracticeData(uploadBean);//评价类型
        if (feedbackModel != null) { //练习完成提交的反馈
            model.mFeedback = feedbackModel;
        } else if (uploadBean.mPracticeFeedback != null) {//练习中提交的反馈
            model.mFeedback = uploadBean.mPracticeFeedback;
        }
        ClickSource uClickSource = new ClickSource(evaluateType, model.link_content);
        NotebookGuideBean mNotebookGuideBean = new NotebookGuideBean();
        mNotebookGuideBean.mSource = 2;
        mNotebookGuideBean.mLinkModel = model;
        mNotebookGuideBean.mClickSource = uClickSource;
        startActivityForResult(NotebookOpenActivity.createIntent(context, mNotebookGuideBean), 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            if (stateSubject != null) {
                stateSubject.onNext(1002);
            }
        }//社区评论帖子回调
        else if (requestCode == 101) {
            if ((resultCode == -101 || resultCode == -104) && data != null) {
                String postId = data.getStringExtra("thumb_post_id");
                boolean isThumb = data.getBooleanExtra("thumb_status", false);
                int thumbCount = data.getIntExtra("thumb_count", 0);
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
                if (fragment instanceof PracticeRecommendFragment){
                    ((PracticeRecommendFragment)fragment).updateSessionItem(postId,isThumb,thumbCount);
                }
            }
        }
        else {
            try {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (isFinishing()) {
                        return;
                    }
                    if (requestCode == 20) {//分享成功的奖励点和成长值回调
                        int points = data.getIntExtra("sharePoint", 0);
                        int taskPoint = data.getIntExtra("shareGrowthValue", 0);
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
                        if (fragment instanceof PracticeRecommendFragment){
                            ((PracticeRecommendFragment)fragment).showRewards(points,taskPoint);
                        }
                    }
                    else if ((requestCode == 1001)) { //评论成功跳转到帖子详情
                        Topic topic = data.getParcelableExtra(Topic.class.getName());
                        if (topic != null && !TextUtils.isEmpty(topic.postId)) {
                            Intent topicIntent = new Intent(context, TopicDetailsActivity.class);
                            topicIntent.putExtra("postId", topic.postId);
                            startActivity(topicIntent);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void showPlanInfo(String score, String tag1, String tag2) {
        //埋点
        if (uploadBean == null)return;
            String eventObjectLessonType = "lesson";//lesson:体式/project:序列/project_KOL/O2
            switch (uploadBean.mJumpType) {
                case 4:
                    eventObjectLessonType = "O2";
                    break;
                case 2:
                    eventObjectLessonType = "project";
                    break;
                case 3:
                    eventObjectLessonType = "project_KOL";
                    break;
                case 1:
                    eventObjectLessonType = "lesson";
                    break;
            }

            String eventObjectMediaType = "";//media:视频/audio:音频
            if (uploadBean.mIsMediation) {//音频
                eventObjectMediaType = "audio";
            } else {//视频
                eventObjectMediaType = "media";
            }

            String eventActionProjectId = (uploadBean.mJumpType == 1 || uploadBean.mJumpType == 10 || uploadBean.mJumpType == 9)
                    ? "0" : uploadBean.objId + "";
            EvaluateAnalytics
                    .create("用户感知", eventObjectLessonType)
                    .setMediaType(eventObjectMediaType)
                    .setActionProjectId(eventActionProjectId)
                    .setActionLessonId(String.valueOf(uploadBean.session_id))
                    .setScoreTag(score)
                    .setScoreContentTag(tag1)
                    .setScoreContentWord(tag2)
                    .track();
    }

    @Override
    public void onBackPressed() {
            // The recommendation fragment may consume the back press, for example to close
            // something of its own, before the activity's finish logic runs.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
            if(fragment instanceof PracticeRecommendFragment && ((PracticeRecommendFragment)fragment).handleBackPressed()){
                return;
            }
         super.onBackPressed();
    }

    @Override
    public void finish() {
        // Every non-exit visit marks the result as shared, even when the user leaves without
        // sharing.
        if (uploadBean != null && !uploadBean.mIsExit) {
            MemberManager.getInstance().setSharedResult(true);
        }
        // In state 2 the fragment submits pending feedback before the page closes. In state 1 or 3
        // a dialog offers to close anyway or continue. Any other value leaves the page open.
        if (state == 2) {
            notifyFragmentFinish();
            super.finish();
        } else if (state == 1 || state == 3) {
            String left;
            String middle;
            String right;
            if (state == 1) {
                left = getString(R.string.cn_upload_progress_remind_text);
                middle = getString(R.string.cn_upload_progress_background_text);
                right = getString(R.string.cn_upload_progress_contiune_text);
            } else {
                left = getString(R.string.cn_upload_progress_remind_text);
                middle = getString(R.string.cn_upload_progress_self_control_text);
                right = getString(R.string.cn_upload_progress_contiune_text);
            }
            new YogaCommonDialog
                    .CommonDialogBuilder(this)
                    .setMessage(left)
                    .setNegativeText(middle)
                    .setPositiveText(right)
                    .setCancelListener((YogaCommonDialog.CancelListener) () -> finishActivity())
                    .setSubmitListener((YogaCommonDialog.SubmitListener) () -> resumeUpload())
                    .build()
                    .show();
        }
    }

    /**
     * Calls the base finish directly so the overridden finish() does not show the dialog again.
     * This path skips the fragment's feedback submit.
     */
    private void finishActivity() {
        super.finish();
    }

    /**
     * Retries only from the failed state. In state 1 the dialog just closes and the running upload
     * continues.
     */
    private void resumeUpload() {
        if (state == 3) {
            state = 1;
            stateSubject.onNext(1);

            retryUpload();
        }
    }

    private void notifyFragmentFinish() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof PracticeRecommendFragment){
            ((PracticeRecommendFragment)fragment).submitFeedbackIfReady();
        }
    }

    @Override
    public int getPlanId() {
        if (uploadBean == null)return 0;
        int  plantype=0;
        switch (uploadBean.mJumpType) {
            case 1:
            case 6:
            case 7:
            case 9:
            case 10:
                plantype=5;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 11:
                if (uploadBean.mIsPlanLastSession == 1){
                    plantype=6;
                }else {
                    plantype=5;
                }
                break;
        }
        return plantype;
    }

    /**
     * Title, content, URL, tracker and share type come from the jump type. Plan-based types on the
     * last session share the plan with type 6, and everything else shares the session with type 5.
     */
    private void startShare(int planID) {
        String title="";
        String trackers="";
        String shareUrl="";
        String content="";
        String logoCover="";
        int shareType=0;
            switch (uploadBean.mJumpType) {
                case 1:
                case 9:
                case 10:
                    title =uploadBean.mSubTitle;
                    content = "我在####完成了【" + uploadBean.mSubTitle + "】，和我一起来见证蜕变吧！" + "@@@@";
                    shareUrl =uploadBean.mShareUrl;
                    trackers = uploadBean.session_id + "";
                    logoCover=uploadBean.mLogoCover;
                    shareType = 5;
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 11:
                    if (uploadBean.mIsPlanLastSession==1) {
                        title =uploadBean.mTitle;
                        content = "我在####完成了【" + uploadBean.mTitle+ "】，和我一起来见证蜕变吧！" + "@@@@";
                        shareUrl =uploadBean.mShareUrl;
                        trackers = uploadBean.objId + "";
                        logoCover=uploadBean.mLogoCover;
                        shareType = 6;
                    }else {
                        title =uploadBean.mSubTitle;
                        content = "我在####完成了【" + uploadBean.mTitle + "】的【" + uploadBean.mSubTitle + "】，和我一起来见证蜕变吧！" + "@@@@";
                        shareUrl =uploadBean.mShareUrl;
                        trackers = uploadBean.session_id + "";
                        logoCover=uploadBean.mLogoCover;
                        shareType = 5;
                    }
                    break;
                case 6:
                case 7:
                    title =uploadBean.mSubTitle;
                    content = "我在####完成了【" + uploadBean.mTitle + "】的【" + uploadBean.mSubTitle + "】，和我一起来见证蜕变吧！" + "@@@@";
                    shareUrl =uploadBean.mShareUrl;
                    trackers = uploadBean.session_id + "";
                    logoCover=uploadBean.mLogoCover;
                    shareType = 5;
                    break;
            }
        String actionCounts = "";
        String plantTitle = "";
        String playSeconds = "";
        String MET = "";
        // The statistics strings are filled only while the recommendation fragment is showing;
        // otherwise they go out empty.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_fragment) instanceof PracticeRecommendFragment){
            float temp = uploadBean.action_log_play_time / 60000.0F;
            if (temp < 1) {
                plantTitle = String.format(Locale.CHINA, "%d", 0);
                shareMode = 1;
            } else {
                plantTitle = String.format(Locale.CHINA, "%d", (int) Math.floor(temp));
                shareMode = 1;
            }
            float temp0 = (float) StartupConfigManager.getCalorie(uploadBean.session_id + "");
            int temp1 = temp0 == 0 ? 0 : ((int) ((uploadBean.action_log_play_time * temp0 / 1000 / 60)));
            MET = String.format(Locale.CHINA, "%d", temp1);
            actionCounts = String.format(Locale.CHINA, "%d", uploadBean.action_count);
        }
        // Play seconds are always sent, whatever fragment is showing.
        playSeconds = String.format(Locale.CHINA, "%d", uploadBean.action_log_play_time / 1000);
        int channel=3;
        // Channel 4 for plan id 1, 5 for plan id 2, and 3 for any other value. The share screen
        // returns on request 20, which shows rewards.
        switch ( planID) {
            case 1:
                channel= 4;break;
            case 2:
                channel= 5;break;
        }
        startActivityForResult(PracticeCompleteShareActivity.newIntent( channel,context, title, content, shareUrl, shareType, trackers,logoCover, actionCounts, plantTitle, shareMode, MET, uploadBean.o2_session_id, uploadBean.mQRUrl, uploadBean.mIsTrial, uploadBean.mIsMediation, playSeconds,uploadBean.mJumpType, String.valueOf(uploadBean.objId)),20);
    }

    @Override
    public String getPlanId2() {
        // Returns the cover string taken from the intent, unchanged.
        return cover;
    }


    /**
     * Binds only the renewal banner, the growth view and the loading view; the fragments own the
     * rest of the layout.
     */
    private void bindViews() {
        renewLayout = findViewById(R.id.rl_mdv_text_renew);
        cancelImage = findViewById(R.id.iv_mdv_cancel);
        buyText = findViewById(R.id.tv_mdv_buy);
        renewText = findViewById(R.id.tv_mdv_renew);

        growthView = findViewById(R.id.growthValueView);
        loadingView = findViewById(R.id.prlv_loading);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private static void ignoreError(Throwable e) throws Exception {
        // empty
    }
}
