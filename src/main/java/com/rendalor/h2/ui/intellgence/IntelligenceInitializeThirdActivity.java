/*
 * Practice step of the intelligent course setup, also used as an edit page: the user picks one of
 * three practice levels and one of three practice times. The chosen option is highlighted, and the
 * next button turns the theme colour once both are picked. Picks go into the shared
 * IntelligenceStore, the level through setDurationWeeks and the time through setTargetPosition,
 * and onNextClick reads them back from there. With type 2 the page closes when nothing changed, or
 * sends the new values and returns them. Other types route to a next screen chosen by
 * IntelligenceGuideUtil's entry type and report a click event. A single handler,
 * hideNavigationBar, dispatches clicks from all seven views by view id.
 */
package com.rendalor.h2.ui.intellgence;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.practice.intelligenceschedule.BuildingIntelligenceScheduleActivity;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.kotlin.extensions.ColorExtensionsKt;
import com.rendalor.ui.widget.AttributeLinearLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;

/**
 * 个性化智能课程
 * 収集用户的练习水平和时间信息
 */
public class IntelligenceInitializeThirdActivity extends BasicActivity {
    private Toolbar toolbar;
    private AttributeLinearLayout levelOneLayout, levelTwoLayout, levelThreeLayout;
    private TextView levelOneText, levelTwoText, levelThreeText, levelOneHint, levelTwoHint, levelThreeHint;
    private TextView timeOneText, timeTwoText, timeThreeText;
    private AttributeTextView nextButton;
    /**
     * Set by the first valid pick; a level or time outside 1 to 3 leaves them false, and then the
     * setup flow's next button does nothing.
     */
    private boolean levelSelected, timeSelected;
    /**
     * initialLevel and initialTime are the values at open, with 0 turned into 1; selectedTime and
     * selectedLevel are the last valid picks and stay 0 until one is made.
     */
    private int pageType, initialLevel, initialTime, selectedTime, selectedLevel;

