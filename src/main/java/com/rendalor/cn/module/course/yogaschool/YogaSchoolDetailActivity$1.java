/*
 * Loading helper bound to the detail layout. Its retry hides the helper and reloads the page data,
 * but only when the base retry succeeds and the activity's loadingHelper is set.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.app.Activity;

import com.rendalor.cn.R;
import com.rendalor.cn.components.widget.loading.LoadingHelper;

final class YogaSchoolDetailActivity$1 extends LoadingHelper {
    final YogaSchoolDetailActivity this$0;

    YogaSchoolDetailActivity$1(YogaSchoolDetailActivity this$0, Activity activity) {
        super(activity, R.id.rl_yoga_school_detail);
        this.this$0 = this$0;
    }

    @Override
    public final boolean onRetry() {
        if (super.onRetry() && this.this$0.loadingHelper != null) {
            this.this$0.loadingHelper.hide();
            this.this$0.loadData();
        }
        // true is returned whether or not a reload was started.
        return true;
    }
}
