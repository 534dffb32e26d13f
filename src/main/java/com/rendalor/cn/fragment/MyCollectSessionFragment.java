/*
 * Shows the user's collected courses as a pull-to-refresh grid of Session rows. loadSessions
 * dispatches a ProjShortTask that requests the collection list, and the success callback maps each
 * JSON object field by field onto a new Session. buildSessionItems then packs the sessions three
 * to a row on sw600 layouts and two to a row otherwise, refilling items before LoadingHelper
 * switches to content, empty or error. A parse exception leads to the same error handling as a
 * failed request. onCreateView starts the first load, and onRefresh, the retry button and
 * onActivityResult each rebuild the whole list.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseListViewItemFragment;
import com.rendalor.cn.base.ListItem;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.components.http.RequestHelper;
import com.rendalor.cn.components.stat.StatTracker;
import com.rendalor.cn.components.taskdisptach.ProjShortTask;
import com.rendalor.cn.components.taskdisptach.TaskDispatcher;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.module.course.session.ThreeSessionItem;
import com.rendalor.cn.module.course.session.TwoSessionItem;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏-我的收藏课程
 */
@NBSInstrumented
public class MyCollectSessionFragment extends BaseListViewItemFragment implements OnRefreshListener {
    SmartRefreshLayout refreshLayout;
    private Activity activity;
    LoadingHelper loadingView;

    /**
     * List returned by getItems. buildSessionItems clears and refills it on every successful load,
     * and notifyItemsChanged follows so the base fragment redraws it.
     */
    ArrayList<ListItem> items = new ArrayList<>();


    private TaskDispatcher taskDispatcher = TaskDispatcher.getInstance();


