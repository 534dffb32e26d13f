/*
 * Smart schedule detail screen: it shows a cached schedule form at once and then replaces it with
 * the server copy fetched on every resume. The presenter delivers each form to showForm(), which
 * fills the header, sizes and scrolls the horizontal calendar and, for server forms only, decides
 * which one-time dialogs to show. Each dialog is guarded by a persisted flag. Clicks on the header
 * views go through one id-based handler. Session taps go through a membership check and a download
 * check before playback. The record-weight and target screens chain through request codes 1004 and
 * 1003, and the result of 1003 is shown again through showForm().
 */
package com.rendalor.h2.ui.intellgence.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.PartnerApplyDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.CoursePlayLevel;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.model.IntelligenceReportJumpBean;
import com.rendalor.h2.model.IntelligenceReportJumpBeanLevel;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.ui.course.play.SessionPlayActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceAbilityMeasureActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceCalAdapter;
import com.rendalor.h2.ui.intellgence.IntelligenceGuideUtil;
import com.rendalor.h2.ui.intellgence.IntelligenceRecordWeightActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceTargetActivity;
import com.rendalor.h2.ui.practice.intelligenceschedule.IntelligenceScheduleSettingActivity;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeLinearLayout;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

/**
 * 智能课表详情页
 */
public class IntelligenceDetailActivity extends BasicActivity implements IntelligenceGuideUtil.ScheduleCreateCallback, PracticeIntelligenceView, SessionDownloadListener {

    private ImageView settingButton;
    private ImageView feedbackButton;
    private ImageView topImage;
    private TextView nicknameText;
    private TextView describeText;
    private ImageView targetIcon;
    private TextView targetText;
    private AttributeConstraintLayout targetLayout;
    private AttributeLinearLayout abilityMeasureLayout;
    private ImageView bannerImage;
    private ImageView bannerCloseImage;
    private RecyclerView recyclerView;

    private LoadingHelper loadingHelper;

    private IntelligenceDetailPresenter presenter;
    private PracticeIntelligenceForm form;

    //ui
    private IntelligenceCalAdapter calendarAdapter;

    /**
     * Read from the launch intent in onCreate and handed on to the settings screen opened from the
     * setting icon.
     */
    private boolean fromUserCalendar;

    public static Intent createIntent(Context context, PracticeIntelligenceForm form) {
        return createIntent(context, form, false);
    }

    /**
     * The form travels under its class name and the flag under a fixed key; onCreate reads the
     * flag back with that same key, so both must stay in step.
     */
    public static Intent createIntent(Context context, PracticeIntelligenceForm form, boolean fromUserCalendar) {
        Intent intent = new Intent(context, IntelligenceDetailActivity.class);
        intent.putExtra(PracticeIntelligenceForm.class.getName(), form);
        intent.putExtra("USER_CALENDAR_TO_INTELLIGENCE_DETAIL", fromUserCalendar);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligence_detail);
        bindViews();
        fromUserCalendar = getIntent().getBooleanExtra("USER_CALENDAR_TO_INTELLIGENCE_DETAIL", false);
        // Whenever the helper asks, this reloads from the server if the user is logged in, and it
        // always answers true. The null check matters because the method can run while the field
        // is still unassigned, which also keeps it away from the presenter before that exists.
        loadingHelper = new LoadingHelper(this, R.id.recycler_view) {
            @Override
            public boolean isUserLoggedIn() {
                final boolean isLoggedIn = super.isUserLoggedIn();
                if (isLoggedIn && loadingHelper != null) {
                    loadingHelper.showLoading();
                    presenter.loadRemoteSchedule();
                }
                return true;
            }
        };
        // The presenter must exist before loadLocalSchedule(); the local form renders first and
        // onResume() then requests the remote one.
        presenter = new IntelligenceDetailPresenter(this);
        loadingHelper.showLoading();
        presenter.loadLocalSchedule();

