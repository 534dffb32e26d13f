/*
 * Lists incoming partner applications (list code "7") with paging and pull-to-refresh. The user
 * can reject an application through a swipe menu and a reason dialog, or approve one through
 * approveApply. Both decisions go through PartnerApplyPresenter.submitApply; onApplyResult reloads
 * page 1 when the server accepts, and offers a follow-up reject when the server returns authority
 * problems instead. page goes up after each non-empty response, and refresh resets it to 1. After
 * every data change the list height is recomputed from its rows and capped at the screen height
 * minus 88dp and the status bar.
 */
package com.rendalor.cn.module.partner.partnernotice;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.model.bean.ApplyPartnerBean;
import com.rendalor.cn.model.bean.PartnerApplyNotice;
import com.rendalor.cn.adapter.ApplyToMeAdapter;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.dialog.PartnerApplyDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenu;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenuCreator;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenuItem;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenuListView;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请入伙列表
 */
public class ApplyToMeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PartnerApplyView, SwipeMenuListView.OnMenuItemClickListener, com.scwang.smartrefresh.layout.listener.OnLoadmoreListener, OnRefreshListener {
    /**
     * Holds the most recently created fragment; onCreateView assigns it and nothing in this class
     * clears it.
     */
    public static ApplyToMeFragment instance = null;

    private SwipeMenuListView listView;
    private SmartRefreshLayout refreshLayout;
    private ApplyToMeAdapter adapter;
    private LoadingHelper loadingView;

    private PartnerApplyPresenter presenter;

    private PartnerNoticeActivity activity;
    private List<PartnerApplyNotice> notices = new ArrayList<>();
    private int page = 1;
    /**
     * Upper limit in pixels for the list height. It is computed once in onCreateView and applied
     * in adjustListHeight.
     */
    private int maxListHeight = 0;

