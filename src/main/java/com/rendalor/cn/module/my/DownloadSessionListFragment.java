/*
 * Shows the sessions whose download has completed, in rows of two, or three on devices where the
 * isSw600 resource is true, and lets the user select and delete them. Loading first reads sessions
 * from the database on a background task and adds any sessions found only in the key-value store.
 * It keeps the completed ones and posts to the UI thread to rebuild the row items and show either
 * the content or an empty state. Edit mode shows the delete bar and rebuilds the rows with the new
 * flag. The addSession and removeSession callbacks fill selectedSessions, and the delete button
 * confirms through a dialog before the selection is removed from the list and passed to
 * DownloadUtil.
 */
package com.rendalor.cn.module.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseItemView;
import com.rendalor.cn.base.BaseListViewItemFragment;
import com.rendalor.cn.common.ActivityNavigator;
import com.rendalor.cn.components.taskdisptach.ProjShortTask;
import com.rendalor.cn.components.taskdisptach.TaskDispatcher;
import com.rendalor.cn.components.titlebar.BaseBarTabActivity;
import com.rendalor.cn.inter.AndOrRemoveSessionListener;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.module.course.session.MySessionActivity;
import com.rendalor.cn.model.item.JoinOrDownLoadSessionItem;
import com.rendalor.cn.model.item.JoinOrDownLoadSessionPadItem;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingLayout;
import com.rendalor.h2.components.datastore.DataStoreManager;
import com.rendalor.h2.components.download.DownloadUtil;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.Intensity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 类描述：已经下载的课程
 */
public class DownloadSessionListFragment extends BaseListViewItemFragment implements View.OnClickListener, AndOrRemoveSessionListener {

    /**
     * Completed sessions backing the rows, rebuilt on the UI thread on each load with duplicate
     * sessionIds dropped; a confirmed delete removes the selected entries from it.
     */
    private ArrayList<Session> downloadedSessions = new ArrayList<Session>();

    /**
     * Sessions picked in edit mode; it is cleared on every load and every edit-mode change, so a
     * selection never outlives either.
     */
    public ArrayList<Session> selectedSessions;

    private Button deleteButton;
    private LinearLayout deleteLayout;

    private Activity activity;

    /**
     * Passed into each row item when it is built, so a change only shows after the items are
     * rebuilt, which setEditMode does.
     */
    private boolean isEditMode = false;

    /**
     * Borrowed from the host when it is a BaseBarTabActivity; otherwise it stays null and the
     * content and empty states are simply not switched.
     */
    private LoadingLayout loadingLayout;

