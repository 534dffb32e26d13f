/*
 * Fragment listing partner-activity applications in a paged, pull-to-refresh list. It creates a
 * PartnerApplyPresenter and requests type "8" pages by pageNo. Results come back through
 * onApplyListLoaded or onApplyListFailed. Those callbacks update applyList, advance pageNo, and
 * switch the refresh layout and LoadingHelper between list, loading, empty and error states.
 * Tapping a row opens a chat or team-info screen depending on its apply status.
 */
package com.rendalor.cn.module.partnernotice;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendalor.cn.R;
import com.rendalor.cn.module.partner.partnerchat.PartnerChatActivity;
import com.rendalor.cn.adapter.ApplyAdapter;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.model.bean.ApplyPartnerBean;
import com.rendalor.cn.model.bean.PartnerApplyNotice;
import com.rendalor.cn.module.partner.partnermember.PartnerTeamInfoActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ApplyForFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ApplyForView, com.scwang.smartrefresh.layout.listener.OnLoadmoreListener, OnRefreshListener {
    private PartnerNoticeActivity partnerNoticeActivity;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private ApplyAdapter adapter;
    private LoadingHelper loadingHelper;
    /**
     * Shared with the adapter by reference once bindListToAdapter runs, so changes here show up
     * after the next notify.
     */
    private List<PartnerApplyNotice> applyList;
    /**
     * The next page to request. It starts at 1 and is incremented only after a page that returned
     * items.
     */
    private int pageNo;
    private PartnerApplyPresenter presenter;

    public ApplyForFragment() {
        this.pageNo = 1;
        this.applyList = new ArrayList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_partner_apply_for, container, false);
        this.partnerNoticeActivity = (PartnerNoticeActivity) this.getActivity();
        // The presenter's requests are bound to the fragment lifecycle until DESTROY.
        this.presenter = new PartnerApplyPresenter(this, this.bindUntilEvent(FragmentEvent.DESTROY), this.lifecycle());
        this.refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setOnLoadmoreListener(this);
        this.listView = (ListView) view.findViewById(R.id.list_view);
        this.listView.setCacheColorHint(0);
        this.listView.setScrollingCacheEnabled(false);
        this.listView.setScrollContainer(false);
        this.listView.setSmoothScrollbarEnabled(true);
        this.listView.setOnItemClickListener(this);
        this.adapter = new ApplyAdapter(this.partnerNoticeActivity);
        this.listView.setAdapter(this.adapter);
        this.loadingHelper = new LoadingHelper(view, R.id.refresh_layout) {
            @Override
            public boolean onRetryClick() {
                // A retry goes ahead only when the base helper accepts the click. It shows the
                // spinner only if nothing is listed yet, then requests the current pageNo again.
                // It returns true either way.
                if (super.onRetryClick() && ApplyForFragment.this.loadingHelper != null) {
                    if (ApplyForFragment.this.adapter.getCount() == 0) {
                        ApplyForFragment.this.loadingHelper.showLoading();
                    }

                    ApplyForFragment.this.presenter.loadApplyList("8", ApplyForFragment.this.pageNo);
                }

                return true;
            }
        };
        // The first page is requested as soon as the view is built, with the loading state shown
        // until a callback arrives.
        this.loadingHelper.showLoading();
        this.presenter.loadApplyList("8", this.pageNo);
        return view;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    private void bindListToAdapter() {
        this.adapter.dataList = this.applyList;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Status 2 opens the partner chat for the row's activity id. Status 3 opens the team info
        // screen, passing the id as the "id" extra. Any other status does nothing.
        if (this.applyList.get(position).apply_status == 2) {
            this.startActivity(PartnerChatActivity.createIntent(this.partnerNoticeActivity, this.applyList.get(position).partner_activity_id));
        } else if (this.applyList.get(position).apply_status == 3) {
            Intent intent = new Intent(this.partnerNoticeActivity, PartnerTeamInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", this.applyList.get(position).partner_activity_id);
            intent.putExtras(bundle);
            this.startActivity(intent);
        }

        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * pageNo has already been advanced past the last loaded page, so this fetches the next one.
     */
    @Override
    public final void onLoadmore(RefreshLayout refreshLayout) {
        this.presenter.loadApplyList("8", this.pageNo);
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes onApplyListLoaded clear the list before adding the fresh first
        // page.
        this.pageNo = 1;
        this.presenter.loadApplyList("8", this.pageNo);
    }

    @Override
    public final void onApplyListLoaded(List<PartnerApplyNotice> applyPartner) {
        this.loadingHelper.hideLoading();
        this.refreshLayout.finishLoadmore();
        this.refreshLayout.finishRefresh();
        // The "no more data" flag is cleared on every result and set again below only when this
        // page is empty.
        this.refreshLayout.setLoadmoreFinished(false);
        // Page 1 replaces the list. For example, after two pages pageNo is 3; a refresh sets it to
        // 1, clears the list, appends the new items and moves pageNo to 2.
        if (this.pageNo == 1) {
            this.applyList.clear();
        }

        if (applyPartner != null && applyPartner.size() > 0) {
            this.refreshLayout.setVisibility(View.VISIBLE);
            this.applyList.addAll(applyPartner);
            ++this.pageNo;
            this.bindListToAdapter();
        } else {
            this.bindListToAdapter();
            this.refreshLayout.setLoadmoreFinished(true);
            if (this.adapter.getCount() == 0) {
                this.loadingHelper.showEmpty(R.drawable.no_msg_bg, this.getString(R.string.cn_partner_apply_no_msg));
                this.refreshLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * A failure leaves pageNo and the list unchanged, so the next load or retry asks for the same
     * page. The empty or error state is shown only when no rows are on screen.
     */
    @Override
    public final void onApplyListFailed(ApiException error) {
        this.loadingHelper.hideLoading();
        this.refreshLayout.finishRefresh();
        this.refreshLayout.finishLoadmore();
        this.refreshLayout.setLoadmoreFinished(false);
        if (this.adapter.getCount() == 0) {
            // Error type 0 is shown as the ordinary empty state; other types show the error
            // message with a retry option.
            if (error.getError_type() == 0) {
                this.loadingHelper.showEmpty(R.drawable.no_msg_bg, this.getString(R.string.cn_partner_apply_no_msg));
            } else {
                this.loadingHelper.showError(error.getMessage(), 0);
            }
        }

    }

    /**
     * The apply-related callbacks of the view interface are no-ops in this fragment; only
     * showProgress does anything.
     */
    @Override
    public final void onApplyMessage(String value) {
    }

    @Override
    public final void onApplyPartnerSuccess(ApplyPartnerBean value, String applyStatus) {
    }

    @Override
    public final void onApplyPartnerFailed(ApiException error) {
    }

    @Override
    public final void showProgress(boolean value) {
        this.showProgressDialog(value);
    }

    @Override
    public final void onApplyStateChanged(boolean value) {
    }
}