    /**
     * applicantName and applyId are set only by approveApply. The success toast and the follow-up
     * reject in onApplyResult read them, so they always describe the last approval attempt.
     */
    private String applicantName = "";
    private String applyId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fr_partner_apply_to_me, container, false);

        instance = this;

        activity = (PartnerNoticeActivity) getActivity();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        // Stays -1 when the platform status_bar_height dimension is not found.
        int statusBarHeight = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // For example, a 2000px screen, 88dp at 3x density (264px) and a 72px status bar give a
        // cap of 2000 - 264 - 72 = 1664px.
        maxListHeight = screenHeight - ImageUtils.dp2px(activity,88.0F) - statusBarHeight;

        presenter = new PartnerApplyPresenter(this, getLifecycleTransformer(), lifecycle());

        // The outer loadingView is assigned only after this constructor returns, so the null check
        // skips calls made during construction. Otherwise, after the base login check passes, it
        // reloads the current page of list "7" and always returns true.
        loadingView = new LoadingHelper(contentView,R.id.refresh_layout){
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()){
                    if (loadingView != null) {
                        if (adapter.getCount() == 0) {
                            loadingView.showLoading();
                        }
                        presenter.loadNotices("7", page);
                    }
                }
                return true;
            }
        };
        loadingView.showLoading();

        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        listView = (SwipeMenuListView) contentView.findViewById(R.id.list_view);
        listView.setOnMenuItemClickListener(this);
        listView.setOnItemClickListener(this);

        adapter = new ApplyToMeAdapter(activity,null);
        listView.setAdapter(adapter);

        presenter.loadNotices("7", page);

        setupSwipeMenu();

        return contentView;
    }

    private void setupSwipeMenu() {
        if (listView != null){
            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    // Only rows whose view type is 0 get a menu item, a single reject button; any
                    // other view type leaves the menu empty.
                    switch (menu.getViewType()){
                        case 0:
                            if (menu != null) {
                                if (activity == null || activity == null) {
                                    return;
                                }
                                // create the reject item
                                SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
                                // set item background
                                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.color_F93F25)));
                                // set item width
                                deleteItem.setWidth(CommonUtil.dpToPx(activity, 50.0F));
                                // Uses the same string as the reject dialog's confirm button, so
                                // the swipe label and the confirm action read the same.
                                deleteItem.setTitle(activity.getResources().getString(R.string.cn_partner_notice_fragment_apply_fail));
                                // set item title fontsize
                                deleteItem.setTitleSize(15);
                                // set item title font color
                                deleteItem.setTitleColor(activity.getResources().getColor(R.color.cn_white_base_color));
                                // add to menu
                                menu.addMenuItem(deleteItem);
                            }

                            break;
                    }
                }
            };
            listView.setMenuCreator(creator);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void refreshAdapter(){
        adapter.setData(notices);
        adapter.notifyDataSetChanged();
        adjustListHeight();
    }

    /**
     * Measures every row with getView, adds one divider height between each pair of rows and caps
     * the total at maxListHeight. For example, three 100px rows with 2px dividers give 300 + 2*2 =
     * 304px.
     */
    public void adjustListHeight() {
        if (listView != null){
            ListAdapter mAdapter = listView.getAdapter();
            if (mAdapter == null) {
                return;
            }
            int totalHeight = 0;
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View listItem = mAdapter.getView(i, null, listView);
                // measure(0, 0) passes unspecified size constraints, so each row reports its
                // natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
            if (params.height > maxListHeight){
                params.height = maxListHeight;
            }
            //就是使用setLayoutParams设置你所修改过的布局参数
            listView.setLayoutParams(params);
        }
    }

    @Override
    public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
        // The bound check skips swipes on a position that no longer exists in notices after a
        // reload shortened it. index is not read because the menu holds a single item.
        if (position < notices.size()){
            // The notice is looked up when the dialog opens, so a reload before confirm does not
            // change which row is rejected.
            final PartnerApplyNotice notice = notices.get(position);
            PartnerApplyDialog dialog = new PartnerApplyDialog.Builder(activity).setTitle(getString(R.string.cn_partner_notice_fragment_apply_dialog_fail_title))
                    .setCancelText(getString(R.string.cancel))
                    .setConfirmText(getString(R.string.cn_partner_notice_fragment_apply_fail))
                    .setConfirmListener(new PartnerApplyDialog.ConfirmListener() {
                        @Override
                        public void onClick(String content) {
                            // Sends result code "2" with the text typed in the dialog. The
                            // follow-up reject in onApplyResult uses the same code, while
                            // approveApply sends "1".
                            presenter.submitApply(notice.partner_activity_apply_id,"2",content);
                        }
                    }).build();
            dialog.getWindow().setWindowAnimations(R.style.Animation_Dialog_Primary);
            // With both cancel routes turned off, only the dialog's own buttons can close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        return false;
    }

    /**
     * Stores the applicant before submitting, so onApplyResult can name them in the toast and
     * reuse applyId for a follow-up reject. An approval is sent with an empty reason.
     */
    public void approveApply(String applyId, String applicantName){

        this.applyId = applyId;
        this.applicantName = applicantName;

        presenter.submitApply(applyId,"1","");
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        presenter.loadNotices("7", page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        presenter.loadNotices("7", 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row from the adapter rather than from notices, then opens that user's space by
        // uid.
        PartnerApplyNotice notice = adapter.getItem(position);
        startActivity(OtherSpaceActivity.getStartIntent(activity, notice.uid));
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onNoticesLoaded(List<PartnerApplyNotice> notices) {
        loadingView.hideLoading();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();

        // page is still 1 only on the first load or after a refresh or decision, so only those
        // replace the list; later pages are appended.
        if (page == 1){
            this.notices.clear();
        }

        if (notices != null && notices.size() > 0){
            page++;
            this.notices.addAll(notices);
            refreshAdapter();
            // Load-more is turned back on only after a page that returned rows.
            refreshLayout.setLoadmoreFinished(false);

        }else{
            // An empty or null page leaves page unchanged and stops load-more. The placeholder
            // appears only when the list holds nothing at all.
            refreshAdapter();
            refreshLayout.setLoadmoreFinished(true);
            if(adapter.getCount() == 0){
                loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_partner_apply, getString(R.string.cn_partner_apply_no_msg));
            }
        }
    }

    @Override
    public void onNoticesLoadFailed(ApiException error) {
        loadingView.hideLoading();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // Load-more stays on after a failure so the same page can be tried again. Rows already
        // shown are kept, and only an empty list gets a placeholder or the error message, chosen
        // by error_type.
        refreshLayout.setLoadmoreFinished(false);
        if(adapter.getCount() == 0){
            if(error.getError_type()==0) {
                loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_partner_apply, getString(R.string.cn_partner_apply_no_msg));
            } else {
                loadingView.showEmptyNetwork(error.getMessage());
            }
        }
    }

    @Override
    public void onApplyResult(ApplyPartnerBean applyPartnerBean, String type) {

        // A non-empty result means the server accepted the decision. page is reset so that the
        // reload replaces the list, and the toast appears only for approvals ("1").
        if (!TextUtils.isEmpty(applyPartnerBean.result)){
            page = 1;
            if (type.equals("1")){
                ToastUtil.show("已批准"+applicantName+"加入");
            }
            presenter.loadNotices("7", page);
        }else{
            //弹出申请授权不足对话框
            if (applyPartnerBean.partner_authority != null && applyPartnerBean.partner_authority.size() > 0){
                StringBuilder errorTypeBuilder = new StringBuilder();
                StringBuilder errorDescBuilder = new StringBuilder();
                for (int i = 0; i < applyPartnerBean.partner_authority.size();i++){
                    if (i != applyPartnerBean.partner_authority.size() - 1){
                        errorTypeBuilder.append(applyPartnerBean.partner_authority.get(i).error_desc+"\\n");
                        errorDescBuilder.append(applyPartnerBean.partner_authority.get(i).error_desc+".");
                    }else {
                        errorTypeBuilder.append(applyPartnerBean.partner_authority.get(i).error_desc);
                        errorDescBuilder.append(applyPartnerBean.partner_authority.get(i).error_desc);
                    }
                }

                final String errorDesc = errorDescBuilder.toString();

                YogaCommonDialog dialog = YogaCommonDialog.newBuilder(activity).setTitle(getString(R.string.partner_chart_txt23))
                        .setMessage(errorTypeBuilder.toString())
                        .setCancelText(getString(R.string.cancel))
                        .setSubmitText(getString(R.string.cn_partner_notice_fragment_apply_dialog_fail_rbtn))
                        .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                            @Override
                            public void onClick() {
                                // Rejects using the applyId saved by approveApply, so it targets
                                // the application whose approval was refused, and sends the joined
                                // descriptions as the reason.
                                presenter.submitApply(applyId,"2",errorDesc);
                            }
                        })
                        .build();
                dialog.show();
            }
        }
    }

    @Override
    public void onApplyFailed(ApiException error) {
        // Shows the server's message and leaves the list as it is.
        ToastUtil.show(error.getMessage());
    }

    @Override
    public void onError2(ApiException e) {

    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    @Override
    public void setLoading(boolean loading) {
        // The presenter calls this when a submit subscribes and when loads or submits finish.
        setLoadingVisible(loading);
    }
}
