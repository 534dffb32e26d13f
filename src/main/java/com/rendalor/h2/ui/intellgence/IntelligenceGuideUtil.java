/*
 * Keeps, in one process-wide instance, the state of an entry into the intelligence schedule flow
 * and routes the user onward from it. That state is the hosting activity, an entry type, the
 * current schedule form, a callback and two flags. Callers set the entry type and activity, then
 * call gotoNextStep; it checks VIP status and opens the VIP center, a rebuild dialog or the
 * body-part setup, or sends a create request. On return from the VIP center, tryDismissVipPage
 * closes that page and resumes the same step without the VIP check. A successful create request
 * finishes the flow's screens, calls the callback and resets the state.
 */
package com.rendalor.h2.ui.intellgence;

import android.content.Intent;
import android.text.TextUtils;

import com.rendalor.cn.R;
import com.rendalor.cn.module.paysvip.VipCenterNewActivity;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.ui.ability.AbilityMeasureChoiceTimeActivity;
import com.rendalor.h2.ui.ability.AbilityMeasureRecommendActivity;
import com.rendalor.h2.ui.ability.AbilityMeasureReportActivity;
import com.rendalor.h2.ui.intellgence.detail.IntelligenceDetailActivity;
import com.rendalor.h2.ui.practice.intelligenceschedule.IntelligenceCreateActivity;
import com.rendalor.h2.ui.practice.intelligenceschedule.IntelligenceScheduleFeedbackActivity;
import com.rendalor.h2.ui.practice.intelligenceschedule.IntelligenceScheduleReportActivity;
import com.rendalor.h2.util.UserSession;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

/**
 * 智能计划弹窗管理类
 */
public class IntelligenceGuideUtil {

    /**
     * It has no members and is kept only in source, so it labels entryType parameters without
     * restricting their values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface GuideSource {
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile IntelligenceGuideUtil instance;

    /**
     * Most navigation and request methods return without acting while this is null. reset sets it
     * back to null.
     */
    private BasicActivity activity;
    /**
     * Set by markRedirectPending or tryDismissVipPage. getPageFrom then reports page_from 2,
     * unless fromGuide is set.
     */
    private boolean redirectPending;
    private boolean fromGuide;

    /**
     * Chooses the branch in proceedByType and the screen tryDismissVipPage looks for in the stack.
     * It is 0 after reset.
     */
    private int entryType;

    /**
     * Holds only a form whose available() is true, and null otherwise. reset leaves it in place.
     */
    private PracticeIntelligenceForm scheduleForm;

    private ScheduleCreateCallback callback;

    private IntelligenceGuideUtil() {
    }


    public static IntelligenceGuideUtil getInstance() {
        if (instance == null) {
            synchronized (IntelligenceGuideUtil.class) {
                if (instance == null) {
                    instance = new IntelligenceGuideUtil();
                }
            }
        }
        return instance;
    }

    public IntelligenceGuideUtil setCallback(ScheduleCreateCallback callback) {
        this.callback = callback;
        return this;
    }

    public int getEntryType() {
        return entryType;
    }

    /**
     * Only the values 1 to 4 count as valid here.
     */
    public boolean isValidEntryType() {
        return entryType == 1
                || entryType == 2
                || entryType == 3
                || entryType == 4;
    }

    public IntelligenceGuideUtil setEntryType(@GuideSource int entryType) {
        this.entryType = entryType;
        return this;
    }

    public IntelligenceGuideUtil setScheduleForm(PracticeIntelligenceForm form) {
        // An unavailable form is stored as null. hasUnfinishedReport then returns false, and
        // createSchedule leaves out schedule_id.
        this.scheduleForm = form != null && form.available() ? form : null;
        return this;
    }

    public IntelligenceGuideUtil setActivity(BasicActivity activity) {
        this.activity = activity;
        return this;
    }

    public IntelligenceGuideUtil setFromGuide(boolean fromGuide) {
        this.fromGuide = fromGuide;
        return this;
    }

    /**
     * 标记接下来是一个跳转页面（会员中心），当从那个页面回来时可以直接进入跳转页
     */
    public IntelligenceGuideUtil markRedirectPending() {
        redirectPending = true;
        return this;
    }

