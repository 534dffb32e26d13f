/*
 * Lets the user pick a target weight on a ruler bounded by the starting weight, and shows the
 * difference between the two. In the setup flow it takes the start weight saved in
 * IntelligenceStore by the previous step, proposes 5 kg less and moves on to the practice step.
 * Types 2 and 3 take the start and goal from intent extras. On confirm they either close when
 * nothing changed or send the new goal and return it. Every scroll writes the picked weight to the
 * store through setCurrentWeight and refreshes the difference text.
 */
package com.rendalor.h2.ui.intellgence;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ScaleView.HorizontalScaleScrollFloatView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;

/**
 * 个性化训练计划 - 设定目标体重
 */
public class IntelligenceInitializeSecondActivity extends BasicActivity {
    private Toolbar toolbar;
    private TextView targetWeightText;
    private HorizontalScaleScrollFloatView targetWeightRuler;
    private AttributeTextView diffText;
    private AttributeTextView nextButton;
    private int pageType;
    /**
     * Picked goal in kilograms with one decimal; it starts at the opening goal and follows every
     * scroll.
     */
    private float selectedWeight;
    /**
     * Goal shown when the page opened; it is compared with selectedWeight on confirm.
     */
    private float originalTargetWeight;
    /**
     * Starting weight used for the ruler bounds and for the difference.
     */
    float initWeight;

    /**
     * initWeight, goalWeight and scheduleId are only read for types 2 and 3; the setup flow passes
     * zeros and an empty id.
     */
    public static Intent newIntent(Context context, int type, float initWeight, float goalWeight,String scheduleId) {
        Intent ret = new Intent(context, IntelligenceInitializeSecondActivity.class);
        ret.putExtra("type", type);
        ret.putExtra("init_weight",initWeight);
        ret.putExtra("goal_weight",goalWeight);
        ret.putExtra("schedule_id",scheduleId);

        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_intelligence_initialize_second);
        findViews();
        bindData();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.trackPageViewLegacy("222", "");
    }

    private void bindData(){
        pageType = getIntent().getIntExtra("type", 0);
        int weight;
        String diffWeight;
        String title;
        if (pageType == 2 || pageType == 3) {
            title = getString(pageType == 3 ? R.string.weight_diff_page : R.string.modify_train_info);
            originalTargetWeight = getIntent().getFloatExtra("goal_weight", 0);
            initWeight = getIntent().getFloatExtra("init_weight", 0);

            // Ruler units are tenths, so a goal of 55.5 becomes 555.
            weight = (int)(originalTargetWeight * 10);
            nextButton.setText(getString(R.string.confirm));
            // Difference is start minus goal, for example 60 and 55.5 give 4.5.
            diffWeight = String.valueOf(CommonUtil.subtractFloat(initWeight, originalTargetWeight));
        }else{
            // 修改步骤标题
            title = String.format(getString(R.string.init_intelligence_title), "3");
            // 读取上一步保存的值
            float startWeight = IntelligenceStore.getInstance().getStartWeight();
            initWeight = startWeight;
            // Default goal is 5 kg below the start: a start of 62.5 gives 57.5, which is scale
            // 575, with the fixed difference text "5.0".
            originalTargetWeight = startWeight - 5;
            weight = (int)(originalTargetWeight * 10);
            diffWeight = "5.0";
        }
        toolbar.setSubtitle(title);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        targetWeightRuler.setScreenWidth(dm.widthPixels);
        // 限制刻度尺范围：最大值为初始体重-0.1，最小值为初始体重-15
        targetWeightRuler.setMax((int) (CommonUtil.subtractDouble(initWeight,0.1) * 10));
        // With a start of 62.5 the ruler runs from 475 to 624 in tenths.
        targetWeightRuler.setMin((int)((initWeight - 15) * 10));
        targetWeightRuler.setCurScale(weight);
        // The goal is stored before any scroll, so the next step sees a value even if the ruler is
        // never touched.
        IntelligenceStore.getInstance().setCurrentWeight(originalTargetWeight);
        selectedWeight = originalTargetWeight;
        diffText.setText(String.format(getString(R.string.weight_diff_kg), diffWeight));
    }

    private void bindListeners(){
        ViewClickHelper.setOnClickListener(v -> hideNavigationBar(v), nextButton);
        targetWeightRuler.setOnScrollListener(weight -> onTargetWeightScrolled(weight));
    }

    private void hideNavigationBar(View v) throws Exception {
        // Any type other than 2 or 3 opens the practice step with type 1, passing the level and
        // time already in the store so earlier picks are preselected.
        if (pageType == 2 || pageType == 3){
            // selectedWeight starts at the goal and follows each scroll. If the user never scrolls
            // it equals the goal and the page just closes.
            if (originalTargetWeight == selectedWeight) {
                finish();
            }else{
                submitTargetWeight();
            }
        }else{
            // 转跳下个页面
            startActivity(IntelligenceInitializeThirdActivity.newIntent(context, 1,
                    IntelligenceStore.getInstance().getDurationWeeks(),
                    IntelligenceStore.getInstance().getTargetPosition()));
        }
    }

    /**
     * 有新设定值时的处理，更新目标体重和体重差
     * @param weight - 刻度值（体重×10）
     */
    private void onTargetWeightScrolled(int weight){
        // Converts tenths back to kilograms, so 575 gives 57.5.
        selectedWeight = CommonUtil.divideIntsToFloat(weight, 10, 1);
        IntelligenceStore.getInstance().setCurrentWeight(selectedWeight);
        targetWeightText.setText(String.format("%s", "" + selectedWeight));
        // Edit types compute start minus picked weight. The setup flow instead shows the store's
        // getProgressRatio value, which is not computed on this page.
        String diffWeightStr = pageType == 2 || pageType == 3 ? String.valueOf(CommonUtil.subtractFloat(initWeight, selectedWeight)) :""+ IntelligenceStore.getInstance().getProgressRatio();
        diffText.setText(String.format(getString(R.string.weight_diff_kg), diffWeightStr));
    }

    /**
     * find view by id
     */
    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        targetWeightText = findViewById(R.id.tv_target_weight);
        targetWeightRuler = findViewById(R.id.target_weight_ruler);
        diffText = findViewById(R.id.tv_diff);
        nextButton = findViewById(R.id.tv_next);
    }

    /**
     * Sends the schedule id from the intent and the picked goal as a string, with the request
     * bound to this activity's lifecycle through getLifecycleTransformer. On success it returns
     * "goal_weight" with RESULT_OK and closes. On error it hides loading and shows the server
     * message, leaving the page open.
     */
    private void submitTargetWeight() {
        setLoading(true);
        String scheduleId = getIntent().getStringExtra("schedule_id");
        YogaHttpCommonRequest.changeUserGoalWeight(scheduleId, "" + selectedWeight,
                RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()),
                new ApiObserver<String>() {
            @Override
            public void onNext(String noData) {
                Intent intent = new Intent();
                if (pageType == 2 || pageType == 3) {
                    intent.putExtra("goal_weight", selectedWeight);
                }
                setResult(RESULT_OK, intent);
                setLoading(false);
                finish();
            }

            @Override
            public void onError(YogaApiException e) {
                setLoading(false);
                ToastUtil.showToast(e.getMessage());
            }
        });
    }

}
