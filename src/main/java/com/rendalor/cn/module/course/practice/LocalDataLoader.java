/*
 * Reads the joined schedule, program, session and challenge data from local stores into one
 * HashMap and wraps it in a one-item Flowable, ignoring its input.
 */
package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.Yoga;
import com.session.data.SessionManageNew;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.HashMap;

final class LocalDataLoader implements Function {
    final MySessionAndPlanFragment fragment;

    LocalDataLoader(MySessionAndPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        // Key names must match the readers: LocalDataConsumer looks up "user_schedule_data", and
        // the whole map is passed on to renderSessionData.
        HashMap map = new HashMap();
        map.put("user_schedule_data", Dao.getmUserScheduleDao().getUserScheduleData());
        map.put("programList", Dao.getYogaPlanDao().getAllJoined());
        map.put("sessionList", SessionManageNew.getInstence(Yoga.getInstance()).getAllJoinedSession());
        map.put("challenge_list", Dao.getChallengeDao().getChallengeList());
        return Flowable.just(map);
    }
}
