/*
 * Loads one assessment report and shows it in a fragment chosen by assessment type. The single
 * type also gets an open-VIP button. Intent extras supply the assessment id, target user,
 * goto-measure type and a version flag. The presenter fetches the report and calls back showReport
 * or showError. Opening the VIP centre sets pendingRefresh, so the next resume reloads the report.
 */
package com.rendalor.h2.ui.ability;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.model.AbilityMeasureReport;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;

public class AbilityMeasureReportActivity extends BasicActivity implements AbilityView {

    private Toolbar toolbar;
    private FrameLayout fragmentContainer;
    private AttributeTextView openVipButton;
    private AttributeView backView;

    private String assessId;
    private String toUserId;
    private int gotoMeasureType;
    private boolean newVersionBodyAssess;

    private LoadingHelper loadingHelper;
    private AbilityPresenter presenter;
    private boolean pendingRefresh = false;

    /**
     * The goto-measure type is not used for loading; showReport stamps it onto each loaded report.
     */
    public static Intent newIntent(Context context, String assessId, String toUserId, int gotoMeasureType,
                                   boolean isNewVersionBodyAssess) {
        Intent intent = new Intent(context, AbilityMeasureReportActivity.class);
        intent.putExtra("assess_id", assessId);
        intent.putExtra("to_user_id", toUserId);
        intent.putExtra("goto_measure_type", gotoMeasureType);
        intent.putExtra("is_new_version_body_assess", isNewVersionBodyAssess);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ability_measure_report);
        initViews();

        assessId = getIntent().getStringExtra("assess_id");
        toUserId = getIntent().getStringExtra("to_user_id");
        gotoMeasureType = getIntent().getIntExtra("goto_measure_type", 0);
        newVersionBodyAssess = getIntent().getBooleanExtra("is_new_version_body_assess", false);
        presenter = new AbilityPresenter(this);

        // 初始化状态页
        loadingHelper = new LoadingHelper(this, R.id.fragment_container) {
            @Override
            public boolean isUserLoggedIn() {
                boolean loggedIn = super.isUserLoggedIn();
                if (loggedIn && loadingHelper != null) {
                    presenter.loadReport(assessId, toUserId, newVersionBodyAssess);
                }
                return loggedIn;
            }
        };

        presenter.loadReport(assessId, toUserId, newVersionBodyAssess);
    }

    @Override
    public void showLoading() {
        loadingHelper.showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so each trip to the VIP centre causes one reload.
        if (pendingRefresh) {
            pendingRefresh = false;
            presenter.loadReport(assessId, toUserId, newVersionBodyAssess);
        }
    }

    @Override
    public void showReport(AbilityMeasureReport report) {
        loadingHelper.hideLoading();
        // Copied onto the report so it travels with the report into the fragment.
        report.mGotoMeasureType = gotoMeasureType;
        BasicFragment fragment;
        // assess_type 1 uses the multiple fragment and hides the VIP button and back view. Any
        // other type uses the single fragment and shows both only when isNeedDisplayButton is
        // true.
        if (report.assess_type == 1) {
            fragment = AbilityMeasureReportMultipleFragment.newInstance(report, toUserId);
            openVipButton.setVisibility(View.GONE);
            backView.setVisibility(View.GONE);
        } else {
            fragment = AbilityMeasureReportSingleFragment.newInstance(report);
            openVipButton.setVisibility(report.isNeedDisplayButton() ? View.VISIBLE : View.GONE);
            backView.setVisibility(report.isNeedDisplayButton() ? View.VISIBLE : View.GONE);
        }
        // Each loaded report replaces the previous fragment. commitAllowingStateLoss lets a result
        // that arrives after state is saved still commit, though that change is not kept in the
        // saved state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void showError(String msg) {
        loadingHelper.showEmptyNetwork(msg);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        fragmentContainer = findViewById(R.id.fragment_container);
        openVipButton = findViewById(R.id.tv_open_vip);
        backView = findViewById(R.id.back_view);
        ViewClickHelper.bindClick(this::onOpenVipClick, openVipButton);
    }

    /**
     * pendingRefresh is set before leaving, so returning from the VIP centre reloads the report in
     * onResume.
     */
    private void onOpenVipClick(View v) throws Exception {
        pendingRefresh = true;
        VipSourceUtil.getInstance().recordSource(30144, "");
        ActivityRouter.openVipCenterAfterLogin(this, 98, 0, 0, false, 1);
    }
}