    /**
     * The same list instance is handed to the base class through getItems, so it is cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<BaseItemView> items = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.fr_session_downloaded;
    }

    @Override
    public ArrayList<BaseItemView> getItems() {
        return items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing is loaded or bound when the base class returns no view; otherwise views are
        // looked up before loading and listener binding, which use them.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            initViews(view);
            loadSessions();
            bindListeners();
        }
        return view;
    }

    private void initViews(View view) {
        // Captured once and used for later null checks, including on the background thread and in
        // the dialog callbacks.
        if (activity == null) {
            activity = getActivity();
        }
        deleteButton = view.findViewById(R.id.btn_delete);
        deleteLayout = view.findViewById(R.id.ll_delete);
        if (getActivity() instanceof BaseBarTabActivity) {
            loadingLayout = ((BaseBarTabActivity) getActivity()).loadingLayout;
        }
    }

    private void loadSessions() {
        if (selectedSessions == null) {
            selectedSessions = new ArrayList<>();
        }
        // Clearing the selection before reloading keeps it from pointing at sessions of an earlier
        // list.
        selectedSessions.clear();
        //获取下载的课程session
        TaskDispatcher.getInstance().dispatch(new ProjShortTask() {
            @Override
            public void run() {
                queryDownloadedSessions();
            }
        });
    }

    private void bindListeners() {
        if (deleteButton != null) {
            deleteButton.setOnClickListener(this);
        }
    }

    /**
     * 查询已经下载的课程session
     */
    private void queryDownloadedSessions() {
        // Without an activity nothing is queried and the loading layout is left in whatever state
        // it was in.
        if (activity == null) {
            return;
        }

        List<Session> sessions = YogaDatabase.getInstance().yogaPlanSessionDao().getAllSessions();
        if (sessions == null) {
            sessions = new ArrayList<Session>();
        }
        // Stored sessions are appended before filtering, so they must pass the same completed
        // check as the database rows.
        addStoredSessions(sessions);
        final List<Session> completedSessions = new ArrayList<Session>();
        for (int i = 0; sessions != null && i < sessions.size(); i++) {
            Session session = sessions.get(i);
            // Only sessions whose download wrapper reports completed become rows.
            if (session.getDownloadWrapper().completed()) {
                completedSessions.add(session);
            }
        }

        postToUi(new Runnable() {
            @Override
            public void run() {
                // The posted runnable can run after the fragment is detached, and getString and
                // the resource lookups in buildItems need an attached fragment, so it stops there.
                if(!isAdded()||getContext()==null){
                    return;
                }
                if (null == items) {
                    items = new ArrayList<>();
                }
                items.clear();
                if (downloadedSessions == null) {
                    downloadedSessions = new ArrayList<Session>();
                }
                downloadedSessions.clear();
                // Duplicate ids are dropped by checking against what has already been added:
                // completed ids 5, 7, 5 give rows for 5 and 7 only.
                for (Session session : completedSessions) {
                    if (!containsDownloaded(session)) {
                        downloadedSessions.add(session);
                    }
                }
                buildItems();
                if (loadingLayout != null) {
                    // An empty result shows an empty state whose extra button opens the main
                    // screen and finishes this activity, and editing is switched off on a
                    // MySessionActivity host.
                    if (items.size() > 0) {
                        loadingLayout.showContent();
                    } else {
                        loadingLayout.showEmpty(R.drawable.img_no_session, "暂无下载内容", "部分课程仅可在计划详情页查看", getString(R.string.cn_visit_session_text), new LoadingLayout.ExtraClickListener() {
                            @Override
                            public void onExtraClick() {
                                if (activity != null) {
                                    ActivityNavigator.openMain(activity, 0, false);
                                    activity.finish();
                                }
                            }
                        });
                        if (getActivity() instanceof MySessionActivity) {
                            ((MySessionActivity) getActivity()).setEditEnabled(false);
                        }
                    }

                }
                // The base class is refreshed in both branches so it reflects the cleared and
                // rebuilt item list.
                refreshItems();
            }
        });

    }

    //添加本地存储中尚未包含的课程信息
    private void addStoredSessions(List<Session> list) {
        // Ids already in the list are collected and matched exactly.
        final Set<String> existingIds = new HashSet<String>();

        for (final Session session : list) {
            existingIds.add(String.valueOf(session.sessionId));
        }

        // Every key in the store is scanned, and only keys ending in "_0" are read as stored
        // sessions.
        final String[] allKeys = DataStoreManager.getInstance().kv().allKeys();
        for (int i = 0; allKeys != null && i < allKeys.length; i++) {
            final String key = allKeys[i];

            if (key.endsWith("_0")) {
                final com.rendalor.h2.model.Session storedSession = DataStoreManager.getInstance().getSession(key);
                if (storedSession != null) {
                    // Ids already in the list win over stored copies; existingIds is not updated
                    // as sessions are appended, so two keys holding the same id both get added and
                    // the later sessionId check on the UI thread keeps only the first.
                    if (existingIds.contains(String.valueOf(storedSession.getSessionId()))) {
                        continue;
                    }
                    final Session newSession = new Session();
                    newSession.sessionId = storedSession.getSessionId();
                    newSession.logo_cover = storedSession.getLogoCover();
                    // A stored VIP flag becomes member_level 2, otherwise 1.
                    newSession.member_level = storedSession.isVip() ? 2 : 1;
                    newSession.free_limit = storedSession.getFreeLimit().isSessionFreeLimit();
                    newSession.getPermission().remain_num = storedSession.getPermission().remain_num;
                    newSession.practice_times = storedSession.getPracticeTimes();
                    newSession.title = storedSession.getTitle();

                    // Only duration and display_duration are carried over into each
                    // Session.Intensity, in the stored order.
                    List<Intensity> intensities = storedSession.getIntensity();
                    List<Session.Intensity> sessionIntensities = new ArrayList<>();
                    for (Intensity oldIntensity : intensities) {
                        Session.Intensity intensity = new Session.Intensity();
                        intensity.duration = oldIntensity.getDuration();
                        intensity.display_duration = oldIntensity.getDisplayDuration();
                        sessionIntensities.add(intensity);
                    }
                    newSession.intensity = sessionIntensities;

                    newSession.session_package = storedSession.getDownload().getPackageName();
                    newSession.vc = storedSession.getDownload().getVersion();
                    newSession.links = storedSession.getDownload().getLink();

                    list.add(newSession);
                }
            }
        }
    }

