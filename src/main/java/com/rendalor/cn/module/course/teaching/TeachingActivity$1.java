package com.rendalor.cn.module.course.teaching;

import android.app.Activity;

import com.rendalor.cn.R;
import com.rendalor.cn.components.widget.loading.LoadingHelper;

final class TeachingActivity$1 extends LoadingHelper {
    final TeachingActivity teachingActivity;

    TeachingActivity$1(TeachingActivity teachingActivity, Activity context) {
        super(context, R.id.swl_teaching);
        this.teachingActivity = teachingActivity;
    }

    @Override
    public final boolean onReload() {
        if (super.onReload() && teachingActivity.loadingHelper != null) {
            teachingActivity.loadingHelper.showLoading();
            teachingActivity.loadData();
        }
        return true;
    }
}
