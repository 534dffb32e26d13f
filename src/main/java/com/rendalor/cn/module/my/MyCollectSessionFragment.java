/*
 * Shows the user's collected online courses as a refreshable grid. It fetches the collect list
 * over HTTP, parses the JSON array into Session beans and groups them into rows of three (when the
 * isSw600 resource flag is set) or two. The rows go into the items list that getItems hands to the
 * base list fragment. LoadingStateHelper switches between loading, error, empty and content
 * states. Pull-to-refresh, the error view's retry and onActivityResult all rerun the same request,
 * and each reload replaces the whole list.
 */
package com.rendalor.cn.module.my;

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
import com.rendalor.cn.components.stat.StatTracker;
import com.rendalor.cn.components.yogahttp.HttpCallback;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.module.course.session.SessionPairItem;
import com.rendalor.cn.module.course.session.SessionTripleItem;
import com.rendalor.cn.widget.loading.LoadingStateHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class MyCollectSessionFragment extends BaseListViewItemFragment implements OnRefreshListener {
    // 在线课程收藏列表
    private ArrayList<ListItem> items = new ArrayList<>();
    // 刷新
    private SmartRefreshLayout refreshLayout;
    // 加载状态
    private LoadingStateHelper loadingHelper;

    private Activity activity;

    /**
     * Does the setup only when the base class returned a view. initViews must run first, because
     * startLoading uses the loadingHelper it creates and bindRefreshListener uses refreshLayout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            initViews(view);
            startLoading();
            bindRefreshListener();
        }
        return view;
    }

    /**
     * Load-more is switched off, so the list changes only through a full reload. The loading
     * helper is attached to the same refresh layout id.
     */
    private void initViews(View view) {
        if (activity == null) {
            activity = getActivity();
        }
        refreshLayout = view.findViewById(R.id.swl_collect_session_plan);
        refreshLayout.setEnableLoadmore(false);
        // On retry, the spinner is shown and the request reissued only when the base onRetry
        // allows it. The method returns true either way.
        loadingHelper = new LoadingStateHelper(view, R.id.swl_collect_session_plan) {
            @Override
            public boolean onRetry() {
                if (super.onRetry()) {
                    if (loadingHelper != null) {
                        loadingHelper.showLoading();
                        requestSessions();
                    }

                }
                return true;
            }
        };
    }

    /**
     * 开始加载
     */
    private void startLoading() {
        loadingHelper.showLoading();
        requestSessions();
    }

    /**
     * 绑定刷新监听事件
     */
    private void bindRefreshListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public ArrayList<ListItem> getItems() {
        return items;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fr_collect;
    }

    /**
     * Sends one request with fixed arguments. On success, parseSessions rebuilds the items and
     * updates the view. On failure, only the refresh and loading states are ended.
     */
    private void requestSessions() {
        YogaHttpCommonRequest.requestCollectList(getLifecycleTransformer(), 1, 0, 100, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                forwardResponse((String) o);
            }

            @Override
            public void onFail(ApiException e) {
                refreshLayout.finishRefresh();
                loadingHelper.finishLoading();
                // The error view replaces the list only when nothing has loaded yet, so rows from
                // an earlier load stay visible after a failed refresh.
                if (items == null || items.size() == 0) {
                    loadingHelper.showError();
                }
            }

            @Override
            public void doOnSubscribe(@NonNull Disposable disposable) {

            }

            public void forwardResponse(String json) {
                parseSessions(json);
            }
        });
    }

    /**
     * Converts each non-null array element into a Session and then rebuilds the rows. Because the
     * opt* getters are used, absent keys yield 0 or an empty string instead of throwing. If an
     * exception is thrown, it is only printed: neither the items nor the view state are touched,
     * and the refresh spinner is not finished here.
     */
    private void parseSessions(String json) {
        try {
            JSONArray array = NBSJSONArrayInstrumentation.init(json);
            ArrayList<Session> sessions = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject sessionObject = array.optJSONObject(i);
                if (sessionObject != null) {
                    Session session = new Session();
                    session.sessionId = sessionObject.optInt("sessionId");
                    session.logo = sessionObject.optString("logo_cover");
                    session.title = sessionObject.optString("title");
                    session.level = sessionObject.optString("level");
                    session.isBuy = sessionObject.optInt("isBuy");
                    session.isVip = sessionObject.optInt("isVip");
                    session.tag = sessionObject.optInt("tag");
                    session.fans = sessionObject.optInt("fans");
                    session.downloads = sessionObject.optInt("downloads");
                    session.session_package = sessionObject.optString("package");
                    session.targetversion = sessionObject.optInt("vc");
                    session.categary = sessionObject.optString("categary");
                    session.goal = sessionObject.optInt("Goal");
                    // These two values are fixed for every collected course rather than read from
                    // the JSON.
                    session.sessionType = 0;
                    session.actionId = "";
                    session.session_status = sessionObject.optInt("status");
                    session.mLevelId = sessionObject.optInt("level_id");
                    // Wraps Goal in commas, so Goal 4 becomes ",4,".
                    session.mGoal = "," + sessionObject.optString("Goal") + ",";
                    JSONArray timeArray = sessionObject.optJSONArray("play_time_id");
                    String time = "";
                    // Joins the ids with commas and trims the last one. For example, [3,5] builds
                    // "3,5," and then "3,5". A missing or empty array leaves "".
                    for (int j = 0; timeArray != null && j < timeArray.length(); j++) {
                        int timeId = timeArray.optInt(j);
                        time += timeId + ",";
                    }

                    if (time.length() > 0) {
                        time = time.substring(0, time.lastIndexOf(","));
                    }
                    session.playtimeid = time;

                    String duration = "";
                    String desc = "";

                    JSONArray intensityArray = sessionObject.optJSONArray("intensity");
                    StringBuilder dbilder = new StringBuilder();
                    StringBuilder sbilder = new StringBuilder();

                    // Builds two parallel comma lists from the same entries. For example,
                    // [{duration:10,name:"A"},{duration:20,name:"B"}] gives intensitys "10,20" and
                    // sessionPlayDesc "A,B".
                    if (intensityArray != null && intensityArray.length() > 0) {
                        for (int j = 0; j < intensityArray.length(); j++) {

                            JSONObject intensityObject = intensityArray.optJSONObject(j);
                            int jduration = intensityObject.optInt("duration");
                            String jdesc = intensityObject.optString("name");

                            dbilder.append(jduration + ",");
                            sbilder.append(jdesc + ",");
                        }

                        if (dbilder.length() > 0)
                            dbilder = dbilder.deleteCharAt(dbilder.length() - 1);
                        duration = dbilder.toString();

                        if (sbilder.length() > 0)
                            sbilder = sbilder.deleteCharAt(sbilder.length() - 1);
                        desc = sbilder.toString();
                    }
                    session.intensitys = duration;
                    session.sessionPlayDesc = desc;
                    JSONArray tagsArray = sessionObject.optJSONArray("tags");
                    String tag = "";
                    // Tags are concatenated with no separator, so ["a","b"] becomes "ab".
                    if (tagsArray != null && tagsArray.length() > 0) {
                        for (int j = 0; j < tagsArray.length(); j++) {

                            tag += tagsArray.optString(j);
                        }

                    }
                    session.setTags(tag);
                    session.mMemberLevel = sessionObject.optInt("member_level");
                    session.mMemberLevelLow = sessionObject.optInt("member_level_low");
                    sessions.add(session);
                }
            }
            // The rows must be rebuilt before updateViewState decides between the empty view and
            // the content.
            buildItems(sessions);
            updateViewState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always ends the refresh and loading states. It then shows either the content or the empty
     * placeholder, and notifies the adapter of the new items.
     */
    private void updateViewState() {
        refreshLayout.finishRefresh();
        loadingHelper.finishLoading();
        if (items != null) {
            if (items.size() > 0) {
                loadingHelper.hideLoadingView(); // 隐藏loadingView
            } else {
                loadingHelper.showEmpty(R.drawable.img_no_collect, "暂无收藏课程");
            }
            notifyDataChanged();
        }
    }

    /**
     * Clears and refills the existing items list. It returns early with the list left empty when
     * there are no sessions, and updateViewState then shows the empty view.
     */
    private void buildItems(ArrayList<Session> sessions) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        if (sessions == null || sessions.size() <= 0) {
            return;
        }
        // Three sessions per row here. For example, 5 sessions give rows (0,1,2) and (3,4,null),
        // which is two items.
        if (Yoga.getInstance().getResources().getBoolean(R.bool.isSw600)) {
            for (int i = 0; i < sessions.size(); i += 3) {
                Session first = sessions.get(i);
                // Slots past the end of the list are passed as null, so the last row may be only
                // partly filled.
                Session second = (i + 1 < sessions.size() ? sessions.get(i + 1) : null);
                Session third = (i + 2 < sessions.size() ? sessions.get(i + 2) : null);
                SessionTripleItem sessionItem = new SessionTripleItem(null, first, second, third, true, false) {
                    @Override
                    public void callParent(Object parentData, int position) {
                        super.callParent(parentData, position);
                        // After the default handling, a click records a statistics event. It is
                        // labelled "downloaded" when the session status is 11 or 2, and "download"
                        // otherwise.
                        if (parentData instanceof Session) {
                            Session session = (Session) parentData;
                            if (session != null) {
                                int status = session.status;
                                if (status == 11 || status == 2) {
                                    StatTracker.trackEvent(Yoga.getInstance(), "091", "clickwhichclass", "downloaded");
                                } else {
                                    StatTracker.trackEvent(Yoga.getInstance(), "091", "clickwhichclass", "download");
                                }
                            }
                        }
                    }
                };
                items.add(sessionItem);
            }
        } else {
            // Two sessions per row. For example, 5 sessions give (0,1), (2,3) and (4,null), which
            // is three items.
            for (int i = 0; i < sessions.size(); i += 2) {
                Session first = sessions.get(i);
                Session second = (i + 1 < sessions.size() ? sessions.get(i + 1) : null);
                SessionPairItem sessionItem = new SessionPairItem(null, first, second, true, false) {
                    @Override
                    public void callParent(Object parentData, int position) {
                        super.callParent(parentData, position);
                        if (parentData instanceof Session) {
                            Session session = (Session) parentData;
                            if (session != null) {
                                int status = session.status;
                                if (status == 11 || status == 2) {
                                    StatTracker.trackEvent(Yoga.getInstance(), "091", "clickwhichclass", "downloaded");
                                } else {
                                    StatTracker.trackEvent(Yoga.getInstance(), "091", "clickwhichclass", "download");
                                }
                            }
                        }
                    }
                };
                items.add(sessionItem);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloads the full list; refreshLayout.finishRefresh() is called when the request ends, in onFail or
        // updateViewState.
        requestSessions();
    }

    /**
     * Reloads the list after any returned activity result, but only while the fragment is visible.
     * Exceptions from the check or the request are printed and ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (!isHidden()) {
                requestSessions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
