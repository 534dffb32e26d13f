/*
 * Shows a screen that compares a normal and a VIP intelligent schedule, lets the user pick one and
 * creates it on the server. The tab bean and target loss come from the launch intent; body data
 * such as start weight, current weight and height come from the IntelligenceStore singleton. These
 * feed the BMI popup, the chart labels and the estimated days for each option. The field
 * isNormalSchedule holds the current pick; swipes or taps change it through switchScheduleTab,
 * which must run before the flag flips. On success the store is reset, the practice page is told
 * to refresh, and the schedule-setup activities and this one are finished.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.analytics.PurchaseModuleAnalytics;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.IntelligenceScheduleTabBean;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeBodyPartActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeFirstActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeSecondActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeThirdActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceStore;
import com.rendalor.h2.ui.intellgence.IntelligenceTargetActivity;
import com.rendalor.h2.ui.practice.PracticePresenter;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.MyScrollView;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

/**
 * Intelligent schedule verification card style 2
 */
public class VerifyIntelligenceScheduleCard2StyleActivity extends BasicActivity {

    /**
     * Puts the tab bean into a bundle under its class name and the target loss under "weightless";
     * readIntentData reads both back with the same keys.
     */
    public static Intent getStartIntent(Context context,
            IntelligenceScheduleTabBean tabBean, float weightless) {
        Intent intent = new Intent(context, VerifyIntelligenceScheduleCard2StyleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntelligenceScheduleTabBean.class.getName(), tabBean);
        intent.putExtras(bundle);
        intent.putExtra("weightless", weightless);
        return intent;
    }

    private ImageView chartIcon;
    private TextView sureNormalButton;
    private HorizontalScrollView trainingScrollView;
    private MyScrollView verticalScrollView;
    private Toolbar toolbar;
    private AttributeView bmiOuterView;
    private TextView targetWeightText;
    private TextView weightHigherText;
    private TextView weightLowerText;
    private AttributeView tabExternalView;
    private ImageView triangleFoldImage;
    private ImageView chartBlueDot;
    private TextView describeText;
    private TextView normalRequireDayText;
    private TextView vipRequireDayText;
    private AttributeTextView currentWeightChartView;
    private AttributeTextView targetWeightChartView;
    private View backgroundView;
    private View normalStrokeView;
    private View vipStrokeView;
    private ImageView sureVipImage;
    private ImageView sureNormalImage;


    /**
     * Despite the name, holds the BMI (one decimal) for the store's start weight, and afterWeight
     * holds the BMI for the store's current weight; both are shown in the BMI popup.
     */
    private float beforeWeight = 0f;
    private float afterWeight = 0f;
    private String beforeWeightDesc = "";
    private String afterWeightDesc = "";
    private PopupWindow bmiPopup;
    private View bmiDescView;
    /**
     * X of the finger within the scroll view at ACTION_DOWN, compared with the ACTION_UP x to tell
     * a tap from a drag.
     */
    private float touchDownX = 0f;
    /**
     * True while the normal card is selected, false for the VIP card; it picks the schedule_type
     * posted by createSchedule.
     */
    private boolean isNormalSchedule = true;
    private ObjectAnimator blinkAnimator;
    private IntelligenceScheduleTabBean tabBean;
    private float weightLoss;
    private String goalId;
    /**
     * Estimated days for each option; they stay 0 when the bean gives a zero daily consumption, so
     * the screen then shows "0天左右".
     */
    private int freeDays;
    private int paymentDays;
    /**
     * Set by the VIP dialog's challenge callback; while true, each onResume refreshes the user's
     * info.
     */
    private boolean challengeCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run before readIntentData, which writes into the bound views.
        setContentView(R.layout.act_verify_intelligence_schedule_multiple2);
        bindViews();
        readIntentData();

