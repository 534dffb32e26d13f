/*
 * Searches locally stored sessions by keyword and shows the matches in a list. onActivityCreated
 * looks up the views, sets up the loading helper and adapter, and then binds the listeners. That
 * order matters because bindListeners and initAdapter use the views without null checks. A tap on
 * the search icon, an IME search or send action, or any text change leads to querySessions.
 * querySessions runs the DAO lookup inside a ProjShortTask and hands the result back through
 * postToUi. The queryGeneration counter links these paths, so only the result of the most recent
 * request is applied, and clearing the text cancels any pending one.
 */
package com.rendalor.cn.module.course.userschedule;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.taskdisptach.ProjShortTask;
import com.rendalor.cn.components.taskdisptach.TaskDispatcher;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is itself the text watcher, the click listener and the editor-action listener, so
 * bindListeners registers this object for all three.
 */
public class UserScheduleSearchSessionFragment extends BaseFragment implements TextWatcher, View.OnClickListener, TextView
        .OnEditorActionListener {

    private View rootView;
    private Activity activity;
    private ImageView searchIcon;
    private EditText searchEditText;
    private ImageView clearIcon;
    private ListView listView;
    private LoadingHelper loadingHelper;
    /**
     * Starts as the empty list built in initAdapter. Each applied query result replaces it, and
     * that result may be null. It is cleared in place when the text becomes empty.
     */
    private List<Session> sessions;
    private UserScheduleSessionAdapter adapter;
    /**
     * Request counter shared by the click, editor and text-change paths and by the postToUi
     * callback. For example, typing "y" and then "yo" dispatches generations 1 and 2. If the "y"
     * result arrives last, 1 != 2 and it is dropped.
     */
    private int queryGeneration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_user_schedule_search_session, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        initViews();
        initComponents();
        bindListeners();
    }

    private void initViews() {
        if (rootView == null || activity == null) {
            return;
        }

        searchIcon = rootView.findViewById(R.id.iv_schedule_search_session);
        searchEditText = rootView.findViewById(R.id.et_schedule_search_session);
        clearIcon = rootView.findViewById(R.id.iv_schedule_clear);
        listView = rootView.findViewById(R.id.lv_schedule_search_session);
    }

    private void initComponents() {
        if (activity == null) {
            return;
        }
        initLoading();
        initAdapter();
    }

    private void bindListeners() {
        searchIcon.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        //搜索监听
        searchEditText.setOnEditorActionListener(this);
        searchEditText.addTextChangedListener(this);
    }

    private void initLoading() {
        if (rootView == null || activity == null) {
            return;
        }
        // Built from the root view and the list's id. The query callback later uses it to hide
        // loading or to show the no-result image and text.
        loadingHelper = new LoadingHelper(rootView, R.id.lv_schedule_search_session);
    }

    private void initAdapter() {
        if (activity == null) {
            return;
        }
        // An empty list exists before the first query, so the sessions null guard in onTextChanged
        // passes from the start.
        sessions = new ArrayList<>();
        adapter = new UserScheduleSessionAdapter(activity, sessions);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The clear icon only empties the text, and onTextChanged then clears the list. Click
        // tracking runs after the switch for every click, including ids that match no case.
        switch (v.getId()) {
            case R.id.iv_schedule_clear:
                if (searchEditText != null) {
                    searchEditText.setText("");
                }
                break;

            case R.id.iv_schedule_search_session:
                searchSession();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void searchSession() {
        try {
            if (searchEditText == null || activity == null) {
                return;
            }
            // Trimmed, so input made only of spaces counts as empty and produces the toast instead
            // of a query.
            String keyword = searchEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                // The keyboard is hidden only on explicit searches, not on the per-keystroke
                // queries from onTextChanged.
                hideSoftInput(searchEditText);
                querySessions(keyword);
            } else {
                ToastUtil.show(R.string.cn_please_input_search_default_text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按关键字搜索课程
     *
     * @param keyword 搜索关键字
     */
    private void querySessions(String keyword) {
        // The pre-increment gives this request a number higher than any earlier one. The callback
        // compares that number with the field when the result arrives.
        final int generation = ++queryGeneration;
        TaskDispatcher.getInstance().dispatch(new ProjShortTask() {
            @Override
            public void run() {
                super.run();

                if (TextUtils.isEmpty(keyword)) {
                    return;
                }

                //从数据库加载课程列表
                final List<Session> result = YogaDatabase.getInstance().yogaPlanSessionDao().getSessionsByGroup(keyword);

                postToUi(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if another query was started, or the text was cleared,
                        // after this one was dispatched.
                        if (generation != queryGeneration) {
                            return;
                        }
                        sessions = result;
                        if (loadingHelper != null && adapter != null) {
                            // A null or empty result shows the no-search image with the
                            // no-fitting-session text. The adapter still receives the list,
                            // possibly null, afterwards.
                            if (sessions != null && sessions.size() > 0) {
                                loadingHelper.hideLoading();
                            } else {
                                loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_no_search,
                                        getString(R.string.cn_user_schedule_no_fit_session_text));
                            }
                            adapter.setSessions(sessions);
                        }
                    }
                });
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput(EditText editText) {
        try {
            if (editText == null || activity == null) {
                return;
            }
            // Fetches the input method service through PrivacyApiTransform.getSystemService,
            // passing a caller label string, the activity and the service name. A null result
            // skips hiding.
            InputMethodManager inputMethodManager = (InputMethodManager) PrivacyApiTransform.getSystemService(
                    "com.rendalor.cn.module.course.userschedule.UserScheduleSearchSessionFragment" +
                            ".hideSoft(android.widget.EditText)",
                    activity, Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回车键搜索
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (searchEditText == null) {
            return false;
        }
        // Only the search and send IME actions trigger a search. Returning false in every case
        // leaves the default editor handling in place.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_SEND:
                searchSession();
                break;
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (clearIcon != null && searchEditText != null) {
            // Visibility follows the raw, untrimmed length. Text made only of spaces shows the
            // clear icon but takes the empty branch below.
            if (s.length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.INVISIBLE);
            }

            if (searchEditText == null || activity == null || loadingHelper == null || sessions == null) {
                return;
            }
            String keyword = searchEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                // Every keystroke starts a new background query, and only the latest query's
                // results are applied.
                querySessions(keyword);
            } else {
                // Bumping the counter makes any pending callback fail its generation check, so an
                // older result cannot refill the list after the text was cleared.
                queryGeneration++;
                loadingHelper.hideLoading();
                // Clears whichever list sessions currently refers to, which after a query is that
                // query's result list. The cleared list is then pushed to the adapter.
                sessions.clear();
                adapter.setSessions(sessions);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (searchEditText != null) {
                hideSoftInput(searchEditText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * beforeTextChanged and afterTextChanged stay empty; all text handling happens in
     * onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
