/*
 * Shows a confirmation screen for an intelligent schedule, lets the user pick a normal or VIP
 * plan, and then creates the schedule on the server. onCreate binds the views and calls
 * bindIntentData, which reads the schedule and the weight-loss amount, fills the weight texts,
 * sizes the cards on tablets, sets the day labels and installs the listeners; goalTag is read from
 * IntelligenceStore after that. Taps, swipes and card clicks feed the selection flags that
 * selectNormalPlan and selectVipPlan share. onSureClick reads those flags and either shows a VIP
 * dialog or calls createSchedule. A successful create resets IntelligenceStore, posts a refresh
 * event and closes the listed flow screens along with this one.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.NoviceTagForm;
import com.rendalor.cn.utils.ActivityUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.DisplayUtil;
import com.rendalor.cn.widget.ClickHelper;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.common.CommonRouter;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.network.BaseHttpObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.IntelligenceSchedule;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeFirstActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeSecondActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeThirdActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceStore;
import com.rendalor.h2.ui.intellgence.IntelligenceTargetActivity;
import com.rendalor.h2.ui.practice.PracticePresenter;
import com.rendalor.h2.util.AudioUtil;
import com.rendalor.h2.util.SourceTypeUtil;
import com.rendalor.h2.widget.MyScrollView;
import com.rendalor.h2.widget.Toolbar;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

public class VerifyIntelligenceScheduleMultipleActivity extends BasicActivity{
    @BindView(R.id.tv_need_weightless)
    TextView mTvNeedWeightless;
    @BindView(R.id.tv_first_day)
    TextView mTvFirstDay;
    @BindView(R.id.tv_second_day)
    TextView mTvSecondDay;
    @BindView(R.id.tv_third_day)
    TextView mTvThirdDay;
    @BindView(R.id.tv_fourth_day)
    TextView mTvFourthDay;
    @BindView(R.id.tv_init_weight)
    TextView mTvInitWeight;//初始体重
    @BindView(R.id.tv_goal_weight)
    TextView mTvGoalWeight;//目标体重
    @BindView(R.id.tv_content)
    TextView mTvContent;//课表内容
    @BindView(R.id.ic_chart)
    ImageView mIcChart;
    @BindView(R.id.view_tag4)
    View mViewTag4;//第四个标签
    @BindView(R.id.tv_sure_normal)
    TextView mTvSureNormal;
    @BindView(R.id.sv_training)
    HorizontalScrollView mSvTraining;
    @BindView(R.id.vertical_scrollView)
    MyScrollView mVerticalScrollView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_sure_vip)
    ImageView mIvSureVip;
    @BindView(R.id.iv_sure_normal)
    ImageView ivSureNormal;
    @BindView(R.id.iv_check_normal)
    ImageView mIvCheckNormal;
    @BindView(R.id.iv_check_vip)
    ImageView mIvCheckVip;
    @BindView(R.id.iv_roundRect_normal)
    ImageView mIvRoundRectNormal;
    @BindView(R.id.iv_roundRect_vip)
    ImageView mIvRoundRectVip;
    /**
     * Filled only from the intent extras; its content and weight.value supply the screen text.
     */
    private IntelligenceSchedule schedule;
    /**
     * X of the last ACTION_DOWN on the horizontal strip, in view pixels; it is compared with the
     * release position to tell a tap from a swipe and to find the swipe direction.
     */
    private float touchDownX = 0;//手指按下时的X坐标
    /**
     * True while the strip sits at offset 0 and false after it moves to the 600dp offset; a swipe
     * acts only when it moves away from the current side.
     */
    private boolean isNormalSide = true;//左侧常规计划
    /**
     * Set once the VIP dialog reports challenge info; from then on every onResume refreshes the
     * user info.
     */
    private boolean hasChallengeInfo = false;
    /**
     * At most one of this flag and isNormalSelected is true, because each select method clears the
     * other; onSureClick needs one of them set.
     */
    private boolean isVipSelected = false;
    private boolean isNormalSelected = false;
    /**
     * Read in onCreate after the extras. When it is non-null, createSchedule sends goal_id with
     * the body data instead of a schedule id or question level id.
     */
    private NoviceTagForm.NoviceTag goalTag;
    /**
     * Kilograms to lose, from the "weightless" extra, or 0 if the extra is absent; updateDayLabels
     * picks its label layout from it.
     */
    private float weightless;

    /**
     * Builds the launch intent. bindIntentData reads the schedule back under the class-name key
     * and the float under "weightless", so the keys here must match the ones read there.
     */
    public static Intent newIntent(Context context, IntelligenceSchedule schedule, float weightless) {
        Intent intent = new Intent(context, VerifyIntelligenceScheduleMultipleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntelligenceSchedule.class.getName(), schedule);
        intent.putExtras(bundle);
        intent.putExtra("weightless",weightless);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verify_intelligence_schedule_multiple);
        ButterKnife.bind(this);
        // The listeners installed here can only fire after onCreate returns, so goalTag is already
        // set when createSchedule reads it.
        bindIntentData();
        goalTag=IntelligenceStore.getInstance().getNoviceTag();
    }

    /**
     * Does not call super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set by markChallengeReceived from the VIP dialog, and the refresh then runs
        // on every later resume.
        if (hasChallengeInfo) {
            AudioUtil.refreshUserInfo("2", null, null, null);
        }
        AnalyticsUtil.trackPage("203", "", "1");
    }

    private void bindIntentData() {
        // Without an intent or extras the method returns before any view is filled, so the labels
        // and listeners are never installed and schedule stays null.
        if (getIntent() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        schedule = (IntelligenceSchedule) bundle.getSerializable(IntelligenceSchedule.class.getName());
        weightless=getIntent().getFloatExtra("weightless",0);
        String diffValue;
        // Drops the decimal part for whole amounts: 5.0f shows as "5" and 5.5f as "5.5".
        if (weightless % 1 == 0) {//判断float是不是整数
            diffValue = String.valueOf((int) weightless);
        }
        else {
            diffValue=""+weightless;
        }
        SpannableString string = new SpannableString("需要减重 " + diffValue + " KG");
        // The prefix plus its space is five characters, so the span from 4 to length+5 colours the
        // space and the number; for "5" that covers indices 4 to 6.
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), 4, diffValue.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvNeedWeightless.setText(string);
        mTvContent.setText(schedule.content);
        // Float.parseFloat throws NumberFormatException when the value is not numeric. The start
        // weight is the goal plus the loss: a goal of "60" with a loss of 5 gives 65 before
        // formatting, while the goal itself prints through Float.toString as "60.0KG".
        float goalWeight=Float.parseFloat(schedule.weight.value);
        mTvInitWeight.setText(DisplayUtil.formatFloat((goalWeight + weightless), 1) + "KG");
        mTvGoalWeight.setText(goalWeight + "KG");
        mToolbar.setSubtitle("智能课表");
        // Starts fully transparent; onScrollChanged raises the alpha as the page scrolls.
        mToolbar.setAlpha(0.0f);

        // On tablets both cards sit side by side, each half the width left after subtracting
        // dp_52. Because onTrainingTouch blocks strip touches there, the cards get their own click
        // handlers here.
        if (getResources().getBoolean(R.bool.isSw600)) {
            int img_width = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.dp_52)) / 2;
            ViewGroup.LayoutParams para1 = mIvSureVip.getLayoutParams();
            para1.width = img_width;
            // Multiplying before dividing keeps integer precision: a width of 561 gives
            // 561*2076/840 = 1386 for the VIP card and 561*1866/840 = 1246 for the normal card.
            para1.height = img_width * 2076 / 840;
            mIvSureVip.setLayoutParams(para1);
            ViewGroup.LayoutParams para2 = ivSureNormal.getLayoutParams();
            para2.width = img_width;
            para2.height = img_width * 1866 / 840;
            ivSureNormal.setLayoutParams(para2);

            ClickHelper.setOnClick(this::onNormalCardClick, ivSureNormal);
            ClickHelper.setOnClick(this::onVipCardClick, mIvSureVip);
        }
        // Must come after weightless is read, because it branches on that value.
        updateDayLabels();
        setupListeners();
    }

    private void onNormalCardClick(View v) {
        selectNormalPlan();
    }

    private void onVipCardClick(View v) {
        selectVipPlan();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        // The swipe threshold is a third of the screen width. Taps left of 300dp select the normal
        // plan, taps right of 312dp select VIP, and taps in the 12dp gap between select nothing.
        int threshold = DisplayUtil.getScreenWidth() / 3;
        int centerBoundary = DisplayUtil.dip2px(this, 300.0f);
        int rightBoundary = centerBoundary + DisplayUtil.dip2px(this, 12.0f);

        // The boundaries are computed once here and passed into every touch call.
        mSvTraining.setOnTouchListener((v, ev) ->
                onTrainingTouch(centerBoundary, rightBoundary, threshold, v, ev));

        mVerticalScrollView.setListener((l, t, oldl, oldt) ->
                onScrollChanged(l, t, oldl, oldt));

        ClickHelper.setOnClick(this::onRoundRectNormalClick, mIvRoundRectNormal);
        ClickHelper.setOnClick(this::onRoundRectVipClick, mIvRoundRectVip);
        ClickHelper.setOnClick(this::onSureClick, mTvSureNormal);
    }

    /**
     * Returns true to consume an event. On tablets every event is consumed, so the strip never
     * scrolls. Elsewhere only ACTION_UP is consumed, after snapping or selecting, so the scroll
     * view does not handle that release itself; down and move events still scroll normally.
     */
    private boolean onTrainingTouch(int centerBoundary, int rightBoundary, int threshold, View v, MotionEvent ev) {
        if (getResources().getBoolean(R.bool.isSw600)) {
            return true; //平板禁止滑动
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Adds the current scroll to the down X, not the up X, to get the pressed point in
            // content coordinates: pressing at 100px while scrolled to 1800px gives 1900.
            float touchUpX = touchDownX + mSvTraining.getScrollX();

            // Movement under 8px counts as a tap; otherwise the sign of the movement gives the
            // swipe direction.
            if (Math.abs(ev.getX() - touchDownX) < 8) {
                // 处理点击事件
                handleClickEvent(centerBoundary, rightBoundary, v, touchUpX);
            } else if (ev.getX() - touchDownX > 0) {
                // 右滑逻辑
                handleSwipeRight(threshold, v, ev);
            } else {
                // 左滑逻辑
                handleSwipeLeft(threshold, v, ev);
            }
            return true;
        }
        return false;
    }

    /**
     * Example at density 3: the centre boundary is 900px and the right boundary 936px, so 1900
     * selects VIP and scrolls to 1800px, while 920 does nothing. Selection toggles, so tapping an
     * already selected card clears it.
     */
    private void handleClickEvent(int centerBoundary, int rightBoundary, View v, float touchUpX) {
        if (touchUpX < centerBoundary) {
            ((HorizontalScrollView) v).smoothScrollTo(0, 0);
            isNormalSide = true;
            selectNormalPlan();
        } else if (touchUpX > rightBoundary) {
            ((HorizontalScrollView) v).smoothScrollTo(DisplayUtil.dip2px(this, 600.0f), 0);
            isNormalSide = false;
            selectVipPlan();
        }
    }

    /**
     * Only a rightward swipe from the VIP side has an effect. A move longer than the threshold
     * returns the strip to offset 0, and a shorter one snaps back to the VIP offset; on a 1080px
     * screen the threshold is 360px. Swipes never change the selected plan.
     */
    private void handleSwipeRight(int threshold, View v, MotionEvent ev) {
        if (isNormalSide) return; // 如果已经在常规一侧，直接返回

        if (ev.getX() - touchDownX > threshold) {
            if (!isNormalSide) {
                ((HorizontalScrollView) v).smoothScrollTo(0, 0);
                isNormalSide = true;
            }
        } else {
            ((HorizontalScrollView) v).smoothScrollTo(DisplayUtil.dip2px(this, 600.0f), 0);
        }
    }

    /**
     * Mirrors handleSwipeRight for the normal side: a leftward swipe longer than the threshold
     * moves to the 600dp offset, and a shorter one snaps back to 0.
     */
    private void handleSwipeLeft(int threshold, View v, MotionEvent ev) {
        if (!isNormalSide) return; // 如果已经在VIP一侧，直接返回

        if (touchDownX - ev.getX() > threshold) {
            if (isNormalSide) {
                ((HorizontalScrollView) v).smoothScrollTo(DisplayUtil.dip2px(this, 600.0f), 0);
                isNormalSide = false;
            }
        } else {
            ((HorizontalScrollView) v).smoothScrollTo(0, 0);
        }
    }

    private void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The alpha comes from the vertical offset t through DisplayUtil.calculateAlpha with 200
        // and 2; the horizontal values are ignored.
        float position = DisplayUtil.calculateAlpha(t, 200, 2);
        mToolbar.setAlpha(position);
    }

    private void onRoundRectNormalClick(View v) {
        selectNormalPlan();
    }

    private void onRoundRectVipClick(View v) {
        selectVipPlan();
    }

    /**
     * Needs a selection first. If VIP is chosen by a user who is not VIP, dialog type 23 is shown
     * and the method stops; if AudioUtil.getUser() returns null that check is skipped and the VIP
     * schedule is created directly.
     */
    private void onSureClick(View v) {
        if (!isVipSelected && !isNormalSelected) {
            ToastUtil.show(R.string.training_intelligent_schedule_toast);
            return;
        }

        // 处理VIP计划未购买的情况
        if (isVipSelected && AudioUtil.getUser() != null && !AudioUtil.getUser().userIsVip()) {
            YogaScaleDialog.Builder builder = YogaScaleDialog
                    .create(this)
                    .setType(23)
                    .setConfirmListener(this::openVipPage)
                    .setChallengeListener(this::markChallengeReceived);

            // When the builder is null nothing is shown, and the method still returns without
            // creating a schedule.
            if (builder != null) {
                builder.build().show();
            }
            return;
        }

        // 创建日程
        String scheduleType = isVipSelected ? "vip" : "normal";
        // The chosen plan type is logged before the request is sent.
        AnalyticsUtil.trackClick(383, 0, scheduleType, 0, "");
        createSchedule(scheduleType);
    }

    /**
     * Confirm action of the VIP dialog: it records source 30115 and then opens the VIP page.
     */
    private void openVipPage() {
        SourceTypeUtil.getInstance().setSource(30115, "");
        CommonRouter.startVipPage(getContext(), 0, 0, 0, false, 1, false);
    }

    /**
     * The info argument is not stored; only the flag that onResume reads is set.
     */
    private void markChallengeReceived(ChallengeForNewUserBean.ChallengeInfo info) {
        hasChallengeInfo = true;
    }

    /**
     * Toggles the normal choice and always clears VIP, which keeps at most one plan selected; the
     * check icon is set from the old value before the flag flips.
     */
    private void selectNormalPlan() {
        mIvCheckNormal.setImageResource(isNormalSelected ? R.drawable.ic_no_checked : R.drawable.ic_checked);
        isNormalSelected = !isNormalSelected;
        isVipSelected = false;
        mIvCheckVip.setImageResource(R.drawable.ic_no_checked);
    }

    private void selectVipPlan() {
        mIvCheckVip.setImageResource(isVipSelected ? R.drawable.ic_no_checked : R.drawable.ic_checked);
        isVipSelected = !isVipSelected;
        isNormalSelected = false;
        mIvCheckNormal.setImageResource(R.drawable.ic_no_checked);
    }

    //更新日期标签
    private void updateDayLabels() {
        // Bands by kilograms to lose: up to 3.5 gives days 1, 3, 5 and 7; up to 7 gives days 1, 7
        // and 14; up to 11 gives weeks 1 to 3; up to 15 gives weeks 1 to 4. Above 15 all four
        // labels stay empty.
        String firstDay = "";
        String secondDay = "";
        String thirdDay = "";
        String fourthDay = "";

        if (weightless <= 3.5) {
            firstDay = "第1天";
            secondDay = "第3天";
            thirdDay = "第5天";
            fourthDay = "第7天";
        } else if (weightless <= 7.0f) {
            firstDay = "第1天";
            secondDay = "第7天";
            fourthDay = "第14天";

            mIcChart.setImageResource(R.drawable.ic_trisection_chart);
            mTvThirdDay.setVisibility(View.GONE);
            mViewTag4.setVisibility(View.GONE);
        } else if (weightless <= 11.0f) {
            firstDay = "第1周";
            secondDay = "第2周";
            fourthDay = "第3周";

            mIcChart.setImageResource(R.drawable.ic_trisection_chart);
            mTvThirdDay.setVisibility(View.GONE);
            mViewTag4.setVisibility(View.GONE);
        } else if (weightless <= 15.0f) {
            firstDay = "第1周";
            secondDay = "第2周";
            thirdDay = "第3周";
            fourthDay = "第4周";
        }
        mTvFirstDay.setText(firstDay);
        mTvSecondDay.setText(secondDay);
        mTvThirdDay.setText(thirdDay);
        mTvFourthDay.setText(fourthDay);
    }

    /**
     * Posts the chosen plan with practice_day_type fixed to "today" and duration fixed to "1", and
     * adds report_type only when it is non-empty. The body data comes from IntelligenceStore and
     * is read before reset() runs on success.
     */
    private void createSchedule(String plan) {
        showLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("practice_day_type", "today");
        httpParams.put("duration", "1");
        if(!TextUtils.isEmpty(IntelligenceStore.getInstance().getReportType()))
            httpParams.put("report_type", IntelligenceStore.getInstance().getReportType());
        httpParams.put("schedule_type", plan);
        //有目标标签时提交目标及身体数据
        if(goalTag!=null){
            // With a goal tag, the goal id is sent along with height, current and goal weight, and
            // level.
            httpParams.put("goal_id", goalTag.id);
            httpParams.put("height", IntelligenceStore.getInstance().getHeight()+"");
            httpParams.put("current_weight", IntelligenceStore.getInstance().getCurrentWeight()+"");
            httpParams.put("goal_weight", IntelligenceStore.getInstance().getGoalWeight()+"");
            httpParams.put("level", IntelligenceStore.getInstance().getLevel());
        }else{
            // Without a goal tag, the question level id is sent on its own when present; otherwise
            // the schedule id is sent with the same body data.
            if (IntelligenceStore.getInstance().hasQuestionLevel()) {
                httpParams.put("question_level_id", IntelligenceStore.getInstance().getQuestionLevelId());
            } else {
                httpParams.put("schedule_id", IntelligenceStore.getInstance().getScheduleId());
                httpParams.put("height", IntelligenceStore.getInstance().getHeight()+"");
                httpParams.put("current_weight", IntelligenceStore.getInstance().getCurrentWeight()+"");
                httpParams.put("goal_weight", IntelligenceStore.getInstance().getGoalWeight()+"");
                httpParams.put("level", IntelligenceStore.getInstance().getLevel());
            }
        }

        // The subscription goes through RxScheduler.applyGlobalSchedulers with the activity's
        // lifecycle transformer. The loading dialog shown above is dismissed on both success and
        // error.
        YogaHttp.post("session/IntelligenceSchedule/createSchedule")
                .params(httpParams)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new BaseHttpObserver<String>() {
                    @Override
                    public void onNext(String json) {
                        dismissLoadingDialog();
                        ToastUtil.show(getString(R.string.intelligence_has_add_in_first_page));
                        PracticeIntelligenceForm.ReportIntelligenceSchedule bus = new PracticeIntelligenceForm.ReportIntelligenceSchedule();
                        bus.scrollIntelligenceToTop = true;
                        // The store is cleared only on success, so a failed request keeps the
                        // collected answers in place.
                        IntelligenceStore.getInstance().reset();
                        // Sends the event through PracticePresenter's refresh subject with the
                        // flag to scroll the intelligent schedule to the top.
                        PracticePresenter.getRefreshSubject().onNext(bus);
                        // Closes each flow screen by class name, then finishes this one.
                        ActivityUtil.finishActivity(IntelligenceScheduleReportActivity.class.getName());
                        ActivityUtil.finishActivity(IntelligenceScheduleFeedbackActivity.class.getName());
                        ActivityUtil.finishActivity(IntelligenceInitializeThirdActivity.class.getName());
                        ActivityUtil.finishActivity(IntelligenceInitializeSecondActivity.class.getName());
                        ActivityUtil.finishActivity(IntelligenceInitializeFirstActivity.class.getName());
                        ActivityUtil.finishActivity(IntelligenceCreateActivity.class.getName());
                        ActivityUtil.finishActivity(IntelligenceAndSelfScheduleActivity.class.getName());
                        ActivityUtil.finishActivity(IntelligenceScheduleSettingActivity.class.getName());
                        ActivityUtil.finishActivity(IntelligenceTargetActivity.class.getName());
                        finish();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        // Base error handling runs first, then the dialog closes and the message
                        // is toasted; the selection state is left as it was.
                        super.onError(e);
                        dismissLoadingDialog();
                        ToastUtil.show(e.getMessage());
                    }
                });
    }
}
