/*
 * Shows the user a projected weight-loss plan and lets them pick a normal or a VIP schedule card,
 * then asks the server to create the chosen schedule. onCreate finds the views, then bindData
 * reads the schedule and the weight to lose from the extras that createIntent writes, fills the
 * labels and timeline, and wires the listeners. The selection flags isNormalCheck and isVipCheck
 * are shared by the card taps, the round-rect buttons, the swipe handler and the confirm handler.
 * On confirm, a logged-in non-VIP user who chose VIP is sent to a purchase link or dialog;
 * otherwise createSchedule posts the request, and on success it resets IntelligenceStore, signals
 * a refresh and finishes the flow's screens.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.analytics.PurchaseModuleAnalytics;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.IntelligenceSchedule;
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
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

/**
 * 描述：生成智能课表
 */
public class VerifyIntelligenceScheduleCardStyleActivity extends BasicActivity {

    private TextView tv_need_weightless,tv_first_day,tv_second_day,
            tv_third_day,tv_fourth_day,tv_init_weight,
            tv_goal_weight,tv_content,tv_sure_normal;
    private ImageView ic_chart, iv_sure_vip, iv_sure_normal, iv_check_vip, iv_check_normal,
            iv_roundRect_normal, iv_roundRect_vip;
    private View view_tag4;
    private IntelligenceSchedule intelligenceSchedule;
    /**
     * Kilograms to lose, read from the "weightless" extra with a default of 0. It drives the
     * headline, the start weight and the timeline branch in onPreDownloadFinish.
     */
    private float weightless;
    private HorizontalScrollView sv_training;
    private MyScrollView vertical_scrollView;
    private Toolbar toolbar;
    private String goalId;
    /**
     * X position of the last ACTION_DOWN in the horizontal scroller's own coordinates. ACTION_UP
     * compares against it to tell a tap from a swipe.
     */
    private float touchStart_x = 0;
    /**
     * True while the scroller is snapped to the normal card at scroll 0, false while it is snapped
     * to the VIP card at 600dp.
     */
    private boolean isOnFirstPage = true;
    /**
     * Set only by the VIP dialog's challenge callback and never cleared here, so every later
     * onResume repeats the user-info request.
     */
    private boolean isChallengeAcquired = false;
    /**
     * At most one of these is true after any select call. Both false means nothing is chosen, and
     * confirm then only shows a toast.
     */
    private boolean isVipCheck = false, isNormalCheck = false;