    @Override
    protected final int getLayoutId() {
        return R.layout.cn_collect_list_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            if (activity == null)
                activity = getActivity();
            refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.swl_collect_session_plan);
            // Load-more is switched off, so the single request with fixed arguments is the only
            // source of rows.
            refreshLayout.setEnableLoadmore(false);
            // The retry override repeats the full parse-and-build logic of loadSessions inline. It
            // calls RequestHelper directly rather than through the dispatcher and only runs when
            // the base helper accepts the click.
            loadingView = new LoadingHelper(rootView, R.id.swl_collect_session_plan) {
                @Override
                public boolean onRetryClick() {
                    if (super.onRetryClick() && loadingView != null) {
                        loadingView.showLoading();
                        // The request passes 1 where the plan list passes 2, along with the same
                        // fixed 0 and 100. bindUntilEvent drops the call once the fragment is
                        // destroyed.
                        RequestHelper.getCollectList(bindUntilEvent(FragmentEvent.DESTROY), 1, 0, 100, new HttpCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                String data = (String) result;
                                try {
                                    // The body must be a JSON array. A parse failure is handled
                                    // by the catch in the same way as a failed request.
                                    JSONArray jsonArray = NBSJSONArrayInstrumentation.init(data);
                                    // Sessions are collected into a fresh list first. items is
                                    // only replaced once the whole array has been read without an
                                    // exception.
                                    ArrayList<Session> sessions = new ArrayList<>();
                                    for (int index = 0; index < jsonArray.length(); index++) {
                                        // Entries that are not JSON objects give null here and are
                                        // skipped, so the row count can be lower than the array
                                        // length.
                                        JSONObject sessionJsonObject = jsonArray.optJSONObject(index);
                                        if (sessionJsonObject != null) {
                                            Session session = new Session();
                                            // The optInt and optString calls give 0 or an empty
                                            // string for a missing key, so a partial object still
                                            // produces a Session rather than throwing.
                                            session.sessionId = sessionJsonObject.optInt("sessionId");
                                            session.logo = sessionJsonObject.optString("logo_cover");
                                            session.title = sessionJsonObject.optString("title");
                                            session.level = sessionJsonObject.optString("level");
                                            session.isBuy = sessionJsonObject.optInt("isBuy");
                                            session.isVip = sessionJsonObject.optInt("isVip");
                                            session.tag = sessionJsonObject.optInt("tag");
                                            session.fans = sessionJsonObject.optInt("fans");
                                            session.downloads = sessionJsonObject.optInt("downloads");
                                            session.session_package = sessionJsonObject.optString("package");
                                            session.targetversion = sessionJsonObject.optInt("vc");
                                            session.categary = sessionJsonObject.optString("categary");
                                            session.goal = sessionJsonObject.optInt("Goal");
                                            // The session type and action id are fixed values and
                                            // are not read from the response.
                                            session.sessionType = 0;
                                            session.actionId = "";
                                            session.session_status = sessionJsonObject.optInt("status");
                                            session.mLevelId = sessionJsonObject.optInt("level_id");
                                            // The goal is stored twice: as an int in goal and
                                            // wrapped in commas in mGoal. For example "Goal": 3
                                            // gives mGoal ",3,", and a missing key gives ",,".
                                            session.mGoal = "," + sessionJsonObject.optString("Goal") + ",";
                                            JSONArray timesJsonArray = sessionJsonObject.optJSONArray("play_time_id");
                                            String time_id = "";
                                            // The play time ids are joined with commas and the
                                            // trailing comma is cut off. For example [4, 7] builds
                                            // "4,7," and ends as "4,7"; a missing or empty array
                                            // leaves an empty string.
                                            for (int timeIndex = 0; (timesJsonArray != null && timeIndex < timesJsonArray.length()); timeIndex++) {
                                                time_id += timesJsonArray.optInt(timeIndex) + ",";
                                            }
                                            if (time_id.length() > 0)
                                                time_id = time_id.substring(0, time_id.lastIndexOf(","));
                                            session.playtimeid = time_id;
                                            // Each intensity object adds its duration to one list
                                            // and its name to another, with the last comma removed
                                            // from both. For example [{duration 10, name A},
                                            // {duration 20, name B}] gives intensitys "10,20" and
                                            // sessionPlayDesc "A,B".
                                            JSONArray intensityJsonArray = sessionJsonObject.optJSONArray("intensity");
                                            StringBuilder timesB = new StringBuilder();
                                            StringBuilder intensB = new StringBuilder();
                                            String times = "";
                                            String intensitys = "";
                                            if (intensityJsonArray != null && intensityJsonArray.length() > 0) {
                                                for (int timeIndex = 0; timeIndex < intensityJsonArray.length(); timeIndex++) {
                                                    JSONObject intensityJsonObject = intensityJsonArray.optJSONObject(timeIndex);
                                                    int level = intensityJsonObject.optInt("duration");
                                                    String desc = intensityJsonObject.optString("name");
                                                    timesB.append(level + ",");
                                                    intensB.append(desc + ",");
                                                }
                                                times = (timesB.length() > 0) ? timesB.deleteCharAt(timesB.length() - 1).toString() : timesB.toString();
                                                intensitys = (intensB.length() > 0) ? intensB.deleteCharAt(intensB.length() - 1).toString() : intensB.toString();
                                            }
                                            session.intensitys = times;
                                            session.sessionPlayDesc = intensitys;
                                            // The tags are concatenated with no separator before
                                            // setTags, so ["a", "b"] becomes "ab".
                                            JSONArray jsonArray_tags = sessionJsonObject.optJSONArray("tags");
                                            String jsonTags = "";
                                            if (jsonArray_tags != null && jsonArray_tags.length() > 0) {
                                                for (int i = 0; i < jsonArray_tags.length(); i++) {
                                                    jsonTags += jsonArray_tags.optString(i);
                                                }
                                            }
                                            session.setTags(jsonTags);
                                            session.mMemberLevel = sessionJsonObject.optInt("member_level");
                                            session.mMemberLevelLow = sessionJsonObject.optInt("member_level_low");
                                            sessions.add(session);
                                        }
                                    }
                                    // The rows are rebuilt from the parsed sessions before the
                                    // views change state, so showContent or showEmpty is chosen
                                    // from the new row count.
                                    buildSessionItems(sessions);
                                    refreshLayout.finishRefresh();
                                    loadingView.hideLoading();
                                    if (items != null) {
                                        if (items.size() > 0) {
                                            loadingView.showContent();
                                        } else {
                                            loadingView.showEmpty(R.drawable.no_coupon_bg, "暂无收藏课程");
                                        }
                                        notifyItemsChanged();
                                    }
                                } catch (Exception e) {
                                    // Unlike the plan list, a parse failure here also stops the
                                    // refresh indicator and shows the error screen when the list
                                    // is empty. Rows from an earlier load stay visible.
                                    e.printStackTrace();
                                    refreshLayout.finishRefresh();
                                    loadingView.hideLoading();
                                    if (items == null || items.size() == 0) {
                                        loadingView.showError("", 0);
                                    }
                                }
                            }

                            @Override
                            public void onFail(ApiException e) {
                                // A failed request only ends the refresh and hides the spinner.
                                // The error view replaces the list only when it has no rows.
                                refreshLayout.finishRefresh();
                                loadingView.hideLoading();
                                if (items == null || items.size() == 0) {
                                    loadingView.showError("", 0);
                                }
                            }

                            @Override
                            public void doOnSubscribe(@NonNull Disposable d) {

                            }

                        });
                    }
                    return true;
                }
            };
            // The first load is started from view creation, after the loading state is shown.
            // Later loads come from a pull, a retry or onActivityResult.
            loadingView.showLoading();
            loadSessions();
            refreshLayout.setOnRefreshListener(this);
        }
        return rootView;
    }

    @Override
    public final ArrayList<ListItem> getItems() {
        return items;
    }

    /**
     * 构建信息,多节的显示
     */
    private void buildSessionItems(ArrayList<Session> mSessions) {
        // Every call rebuilds the list from scratch, so rows never pile up across reloads. An
        // empty session list leaves items empty, and the caller then shows the empty view.
        if (items == null)
            items = new ArrayList<>();
        items.clear();
        if (mSessions.size() > 0) {
            // Sessions are grouped into rows in order. On sw600 each row takes up to three: 7
            // sessions start rows at indexes 0, 3 and 6, and the last row holds only session 6
            // with two null slots.
            if (Yoga.getContext().getResources().getBoolean(R.bool.isSw600)) {
                for (int index = 0; index < mSessions.size(); index += 3) {
                    Session session1, session2, session3;
                    session1 = mSessions.get(index);
                    // The later slots become null past the end of the list, so a partly filled
                    // last row never reads out of bounds.
                    session2 = (index + 1 < mSessions.size()) ? mSessions.get(index + 1) : null;
                    session3 = (index + 2 < mSessions.size()) ? mSessions.get(index + 2) : null;
                    // The plan argument is null, the three sessions fill the slots, the flag is
                    // true and isBottom is always false here.
                    ThreeSessionItem mThreeSessionItem = new ThreeSessionItem(null, session1, session2, session3, true, false) {
                        /**
                         * Item触发点击事件
                         *
                         * @param data 数据对象
                         * @param position
                         */
                        @Override
                        public final void onItemClick(Object data, int position) {
                            // This override calls super.onItemClick before logging, so the base
                            // item's click handling still runs and the analytics event is added on
                            // top.
                            super.onItemClick(data, position);
                            if (data instanceof Session) {
                                Session session = (Session) data;
                                if (session != null) {
                                    // Status values 11 and 2 send the "downloaded" label and every
                                    // other value sends "download". The instanceof check means
                                    // clicks on non-Session data send nothing.
                                    if (session.status == 11 || session.status == 2)//已下载
                                        StatTracker.onEvent(Yoga.getContext(), "091", "clickwhichclass", "downloaded");
                                    else {//未下载
                                        StatTracker.onEvent(Yoga.getContext(), "091", "clickwhichclass", "download");
                                    }
                                }
                            }
                        }
                    };
                    items.add(mThreeSessionItem);
                }
            } else {
                // Phone layouts pair sessions two per row. For example 5 sessions start rows at
                // indexes 0, 2 and 4, and the last row holds session 4 with a null second slot.
                for (int index = 0; index < mSessions.size(); index += 2) {
                    Session session1, session2;
                    session1 = mSessions.get(index);
                    session2 = (index + 1 < mSessions.size()) ? mSessions.get(index + 1) : null;
                    // Same flags as the three-column row: no plan, the flag is true and isBottom
                    // is always false.
                    TwoSessionItem mTwoSessionItem = new TwoSessionItem(null, session1, session2, true, false) {
                        /**
                         * Item触发点击事件
                         *
                         * @param data 数据对象
                         * @param position
                         */
                        @Override
                        public final void onItemClick(Object data, int position) {
                            super.onItemClick(data, position);
                            if (data instanceof Session) {
                                Session session = (Session) data;
                                if (session != null) {
                                    if (session.status == 11 || session.status == 2)//已下载
                                        StatTracker.onEvent(Yoga.getContext(), "091", "clickwhichclass", "downloaded");
                                    else {//未下载
                                        StatTracker.onEvent(Yoga.getContext(), "091", "clickwhichclass", "download");
                                    }
                                }
                            }
                        }
                    };
                    items.add(mTwoSessionItem);
                }
            }
        }

    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh repeats the single fixed request and rebuilds every row.
        loadSessions();
    }

    /**
     * 刷新我的课件
     */
    private void loadSessions() {
        if (taskDispatcher == null)
            taskDispatcher = TaskDispatcher.getInstance();
        // The dispatcher field is re-fetched if it is null. The request is started inside the
        // dispatched ProjShortTask, and its callbacks handle the result as the retry path does.
        taskDispatcher.dispatch(new ProjShortTask() {
            @Override
            public void run() {
                super.run();
                RequestHelper.getCollectList(bindUntilEvent(FragmentEvent.DESTROY), 1, 0, 100, new HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        String data = (String) result;
                        try {
                            // A body that is not a JSON array throws here. The catch then treats
                            // it like a failed request rather than clearing the rows already
                            // shown.
                            JSONArray jsonArray = NBSJSONArrayInstrumentation.init(data);
                            ArrayList<Session> sessions = new ArrayList<>();
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject sessionJsonObject = jsonArray.optJSONObject(index);
                                if (sessionJsonObject != null) {
                                    Session session = new Session();
                                    session.sessionId = sessionJsonObject.optInt("sessionId");
                                    session.logo = sessionJsonObject.optString("logo_cover");
                                    session.title = sessionJsonObject.optString("title");
                                    session.level = sessionJsonObject.optString("level");
                                    session.isBuy = sessionJsonObject.optInt("isBuy");
                                    session.isVip = sessionJsonObject.optInt("isVip");
                                    session.tag = sessionJsonObject.optInt("tag");
                                    session.fans = sessionJsonObject.optInt("fans");
                                    session.downloads = sessionJsonObject.optInt("downloads");
                                    session.session_package = sessionJsonObject.optString("package");
                                    session.targetversion = sessionJsonObject.optInt("vc");
                                    session.categary = sessionJsonObject.optString("categary");
                                    session.goal = sessionJsonObject.optInt("Goal");
                                    session.sessionType = 0;
                                    session.actionId = "";
                                    session.session_status = sessionJsonObject.optInt("status");
                                    session.mLevelId = sessionJsonObject.optInt("level_id");
                                    session.mGoal = "," + sessionJsonObject.optString("Goal") + ",";
                                    JSONArray timesJsonArray = sessionJsonObject.optJSONArray("play_time_id");
                                    String time_id = "";
                                    for (int timeIndex = 0; (timesJsonArray != null && timeIndex < timesJsonArray.length()); timeIndex++) {
                                        time_id += timesJsonArray.optInt(timeIndex) + ",";
                                    }
                                    if (time_id.length() > 0)
                                        time_id = time_id.substring(0, time_id.lastIndexOf(","));
                                    session.playtimeid = time_id;
                                    JSONArray intensityJsonArray = sessionJsonObject.optJSONArray("intensity");
                                    StringBuilder timesB = new StringBuilder();
                                    StringBuilder intensB = new StringBuilder();
                                    String times = "";
                                    String intensitys = "";
                                    if (intensityJsonArray != null && intensityJsonArray.length() > 0) {
                                        for (int timeIndex = 0; timeIndex < intensityJsonArray.length(); timeIndex++) {
                                            JSONObject intensityJsonObject = intensityJsonArray.optJSONObject(timeIndex);
                                            int level = intensityJsonObject.optInt("duration");
                                            String desc = intensityJsonObject.optString("name");
                                            timesB.append(level + ",");
                                            intensB.append(desc + ",");
                                        }
                                        times = (timesB.length() > 0) ? timesB.deleteCharAt(timesB.length() - 1).toString() : timesB.toString();
                                        intensitys = (intensB.length() > 0) ? intensB.deleteCharAt(intensB.length() - 1).toString() : intensB.toString();
                                    }
                                    session.intensitys = times;
                                    session.sessionPlayDesc = intensitys;
                                    JSONArray jsonArray_tags = sessionJsonObject.optJSONArray("tags");
                                    String jsonTags = "";
                                    if (jsonArray_tags != null && jsonArray_tags.length() > 0) {
                                        for (int i = 0; i < jsonArray_tags.length(); i++) {
                                            jsonTags += jsonArray_tags.optString(i);
                                        }
                                    }
                                    session.setTags(jsonTags);
                                    session.mMemberLevel = sessionJsonObject.optInt("member_level");
                                    session.mMemberLevelLow = sessionJsonObject.optInt("member_level_low");
                                    sessions.add(session);
                                }
                            }
                            // The new sessions replace all earlier rows, so sessions that are no
                            // longer collected disappear on reload.
                            buildSessionItems(sessions);
                            refreshLayout.finishRefresh();
                            loadingView.hideLoading();
                            if (items != null) {
                                if (items.size() > 0) {
                                    loadingView.showContent();
                                } else {
                                    loadingView.showEmpty(R.drawable.no_coupon_bg, "暂无收藏课程");
                                }
                                notifyItemsChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The refresh indicator is stopped on the parse-error path too, so a
                            // failed pull does not leave it spinning.
                            refreshLayout.finishRefresh();
                            loadingView.hideLoading();
                            if (items == null || items.size() == 0) {
                                loadingView.showError("", 0);
                            }
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // An error view is shown only over an empty list, so a failed refresh
                        // keeps the rows from earlier loads.
                        refreshLayout.finishRefresh();
                        loadingView.hideLoading();
                        if (items == null || items.size() == 0) {
                            loadingView.showError("", 0);
                        }
                    }

                    @Override
                    public void doOnSubscribe(@NonNull Disposable d) {

                    }
                });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Returning from a started activity reloads the sessions only while the fragment is
            // visible. Any exception is printed and not rethrown.
            if (!isHidden())
                loadSessions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
