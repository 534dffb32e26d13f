/*
 * Shows the members of one team in a paged list with pull-to-refresh and load-more, and lets a
 * member be removed. onCreate reads the title, team id and a delete flag from the intent extras,
 * builds the views and listeners, then requests page 1. setData queues GetSchoolMemberListTask.
 * Its callback runs on the UI thread, where it replaces or extends mData, advances page or sets
 * isAll, and closes the refresh indicators. deleteMember queues LeaveSchoolPartnerTask, and any
 * parsed reply ends the screen with RESULT_OK.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.adapter.YogaSchoolMemberAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.SchoolPartnerInfo;
import com.rendalor.cn.model.bean.YogaSchoolTeamMember;
import com.rendalor.cn.netrequest.GetSchoolMemberListTask;
import com.rendalor.cn.netrequest.LeaveSchoolPartnerTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 瑜伽学院 校园俱乐部 团队成员信息
 */
public class SchoolPartnerTeamMemberActivity extends BasicActivity  implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener, OnLoadmoreListener {

    private TextView title;
    private SchoolPartnerTeamMemberActivity mActivity;
    private String mTitle, mTeamId;
    private List<YogaSchoolTeamMember> mData;
    private YogaSchoolMemberAdapter mAdapter;
    private ListView mListView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Next page to request. It starts at 1, is reset to 1 by onRefresh, and goes up only after a
     * non-empty page arrives.
     */
    private int page = 1;
    /**
     * Read from the "isDelete" extra and passed to the adapter through setFlag.
     */
    private Boolean flag = false;
    /**
     * Set once a page comes back empty. While it is set, setData sends no request and only closes
     * the indicators and dialog.
     */
    private boolean isAll = false;
    /**
     * Set by onLoadmore before it calls setData. It is cleared only when a reply has status 1.
     */
    private boolean isLoading = false;
    /**
     * Matches the key that initMember reads for the team id.
     */
    public static final String TEAM_ID = "team_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_partner_teammember);
        initMember();
        initView();
        initListener();
        // The dialog stays open until a setData callback or the isAll branch closes it.
        showOrHideLoadingDialog(true, false);
        title.setText(mTitle);
        setData(page);
    }

    private void initMember() {
        mActivity = this;
        // getExtras() must return a bundle. If the activity is started without extras, this line
        // fails.
        mTitle = getIntent().getExtras().getString("title");
        mTeamId = getIntent().getExtras().getString("team_id");
        flag = getIntent().getExtras().getBoolean("isDelete");
        mData = new ArrayList<YogaSchoolTeamMember>();
    }

    private void initView() {
        findViewById(R.id.order_title).setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.titleName);
        mListView = (ListView) findViewById(R.id.listView);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mAdapter = new YogaSchoolMemberAdapter(this, mData, "2");
        mAdapter.setFlag(flag);
        mListView.setAdapter(mAdapter);
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
    }

    /**
     * The page is passed as current_page, but the callback checks the field page to choose between
     * replace and append. For example, with page == 1 the result replaces the list and page
     * becomes 2. A second call then appends and page becomes 3.
     */
    private void setData(int current_page){
        if (!isAll){
            GetSchoolMemberListTask task = new GetSchoolMemberListTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, String data, long size) {
                    // Parsing happens on the callback's thread. Only the UI work is posted through
                    // runOnUiThread.
                    final ResultInfo<SchoolPartnerInfo> response = GsonUtil.parseJsonWithGson(data, new TypeToken<ResultInfo<SchoolPartnerInfo>>() {
                    }.getType());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showOrHideLoadingDialog(false);
                            if (response.status == 1){
                                if (page == 1){
                                    mData.clear();
                                    // After this, mData refers to the list from the response.
                                    // Later appends and deletes change that list, and the adapter
                                    // is given the same list.
                                    mData = response.result.partner_team_mamber;
                                    mAdapter.setData(mData);
                                } else {
                                    mData.addAll(response.result.partner_team_mamber);
                                    mAdapter.setData(mData);
                                }
                                // An empty page means there is nothing more, so isAll stops later
                                // requests until the next refresh.
                                if (response.result.partner_team_mamber.size() != 0){
                                    page++ ;
                                } else {
                                    isAll = true;
                                }
                                isLoading = false;
                            }
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadmore();
                            // Load-more stays enabled even after isAll is set. Further pulls reach
                            // setData, which only closes the indicators.
                            mSmartRefreshLayout.setLoadmoreFinished(false);
                        }
                    });
                }

                @Override
                public void onConnectionError(ProjProtocolTask task, Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadmore();
                            mSmartRefreshLayout.setLoadmoreFinished(false);
                            showOrHideLoadingDialog(false);
                        }
                    });
                }
            }, mTeamId, current_page);
            ProjTaskHandler.getInstance().addTask(task);
        } else {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadmore();
            mSmartRefreshLayout.setLoadmoreFinished(false);
            showOrHideLoadingDialog(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The member's uid is passed to TaPersonalActvity as the "tauid" extra, converted to a
        // string by concatenating an empty string.
        String uid = mAdapter.getItem(position).uid;
        Intent intent =new Intent();
        intent.putExtra("tauid", uid+"");
        intent.setClass(SchoolPartnerTeamMemberActivity.this, TaPersonalActvity.class);
        startActivity(intent);
    }

    /**
     * The loading dialog blocks input while the request runs. The team id, the fixed argument "17"
     * and the member uid are passed straight to the task.
     */
    public void deleteMember(String mMemberUid) {
        showOrHideLoadingDialog(true, false);
        final String member_uid = mMemberUid;
        LeaveSchoolPartnerTask task = new LeaveSchoolPartnerTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String data, long size) {
                // Only a non-empty body is parsed; an empty body only closes the loading dialog.
                if (!TextUtils.isEmpty(data)) {
                    final ResultInfo<String> response = GsonUtil.parseJsonWithGson(data, new TypeToken<ResultInfo<String>>() {
                    }.getType());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showOrHideLoadingDialog(false);
                            // On success, the member is removed locally and a reload starts. On
                            // failure, the server's error_desc is shown as a toast. In both cases
                            // the activity then finishes with RESULT_OK.
                            if (response.status == 1) {
                               delete(member_uid);
                            } else {
                                CommonUtil.showToast(mActivity,response.error_desc);
                            }
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showOrHideLoadingDialog(false);
                        }
                    });
                }

            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                    }
                });
            }
        },mTeamId, "17", mMemberUid);
        ProjTaskHandler.getInstance().addTask(task);
    }

    /**
     * Entries whose uid equals member_uid are removed from mData in place. onRefresh then requests
     * page 1 again from the server.
     */
    private void delete(String member_uid) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).uid.equals(member_uid)) {
                mData.remove(i);
            }
        }

        /**
         * 重新加载成员列表
         */
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refreshing clears isAll and resets page, so the next reply replaces the list instead of
        // appending to it.
        page = 1;
        isAll = false;
        setData(page);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // A request goes out when no load is marked as in progress, or when isAll is set. When
        // isAll is set, setData only closes the indicators.
        if (!isLoading || isAll){
            isLoading = true;
            setData(page);
        }
    }
}