    /**
     * 验证vip并跳转
     */
    public IntelligenceGuideUtil gotoNextStep() {
        return proceedByType(true);
    }

    /**
     * With shouldCheckVip false, the VIP result is ignored; tryDismissVipPage relies on this when
     * it resumes after the VIP center.
     */
    private IntelligenceGuideUtil proceedByType(boolean shouldCheckVip) {
        if (activity == null) {
            return this;
        }
        boolean pass = true;
        if (shouldCheckVip && !isUserVip()) {
            pass = false;
        }

        // Types 1 and 5 show the rebuild dialog when the stored form has no report yet, and open
        // the body-part setup otherwise. Type 2 creates a schedule with restart type 1, and type 3
        // opens the body-part setup. A non-VIP user on types 1, 2, 3 or 5 is sent to the VIP
        // center. Type 4 creates today's schedule with no VIP check, and any other type does
        // nothing.
        switch (entryType) {
            case 1:
            case 5:
                // 验证是否存在
                if (pass) {
                    if (hasUnfinishedReport()) {
                        showRebuildDialog();
                    } else {
                        openBodyPartInit();
                    }
                } else {
                    activity.startActivity(VipCenterNewActivity.createIntent(activity));
                }
                break;
            case 2:
                if (pass) {
                    createSchedule(1);
                } else {
                    activity.startActivity(VipCenterNewActivity.createIntent(activity));
                }
                break;
            case 3:
                if (pass) {
                    openBodyPartInit();
                } else {
                    activity.startActivity(VipCenterNewActivity.createIntent(activity));
                }
                break;
            case 4:
                createTodaySchedule();
                break;
        }
        return this;
    }

    /**
     * 开会员后是否需要重新创建计划
     *
     * @return
     */
    private boolean shouldShowRebuildDialog() {
        // Used here to pick the resume delay in tryDismissVipPage.
        return (entryType == 1 || entryType == 5) && hasUnfinishedReport();
    }

    public boolean isUserVip() {
        return UserSession.getCurrentUser() != null && UserSession.getCurrentUser().userIsVip();
    }

    /**
     * 关闭购买页面
     *
     * @return
     */
    public boolean tryDismissVipPage() {
        // Stays -1 for entry types other than 1, 2, 3 and 5.
        int count = -1;
        switch (entryType) {
            case 1:
            case 2:
            case 3:
                count = ActivityStackUtil.indexOf(AbilityMeasureReportActivity.class.getName());
                break;
            case 5:
                count = ActivityStackUtil.indexOf(AbilityMeasureRecommendActivity.class.getName());
                break;
        }
        int startIndex = ActivityStackUtil.indexOf(VipCenterNewActivity.class.getName());
        // The VIP center must sit exactly one place above the report or recommend screen. With the
        // report at index 2 and the VIP center at 3, remove is 1 and the page is closed. When
        // count stays -1, the check only passes if the VIP center's index is 0.
        int remove = startIndex - count;
        if (remove == 1) {
            redirectPending = true;
            ActivityStackUtil.finishActivity(VipCenterNewActivity.class.getName());
            // The step resumes on the main scheduler without the VIP check. The delay is 1000 ms
            // when the rebuild dialog will show and 100 ms otherwise. Because redirectPending was
            // just set, a later create request sends page_from 2 unless fromGuide is set.
            RxScheduler.main().scheduleDirect(this::proceedWithoutCheck, shouldShowRebuildDialog() ? 1000 : 100, TimeUnit.MILLISECONDS);
            return true;
        }
        return false;
    }

    private void proceedWithoutCheck() {
        proceedByType(false);
    }

    /**
     * scheduleForm is not cleared, so a form loaded earlier still drives hasUnfinishedReport and
     * schedule_id after a reset.
     */
    public void reset() {
        activity = null;
        entryType = 0;
        fromGuide = false;
        redirectPending = false;
        callback = null;
    }