    /**
     * Linear scan by sessionId over the rows added so far, so the whole filtering step grows with
     * the square of the list size.
     */
    private boolean containsDownloaded(Session session) {
        if (downloadedSessions != null) {
            for (Session downloaded : downloadedSessions) {
                if (downloaded.sessionId == session.sessionId) {
                    return true;
                }
            }
        }
        return false;
    }

    private void buildItems() {
        // getResources needs an attached fragment, so no rows are built when detached.
        if (!isAdded()) {
            return;
        }
        // Rows take three sessions on sw600 devices and two otherwise; with 7 sessions a phone
        // gets rows starting at 0, 2, 4 and 6 (the last with a null second), and a pad gets rows
        // at 0, 3 and 6 (the last with null second and third).
        if (getResources().getBoolean(R.bool.isSw600)) {
            for (int i = 0; downloadedSessions != null && i < downloadedSessions.size(); i = i + 3) {
                final Session firstSession = downloadedSessions.get(i);

                final Session secondSession;
                if (i + 1 >= downloadedSessions.size()) {
                    secondSession = null;
                } else {
                    secondSession = downloadedSessions.get(i + 1);
                }

                final Session thirdSession;
                if (i + 2 >= downloadedSessions.size()) {
                    thirdSession = null;
                } else {
                    thirdSession = downloadedSessions.get(i + 2);
                }

                //调用父类的方法，回调
                JoinOrDownLoadSessionPadItem sessionTripleItem = new JoinOrDownLoadSessionPadItem(this, firstSession, secondSession, thirdSession, isEditMode) {
                    @Override
                    public void callParent(Object type, int position) {
                        super.callParent(type, position);
                    }
                };
                // Each pad item gets this fragment and the current edit flag, so its selection
                // changes can reach addSession and removeSession.
                items.add(sessionTripleItem);
            }

        } else {
            for (int i = 0; downloadedSessions != null && i < downloadedSessions.size(); i = i + 2) {
                final Session firstSession = downloadedSessions.get(i);

                final Session secondSession;
                if (i + 1 >= downloadedSessions.size()) {
                    secondSession = null;
                } else {
                    secondSession = downloadedSessions.get(i + 1);
                }

                //调用父类的方法，回调
                JoinOrDownLoadSessionItem sessionPairItem = new JoinOrDownLoadSessionItem(DownloadSessionListFragment.this, firstSession, secondSession, isEditMode) {
                    @Override
                    public void callParent(Object type, int position) {
                        super.callParent(type, position);
                    }
                };

                // Two-column items are built the same way, with this fragment and the current edit
                // flag.
                items.add(sessionPairItem);
            }
        }
    }

