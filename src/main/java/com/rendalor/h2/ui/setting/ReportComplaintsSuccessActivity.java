/*
 * Confirmation screen opened after a report post succeeds; its complete button closes it.
 */
package com.rendalor.h2.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendalor.cn.databinding.ActivityReportComplaintsSuccessBinding;
import com.rendalor.h2.basic.BasicActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Class Comment:审核成功
 */
public class ReportComplaintsSuccessActivity extends BasicActivity {

    private ActivityReportComplaintsSuccessBinding binding;

    /**
     * Takes no extras; the screen shows only what its layout provides.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context,ReportComplaintsSuccessActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityReportComplaintsSuccessBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindListeners();
    }

    private void onCompleteClick(View v) {
        // Only this screen closes, because the report form has already finished itself.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void bindListeners() {
        binding.tvComplete.setOnClickListener(this::onCompleteClick);
    }
}