    private boolean hasUnfinishedReport() {
        // Decides between the rebuild dialog and the body-part setup for entry types 1 and 5.
        return scheduleForm != null && !scheduleForm.isShowReport();
    }

    private void showRebuildDialog() {
        // Skipped when the activity is gone or finishing, so no dialog is built on a closing
        // screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AnalyticsUtil.trackPageViewLegacy("282", "");
        YogaCommonDialog.newBuilder(activity)
                .setMessage(activity.getString(R.string.user_is_practice_intelligence_dialog_msg))
                .setSubmitText(activity.getString(R.string.rebuild))
                .setSubmitListener(this::onRebuildClicked)
                .setCancelListener(this::onCancelClicked)
                .build().show();
    }

    private void onRebuildClicked() {
        AnalyticsUtil.trackClickSourceGeneral(399, 0, activity.getString(R.string.rebuild), 0, "");
        // Rebuilding sends restart type 4, whereas proceedByType and the measure screen send
        // restart type 1.
        createSchedule(4);
    }

    private void onCancelClicked() {
        AnalyticsUtil.trackClickSourceGeneral(399, 0, activity.getString(R.string.cancel), 0, "");
    }

    private void openBodyPartInit() {
        if (activity == null) {
            return;
        }
        Intent intent = IntelligenceInitializeBodyPartActivity.newIntent(activity, 1,0);
        activity.startActivity(intent);
    }

