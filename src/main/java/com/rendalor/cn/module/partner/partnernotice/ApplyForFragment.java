/*
 * Shows a paged, pull-to-refresh list of partner application notices, fetched through
 * PartnerApplyPresenter with list code "8", and opens the related partner task when a row is
 * tapped. onCreateView wires up the views and requests page 1. The presenter answers through
 * onNoticesLoaded or onNoticesLoadFailed, which update the shared notices list and advance page.
 * Refresh resets page to 1 so that the next success replaces the list, while load-more asks for
 * the current page. The fragment casts its activity to PartnerNoticeActivity, so it must be hosted
 * there.
 */
package com.rendalor.cn.module.partner.partnernotice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.model.bean.ApplyPartnerBean;
import com.rendalor.cn.model.bean.PartnerApplyNotice;
import com.rendalor.cn.adapter.ApplyAdapter;
import com.rendalor.cn.module.partner.partnertask.PartnerTaskDetailsActivity;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请入伙提醒
 */
public class ApplyForFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PartnerApplyView, com.scwang.smartrefresh.layout.listener.OnLoadmoreListener, OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private ApplyAdapter adapter;
    private LoadingHelper loadingView;
    /**
     * Next page to request; it starts at 1 and goes up by one after each non-empty response, so
     * load-more always asks for the page after the last one that returned rows.
     */
    private int page = 1;

    private PartnerNoticeActivity activity;
    private List<PartnerApplyNotice> notices = new ArrayList<>();
    private PartnerApplyPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fr_partner_apply_for, container, false);

        activity = (PartnerNoticeActivity) getActivity();

        presenter = new PartnerApplyPresenter(this, getLifecycleTransformer(), lifecycle());

        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        listView = (ListView) contentView.findViewById(R.id.list_view);
        listView.setCacheColorHint(0);//取消点击时的黑色背景
        listView.setScrollingCacheEnabled(false);//取消拖动的黑色背景
        listView.setScrollContainer(false);
        listView.setSmoothScrollbarEnabled(true);//平滑滚动
        listView.setOnItemClickListener(this);

        adapter = new ApplyAdapter(activity);
        listView.setAdapter(adapter);

        // The outer loadingView field is assigned only after this constructor returns, so the null
        // check skips any call made during construction. Once the base login check passes, it
        // shows the spinner only if no rows are visible and reloads the current page. It always
        // returns true.
        loadingView = new LoadingHelper(contentView,R.id.refresh_layout){
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()){
                    if (loadingView != null) {
                        if (adapter.getCount() == 0) {
                            loadingView.showLoading();
                        }
                        presenter.loadNotices("8", page);
                    }
                }
                return true;
            }
        };
        loadingView.showLoading();


        presenter.loadNotices("8", page);

        return contentView;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void refreshAdapter(){
        // The adapter gets the same list object, so clear and addAll on notices change its data
        // directly, and onItemClick can index notices with the adapter position.
        adapter.dataList = notices;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        startActivity(PartnerTaskDetailsActivity.createIntent(getContext(),notices.get(position).partner_activity_id));
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Asks for the stored page, which onNoticesLoaded has already advanced; after page 1
        // returns rows, page is 2, so this fetches page 2.
        presenter.loadNotices("8", page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Setting page back to 1 before the request makes onNoticesLoaded drop the old rows when
        // the response arrives.
        page = 1;
        presenter.loadNotices("8", page);
    }

    @Override
    public void onNoticesLoaded(List<PartnerApplyNotice> notices) {
        loadingView.hideLoading();
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        // Load-more is turned back on for every response and turned off again below only when the
        // page came back empty.
        refreshLayout.setLoadmoreFinished(false);
        // page is still 1 only on the first load or after a refresh, so only those replace the
        // list; later pages are appended.
        if (page == 1){
            this.notices.clear();
        }

        if (notices != null && notices.size() > 0){
            // Shows the layout again in case the empty branch hid it earlier.
            refreshLayout.setVisibility(View.VISIBLE);
            this.notices.addAll(notices);
            page++;
            refreshAdapter();
        }else{
            refreshAdapter();
            refreshLayout.setLoadmoreFinished(true);
            if(adapter.getCount() == 0){
                loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_partner_apply, getString(R.string.cn_partner_apply_no_msg));
                refreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNoticesLoadFailed(ApiException error) {
        loadingView.hideLoading();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // Load-more stays on after a failure so that the same page can be tried again.
        refreshLayout.setLoadmoreFinished(false);

        if(adapter.getCount() == 0){
            // Rows already shown stay visible. Only an empty list is replaced, with the
            // no-messages image when error_type is 0 and with the error's own message otherwise.
            if(error.getError_type()==0) {
                loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_partner_apply, getString(R.string.cn_partner_apply_no_msg));
            } else {
                loadingView.showEmptyNetwork(error.getMessage());
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        setLoadingVisible(loading);
    }

    @Override
    public void onApplyResult(ApplyPartnerBean applyPartnerBean, String result) {

    }

    @Override
    public void onApplyFailed(ApiException error) {

    }

    @Override
    public void onError2(ApiException e) {

    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }
}