        {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getText(R.string.intelligence_feedback1));
        }

        // All six views share one listener that dispatches on the view id in hideNavigationBar().
        ViewClickHelper.setOnClickListeners(v -> hideNavigationBar(v),
                settingButton, feedbackButton, targetLayout, abilityMeasureLayout, bannerImage, bannerCloseImage);

        {
            //日历
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            calendarAdapter = new IntelligenceCalAdapter();
            calendarAdapter.setDetailListener(this);

            // Spacing between day items comes from the dp_8 dimension.
            recyclerView.addItemDecoration(new SpacesItemDecoration(
                    (int) getContext().getResources().getDimension(R.dimen.dp_8), 7));

            recyclerView.setAdapter(calendarAdapter);

            // The snap helper makes the horizontal calendar stop on whole items while paging.
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(recyclerView);
        }


    }

    /**
     * Dispatches header clicks by view id. Branches that need the schedule form read the field set
     * in showForm(), which is null until the first form arrives.
     */
    private void hideNavigationBar(View view) throws Exception {
        switch (view.getId()) {
            case R.id.iv_setting: {
                startActivity(IntelligenceScheduleSettingActivity.createIntent(getContext(), form, fromUserCalendar));
                break;
            }
            case R.id.iv_feedback: {
                showFeedbackDialog();
                break;
            }
            case R.id.cl_ability_measure: {
                AnalyticsUtil.trackClickSourceGeneral(397, 0, "", 0, "");
                VipSourceUtil.getInstance().recordSource(30100, "");
                // Entry type 1 and the current form are stored in the shared guide utility before
                // the evaluation web page opens, so the flow that continues from there can read
                // them; the restart dialog uses 2 and reset uses 0.
                IntelligenceGuideUtil
                        .getInstance().
                        setEntryType(1).
                        setScheduleForm(form);
                ActivityRouter.openWebBrowser(context, ApiUrls.getIntelligenceEvalutionUrl(),
                        true, null, 0, 0, false);
                break;
            }
            case R.id.cl_target: {
                // Before any form has loaded the target card does nothing.
                if (form == null) return;
                AnalyticsUtil.trackClickGeneral("0", 258, 0, "", 0);

                // Matches the label chosen in showForm(): with a goal weight the target screen
                // opens for request 1003, whose result re-renders this page; without one the
                // settings screen opens.
                if (form.goal_weight != 0) {
                    startActivityForResult(IntelligenceTargetActivity.newIntent(getContext(), form), 1003);
                } else {
                    startActivity(IntelligenceScheduleSettingActivity.createIntent(getContext(), form));
                }
                break;
            }
            case R.id.iv_banner: {
                AnalyticsUtil.trackClickSourceGeneral(402, 0, "", 0, "");
                VipSourceUtil.getInstance().recordSource(30099, "");
                ActivityRouter.openWebBrowser(context, ApiUrls.getUnionActivityUrl(),
                        true, null, 0, 0, false);
                break;
            }
            case R.id.iv_banner_close: {
                // The persisted flag keeps the banner hidden when showForm() runs again and on
                // later visits.
                PersistenceUtils.putBoolean("intelligence_schedule_banner_close", true);
                bannerImage.setVisibility(View.GONE);
                bannerCloseImage.setVisibility(View.GONE);
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.trackPageViewLegacy("281", "");
        // Runs on every resume, including the first one after onCreate, so the remote form always
        // replaces the cached one and edits made on child screens show up on return.
        presenter.loadRemoteSchedule();
    }

    @Override
    public void showForm(PracticeIntelligenceForm form) {
        // Called for both the cached and the remote form, so every rendering step here must
        // tolerate running twice in a row.
        loadingHelper.hideLoading();
        this.form = form;
        nicknameText.setText(String.format("%s%s", this.form.timeTips, this.form.nickName));
        describeText.setText(this.form.tips);
        topImage.setImageResource(this.form.isVip() ?
                R.drawable.icon_intelligence_schedule_detail_top_vip : R.drawable.icon_intelligence_schedule_detail_top);

        if (this.form.goal_weight != 0) {
            targetIcon.setImageResource(R.drawable.icon_intelligence_target);
            targetText.setText(getContext().getString(R.string.target_manager));
        } else {
            targetIcon.setImageResource(R.drawable.icon_menu_setting);
            targetText.setText(getContext().getString(R.string.user_setting));
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        // The calendar height grows with the longest day's session count, e.g. getMaxSession() of
        // 3 gives 12 + 48 + 3 × 68 = 264 dp, converted to pixels.
        params.height= CommonUtil.dpToPx(getContext(), (float) (12 + 48 + (this.form.getMaxSession()) * 68));
        recyclerView.setLayoutParams(params);

        calendarAdapter.setForm(form);
        calendarAdapter.setItems(this.form.getCalendarList());
        // With a report pending it jumps to the last calendar item; otherwise it jumps to the
        // position the form computed.
        recyclerView.scrollToPosition(this.form.isShowReport() ? this.form.getCalendarList().size() - 1 : this.form.getTargetPosition());

        // The banner and its close icon are hidden together for VIP forms or once the user has
        // closed them.
        final boolean isBannerClosed = PersistenceUtils.getBoolean2("intelligence_schedule_banner_close");
        bannerImage.setVisibility(this.form.isVip() || isBannerClosed ? View.GONE : View.VISIBLE);
        bannerCloseImage.setVisibility(this.form.isVip() || isBannerClosed ? View.GONE : View.VISIBLE);

        //本地数据不显示弹窗
        if (this.form.local) return;

        // The restart prompt has priority and the reset prompt is tried only when it did not show;
        // the record-weight check below runs in either case.
        if (!maybeShowRestartDialog()) showResetDialog();

        // Also true when the target is the last day, e.g. with 7 calendar items and target
        // position 6, 6 + 1 == 7.
        if (this.form.isShowReport() || this.form.getTargetPosition() + 1 == this.form.getCalendarList().size()) {
            showRecordWeightDialog();
        }
    }

    /**
     * Shows the restart prompt at most once per schedule id. The flag, which reads as true when
     * unset, is cleared before the dialog appears. Returns whether the dialog was shown so that
     * showForm() can skip the reset prompt.
     */
    private boolean maybeShowRestartDialog() {
        if (form == null) return false;
        final boolean popupEnabled = PersistenceUtils.getBoolean3("intelligence_" + form.user_schedule_id, true);
        if (form.notice_restart && popupEnabled) {
            PersistenceUtils.putBoolean("intelligence_" + form.user_schedule_id, false);
            AnalyticsUtil.trackPageViewLegacy("226", "");
            YogaCommonDialog.newBuilder(getContext())
                    .setMessageRes(R.string.intelligence_not_continue)
                    .setCancelText(getString(R.string.cancel))
                    .setSubmitText(getString(R.string.restart))
                    .setSubmitListener(() -> startAbilityMeasure())
                    .build()
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Marks the guide flow with entry type 2 and the current form, then opens the ability measure
     * screen with null and 0f.
     */
    private void startAbilityMeasure() {
        VipSourceUtil.getInstance().recordSource(30101, "");
        IntelligenceGuideUtil.getInstance()
                .setEntryType(2)
                .setScheduleForm(form);
        startActivity(IntelligenceAbilityMeasureActivity.getStartIntent(getContext(), null, 0f));
    }

    /**
     * Skips when there is no form, a report is pending, the prompt was already shown, the guide
     * utility says the user is not VIP, or the form is already VIP. Unlike the other prompts, its
     * flag is not keyed by schedule id, so it shows once in total.
     */
    private void showResetDialog() {
        if (this.form == null || this.form.isShowReport()) return;
        final boolean resetPopupEnabled = PersistenceUtils.getBoolean2("intelligence_schedule_reset");
        if (resetPopupEnabled) return;
        if (!IntelligenceGuideUtil.getInstance().isUserVip() || this.form.isVip()) return;
        PersistenceUtils.putBoolean("intelligence_schedule_reset", true);
        AnalyticsUtil.trackPageViewLegacy("284", "");
        YogaCommonDialog.newBuilder(getContext())
                .setMessageRes(R.string.intelligence_feedback_reset_tips)
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.intelligence_feedback_reset))
                .setSubmitListener(() -> onResetConfirmed())
                .setCancelListener(() -> onResetCancelled())
                .build()
                .show();
    }

    /**
     * Registers this activity as the callback of the guide utility and creates a schedule with 3;
     * onScheduleCreated() then reloads the server form, and onDestroy() resets the utility.
     */
    private void onResetConfirmed() {
        AnalyticsUtil.trackClickSourceGeneral(401, 0, getString(R.string.intelligence_feedback_reset), 0, "");
        IntelligenceGuideUtil.getInstance()
                .setActivity(this)
                .setEntryType(0)
                .setScheduleForm(form)
                .markRedirectPending()
                .setCallback(this)
                .createSchedule(3);
    }

    private void onResetCancelled() {
        AnalyticsUtil.trackClickSourceGeneral(401, 0, getString(R.string.cancel), 0, "");
    }

    /**
     * Shown once per schedule id; accepting it opens the weight recording screen for request 1004.
     */
    private void showRecordWeightDialog() {
        if (form == null) return;
        final boolean popupEnabled = PersistenceUtils.getBoolean2("intelligence_schedule_record_weight" + form.user_schedule_id);
        if (popupEnabled) return;
        PersistenceUtils.putBoolean("intelligence_schedule_record_weight" + form.user_schedule_id, true);
        YogaCommonDialog.newBuilder(getContext())
                .setMessageRes(R.string.intelligence_schedule_record_weight_title)
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.record_weight))
                .setSubmitListener(() -> onPreDownloadFinish())
                .build()
                .show();
    }

    /**
     * Converts the current form into the bean that the weight recording screen expects.
     */
    private void onPreDownloadFinish() {
        final IntelligenceReportJumpBean bean = IntelligenceReportJumpBeanLevel.practiceIntelligenceForm2JumpBean(form);
        startActivityForResult(IntelligenceRecordWeightActivity.createIntent(context, bean), 1004);
    }

    private void showFeedbackDialog() {
        PartnerApplyDialog.newBuilder(getContext())
                .setTitle(getString(R.string.intelligence_feedback_dialog_title))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.submit))
                .setConfirmListener(this::submitFeedback)
                .build()
                .show();
    }

    /**
     * Does nothing before a form has loaded. It sends the text together with the schedule id as
     * both source and action id. The loading indicator is cleared on success and on error.
     */
    public void submitFeedback(String feedback) {
        if (form == null) {
            return;
        }
        setLoading(true);
        HttpParams params = new HttpParams();
        params.put("content", feedback);
        params.put("feedback_type", 1);
        params.put("source_type", 6);
        params.put("source_id", form.user_schedule_id);
        params.put("action_type", 1);
        params.put("action_id", form.user_schedule_id);
        YogaHttp.get("base/feedback/feedback")
                .params(params)
                .generateObservable()
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        onSubmitted((String) data);
                    }

                    public void onSubmitted(String message) {
                        IntelligenceDetailActivity.this.setLoading(false);
                    }

                    @Override
                    public void onError(YogaApiException ex) {
                        super.onError(ex);
                        IntelligenceDetailActivity.this.setLoading(false);
                    }
                });
    }

    @Override
    public void showError(String message) {
        // Keeps an already displayed calendar, e.g. a cached form shown before a failed remote
        // load, and falls back to the network error view only when the list is empty.
        if (calendarAdapter.getItemCount() > 0) return;
        loadingHelper.showEmptyNetwork(message);
    }

    @Override
    public void onSessionDownloadChecked(Session session, DownloadWrapper wrapper) {
        if (wrapper.completed() && !wrapper.needUpdate()) {
            playSession(session);
        } else if (!NetworkUtil.isConnected()) {
            ToastUtil.show(R.string.err_net_toast);
        } else if (NetworkUtil.isWifiConnected()) {
            playSession(session);
        } else {
            new YogaCommonDialog.CommonDialogBuilder(getContext())
                    .setMessage(YogaApp.getYoga().getString(R.string.cn_plan_download_mobile_text))
                    .setSubmitListener(() -> playAfterDownload(session))
                    .build()
                    .show();
        }
    }

    private void playAfterDownload(Session session) {
        playSession(session);
    }

    @Override
    public void onSessionSelected(Session session) {
        // A paused membership gets a recovery prompt, and other users get the scale dialog; both
        // lead to the VIP center with the session id, differing only in the last argument.
        if (session == null) return;
        if (MemberManager.getInstance().isPaused()) {
            YogaCommonDialog.newBuilder(getContext())
                    .setMessage(getString(R.string.recover_vip_dialog_msg_2))
                    .setCancelText(getString(R.string.cancel))
                    .setSubmitText(getString(R.string.recover))
                    .setSubmitListener(() -> launchSessionSkipVip(session))
                    .build()
                    .show();
        } else {
            new YogaScaleDialog.Builder(getContext())
                    .setType(7)
                    .setConfirmListener(() -> launchSessionWithVipSource(session))
                    .setChallengeListener(info -> trackChallengeInfo(info))
                    .build()
                    .show();
        }
    }

    private void launchSessionSkipVip(Session session) {
        VipSourceUtil.getInstance().recordSource(30063, "");
        ActivityRouter.openVipCenterAfterLogin(getContext(), 1, session.sessionId, 0, false, 0);
    }

    private void launchSessionWithVipSource(Session session) {
        VipSourceUtil.getInstance().recordSource(30063, "");
        ActivityRouter.openVipCenterAfterLogin(getContext(), 1, session.sessionId, 0, false, 1);
    }

    private static void trackChallengeInfo(ChallengeForNewUserBean.ChallengeInfo info) {
        VipSourceUtil.getInstance().recordSource(30063, "");
    }

    private void playSession(Session session) {
        // Needs at least one intensity, and it always plays the first one's duration XML;
        // meditation sessions use a different player. The result of request 1002 is not handled in
        // onActivityResult.
        if (session == null || session.getIntensity().isEmpty()) return;
        Session.Intensity intensity = session.getIntensity().get(0);
        Intent intent = session.isMeditation() ?
                MeditationSessionPlayActivity.createIntentFromIntelligence(getContext(), getString(R.string.cn_meditation_chinese_text), form, session) :
                SessionPlayActivity.newIntent(getContext(),
                        CoursePlayLevel.practiceIntelligenceToCoursePlay(intensity.getDurationXml(), form, session),
                        false);
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1003:
                if (resultCode == RESULT_OK) {
                    if (data == null || presenter == null) return;
                    // The target screen returns the updated form under the "intelligence" key, and
                    // it is rendered through the same path as a loaded form.
                    PracticeIntelligenceForm next = (PracticeIntelligenceForm) data.getSerializableExtra("intelligence");
                    if (next == null) {
                        return;
                    }
                    showForm(next);
                }
                break;
            case 1004: {
                if (resultCode == RESULT_OK && data != null) {
                    String weight = data.getStringExtra("weight");
                    // The current weight changes only when a non-empty weight came back with
                    // RESULT_OK.
                    if (form != null && !TextUtils.isEmpty(weight)) {
                        form.current_weight = CommonUtil.parseFloatSafe(weight);
                    }
                }
                // Runs whatever the result code, so the target screen follows the weight screen
                // even when the user cancels.
                startActivityForResult(IntelligenceTargetActivity.newIntent(getContext(), form), 1003);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Resetting the shared guide utility drops the activity and callback that
        // onResetConfirmed() stored in it.
        IntelligenceGuideUtil.getInstance().reset();
        super.onDestroy();
    }

    @Override
    public void onScheduleCreated() {
        if (presenter == null) return;
        presenter.loadRemoteSchedule();
    }

    /**
     * Must run right after setContentView() and before anything touches these fields, as
     * onCreate() does.
     */
    private void bindViews() {
        settingButton = findViewById(R.id.iv_setting);
        feedbackButton = findViewById(R.id.iv_feedback);
        topImage = findViewById(R.id.iv_top);
        nicknameText = findViewById(R.id.tv_nickname);
        describeText = findViewById(R.id.tv_describe);
        targetIcon = findViewById(R.id.iv_target);
        targetText= findViewById(R.id.tv_target);
        targetLayout = findViewById(R.id.cl_target);
        abilityMeasureLayout = findViewById(R.id.cl_ability_measure);
        bannerImage = findViewById(R.id.iv_banner);
        bannerCloseImage = findViewById(R.id.iv_banner_close);
        recyclerView = findViewById(R.id.recycler_view);
    }
}