        // Read here and used only by createSchedule, where a non-empty value selects the
        // goal-based request.
        goalId = IntelligenceStore.getInstance().getTitle();
        StatusBarUtil.setupStatusBar(this);
    }

    private void readIntentData() {
        // With no intent or no extras the whole setup is skipped: no texts, no listeners and no
        // blink animation.
        if (getIntent() == null) return;
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        tabBean = (IntelligenceScheduleTabBean) bundle.getSerializable(IntelligenceScheduleTabBean.class.getName());
        weightLoss = getIntent().getFloatExtra("weightless", 0f);
        // Whole numbers drop the ".0", so 5.0 shows as "5" and 5.5 stays "5.5".
        String s = weightLoss % 1 == 0 ? String.valueOf((int) weightLoss) : ("" + weightLoss);
        SpannableString string = new SpannableString("目标：减重 " + s + " KG");
        // Index 5 is the space after "减重", so the span [5, s.length()+6) colors the space plus the
        // number; for "5" it covers [5, 7).
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vip_start_color)), 5, s.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        targetWeightText.setText(string);
        toolbar.setSubtitle("智能课表");
        // Starts hidden; the vertical scroll listener raises the alpha as the page scrolls.
        toolbar.setAlpha(0f);

        calculateWeightData();
        updateWeightTexts();
        // Tablet-width layouts (the isSw600 resource) get their own background drawable.
        backgroundView.setBackgroundResource(getResources().getBoolean(R.bool.isSw600) ? R.drawable.bg_intelligent_schedule2 : R.drawable.bg_intelligent_schedule);
        ViewClickHelper.setOnClickListener(this::onBmiClick, bmiOuterView);
        // Rotates the arrow about the point (8dp, 8dp); 180 degrees is the folded state that
        // matches a closed BMI popup.
        int pivot = CommonUtil.dpToPx(this, 8);
        triangleFoldImage.setPivotX(pivot);
        triangleFoldImage.setPivotY(pivot);
        triangleFoldImage.setRotation(180);

        // The top margin equal to the status bar height moves this view below the status bar.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tabExternalView.getLayoutParams();
        params.setMargins(0, CommonUtil.getStatusBarHeight(getResources()), 0, 0);
        tabExternalView.setLayoutParams(params);

        onPreDownloadFinish();
        initListeners();
        // Infinite alpha 1→0→1 blink every 1500 ms; onDestroy cancels it.
        if (blinkAnimator == null) {
            blinkAnimator = ObjectAnimator.ofFloat(chartBlueDot, "alpha", 1f, 0F, 1F);
            blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
            blinkAnimator.setDuration(1500);
        }
        blinkAnimator.start();
        // The store's current weight is what createSchedule sends as goal_weight, so it labels the
        // target point of the chart.
        currentWeightChartView.setText(IntelligenceStore.getInstance().getStartWeight() + "KG");
        targetWeightChartView.setText(IntelligenceStore.getInstance().getCurrentWeight() + "KG");
        // Posted so it runs after layout, when the dot image has a measured size.
        targetWeightChartView.post(this::updateTargetWeightPosition);
    }

    /**
     * Toggles the BMI popup; rotation 0 marks it open and 180 closed. An outside touch also resets
     * the arrow through restoreArrow.
     */
    private void onBmiClick(View view) throws Exception {
        if (bmiPopup != null && bmiPopup.isShowing()) {
            triangleFoldImage.setRotation(180);
            bmiPopup.dismiss();
        } else {
            triangleFoldImage.setRotation(0);
            showBmiPopup();
        }
    }

    /**
     * Places the target label at fixed fractions of the dot image's measured size. For example, a
     * 626 px width gives 626*223.5/313 = 447, minus 24dp (72 px at density 3), so the left margin
     * is 375 px.
     */
    private void updateTargetWeightPosition() {
        int measuredHeight = chartBlueDot.getMeasuredHeight();
        int measuredWidth = chartBlueDot.getMeasuredWidth();
        int topMargin = measuredHeight * 77 / 95 - CommonUtil.dpToPx(this, 8);
        int leftMargin = (int) (measuredWidth * 223.5 / 313.0) - CommonUtil.dpToPx(this, 24);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) targetWeightChartView.getLayoutParams();
        params.setMargins(leftMargin, topMargin, 0, 0);
        targetWeightChartView.setLayoutParams(params);
    }

    /**
     * Computes both BMIs and the days each option needs, using 3000 per unit of weight loss
     * divided by the option's daily consumption.
     */
    private void calculateWeightData() {
        // The store value posted as "height" is divided by 100 to two decimals, so 170 becomes
        // 1.70.
        float heightM = CommonUtil.divideFloat(IntelligenceStore.getInstance().getSessionCount(), 100, 2);
        beforeWeight = calculateBmi(IntelligenceStore.getInstance().getStartWeight(), heightM);
        afterWeight = calculateBmi(IntelligenceStore.getInstance().getCurrentWeight(), heightM);
        beforeWeightDesc = getBmiTip(beforeWeight);
        afterWeightDesc = getBmiTip(afterWeight);
        // A zero consumption in either option would divide by zero, so both day counts stay at 0.
        // tabBean must be non-null here.
        if (tabBean.everydayConsumeFree == 0 || tabBean.everydayConsumePayment == 0) return;
        // Rounded up; for example, a loss of 5 with a daily consumption of 280 gives 15000/280 =
        // 53.57, so 54 days.
        freeDays = (int) Math.ceil(CommonUtil.divideFloat(3000 * weightLoss, tabBean.everydayConsumeFree, 2));
        paymentDays = (int) Math.ceil(CommonUtil.divideFloat(3000 * weightLoss, tabBean.everydayConsumePayment, 2));
    }

    /**
     * Fills the chart's axis labels, the per-class duration for the current pick and both day
     * estimates.
     */
    private void updateWeightTexts() {
        // Rounds the start weight up to a multiple of 10: 63.5 gives 63/10 = 6, plus 1, so 70,
        // while exactly 60 stays 60.
        int topWeight = IntelligenceStore.getInstance().getStartWeight() % 10 == 0 ? (int) (IntelligenceStore.getInstance().getStartWeight()) : (((int) IntelligenceStore.getInstance().getStartWeight()) / 10 + 1) * 10;
        weightHigherText.setText(String.valueOf(topWeight));
        // Truncates down to a multiple of 10, so 57.8 becomes 50.
        int bottomWeight = (int) (IntelligenceStore.getInstance().getCurrentWeight()) / 10 * 10;
        weightLowerText.setText(String.valueOf(bottomWeight));
        if (isNormalSchedule) {
            describeText.setText(getString(R.string.average_per_class, tabBean.avgSessionDurationFree));
        } else {
            describeText.setText(getString(R.string.average_per_class, tabBean.avgSessionDurationPayment));
        }
        normalRequireDayText.setText(freeDays + "天左右");
        vipRequireDayText.setText(paymentDays + "天左右");
    }

    /**
     * Returns 0 when the height is 0. Otherwise, for example, 65 kg and 1.70 m give 65/2.89 =
     * 22.49, rounded to 22.5.
     */
    private float calculateBmi(float weight, float height) {
        //BMI=公斤(kg)÷(米 (m)×米(m))
        return height == 0 ? 0 : CommonUtil.divideFloat(weight, height * height, 1);
    }

    /**
     * Sets up snapping between the two schedule cards, toolbar fading and the click handlers.
     */
    private void initListeners() {
        // A drag must be longer than a third of the screen width to switch cards: 360 px on a 1080
        // px screen.
        int len = CommonUtil.getScreenWidth() / 3;
        int average = CommonUtil.dpToPx(this, 300);
        int averageNormal = average + CommonUtil.dpToPx(this, 12);
        // The normal card spans roughly the first 300dp of content and the VIP card starts after
        // 312dp; a snap to 600dp shows the VIP card.
        trainingScrollView.setOnTouchListener((view, event) -> {
            // On tablet layouts every touch is consumed so the row never scrolls; there the image
            // clicks set up below switch cards instead.
            if (getResources().getBoolean(R.bool.isSw600)) return true;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Returning false for DOWN and MOVE lets the scroll view track the finger
                // normally.
                touchDownX = event.getX();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Converts the touch point to content coordinates by adding the current scroll
                // offset.
                float currentScroll = touchDownX + trainingScrollView.getScrollX();
                // A movement under 8 px counts as a tap: it selects whichever card lies under the
                // finger. A tap in the 300–312dp gap changes nothing.
                if (Math.abs(event.getX() - touchDownX) < 8) {
                    if (currentScroll < average) {
                        ((HorizontalScrollView) view).smoothScrollTo(0, 0);
                        // switchScheduleTab reads the old flag value, so it must be called before
                        // the flag is updated.
                        if (!isNormalSchedule) {
                            switchScheduleTab();
                        }
                        isNormalSchedule = true;
                    } else if (currentScroll > averageNormal) {
                        ((HorizontalScrollView) view).smoothScrollTo(CommonUtil.dpToPx(this, 600), 0);
                        if (isNormalSchedule) {
                            switchScheduleTab();
                        }
                        isNormalSchedule = false;
                    }
                    return true;
                }
                // A positive delta is a drag to the right, toward the normal card.
                if (event.getX() - touchDownX > 0) {
                    // The normal card is already selected and in place, so a rightward drag only
                    // gets consumed.
                    if (isNormalSchedule) {
                        return true;
                    }
                    // A drag longer than len switches to normal; a shorter one snaps back to the
                    // VIP card.
                    if (event.getX() - touchDownX > len) {
                        if (!isNormalSchedule) {
                            ((HorizontalScrollView) view).smoothScrollTo(0, 0);
                            switchScheduleTab();
                            isNormalSchedule = true;
                        }
                    } else {
                        ((HorizontalScrollView) view).smoothScrollTo(CommonUtil.dpToPx(this, 600), 0);
                    }
                } else {
                    // Leftward drag: if VIP is already selected there is nothing further to
                    // reveal.
                    if (!isNormalSchedule) {
                        return true;
                    }
                    // A leftward drag longer than len switches to VIP; a shorter one snaps back to
                    // the normal card.
                    if (touchDownX - event.getX() > len) {
                        if (isNormalSchedule) {
                            ((HorizontalScrollView) view).smoothScrollTo(CommonUtil.dpToPx(this, 600), 0);
                            switchScheduleTab();
                            isNormalSchedule = false;
                        }
                    } else {
                        ((HorizontalScrollView) view).smoothScrollTo(0, 0);
                    }
                }
                // Consuming UP stops the scroll view's own fling, so only the snap positions set
                // above apply.
                return true;
            }
            // Returning false for DOWN and MOVE lets the scroll view follow the finger.
            return false;
        });
        // Alpha is scrollY/200 to two decimals: 100 px gives 0.5, and 200 px makes the toolbar
        // fully visible.
        verticalScrollView.setListener((l, t, oldl, oldt) -> {
            float alpha = CommonUtil.divideIntsToFloat(t, 200, 2);
            toolbar.setAlpha(alpha);
        });
        // On tablets, tapping sureVipImage selects VIP (onNormalSwitchClick) and tapping
        // sureNormalImage selects normal (onVipSwitchClick).
        if (getResources().getBoolean(R.bool.isSw600)) {
            ViewClickHelper.setOnClickListener(this::onNormalSwitchClick, sureVipImage);
            ViewClickHelper.setOnClickListener(this::onVipSwitchClick, sureNormalImage);
        }
        // The main button runs hideNavigationBar, which creates the schedule or leads to the VIP
        // purchase.
        ViewClickHelper.setOnClickListener(this::hideNavigationBar, sureNormalButton);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the VIP dialog's challenge finished, the user's info is refreshed on every later
        // resume because the flag is never cleared.
        if (challengeCompleted) {
            UserUtil.getMeInfo("2", null,null,null);
        }
        AnalyticsUtil.trackPageViewWithRefer("203", "", "", "1");
    }

    @Override
    protected void onDestroy() {
        // The blink repeats forever, so it must be cancelled or it keeps animating the view.
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
        }
        super.onDestroy();
    }

    private void onNormalSwitchClick(View view) throws Exception {
        if (isNormalSchedule) switchScheduleTab();
        isNormalSchedule = false;
    }


    private void onVipSwitchClick(View view) throws Exception {
        if (!isNormalSchedule) switchScheduleTab();
        isNormalSchedule = true;
    }

    /**
     * 点击常规课和VIP课事件
     */
    private void hideNavigationBar(View sureNormal) throws Exception {
        //点击常规课和VIP课事件
        AnalyticsUtil.trackClickSourceGeneral(  383,0, isNormalSchedule ? "normal_schedule" : "vip_schedule",0,"");

        // Creates the schedule directly for the normal pick, for no logged-in user, or for a VIP
        // user; only a logged-in non-VIP who picked VIP is sent toward purchase.
        if (isNormalSchedule || UserUtil.getCurrentUser() == null || UserUtil.getCurrentUser().userIsVip()) {
            String tag = isNormalSchedule ? "normal" : "vip";
            createSchedule(tag);
        } else {
            // With a usable link the bean's link is opened after the SKU count is set to 2;
            // otherwise the VIP dialog is shown.
            if (tabBean.linkAvailable()) {
                PurchaseModuleAnalytics.Companion.withSkuCount(2);
                YogaJumpBean.jump(getContext(), tabBean.link);
            } else {
                showVipDialog();
            }
        }
    }

    private void showVipDialog() {
        YogaScaleDialog.Builder builder = YogaScaleDialog.create(this)
                .setType(22)
                .setTopBgRes(R.drawable.img_intelligence_vip_bg)
                .setConfirmListener(this::openVipPage)
                .setChallengeListener(this::onChallengeFinished);
        // The builder may be null, and then no dialog appears.
        if (builder != null) {
            builder.build().show();
        }
    }

    private void openVipPage() {
        //记录智能定制课表弹窗
        VipSourceUtil.getInstance().recordSource(30115, "");
        ActivityRouter.openVipCenterAfterLogin(getContext(), 0, 0, 0, false, 1);
    }

    /**
     * Only sets the flag that onResume checks; the challenge info is not used.
     */
    private void onChallengeFinished(ChallengeForNewUserBean.ChallengeInfo challengeInfo) {
        challengeCompleted = true;
    }

    /**
     * Posts the selected schedule type with data from the store and, on success, closes the whole
     * setup flow.
     */
    private void createSchedule(String tag) {
        showLoadingDialog();
        HttpParams params = new HttpParams();
        params.put("practice_day_type","today");
        params.put("duration","1");
        // report_type is sent only when the store's subtitle is non-empty.
        if (!TextUtils.isEmpty(IntelligenceStore.getInstance().getSubtitle())) {
            params.put("report_type", IntelligenceStore.getInstance().getSubtitle());
        }
        params.put("schedule_type", tag);
        // Three request shapes: with a goal id, the goal plus body data; else with a description,
        // only question_level_id; else schedule_id plus the same body data.
        if (!TextUtils.isEmpty(goalId)) {
            params.put("goal_id", goalId);
            params.put("height", "" + IntelligenceStore.getInstance().getSessionCount());
            params.put("current_weight", "" + IntelligenceStore.getInstance().getStartWeight());
            params.put("goal_weight", "" + IntelligenceStore.getInstance().getCurrentWeight());
            params.put("level", IntelligenceStore.getInstance().getDurationWeeks());
            params.put("site_preference", IntelligenceStore.getInstance().getReportCount());
            params.put("practice_time", IntelligenceStore.getInstance().getTargetPosition());
        } else if (IntelligenceStore.getInstance().hasDescription()) {
            params.put("question_level_id", IntelligenceStore.getInstance().getDescription());
        } else {
            params.put("schedule_id", IntelligenceStore.getInstance().getScheduleId());
            params.put("height", "" + IntelligenceStore.getInstance().getSessionCount());
            params.put("current_weight", "" + IntelligenceStore.getInstance().getStartWeight());
            params.put("goal_weight", "" + IntelligenceStore.getInstance().getCurrentWeight());
            params.put("level", IntelligenceStore.getInstance().getDurationWeeks());
            params.put("site_preference", IntelligenceStore.getInstance().getReportCount());
            params.put("practice_time", IntelligenceStore.getInstance().getTargetPosition());
        }
        // The lifecycle transformer ties the request to this activity, and the response is read as
        // a String.
        YogaHttp.post("session/IntelligenceSchedule/createSchedule")
                .params(params)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver() {

                    @Override
                    public void onNext(Object o) {
                        // The response string is passed on as the new schedule id; the success
                        // path does not use it.
                        onScheduleCreated((String) o);
                    }

                    public void onScheduleCreated(String scheduleId) {
                        dismissLoadingDialog();
                        ToastUtil.show(getString(R.string.intelligence_has_add_in_first_page));

                        PracticeIntelligenceForm.ReportIntelligenceSchedule schedule = new PracticeIntelligenceForm.ReportIntelligenceSchedule();
                        schedule.scrollIntelligenceToTop = true;
                        // The store is cleared only after success, so after a failed request its
                        // data is still there for a retry.
                        IntelligenceStore.getInstance().reset();
                        PracticePresenter.getRefreshSubject().onNext(schedule);
                        // Finishes each setup activity by class name before finishing this one, so
                        // the user returns to the screen beneath the flow.
                        ActivityStackUtil.finishActivity(IntelligenceScheduleReportActivity.class.getName());
                        ActivityStackUtil.finishActivity(IntelligenceScheduleFeedbackActivity.class.getName());
                        ActivityStackUtil.finishActivity(IntelligenceInitializeThirdActivity.class.getName());
                        ActivityStackUtil.finishActivity(IntelligenceInitializeSecondActivity.class.getName());
                        ActivityStackUtil.finishActivity(IntelligenceInitializeFirstActivity.class.getName());
                        ActivityStackUtil.finishActivity(IntelligenceCreateActivity.class.getName());
                        ActivityStackUtil.finishActivity(IntelligenceAndSelfScheduleActivity.class.getName());
                        ActivityStackUtil.finishActivity(IntelligenceScheduleSettingActivity.class.getName());
                        ActivityStackUtil.finishActivity(IntelligenceTargetActivity.class.getName());
                        ActivityStackUtil.finishActivity(IntelligenceInitializeBodyPartActivity.class.getName());
                        finish();
                    }

                    // Hides the loading dialog and shows the server message; the screen stays open
                    // for another try.
                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    /**
     * Looks up every view once; later methods assume these lookups found their views.
     */
    private void bindViews(){
        chartIcon = findViewById(R.id.ic_chart);
        sureNormalButton = findViewById(R.id.tv_sure_normal);
        trainingScrollView = findViewById(R.id.sv_training);
        verticalScrollView = findViewById(R.id.vertical_scrollView);
        toolbar = findViewById(R.id.toolbar);
        bmiOuterView = findViewById(R.id.tv_BMI_outer);
        targetWeightText = findViewById(R.id.tv_target_weight);
        weightHigherText = findViewById(R.id.tv_weight_higher);
        weightLowerText = findViewById(R.id.tv_weight_lower);
        tabExternalView = findViewById(R.id.tv_tab_external);
        triangleFoldImage = findViewById(R.id.iv_triangle_fold);
        chartBlueDot = findViewById(R.id.iv_chart_blue_dot);
        describeText = findViewById(R.id.tv_describe);
        normalRequireDayText = findViewById(R.id.tv_normal_require_day);
        vipRequireDayText = findViewById(R.id.tv_vip_require_day);
        currentWeightChartView = findViewById(R.id.tv_current_weight_chart);
        targetWeightChartView = findViewById(R.id.tv_target_weight_chart);
        backgroundView = findViewById(R.id.view_background);
        normalStrokeView = findViewById(R.id.view_normal_stroke);
        vipStrokeView = findViewById(R.id.view_vip_stroke);
        sureVipImage = findViewById(R.id.iv_sure_vip);
        sureNormalImage = findViewById(R.id.iv_sure_normal);
    }

    /**
     * Restyles the screen for the opposite of the current isNormalSchedule, so callers flip the
     * flag after calling it.
     */
    private void switchScheduleTab() {
        ObjectAnimator animator;
        if (!isNormalSchedule) {
            // Currently on VIP, so the button animates to the normal colors and the chart uses the
            // blue dot.
            animator = ObjectAnimator.ofInt(sureNormalButton, "backgroundColor", 0xFFDABA87, 0xFF8CA5FF);
            chartBlueDot.setImageResource(R.drawable.ic_chart_blue);
            sureNormalButton.setText(getString(R.string.normal_training_intelligent_schedule));
        } else {
            animator = ObjectAnimator.ofInt(sureNormalButton, "backgroundColor", 0xFF8CA5FF, 0xFFDABA87);
            chartBlueDot.setImageResource(R.drawable.ic_chart_red);
            sureNormalButton.setText(getString(R.string.vip_training_intelligent_schedule));
        }
        animator.setDuration(250);
        // ArgbEvaluator blends each color channel; plain int interpolation would pass through
        // unrelated colors.
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
        // The stroke outline and the per-class duration follow the card being switched to.
        if (!isNormalSchedule) {
            normalStrokeView.setVisibility(View.VISIBLE);
            vipStrokeView.setVisibility(View.GONE);
            describeText.setText(getString(R.string.average_per_class, tabBean.avgSessionDurationFree));
        } else {
            normalStrokeView.setVisibility(View.GONE);
            vipStrokeView.setVisibility(View.VISIBLE);
            describeText.setText(getString(R.string.average_per_class, tabBean.avgSessionDurationPayment));
        }
    }

    /**
     * Sizes the popup from its widest line and shows it below the BMI view.
     */
    private void showBmiPopup() {
        // The popup view is inflated once and reused on later opens.
        if (bmiDescView == null) {
            bmiDescView = LayoutInflater.from(this).inflate(R.layout.view_bmi_des, null);
        }

        AttributeTextView tvBmiDes = bmiDescView.findViewById(R.id.tv_BMI_describe);
        String bmiLoseBefore = "减重前：" + beforeWeight + beforeWeightDesc;
        String bmiLoseAfter = "减重后：" + afterWeight + afterWeightDesc;
        tvBmiDes.setText(bmiLoseBefore);
        // Each line is measured on its own and the wider one, plus 16dp, sets the width used for
        // the offset.
        int textWidth = Math.round(tvBmiDes.getPaint().measureText(tvBmiDes.getText().toString()));
        tvBmiDes.setText(bmiLoseAfter);
        int textWidth2 = Math.round(tvBmiDes.getPaint().measureText(tvBmiDes.getText().toString()));
        int width = CommonUtil.dpToPx(getContext(), 16);
        width += Math.max(textWidth, textWidth2);
        tvBmiDes.setText(bmiLoseBefore + "\n" + bmiLoseAfter);
        // Created once with a 56dp height; focusable with outside touch, so a tap elsewhere
        // dismisses it and resets the arrow.
        if (bmiPopup == null) {
            bmiPopup = new PopupWindow(bmiDescView, ConstraintLayout.LayoutParams.WRAP_CONTENT, CommonUtil.dpToPx(this, 56));
            bmiPopup.setFocusable(true);
            bmiPopup.setOutsideTouchable(true);
            bmiPopup.setOnDismissListener(this::restoreArrow);
        }

        // Shifts the popup left by how far its width exceeds 88dp, so a popup of about that width
        // ends 88dp right of the anchor's left edge; at density 3 a width of 198 px gives 264 −
        // 198 = 66.
        int xOff = CommonUtil.dpToPx(this, 88) - width;
        bmiPopup.showAsDropDown(bmiOuterView, xOff, 0, Gravity.BOTTOM);
    }

    private void restoreArrow() {
        triangleFoldImage.setRotation(180);
    }

    /**
     * Returns a suffix with a leading comma: up to 18.4 (including the 0 from a missing height)
     * gives "", below 24 "正常", below 28 "偏重", else "肥胖". For example, 22.5 gives "，正常".
     */
    private String getBmiTip(float bmi) {
        String desc = "";
        if (bmi <= 18.4F) {
            desc = "";
        } else if (bmi < 24.0F) {
            desc = "，" + "正常";
        } else if (bmi < 28.0F) {
            desc = "，" + "偏重";
        } else {
            desc = "，" + "肥胖";
        }
        return desc;
    }

    /**
     * The empty body means the system back key does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }

    private void onPreDownloadFinish() {
    }
}