    /**
     * 获取计划预览信息
     */
    public void loadSchedule() {
        // The cached form is applied first, so state exists before the request returns. A
        // successful response replaces it; an error leaves the cached form in place.
        setScheduleForm(PracticeIntelligenceForm.get());

        YogaHttp.get("session/IntelligenceSchedule/getScheduleDetail")
                .generateObservable(PracticeIntelligenceForm.class)
                .map(IntelligenceGuideUtil::calculateAndSave)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<PracticeIntelligenceForm>() {

                    @Override
                    public void onNext(PracticeIntelligenceForm data) {
                        setScheduleForm(data);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                    }
                });
    }

    private static PracticeIntelligenceForm calculateAndSave(PracticeIntelligenceForm data) throws Exception {
        data.calculationScrollPosition();
        PracticeIntelligenceForm.save(data);
        return data;
    }

    private int getPageFrom() {
        // When coming from the guide, page_from is 1 with a stored form and 0 without one.
        // Otherwise it is 2 after a VIP-center redirect, and 0 in every other case.
        if (fromGuide) {
            return scheduleForm != null ? 1 : 0;
        }
        if (redirectPending) {
            return 2;
        }
        return 0;
    }

    /**
     * 创建计划
     */
    public void createSchedule(int restartType) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.setLoading(true);
        HttpParams params = new HttpParams();
        params.put("page_from", getPageFrom());
        // schedule_id is added only when an available form is stored.
        if (scheduleForm != null) {
            params.put("schedule_id", scheduleForm.user_schedule_id);
        }
        params.put("restart_type", restartType);

        YogaHttp.post("session/IntelligenceSchedule/createSchedule")
                .params(params)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(activity.getLifecycleTransformer()))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String data) {
                        activity.setLoading(false);
                        // Entry type 5 also opens the schedule detail page before the flow's
                        // screens are closed.
                        if (entryType == 5) {
                            Intent intent = IntelligenceDetailActivity.createIntent(activity, null);
                            activity.startActivity(intent);
                        }
                        // The measuring and report screens are closed by class name. This list
                        // leaves out the create and initialize screens that createTodaySchedule
                        // also closes.
                        ActivityStackUtil.finishActivity(IntelligenceScheduleReportActivity.class.getName());
                        ActivityStackUtil.finishActivity(IntelligenceScheduleFeedbackActivity.class.getName());
                        ActivityStackUtil.finishActivity(IntelligenceAbilityMeasureActivity.class.getName());
                        ActivityStackUtil.finishActivity(WebBrowserActivity.class.getName());
                        ActivityStackUtil.finishActivity(AbilityMeasureReportActivity.class.getName());
                        ActivityStackUtil.finishActivity(AbilityMeasureChoiceTimeActivity.class.getName());
                        ActivityStackUtil.finishActivity(AbilityMeasureRecommendActivity.class.getName());
                        // The callback runs before reset, because reset clears both the callback
                        // and entryType.
                        if (callback != null) {
                            callback.onScheduleCreated();
                        }
                        IntelligenceGuideUtil.this.reset();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        activity.setLoading(false);
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    /**
     * 创建当天开始的计划
     */
    public void createTodaySchedule() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.setLoading(true);
        HttpParams params = new HttpParams();
        params.put("page_from", getPageFrom());
        // Fixed values ask for a schedule that starts today with duration 1.
        params.put("practice_day_type", "today");
        params.put("duration", "1");
        // A non-empty title is sent as goal_id; otherwise the store's goal hint is sent as
        // schedule_id. The other six fields are filled the same way in both branches.
        String title = IntelligenceStore.getInstance().getTitle();
        if (!TextUtils.isEmpty(title)) {
            params.put("goal_id", title);
            params.put("height", IntelligenceStore.getInstance().getSessionCount() + "");
            params.put("current_weight", IntelligenceStore.getInstance().getStartWeight() + "");
            params.put("goal_weight", IntelligenceStore.getInstance().getCurrentWeight() + "");
            params.put("level", IntelligenceStore.getInstance().getDurationWeeks());
            params.put("site_preference", IntelligenceStore.getInstance().getReportCount());
            params.put("practice_time", IntelligenceStore.getInstance().getTargetPosition());
        } else {
            params.put("schedule_id", IntelligenceStore.getInstance().getGoalHint());
            params.put("height", IntelligenceStore.getInstance().getSessionCount() + "");
            params.put("current_weight", IntelligenceStore.getInstance().getStartWeight() + "");
            params.put("goal_weight", IntelligenceStore.getInstance().getCurrentWeight() + "");
            params.put("level", IntelligenceStore.getInstance().getDurationWeeks());
            params.put("site_preference", IntelligenceStore.getInstance().getReportCount());
            params.put("practice_time", IntelligenceStore.getInstance().getTargetPosition());
        }
        YogaHttp.post("session/IntelligenceSchedule/createSchedule")
                .params(params)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(activity.getLifecycleTransformer()))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String data) {
                        activity.setLoading(false);
                        if (entryType == 5) {
                            Intent intent = IntelligenceDetailActivity.createIntent(activity, null);
                            activity.startActivity(intent);
                        }
                        ActivityStackUtil.finishActivity(IntelligenceScheduleReportActivity.class.getName());
                        ActivityStackUtil.finishActivity(IntelligenceScheduleFeedbackActivity.class.getName());
                        // Besides the screens createSchedule closes, this also finishes the create
                        // screen and the three initialize steps.
                        ActivityStackUtil.finishActivity(IntelligenceCreateActivity.class.getName());
                        ActivityStackUtil.finishActivity(IntelligenceInitializeFirstActivity.class.getName());
                        ActivityStackUtil.finishActivity(IntelligenceInitializeSecondActivity.class.getName());
                        ActivityStackUtil.finishActivity(IntelligenceInitializeThirdActivity.class.getName());
                        ActivityStackUtil.finishActivity(IntelligenceAbilityMeasureActivity.class.getName());
                        ActivityStackUtil.finishActivity(WebBrowserActivity.class.getName());
                        ActivityStackUtil.finishActivity(AbilityMeasureReportActivity.class.getName());
                        ActivityStackUtil.finishActivity(AbilityMeasureChoiceTimeActivity.class.getName());
                        ActivityStackUtil.finishActivity(AbilityMeasureRecommendActivity.class.getName());
                        // As in createSchedule, the callback fires before reset clears it.
                        if (callback != null) {
                            callback.onScheduleCreated();
                        }
                        IntelligenceGuideUtil.this.reset();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        // On failure, the loading state is cleared and the error message is shown.
                        // The state is not reset, so the same activity and entry type stay set.
                        activity.setLoading(false);
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    /**
     * Notified once per successful create request, just before the state is reset.
     */
    public interface ScheduleCreateCallback {
        void onScheduleCreated();
    }

}
