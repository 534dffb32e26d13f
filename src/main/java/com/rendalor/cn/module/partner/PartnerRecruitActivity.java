/*
 * Shows the partner teams recruiting under the id passed in the intent extras, as a paged list.
 * Pages are requested through loadPartners from onResume, pull-to-refresh and load-more; page 1
 * clears the shared partners list, and later pages append to it before it is handed to the
 * adapter. The title bar's add button opens partner creation after a login check, its right title
 * opens the agreement page, and tapping a row opens that partner's task details.
 */
package com.rendalor.cn.module.partner;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.PartnerBean;
import com.rendalor.cn.module.partner.partnercreate.PartnerCreateActivity;
import com.rendalor.cn.module.partner.partnertask.PartnerTaskDetailsActivity;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.h2.util.UserUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PartnerRecruitActivity extends TitleBarActivity implements View.OnClickListener, PartnerListAdapter.ItemClickListener, OnLoadmoreListener, OnRefreshListener {
    /**
     * Last page requested; it goes back down by one when a later page comes back empty or fails,
     * so the next load-more asks for that page again.
     */
    private int pageIndex = 1;
    private SmartRefreshLayout refreshLayout;
    private PartnerListAdapter adapter;
    private String partnerId;
    private List<Partner> partners = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView rightTitleView;
    private ImageView addButton;

    @Override
    public int getContentLayout() {
        return R.layout.act_partner_recruit;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_partner_right;
    }

    @Override
    public void initViews() {
        addButton = findViewById(R.id.iv_add);
        rightTitleView = findViewById(R.id.tv_right_title);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
    }

    /**
     * partnerId stays null when there are no extras. onResume then skips loading, but onRefresh
     * still sends a request with it.
     */
    @Override
    public void initData() {
        setMiddleTitle("正在招募");
        if (getIntent().getExtras() != null) {
            partnerId = getIntent().getExtras().getString("id");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(context, 12));

        // The adapter is created here, so initData has to run before bindListeners, which
        // registers the item listener on it.
        adapter = new PartnerListAdapter(this, null);
        adapter.setKeyword("search");
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindListeners() {
        addButton.setOnClickListener(this);
        rightTitleView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        adapter.setOnItemClickListener(this);
    }

    /**
     * pageIndex 1 replaces the list, higher pages append. The field pageIndex is only moved back
     * here on an empty or failed later page.
     */
    private void loadPartners(final int pageIndex) {
        YogaHttpCommonRequest.fetchPartnerList(getLifecycleTransformer(), partnerId, pageIndex, new HttpCallBack<PartnerBean>() {
            @Override
            public void doOnSubscribe(Disposable disposable) {

            }

            @Override
            public void onSuccess(PartnerBean data) {
                handlePartnerList(data);
            }

            @Override
            public void onFail(ApiException ex) {
                // Both finish calls run because the failed request may have come from either a
                // refresh or a load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Only a later page rolls back. If page 3 fails, the field returns to 2, so the
                // next load-more increments it back to 3; page 1 has nothing to go back to.
                if (pageIndex > 1) {
                    PartnerRecruitActivity.this.pageIndex = pageIndex - 1;
                }
                // Load-more is set back to not finished on both the success and the failure path,
                // so the user can keep pulling for more.
                refreshLayout.setLoadmoreFinished(false);
            }

            void handlePartnerList(PartnerBean data) {
                // A null or empty page 1 clears the adapter. An empty later page only undoes the
                // page increment.
                if (data.partner_list == null || data.partner_list.size() == 0) {
                    if (pageIndex == 1) {
                        adapter.setPartners((List<Partner>) null);
                        adapter.notifyDataSetChanged();
                    } else {
                        PartnerRecruitActivity.this.pageIndex = pageIndex - 1;
                    }
                } else {
                    // Page 1 replaces the accumulated list and later pages append to it, so pages
                    // 1 and 2 of 10 rows each leave 20 rows.
                    if (pageIndex == 1) {
                        partners.clear();
                    }
                    List<Partner> results = data.partner_list;
                    partners.addAll(results);
                    adapter.setPartners(partners);
                    adapter.notifyDataSetChanged();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                refreshLayout.setLoadmoreFinished(false);
            }
        });
    }

    @Override
    protected void onResume() {
        // Each time the screen resumes, for example on returning from partner creation, paging
        // resets and page 1 is fetched, but only when an id was passed in.
        if (!TextUtils.isEmpty(partnerId)) {
            pageIndex = 1;
            loadPartners(1);
        }

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // Creation opens only when requireLogin returns true.
                if (UserUtil.requireLogin(context)) {
                    startActivity(new Intent(this, PartnerCreateActivity.class));
                }
                break;
            case R.id.tv_right_title:
                openAgreement();
                break;
            default:
                break;
        }
        // Tracking runs for every click, after the switch has handled it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 查看协议
     */
    private void openAgreement() {
        Intent intent = new Intent(this, WebBrowserActivity.class);
        // Extras for the browser screen: the agreement title, the intro URL and a flag for showing
        // its title bar.
        intent.putExtra("title", getResources().getString(R.string.partner_agreement_text));
        intent.putExtra("instructor_url", ApiUrls.getPraTogetherIntroUrl());
        intent.putExtra("NEED_TITLE_BAR", true);
        startActivity(intent);
    }


    @Override
    public void onItemClick(int position, Partner info) {
        // Opens details for the tapped partner's activity id, so partner_activity_info must be
        // present on the item.
        startActivity(PartnerTaskDetailsActivity.createIntent(context, info.partner_activity_info.id));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh restarts paging at page 1.
        pageIndex = 1;
        loadPartners(1);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (adapter == null) {
            adapter = new PartnerListAdapter(this, null);
        }
        // Load-more advances only while rows are shown. Otherwise no request is sent and pageIndex
        // stays where it is.
        if (adapter.getPartners().size() != 0) {
            ++pageIndex;
            loadPartners(pageIndex);
        }

    }
}