    /**
     * practiceLevel and time should be 1 to 3 to be preselected; 0 or a missing extra falls back
     * to 1.
     */
    public static Intent newIntent(Context context, int type, int practiceLevel, int time) {
        Intent ret = new Intent(context, IntelligenceInitializeThirdActivity.class);
        ret.putExtra("type", type);
        ret.putExtra("practice_level", practiceLevel);
        ret.putExtra("practice_time", time);
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_intelligence_initialize_third);
        findViews();
        bindData();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.trackPageViewLegacy("223", "");
    }

    private void bindData(){
        pageType = getIntent().getIntExtra("type", 0);
        initialLevel = getIntent().getIntExtra("practice_level", 1);
        initialTime = getIntent().getIntExtra("practice_time", 1);
        // A 0 level or time counts as unset and becomes 1, so the first option is highlighted. An
        // out-of-range value such as 4 is ignored by selectLevel and leaves nothing selected.
        if(initialLevel == 0){
            initialLevel = 1;
        }
        if(initialTime == 0){
            initialTime = 1;
        }
        // Level is picked before time, so when selectTime runs levelSelected is already true and
        // the next button takes the theme colour from the start.
        selectLevel(initialLevel);
        selectTime(initialTime);
        // 修改步骤标题
        String title;
        // Type 2 uses the edit title and a confirm button; all other types show step 4 of the
        // setup title and keep the layout's button text.
        if(pageType == 2){
            title = getString(R.string.modify_train_info);
            nextButton.setText(getString(R.string.confirm));
        }else{
            title = String.format(getString(R.string.init_intelligence_title), "4");
        }
        toolbar.setSubtitle(title);
    }

    private void bindListeners(){
        // One listener covers the three level rows, the three time labels and the next button;
        // hideNavigationBar tells them apart by id.
        ViewClickHelper.setOnClickListener(v -> hideNavigationBar(v),
                levelOneLayout, levelTwoLayout, levelThreeLayout,
                timeOneText, timeTwoText, timeThreeText, nextButton);
    }

    private void hideNavigationBar(View v) throws Exception {
        int id = v.getId();
        switch(id){
            case R.id.ll_level1:
                selectLevel(1);
                break;
            case R.id.ll_level2:
                selectLevel(2);
                break;
            case R.id.ll_level3:
                selectLevel(3);
                break;
            case R.id.tv_time1:
                selectTime(1);
                break;
            case R.id.tv_time2:
                selectTime(2);
                break;
            case R.id.tv_time3:
                selectTime(3);
                break;
            case R.id.tv_next:
                onNextClick();
                break;
            default:
                break;
        }
    }

    private void onNextClick() {
        // Editing: with no valid time picked nothing happens. When both picks equal the opening
        // values the page just closes; otherwise it submits the level and time read back from the
        // store.
        if (pageType == 2) {
            if (selectedTime == 0) return;
            if (selectedTime == initialTime && selectedLevel == initialLevel) {
                finish();
            } else {
                submitPractice(IntelligenceStore.getInstance().getDurationWeeks(),
                        IntelligenceStore.getInstance().getTargetPosition());
            }
        } else {
            // Setup flow only moves on once both a level and a time are picked. The store's
            // getRawRatio value is passed on to whichever screen opens next.
            if (levelSelected && timeSelected) {
                float bmi = IntelligenceStore.getInstance().getRawRatio();
                // Entry types 1, 3 and 5 go through navigateGuide. Type 4 opens the ability
                // measure screen for VIP users and the schedule-building screen for others. Any
                // other entry type opens the schedule-building screen. This page stays open
                // underneath.
                if (IntelligenceGuideUtil.getInstance().getEntryType() == 1) {
                    navigateGuide();
                } else if (IntelligenceGuideUtil.getInstance().getEntryType() == 3) {
                    navigateGuide();
                } else if (IntelligenceGuideUtil.getInstance().getEntryType() == 4) {
                    if (IntelligenceGuideUtil.getInstance().isUserVip()) {
                        startActivity(IntelligenceAbilityMeasureActivity.getStartIntent(getContext(), null, bmi));
                    } else {
                        startActivity(BuildingIntelligenceScheduleActivity.createIntent(context, bmi));
                    }
                } else if (IntelligenceGuideUtil.getInstance().getEntryType() == 5) {
                    navigateGuide();
                } else {
                    startActivity(BuildingIntelligenceScheduleActivity.createIntent(context, bmi));
                }

                int duration = IntelligenceStore.getInstance().getDurationWeeks();
                int practiceTime = IntelligenceStore.getInstance().getTargetPosition();
                // Click key is the level name and the time name joined by "_", for example level 2
                // and time 3 give the level-2 name, "_", then the time-3 name. A value outside 1
                // to 3 gives an empty part.
                String key = getLevelLabel(duration) + "_" + getPracticeTimeLabel(practiceTime);
                ClickAnalytics.create(487)
                        .setClickSourceUrl(key).track();
            }
        }
    }

    private void navigateGuide() {
        // Hands this activity to IntelligenceGuideUtil before asking it to create today's
        // schedule; what happens next is up to that class.
        IntelligenceGuideUtil.getInstance().setActivity(this).createTodaySchedule();
    }

    /**
     * 选择了练习水平的处理
     *
     * @param level - 等级
     */
    private void selectLevel(int level) {
        // Values outside 1 to 3 are ignored and change nothing, neither the store nor the
        // highlight.
        if (level < 1 || level > 3) return;
        // The level is saved through setDurationWeeks; onNextClick and the next step read it back
        // with getDurationWeeks.
        IntelligenceStore.getInstance().setDurationWeeks(level);
        levelSelected = true;
        // 选中项使用主题色背景，其余使用默认背景
        Drawable layoutOneBackground = levelOneLayout.getBackground();
        // Each row is recoloured only when its background is a GradientDrawable; any other
        // background is left as it is.
        if (layoutOneBackground instanceof GradientDrawable) {
            ((GradientDrawable) layoutOneBackground).setColor(context.getResources().getColor(level == 1 ? R.color.yoga_base_color : R.color.cn_yoga_base_bg_color));
        }
        Drawable layoutTwoBackground = levelTwoLayout.getBackground();
        if (layoutTwoBackground instanceof GradientDrawable) {
            ((GradientDrawable) layoutTwoBackground).setColor(context.getResources().getColor(level == 2 ? R.color.yoga_base_color : R.color.cn_yoga_base_bg_color));
        }
        Drawable layoutThreeBackground = levelThreeLayout.getBackground();
        if (layoutThreeBackground instanceof GradientDrawable) {
            ((GradientDrawable) layoutThreeBackground).setColor(context.getResources().getColor(level == 3 ? R.color.yoga_base_color : R.color.cn_yoga_base_bg_color));
        }

        // 两项都已选择时，下一步按钮使用主题色
        if (timeSelected) {
            // The button is only recoloured here, never reset, so once both picks exist it stays
            // in the theme colour.
            Drawable buttonBackground = nextButton.getBackground();
            if (buttonBackground instanceof GradientDrawable) {
                ((GradientDrawable) buttonBackground).setColor(context.getResources().getColor(R.color.yoga_base_color));
            }
        }
        // 选择了，文字颜色变白色
        levelOneText.setTextColor(context.getResources().getColor(level == 1 ? R.color.cn_white_base_color : R.color.cn_black_base_color));
        levelTwoText.setTextColor(context.getResources().getColor(level == 2 ? R.color.cn_white_base_color : R.color.cn_black_base_color));
        levelThreeText.setTextColor(context.getResources().getColor(level == 3 ? R.color.cn_white_base_color : R.color.cn_black_base_color));
        // 选择了，描述变白色
        levelOneHint.setTextColor(context.getResources().getColor(level == 1 ? R.color.cn_white_base_color : R.color.cn_textview_remind_color));
        levelTwoHint.setTextColor(context.getResources().getColor(level == 2 ? R.color.cn_white_base_color : R.color.cn_textview_remind_color));
        levelThreeHint.setTextColor(context.getResources().getColor(level == 3 ? R.color.cn_white_base_color : R.color.cn_textview_remind_color));
        // selectedLevel is set only after a valid pick, so type 2 compares against the last level
        // actually shown as selected.
        selectedLevel = level;
    }

    /**
     * 选择了练习时间的处理
     *
     * @param time - 时间
     */
    private void selectTime(int time) {
        // Same range rule as selectLevel: a time outside 1 to 3 is ignored.
        if (time < 1 || time > 3) return;
        // The time is saved through setTargetPosition, read back with getTargetPosition when
        // submitting or opening this page again from the target weight step.
        IntelligenceStore.getInstance().setTargetPosition(time);
        timeSelected = true;
        // 选中项使用主题色背景，其余使用默认背景
        Drawable textOneBackground = timeOneText.getBackground();
        if (textOneBackground instanceof GradientDrawable) {
            ((GradientDrawable) textOneBackground).setColor(ColorExtensionsKt.getColorRes(context, time == 1 ? R.color.yoga_base_color : R.color.cn_yoga_base_bg_color));
        }
        Drawable textTwoBackground = timeTwoText.getBackground();
        if (textTwoBackground instanceof GradientDrawable) {
            ((GradientDrawable) textTwoBackground).setColor(ColorExtensionsKt.getColorRes(context, time == 2 ? R.color.yoga_base_color : R.color.cn_yoga_base_bg_color));
        }
        Drawable textThreeBackground = timeThreeText.getBackground();
        if (textThreeBackground instanceof GradientDrawable) {
            ((GradientDrawable) textThreeBackground).setColor(ColorExtensionsKt.getColorRes(context, time == 3 ? R.color.yoga_base_color : R.color.cn_yoga_base_bg_color));
        }
        // 两项都已选择时，下一步按钮使用主题色
        if (levelSelected) {
            Drawable buttonBackground = nextButton.getBackground();
            if (buttonBackground instanceof GradientDrawable) {
                ((GradientDrawable) buttonBackground).setColor(context.getResources().getColor(R.color.yoga_base_color));
            }
        }
        // 选择了，文字颜色变白色
        timeOneText.setTextColor(context.getResources().getColor(time == 1 ? R.color.cn_white_base_color : R.color.cn_textview_theme_color));
        timeTwoText.setTextColor(context.getResources().getColor(time == 2 ? R.color.cn_white_base_color : R.color.cn_textview_theme_color));
        timeThreeText.setTextColor(context.getResources().getColor(time == 3 ? R.color.cn_white_base_color : R.color.cn_textview_theme_color));
        // selectedTime stays 0 until a valid time is picked, which is what the type 2 guard in
        // onNextClick checks.
        selectedTime = time;
    }

    /**
     * find view by id
     */
    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        levelOneLayout = findViewById(R.id.ll_level1);
        levelTwoLayout = findViewById(R.id.ll_level2);
        levelThreeLayout = findViewById(R.id.ll_level3);
        levelOneText = findViewById(R.id.tv_level1);
        levelOneHint = findViewById(R.id.tv_level1_hint);
        levelTwoText = findViewById(R.id.tv_level2);
        levelTwoHint = findViewById(R.id.tv_level2_hint);
        levelThreeText = findViewById(R.id.tv_level3);
        levelThreeHint = findViewById(R.id.tv_level3_hint);
        timeOneText = findViewById(R.id.tv_time1);
        timeTwoText = findViewById(R.id.tv_time2);
        timeThreeText = findViewById(R.id.tv_time3);
        nextButton = findViewById(R.id.tv_next);
    }

    /**
     * Callers pass the level first and the time second, both taken from the store. They are sent
     * as ints under "level" and "practice_time". On success it shows a toast, returns the same two
     * values with RESULT_OK and closes. On error it only hides loading, so the user can try again.
     */
    private void submitPractice(int practiceLevel, int practiceTime) {
        HttpParams params = new HttpParams();
        params.put("practice_time", practiceTime);
        params.put("level", practiceLevel);
        setLoading(true);
        YogaHttpCommonRequest.updateUserAttribute(params, new ApiObserver<String>() {
            @Override
            public void onNext(String noData) {
                setLoading(false);
                ToastUtil.showToast(R.string.modify_sussces);
                Intent intent = new Intent();
                intent.putExtra("practice_time", practiceTime);
                intent.putExtra("level", practiceLevel);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(YogaApiException e) {
                setLoading(false);
            }
        });
    }

    /**
     * Maps times 1 to 3 to their display strings for the click key; anything else gives an empty
     * string.
     */
    private String getPracticeTimeLabel(int practiceTime) {
        switch (practiceTime) {
            case 1:
                return getString(R.string.practice_time1);
            case 2:
                return getString(R.string.practice_time2);
            case 3:
                return getString(R.string.practice_time3);
        }
        return "";
    }

    /**
     * Maps levels 1 to 3 to their display names for the click key; anything else gives an empty
     * string.
     */
    private String getLevelLabel(int level) {
        switch (level) {
            case 1:
                return getString(R.string.intelligence_level1_name);
            case 2:
                return getString(R.string.intelligence_level2_name);
            case 3:
                return getString(R.string.intelligence_level3_name);
        }
        return "";
    }

}
