/*
 * Lets the user search sessions by keyword and shows the matches in a ListView. A search is
 * started by the search icon, the keyboard's send or search action, or any text change with a
 * non-empty trimmed key. Each search queues a ProjShortTask that calls getSerachSession, then
 * posts back to the UI to switch YogaLoadingView between hidden and empty state and refresh the
 * adapter. mSessionList is shared state: initListView creates it, each search task replaces it,
 * and an empty key clears it in place. onActivityCreated must run initView, initData and
 * initListener in that order, because the listeners and adapter attach to views looked up in
 * initView.
 */
package com.rendalor.cn.fragment;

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
import com.rendalor.cn.adapter.UserScheduleSelectSessionAdapter;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.session.data.SessionManageNew;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.ArrayList;

public class UserScheduleSearchSessionFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

    private static final String TAG = "UserScheduleSearchSessionFragment";

    private Activity mActivity;
    private View mRootView;
    private ListView mLvScheduleSearchSession;
    private ArrayList<Session> mSessionList;
    private UserScheduleSelectSessionAdapter mUserScheduleSelectSessionAdapter;
    private ImageView mIvScheduleSearchSession;
    private EditText mEtScheduleSearchSession;
    private ImageView mIvScheduleClear;
    private SessionManageNew mSessionManageNew;
    private YogaLoadingView mYogaLoadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.cn_fr_user_schedule_search_session_layout, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        initView();
        initData();
        initListener();
    }

    private void initView() {
        if (mRootView == null || mActivity == null) {
            return;
        }
        mIvScheduleSearchSession = (ImageView) mRootView.findViewById(R.id.iv_schedule_search_session);
        mEtScheduleSearchSession = (EditText) mRootView.findViewById(R.id.et_schedule_search_session);
        mIvScheduleClear = (ImageView) mRootView.findViewById(R.id.iv_schedule_clear);
        mLvScheduleSearchSession = (ListView) mRootView.findViewById(R.id.lv_schedule_search_session);
    }

    private void initData() {
        if (mActivity == null) {
            return;
        }
        mSessionManageNew = SessionManageNew.getInstence(mActivity);
        initYogaLoadingView();
        initListView();
    }

    private void initListener() {
        // The fragment itself handles clicks for both icons, editor actions and text changes.
        mIvScheduleSearchSession.setOnClickListener(this);
        mIvScheduleClear.setOnClickListener(this);
        mEtScheduleSearchSession.setOnEditorActionListener(this);
        mEtScheduleSearchSession.addTextChangedListener(this);
    }

    private void initYogaLoadingView() {
        if (mRootView == null || mActivity == null) {
            return;
        }
        mYogaLoadingView = new YogaLoadingView(mRootView, R.id.lv_schedule_search_session);
    }

    private void initListView() {
        if (mActivity == null) {
            return;
        }
        mSessionList = new ArrayList<>();
        // 绑定适配器
        mUserScheduleSelectSessionAdapter = new UserScheduleSelectSessionAdapter(mActivity, mSessionList);
        mLvScheduleSearchSession.setAdapter(mUserScheduleSelectSessionAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_schedule_search_session:
                initClickSearch();
                break;
            case R.id.iv_schedule_clear:
                if (mEtScheduleSearchSession != null) {
                    // Setting empty text fires onTextChanged, which hides the clear icon and
                    // empties the result list.
                    mEtScheduleSearchSession.setText("");
                }
                break;
        }
    }


    private void initClickSearch() {
        // Any exception in the search path is caught and only its stack trace printed, so a failed
        // search leaves the screen as it was.
        try {
            if (mEtScheduleSearchSession == null || mActivity == null) {
                return;
            }
            // Trimmed, so input made only of spaces counts as empty and shows the toast instead of
            // searching.
            final String mSearchKey = this.mEtScheduleSearchSession.getText().toString().trim();
            if (!TextUtils.isEmpty(mSearchKey)) {
                hideSoft(mEtScheduleSearchSession);
                doSQLSearch(mSearchKey);
            } else {
                CommonUtil.showToast(mActivity, R.string.cn_please_input_search_default_text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doSQLSearch(final String mSearchKey) {
        // The lookup runs in the task's run(); only the view updates are wrapped in postToUi.
        ProjTaskHandler.getInstance().addTask(new ProjShortTask() {
            @Override
            public void run() {
                super.run();
                if (mSessionManageNew != null && !TextUtils.isEmpty(mSearchKey)) {
                    // The result is stored in the shared field, and the posted runnable reads that
                    // field when it runs, so it shows whatever list the field holds at that
                    // moment.
                    mSessionList = mSessionManageNew.getSerachSession(mSearchKey);
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            // Guards against the views not being set up when the posted runnable
                            // runs.
                            if (mYogaLoadingView == null || mUserScheduleSelectSessionAdapter == null) {
                                return;
                            }
                            if (mSessionList != null && mSessionList.size() > 0) {
                                mYogaLoadingView.hideLoading();
                            } else {
                                mYogaLoadingView.showEmpty(R.drawable.no_search_result_img, getString(R.string.cn_user_schedule_no_fit_session_text));
                            }
                            mUserScheduleSelectSessionAdapter.updateAdapter(mSessionList);
                        }
                    });
                }
            }
        });

    }

    /**
     * Hides the keyboard using the edit text's window token with no flags; exceptions are caught
     * and printed.
     */
    public void hideSoft(EditText mEditText) {
        try {
            if (mEditText != null && mActivity != null) {
                InputMethodManager mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (mEtScheduleSearchSession != null) {
            // Only the send and search actions start a search; other IME actions are ignored.
            if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_SEARCH) {
                initClickSearch();
            }
        }
        // Returning false lets the EditText also run its default handling of the action.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mIvScheduleClear == null || mEtScheduleSearchSession == null) {
            return;
        }
        // Uses the untrimmed length, so "  " shows the clear icon even though the trimmed key
        // below is empty.
        if (s.length() > 0) {
            mIvScheduleClear.setVisibility(View.VISIBLE);
        } else {
            mIvScheduleClear.setVisibility(View.INVISIBLE);
        }

        // mSessionList is set only in initListView, so no search can start from typing before
        // setup has finished.
        if (mEtScheduleSearchSession == null || mActivity == null || mYogaLoadingView == null || mSessionList == null) {
            return;
        }
        final String mSearchKey = this.mEtScheduleSearchSession.getText().toString().trim();
        if (!TextUtils.isEmpty(mSearchKey)) {
            // Every change that leaves a non-empty key queues a new search; typing "yo" queues one
            // for "y" and one for "yo".
            doSQLSearch(mSearchKey);
        } else {
            mYogaLoadingView.hideLoading();
            // An empty key skips the query and clears the current list in place, then pushes it to
            // the adapter so the list shows nothing.
            mSessionList.clear();
            mUserScheduleSelectSessionAdapter.updateAdapter(mSessionList);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onDestroy() {
        // Hides the keyboard when the fragment is destroyed, in case it is still open.
        super.onDestroy();
        try {
            if (mEtScheduleSearchSession != null) {
                hideSoft(mEtScheduleSearchSession);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
