/*
 * Consumes the map built by LocalDataLoader and renders it into the fragment; an empty map instead
 * shows the loading view.
 */
package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.model.bean.UserScheduleData;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

final class LocalDataConsumer implements Consumer {
    final MySessionAndPlanFragment fragment;

    LocalDataConsumer(MySessionAndPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) throws Exception {
        HashMap<Object, Object> map = (HashMap) o;
        if (map.size() > 0) {
            this.fragment.updateStatsView();
            // The schedule is shown only when its key exists, and the value is cast straight to
            // UserScheduleData.
            if (map.containsKey("user_schedule_data")) {
                MySessionAndPlanFragment.showUserSchedule(this.fragment, (UserScheduleData) map.get("user_schedule_data"));
            }
            MySessionAndPlanFragment.renderSessionData(this.fragment, map);
            // Passes true here, whereas SessionListCallback passes false after a network load.
            MySessionAndPlanFragment.onRefreshStateChanged(this.fragment, true);
            return;
        }
        this.fragment.loadingHolder.showLoading();
    }
}