    /**
     * Public entry for switching edit mode: it drops the selection, shows or hides the delete bar,
     * and rebuilds rows so each one gets the new flag.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        if (selectedSessions != null) {
            selectedSessions.clear();
        }
        if (deleteLayout != null && deleteButton != null) {
            if (isEditMode) {
                deleteButton.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
            }
        }
        rebuildItems();
    }

    /**
     * Rebuilds from the current downloadedSessions without querying again; if no rows remain it
     * shows an empty state with its own text and disables editing on a MySessionActivity host.
     */
    private void rebuildItems() {
        if (null == items) {
            items = new ArrayList<>();
        }
        items.clear();
        buildItems();
        refreshItems();
        if (items.size() <= 0) {
            if (loadingLayout != null) {
                loadingLayout.showEmpty(R.drawable.img_no_session, "暂无任何已下载内容", "", getString(R.string.cn_visit_session_text), new LoadingLayout.ExtraClickListener() {
                    @Override
                    public void onExtraClick() {
                        if (activity != null) {
                            ActivityNavigator.openMain(activity, 0, false);
                            activity.finish();
                        }
                    }
                });
                if (getActivity() instanceof MySessionActivity) {
                    ((MySessionActivity) getActivity()).setEditEnabled(false);
                }

            }
        }
    }

    /**
     * 删除弹窗
     */
    private void showDeleteDialog() {
        if (activity == null) {
            return;
        }
        // The selection count is inserted into the cn_delete_course format string; callers reach
        // this only with a non-empty selection.
        String deleteSize = String.format(getString(R.string.cn_delete_course), selectedSessions.size());

        YogaCommonDialog.newBuilder(activity)
                .setMessage(deleteSize)
                .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                    @Override
                    public void onClick() {
                        if (selectedSessions != null && downloadedSessions != null && activity != null) {
                            // removeAll matches entries with Session.equals before the same
                            // selection is handed to DownloadUtil as an array.
                            downloadedSessions.removeAll(selectedSessions);
                            Session[] sessions = new Session[selectedSessions.size()];
                            selectedSessions.toArray(sessions);
                            DownloadUtil.deleteModelSessions(sessions);
                        }
                        // After a delete the host leaves edit mode, and when no sessions remain,
                        // editing is also disabled there.
                        if (activity != null && activity instanceof MySessionActivity) {
                            ((MySessionActivity) activity).cancelEditMode();
                            if (downloadedSessions.size() == 0) {
                                if (getActivity() instanceof MySessionActivity) {
                                    ((MySessionActivity) getActivity()).setEditEnabled(false);
                                }
                            }
                        }
                    }
                }).setCancelListener(new YogaCommonDialog.CancelListener() {
                    @Override
                    public void onClick() {
                        // Cancelling also leaves edit mode on the host, and nothing is deleted.
                        if (activity != null && activity instanceof MySessionActivity) {
                            ((MySessionActivity) activity).cancelEditMode();
                        }
                    }
                }).build().show();
    }


    /**
     * 返回时刷新页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is reloaded on every result, whatever the request or result code.
        super.onActivityResult(requestCode, resultCode, data);
        loadSessions();
    }


    @Override
    public void onClick(View view) {
        // Only the delete button is handled; an empty selection shows an error toast instead of
        // the dialog.
        switch (view.getId()) {
            case R.id.btn_delete:
                if (activity != null) {
                    if (selectedSessions != null && selectedSessions.size() > 0) {
                        showDeleteDialog();
                    } else {
                        ToastUtil.show(R.string.err_delete_session);
                    }
                }
                break;
            default:
                break;
        }
        // Every click is reported to the Sensors Data tracker after it is handled, including ids
        // other than the delete button.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /***支持删除下载功能代码*****/
    @Override
    public void addSession(Session session) {
        // Null is ignored and duplicates are not checked, so adding the same session twice keeps
        // two entries and the dialog count includes both.
        if (session != null) {
            if (selectedSessions == null) {
                selectedSessions = new ArrayList<>();
            }
            selectedSessions.add(session);
        }
    }

    @Override
    public void removeSession(Session session) {
        // ArrayList.remove drops only the first matching entry; an unknown or null session leaves
        // the selection unchanged.
        if (session != null && selectedSessions != null && selectedSessions.contains(session)) {
            selectedSessions.remove(session);
        }
    }
    /***支持删除下载功能代码*****/


}
