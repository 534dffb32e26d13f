/*
 * Shows a paged list of VIP records with pull-to-refresh and load-more. Every request goes through
 * initData, which queues a VipRecordTask for one page. The reply is parsed on the network callback
 * and then applied on the UI thread, which updates the next page number, the list and the loading
 * state. canRequestData blocks load-more while a request is running, and hasData stops load-more
 * once a later page comes back empty. A refresh resets both page and hasData.
 */
package com.rendalor.cn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.module.paysvip.VipRecordAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.VipRecordList;
import com.rendalor.cn.netrequest.VipRecordTask;
import com.rendalor.cn.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class VipRecordActivity extends BasicActivity implements OnRefreshListener, OnLoadmoreListener {
    private ListView listView;
    /**
     * Next page to request. It starts at 1 and, after each successful reply, becomes the returned
     * page plus one; a reply for page 2 makes it 3.
     */
    private int page = 1;
    private VipRecordAdapter adapter;
    private List<VipRecordList.VipInfo> data;
    private YogaLoadingView mYogaLoadingView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * False from the moment initData queues a task until its reply or error has been handled on
     * the UI thread.
     */
    private boolean canRequestData = true;
    /**
     * Turns false when a page after the first returns no items, and turns true again only on
     * refresh.
     */
    private boolean hasData = true;
    private ImageView back;
    private TextView title_name;
    private ImageView order_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_record);

        // A retry from the network-error view re-requests the current page only when the base
        // handler allows it, no request is running and more pages may exist. It reports the retry
        // as handled in every case.
        mYogaLoadingView = new YogaLoadingView(this,R.id.refreshLayout){
            @Override
            public boolean onNetErrorRetry() {
                if (super.onNetErrorRetry() && mYogaLoadingView != null && canRequestData && hasData) {
                    mYogaLoadingView.showLoading();
                    initData(page);
                }
                return true;
            }
        };

        back = (ImageView) findViewById(R.id.back);
        title_name = (TextView) findViewById(R.id.titleName);
        order_title = (ImageView) findViewById(R.id.order_title);
        title_name.setText(getString(R.string.vip_record));
        order_title.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Queues the first page. Its reply is applied later on the UI thread, after the list,
        // adapter and refresh layout below have been set.
        initData(page);
        listView = (ListView) findViewById(R.id.listView);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
        adapter = new VipRecordAdapter(this,data);
        listView.setAdapter(adapter);

        mYogaLoadingView.showLoading();

    }

    private void initData(final int page){
        // Cleared before the task is queued, so onLoadmore and the retry handler cannot start a
        // second request in the meantime.
        canRequestData = false;
        VipRecordTask recordTask = new VipRecordTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String retString, long requestTime) {
                // Parsing runs on the callback thread. Only the UI changes are moved to the main
                // thread.
                final ResultInfo<VipRecordList> response = (ResultInfo<VipRecordList>) GsonUtil.parseJsonWithGson(retString, new TypeToken<ResultInfo<VipRecordList>>() {
                }.getType());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.status == 1) {
                            // Traced: a reply for page 1 sets the next request to page 2.
                            VipRecordActivity.this.page = response.result.page+1;
                            // Page 1 replaces the whole list; this is how the first load and every
                            // refresh drop old rows. Later pages append to the list.
                            if (response.result.page == 1) {
                                if (data != null) {
                                    // Empties the list held until now before the field is pointed
                                    // at the newly returned list.
                                    data.clear();
                                }
                                data = response.result.list;

                            }else {
                                if (response.result.list.size()>0){
                                    data.addAll(response.result.list);
                                }else {
                                    // An empty later page marks the end of the records. After
                                    // this, load-more gestures only close the footer until a
                                    // refresh.
                                    hasData = false;
                                }
                            }
                            adapter.setRecords(data);
                            adapter.notifyDataSetChanged();

                        }else {
                            ShowToast(response.error_desc);
                        }
                        // Reached for both success and error status. It hides the loading view,
                        // closes both indicators, re-enables load-more and allows new requests.
                        mYogaLoadingView.hideLoading();
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadmore();
                        mSmartRefreshLayout.setLoadmoreFinished(false);
                        canRequestData = true;
                    }
                });
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, final Exception ex) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a network failure the error view is shown, and its retry goes back
                        // through onNetErrorRetry above.
                        mYogaLoadingView.showNetError();
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadmore();
                        mSmartRefreshLayout.setLoadmoreFinished(false);
                        canRequestData = true;
                    }
                });
            }
        },page);
        ProjTaskHandler.getInstance().addTask(recordTask);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts from the first page and re-enables load-more. A page-1 reply then replaces the
        // list instead of appending to it.
        page = 1;
        hasData = true;
        initData(page);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Skips the request while one is still running or after the last page was reached, and
        // just closes the load-more footer.
        if (canRequestData && hasData) {
            initData(page);
        } else {
            mSmartRefreshLayout.finishLoadmore();
        }
    }
}
