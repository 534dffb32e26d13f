/*
 * Connects three views of StartBuildIntelligenceScheduleActivity to its fields and releases them
 * again. The constructor looks up each id under the source view, and unbind later nulls the same
 * fields, so it may run only once per binding.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.CalculationLoadingView;

public class StartBuildIntelligenceScheduleActivity_ViewBinding implements Unbinder {
    private StartBuildIntelligenceScheduleActivity target;

    @UiThread
    public StartBuildIntelligenceScheduleActivity_ViewBinding(StartBuildIntelligenceScheduleActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view is not of the given
        // class; the quoted field name goes into that error message.
        target.mBtnStartBuild = Utils.findRequiredViewAsType(source, R.id.btn_start_build, "field 'mBtnStartBuild'", Button.class);
        target.mBtnOther = Utils.findRequiredViewAsType(source, R.id.btn_other, "field 'mBtnOther'", Button.class);
        target.mCalculationLoadingView = Utils.findRequiredViewAsType(source, R.id.calculationLoadingView, "field 'mCalculationLoadingView'", CalculationLoadingView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        StartBuildIntelligenceScheduleActivity target = this.target;
        // A null target means unbind already ran, so a second call fails loudly instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnStartBuild = null;
        target.mBtnOther = null;
        target.mCalculationLoadingView = null;
    }
}
