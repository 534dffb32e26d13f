/*
 * Offers two buttons for the schedule passed in its intent. Joining opens the intelligence
 * evaluation page in the in-app browser. Declining either opens the schedule-building screen with
 * the passed weight, or asks the shared IntelligenceGuideUtil to create a schedule. Callers build
 * the launch intent with getStartIntent, which stores the schedule and the weight that
 * onUnJoinClick later reads back. A successful schedule creation through IntelligenceGuideUtil
 * finishes this activity by class name.
 */
package com.rendalor.h2.ui.intellgence;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.model.IntelligenceSchedule;
import com.rendalor.h2.ui.practice.intelligenceschedule.BuildingIntelligenceScheduleActivity;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeButton;

/**
 * 定制计划绑定
 *
 */
public class IntelligenceAbilityMeasureActivity extends BasicActivity {

    private Toolbar toolbar;

    private AttributeButton joinButton, unJoinButton;

    private IntelligenceSchedule schedule;

    /**
     * The schedule is stored as a Serializable under its class name, which is the same key
     * onCreate reads. The weight goes under the "weightless" key.
     */
    public static Intent getStartIntent(Context context, IntelligenceSchedule schedule, float weightless) {
        Intent intent = new Intent(context, IntelligenceAbilityMeasureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntelligenceSchedule.class.getName(), schedule);
        intent.putExtra("weightless", weightless);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligence_ability_measure);
        // Views are looked up after setContentView, so the click listeners below attach to the
        // inflated buttons.
        initViews();

        schedule = (IntelligenceSchedule) getIntent().getSerializableExtra(IntelligenceSchedule.class.getName());

        ViewClickHelper.setOnClickListener(this::onJoinClick, joinButton);

        ViewClickHelper.setOnClickListener(this::onUnJoinClick, unJoinButton);
    }


    /**
     * 立即参与
     */
    private void onJoinClick(View view) throws Exception {
        AnalyticsUtil.trackClickSourceGeneral(400, 0, joinButton.getText().toString(), 0, "");
        ActivityRouter.openWebBrowser(context, ApiUrls.getIntelligenceEvalutionUrl(), true, null, 0, 0, false);
    }

    /**
     * 暂不参与
     */
    private void onUnJoinClick(View view) throws Exception {
        AnalyticsUtil.trackClickSourceGeneral(400, 0, unJoinButton.getText().toString(), 0, "");
        // Falls back to 0 when the intent was not built with getStartIntent.
        float weightLess = getIntent().getFloatExtra("weightless", 0);
        // Entry type 4 opens the building screen with the weight. Any other type creates a
        // schedule with restart type 1. This activity is registered first because createSchedule
        // does nothing while no activity is set.
        if (IntelligenceGuideUtil.getInstance().getEntryType() == 4) {
            startActivity(BuildingIntelligenceScheduleActivity.createIntent(context, weightLess));
        } else {
            IntelligenceGuideUtil.getInstance().setActivity(this).createSchedule(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.trackPageViewLegacy("283", "");
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        joinButton = (AttributeButton) findViewById(R.id.btn_join);
        unJoinButton = (AttributeButton) findViewById(R.id.btn_un_join);
    }
}