    /**
     * 启动intent
     *
     * @param context              上下文
     * @param intelligenceSchedule 智能课表信息
     */
    public static Intent createIntent(Context context, IntelligenceSchedule intelligenceSchedule, float weightless) {
        // The schedule is stored under the class name of IntelligenceSchedule, and bindData reads
        // it back with the same key. weightless goes in as a separate float extra.
        Intent intent = new Intent(context, VerifyIntelligenceScheduleCardStyleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntelligenceSchedule.class.getName(), intelligenceSchedule);
        intent.putExtras(bundle);
        intent.putExtra("weightless", weightless);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verify_intelligence_schedule_multiple);
        findViews();
        bindData();
        // goalId is read after bindData, which does not use it. createSchedule later uses it to
        // choose which parameter set to send.
        goalId = IntelligenceStore.getInstance().getTitle();
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键，不做任何处理
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a challenge was received from the VIP dialog, each resume calls UserUtil.getMeInfo
        // again.
        if (isChallengeAcquired) {
            UserUtil.getMeInfo("2", null,
                    null, null);
        }
        AnalyticsUtil.trackPageViewWithRefer("203", "", "", "1");
    }

    private void bindData() {
        // With no intent or extras, the method returns before any view is filled or any listener
        // is attached.
        if (getIntent() == null) {
            return;
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        // The code below reads intelligenceSchedule.content and weight.value without a null check,
        // so the extra is expected to be present.
        intelligenceSchedule = (IntelligenceSchedule) bundle.getSerializable(IntelligenceSchedule.class.getName());

        weightless = getIntent().getFloatExtra("weightless", 0.0f);
        String weightlessStr;
        // A whole value prints without a decimal: 5.0 gives "5", while 5.5 gives "5.5".
        if (weightless % 1 == 0) {
            //如果是整数则去掉.0
            weightlessStr = String.valueOf((int) weightless);
        } else {
            weightlessStr = "" + weightless;
        }
        SpannableString ss = new SpannableString("需要减重 " + weightlessStr + " KG");
        // The span runs from index 4, the space after the four leading characters, to just past
        // the number. For "5.5" that is [4, 8), which colours " 5.5".
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), 4, 5 + weightlessStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_need_weightless.setText(ss);
        tv_content.setText(intelligenceSchedule.content);
        // weight.value must parse as a float, or parseFloat throws and onCreate fails.
        float currentWeight = Float.parseFloat(intelligenceSchedule.weight.value);
        // The start weight is the schedule's weight plus the weight to lose, rounded to one
        // decimal: 60 + 5.5 shows "65.5KG". The schedule's weight itself is shown as the goal.
        tv_init_weight.setText(CommonUtil.roundFloat(weightless + currentWeight, 1) + "KG");
        tv_goal_weight.setText(currentWeight + "KG");
        toolbar.setSubtitle("智能课表");
        // The toolbar starts fully transparent. The vertical scroll listener then raises its alpha
        // as the page scrolls down.
        toolbar.setAlpha(0);
        // On sw600 layouts each card is half of the screen width minus 52dp, and the height
        // follows the image ratio. With 1600px width and 104px margin, the width is 748, the VIP
        // height is 748*1890/840 = 1683 and the normal height is 1723. Card clicks are bound only
        // here; on other layouts cards are chosen by tapping the scroller or the round-rect
        // buttons.
        if (getResources().getBoolean(R.bool.isSw600)) {
            int contentWidth = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.dp_52));
            int imageWidth = contentWidth / 2;
            ViewGroup.LayoutParams layoutParams = iv_sure_vip.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageWidth * 1890 / 840;
            iv_sure_vip.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams2 = iv_sure_normal.getLayoutParams();
            layoutParams2.width = imageWidth;
            layoutParams2.height = imageWidth * 1935 / 840;
            iv_sure_normal.setLayoutParams(layoutParams2);
            ViewClickHelper.bindClick(this::onNormalCardClick, iv_sure_normal);
            ViewClickHelper.bindClick(this::onVipCardClick, iv_sure_vip);
        }
        // Needs weightless to be set first, since it picks the timeline labels from it.
        onPreDownloadFinish();
        bindScrollListeners();
    }

    private void onNormalCardClick(View view) throws Exception {
        selectNormalCard();
    }

    private void onVipCardClick(View view) throws Exception {
        selectVipCard();
    }

    private void bindScrollListeners() {
        // Thresholds for the scroller: a swipe must travel a third of the screen width to change
        // page. A tap counts as the normal card below 300dp of content x and as the VIP card above
        // 312dp, and the 12dp gap between them does nothing.
        int third_screen_move_point = CommonUtil.getScreenWidth() / 3;
        int x = CommonUtil.dpToPx(this, 300);
        int y = CommonUtil.dpToPx(this, 12);
        int first_screen_move_point = x + y;
        sv_training.setOnTouchListener((v, event) -> {
            // On wide layouts every touch is consumed, so the scroller never moves and the cards
            // are chosen by their own clicks.
            if (getResources().getBoolean(R.bool.isSw600)) {
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchStart_x = event.getX();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The touch-down x plus the current scroll offset gives the tap's position in the
                // scroller's content, whichever page is showing.
                float moveScrollX = touchStart_x + sv_training.getScrollX();
                if (Math.abs(event.getX() - touchStart_x) < 8) { // 排除有些手机轻轻一触即有一个轻微的位移而引起推动ScrollView的行为
                    if (moveScrollX < x) {
                        ((HorizontalScrollView) v).smoothScrollTo(0, 0);
                        isOnFirstPage = true;
                        // selectNormalCard toggles, so tapping an already chosen card clears it.
                        selectNormalCard();
                    } else if (moveScrollX > first_screen_move_point) {
                        ((HorizontalScrollView) v).smoothScrollTo(CommonUtil.dpToPx(this, 600), 0);
                        isOnFirstPage = false;
                        selectVipCard();
                    }
                } else if (event.getX() - touchStart_x > 0) { // 向右滑动
                    // A right swipe on the first page has nowhere to go and is simply consumed.
                    if (isOnFirstPage) {
                        return true;
                    }
                    // Past a third of the screen width, the scroller moves back to the normal page
                    // and selects it. A shorter swipe springs back to the VIP page at 600dp.
                    if (event.getX() - touchStart_x > third_screen_move_point) { //当右移距离超过屏幕宽度的1/3时,重置ScrollView到第一屏
                        if (!isOnFirstPage) {
                            ((HorizontalScrollView) v).smoothScrollTo(0, 0);
                            isOnFirstPage = true;
                            selectNormalCard();
                        }
                    } else {
                        ((HorizontalScrollView) v).smoothScrollTo(CommonUtil.dpToPx(this, 600), 0);
                    }
                } else { // 向左滑动
                    // A left swipe from the VIP page is consumed without moving. From the first
                    // page it advances only past a third of the screen width, otherwise it springs
                    // back to 0.
                    if (!isOnFirstPage) {
                        return true;
                    }
                    if (touchStart_x - event.getX() > third_screen_move_point) { //如果移动距离达到第一屏幅度的1/3时,由第一屏跳转到第二屏
                        if (isOnFirstPage) {
                            ((HorizontalScrollView) v).smoothScrollTo(CommonUtil.dpToPx(this, 600), 0);
                            isOnFirstPage = false;
                            selectVipCard();
                        }
                    } else {
                        ((HorizontalScrollView) v).smoothScrollTo(0, 0);
                    }
                }
                // Consuming ACTION_UP keeps the scroller's own fling from fighting the
                // smoothScrollTo snap. Other events return false, so the content still follows the
                // finger while dragging.
                return true;
            }
            return false;
        });

        vertical_scrollView.setListener((scrollX, scrollY, oldx, oldy) -> {
            // The alpha comes from scrollY divided by 200 to two decimals, so the toolbar fades in
            // over roughly the first 200px of vertical scroll.
            float alpha = CommonUtil.divideIntsToFloat(scrollY, 200, 2);
            toolbar.setAlpha(alpha);
        });
        ViewClickHelper.bindClick(this::onNormalRoundRectClick, iv_roundRect_normal);
        ViewClickHelper.bindClick(this::onVipRoundRectClick, iv_roundRect_vip);
        // tv_sure_normal is the confirm button, and its handler is hideNavigationBar.
        ViewClickHelper.bindClick(this::hideNavigationBar, tv_sure_normal);
    }

    private void onVipRoundRectClick(View view) throws Exception {
        selectVipCard();
    }

    private void onNormalRoundRectClick(View view) throws Exception {
        selectNormalCard();
    }

    private void hideNavigationBar(View view) throws Exception {
        // Confirm needs a chosen card; with none chosen it only shows a toast.
        if (!isVipCheck && !isNormalCheck) {
            ToastUtil.show(R.string.training_intelligent_schedule_toast);
            return;
        }
        AnalyticsUtil.trackClickSourceGeneral(383, 0,
                isVipCheck ? "vip_schedule" : "normal_schedule", 0, "");
        // The purchase path runs only for a logged-in user without VIP who chose the VIP card.
        // With no current user, or with the normal card chosen, the code goes straight to
        // createSchedule.
        if (isVipCheck && UserUtil.getCurrentUser() != null && !UserUtil.getCurrentUser().userIsVip()) {
            if (intelligenceSchedule.linkAvailable()) {
                // The SKU count is set before following the schedule's own link, which is used
                // whenever linkAvailable reports one.
                PurchaseModuleAnalytics.Companion.withSkuCount(2);
                YogaJumpBean.jump(getContext(), intelligenceSchedule.link);
            } else {
                showVipDialog();
            }
        } else {
            //创建智能课表
            createSchedule(isVipCheck ? "vip" : "normal");
        }
    }

    /**
     * Confirming the dialog opens the VIP center through jumpToVip. Receiving a challenge sets the
     * flag that onResume checks, and the dialog is shown only if create returned a builder.
     */
    private void showVipDialog() {
        YogaScaleDialog.Builder builder = YogaScaleDialog.create(this)
                .setType(22)
                .setTopBgRes(R.drawable.img_intelligence_vip_bg)
                .setConfirmListener(this::jumpToVip)
                .setChallengeListener(this::onChallengeInfoReceived);
        if (builder != null) {
            builder.build().show();
        }
    }

    private void jumpToVip() {
        // The VIP source is recorded before the route opens, so it is attributed to this entry
        // point.
        VipSourceUtil.getInstance().recordSource(30115,"");
        ActivityRouter.openVipCenterAfterLogin(getContext(), 0, 0, 0,
                false, 1);
    }

    /**
     * 领取挑战的回调
     */
    private void onChallengeInfoReceived(ChallengeForNewUserBean.ChallengeInfo info) {
        isChallengeAcquired = true;
    }

    /**
     * The icon is set from the state before the toggle. From nothing chosen, one call shows normal
     * checked with the flag true, and a second call unchecks it. The VIP side is always cleared.
     */
    private void selectNormalCard() {
        iv_check_normal.setImageResource(isNormalCheck? R.drawable.ic_no_checked:R.drawable.ic_checked);
        isNormalCheck = !isNormalCheck;
        isVipCheck = false;
        iv_check_vip.setImageResource(R.drawable.ic_no_checked);
    }
    private void selectVipCard() {
        iv_check_vip.setImageResource(isVipCheck? R.drawable.ic_no_checked:R.drawable.ic_checked);
        isVipCheck = !isVipCheck;
        isNormalCheck = false;
        iv_check_normal.setImageResource(R.drawable.ic_no_checked);
    }

    /**
     * Picks timeline labels by the weight to lose. Up to 3.5 gives days 1/3/5/7; up to 7 gives
     * days 1/7/14; up to 11 gives weeks 1–3; up to 15 gives weeks 1–4. The two middle bands switch
     * to a three-segment chart and hide the third label and its tag. Above 15 all labels are empty
     * and the layout's chart stays, while the default of 0 falls in the first band.
     */
    private void onPreDownloadFinish() {
        String first_day = "";
        String second_day = "";
        String third_day = "";
        String fourth_day = "";
        if (weightless <= 3.5) {
            first_day = "第1天";
            second_day = "第3天";
            third_day = "第5天";
            fourth_day = "第7天";
        } else if (weightless <= 7.0f) {
            first_day = "第1天";
            second_day = "第7天";
            third_day = "";
            fourth_day = "第14天";
            ic_chart.setImageResource(R.drawable.ic_trisection_chart);
            tv_third_day.setVisibility(View.GONE);
            view_tag4.setVisibility(View.GONE);
        } else if (weightless <= 11.0f) {
            first_day = "第1周";
            second_day = "第2周";
            third_day = "";
            fourth_day = "第3周";
            ic_chart.setImageResource(R.drawable.ic_trisection_chart);
            tv_third_day.setVisibility(View.GONE);
            view_tag4.setVisibility(View.GONE);
        } else if (weightless <= 15.0f) {
            first_day = "第1周";
            second_day = "第2周";
            third_day = "第3周";
            fourth_day = "第4周";
        }
        tv_first_day.setText(first_day);
        tv_second_day.setText(second_day);
        tv_third_day.setText(third_day);
        tv_fourth_day.setText(fourth_day);
    }

    /**
     * 创建智能课表
     *
     * @param scheduleType vip/normal 生成vip/普通课表
     */
    private void createSchedule(String scheduleType) {
        // The loading dialog is dismissed in both onError and onNext.
        showLoadingDialog();
        HttpParams params = new HttpParams();
        params.put("practice_day_type", "today");
        params.put("duration", "1");
        // report_type is sent only when the store's subtitle is non-empty.
        if (!TextUtils.isEmpty(IntelligenceStore.getInstance().getSubtitle())) {
            params.put("report_type", IntelligenceStore.getInstance().getSubtitle());
        }
        params.put("schedule_type", scheduleType);
        // Three exclusive parameter sets are possible. A non-empty goalId sends goal_id with the
        // body fields; otherwise a stored description sends only question_level_id; otherwise
        // schedule_id goes with the same body fields. Each key is filled from the store getter
        // paired with it here.
        if (!TextUtils.isEmpty(goalId)) {
            params.put("goal_id", goalId);
            params.put("height", IntelligenceStore.getInstance().getSessionCount() + "");
            params.put("current_weight", IntelligenceStore.getInstance().getStartWeight() + "");
            params.put("goal_weight", IntelligenceStore.getInstance().getCurrentWeight() + "");
            params.put("level", IntelligenceStore.getInstance().getDurationWeeks());
            params.put("site_preference", IntelligenceStore.getInstance().getReportCount());
            params.put("practice_time", IntelligenceStore.getInstance().getTargetPosition());
        } else if (IntelligenceStore.getInstance().hasDescription()) {
            params.put("question_level_id", IntelligenceStore.getInstance().getDescription());
        } else {
            params.put("schedule_id", IntelligenceStore.getInstance().getGoalHint());
            params.put("height", IntelligenceStore.getInstance().getSessionCount() + "");
            params.put("current_weight", IntelligenceStore.getInstance().getStartWeight() + "");
            params.put("goal_weight", IntelligenceStore.getInstance().getCurrentWeight() + "");
            params.put("level", IntelligenceStore.getInstance().getDurationWeeks());
            params.put("site_preference", IntelligenceStore.getInstance().getReportCount());
            params.put("practice_time", IntelligenceStore.getInstance().getTargetPosition());
        }
        // The request is composed with the activity's lifecycle transformer and the global
        // schedulers before subscribing, so the callbacks below update the UI.
        YogaHttp.post("session/IntelligenceSchedule/createSchedule")
                .params(params)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onError(YogaApiException yogaApiException) {
                        super.onError(yogaApiException);
                        dismissLoadingDialog();
                        // The server's error message is shown, and the user stays on this screen
                        // and can confirm again.
                        ToastUtil.show(yogaApiException.getMessage());
                    }

                    @Override
                    public void onNext(String o) {
                        dismissLoadingDialog();
                        ToastUtil.show(getString(R.string.intelligence_has_add_in_first_page));
                        // The refresh event asks the practice page to scroll its schedule section
                        // to the top.
                        PracticeIntelligenceForm.ReportIntelligenceSchedule subject = new PracticeIntelligenceForm.ReportIntelligenceSchedule();
                        subject.scrollIntelligenceToTop = true;
                        // The store is reset before the flow's screens close, so the next flow
                        // starts without this run's answers.
                        IntelligenceStore.getInstance().reset();
                        PracticePresenter.getRefreshSubject().onNext(subject);
                        // Each screen of the schedule flow is finished by class name, whichever
                        // ones are on the stack, and this activity finishes last.
                        ActivityStackUtil.finishActivityByName(IntelligenceScheduleReportActivity.class.getName());
                        ActivityStackUtil.finishActivityByName(IntelligenceScheduleFeedbackActivity.class.getName());
                        ActivityStackUtil.finishActivityByName(IntelligenceInitializeThirdActivity.class.getName());
                        ActivityStackUtil.finishActivityByName(IntelligenceInitializeSecondActivity.class.getName());
                        ActivityStackUtil.finishActivityByName(IntelligenceInitializeFirstActivity.class.getName());
                        ActivityStackUtil.finishActivityByName(IntelligenceCreateActivity.class.getName());
                        ActivityStackUtil.finishActivityByName(IntelligenceAndSelfScheduleActivity.class.getName());
                        ActivityStackUtil.finishActivityByName(IntelligenceScheduleSettingActivity.class.getName());
                        ActivityStackUtil.finishActivityByName(IntelligenceTargetActivity.class.getName());
                        ActivityStackUtil.finishActivityByName(IntelligenceInitializeBodyPartActivity.class.getName());
                        finish();
                    }
                });
    }


    /**
     * Must run before bindData, which writes into every view looked up here.
     */
    private void findViews() {
        tv_need_weightless = findViewById(R.id.tv_need_weightless);
        tv_first_day = findViewById(R.id.tv_first_day);
        tv_second_day = findViewById(R.id.tv_second_day);
        tv_third_day = findViewById(R.id.tv_third_day);
        tv_fourth_day = findViewById(R.id.tv_fourth_day);
        tv_init_weight = findViewById(R.id.tv_init_weight);
        tv_goal_weight = findViewById(R.id.tv_goal_weight);
        tv_content = findViewById(R.id.tv_content);
        ic_chart = findViewById(R.id.ic_chart);
        view_tag4 = findViewById(R.id.view_tag4);
        tv_sure_normal = findViewById(R.id.tv_sure_normal);
        sv_training = findViewById(R.id.sv_training);
        vertical_scrollView = findViewById(R.id.vertical_scrollView);
        toolbar = findViewById(R.id.toolbar);
        iv_sure_vip = findViewById(R.id.iv_sure_vip);
        iv_sure_normal = findViewById(R.id.iv_sure_normal);
        iv_check_normal = findViewById(R.id.iv_check_normal);
        iv_check_vip = findViewById(R.id.iv_check_vip);
        iv_roundRect_normal = findViewById(R.id.iv_roundRect_normal);
        iv_roundRect_vip = findViewById(R.id.iv_roundRect_vip);
    }

}
