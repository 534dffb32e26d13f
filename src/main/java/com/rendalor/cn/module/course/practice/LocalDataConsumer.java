package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.model.bean.UserScheduleData;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * Renders the locally loaded data map. An empty map keeps the loading view showing instead of
 * rendering.
 */
final class LocalDataConsumer implements Consumer {
    final /* synthetic */ MySessionAndPlanFragment this$0;

    LocalDataConsumer(MySessionAndPlanFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public final void accept(Object o) throws Exception {
        HashMap<Object, Object> map = (HashMap) o;
        if (map.size() > 0) {
            this.this$0.updateStatsView();
            if (map.containsKey("user_schedule_data")) {
                MySessionAndPlanFragment.showUserSchedule(this.this$0, (UserScheduleData) map.get("user_schedule_data"));
            }
            MySessionAndPlanFragment.renderSessionData(this.this$0, map);
            // true here marks the local load; the network callback passes false.
            MySessionAndPlanFragment.onRefreshStateChanged(this.this$0, true);
            return;
        }
        this.this$0.loadingHolder.showLoading();
    }
}
