/*
 * Shows the signed-in user's membership and equity cards, first from a per-user cache and then
 * from the network through VipCardPresenter, which reports back through the VipCardCallback
 * methods. The loading and empty views cover the content only while no card is known, so cached
 * cards stay visible during a refresh or an error. Tapping a card's toggle asks for confirmation
 * and then asks the presenter to resume the membership; the pause result reloads the user and sets
 * RESULT_OK.
 */
package com.rendalor.h2.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.VipPauseBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.UserCardInfo;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.Toolbar;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.exception.YogaApiException;

/**
 * @Description 我的会员卡
 */
public class UserEquityCardActivity extends BasicActivity implements VipCardCallback {

    private Toolbar toolbar;
    private ImageView questionIcon;
    private RecyclerView recyclerView;

    private UserEquityCardAdapter adapter;
    private LoadingHelper loadingView;
    private VipCardPresenter presenter;
    private UserCardInfo cardInfo;


    public static Intent newIntent(Context context) {
        return new Intent(context, UserEquityCardActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_equity_card);
        // Order matters: initViews finds the views, and initToolbar2 creates the adapter,
        // presenter and loading helper that the listeners and the data loading then use.
        initViews();
        initToolbar2();
        initListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VipSourceUtil.getInstance().recordSource(30069, "");
    }

    private void initToolbar2() {
        toolbar.setSubtitle(R.string.my_vip_cards);
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.cn_white_base_color));
        toolbar.setNavigationIcon(R.drawable.icon_menu_back_white);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new UserEquityCardAdapter(context);
        recyclerView.setAdapter(adapter);

        presenter = new VipCardPresenter(this);
        // 空数据，网络错误加载
        loadingView = new LoadingHelper(this, R.id.cl_content) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingView != null) {
                        refreshState();
                    }
                }
                return true;
            }
        };
    }

    private void initListeners() {
        // The question icon opens the page from ApiUrls in a browser.
        ViewClickHelper.with(questionIcon).setClickListener(this::hideNavigationBar);

        adapter.setItemClickListener(this::onAdapterVipToggle);
    }

    private void hideNavigationBar(View view) throws Exception {
        ActivityRouter.openWebBrowser(getContext(), ApiUrls.getUnionActivity380Url(), false,
                "", 0, 0, false);
    }

    //恢复VIP
    private void onAdapterVipToggle(boolean isStop) {
        // The isStop flag is ignored; every toggle tap leads to the resume confirmation.
        showRecoverDialog();
    }

    private void initData() {
        //先显示预加载数据
        loadCardInfo();

        //加载网络数据
        refreshState();
    }

    private void loadCardInfo() {
        // The cache key is UserCardInfo.KEY plus the uid, so each account reads only its own
        // cached cards; a miss leaves cardInfo null and onPreDownloadFinish then skips.
        cardInfo = (UserCardInfo) CacheStore.getInstance().getValue(
                UserCardInfo.KEY + UserUtil.getUid(), new TypeToken<UserCardInfo>() {
                }.getType());

        onPreDownloadFinish();
    }

    private void refreshState() {
        // The request is always sent; the spinner appears only when there is no cached card to
        // show meanwhile.
        if (loadingView != null && (cardInfo == null || !cardInfo.hasCard())) {
            //没有会员卡就显示loading，有会员卡就不显示
            loadingView.showLoading();
        }
        presenter.loadEquityList();
    }

    /**
     * 将会员卡信息设置到列表
     */
    private void onPreDownloadFinish() {
        if (cardInfo != null && adapter != null) {
            // The status flags are set before the items because the adapter hands them to each
            // card holder when that holder is created.
            adapter.setStatus(cardInfo.getOldVipStatus(1),
                    cardInfo.getOldVipStatus(2));
            adapter.setItems(cardInfo.getUserCard());
        }
    }

    //显示是否恢复会员弹窗
    private void showRecoverDialog() {
        AnalyticsUtil.trackClickGeneral("pay_info_activity", 34,
                0, "", 0);

        YogaCommonDialog.newBuilder(this).setMessage(getString(R.string.recover_vip_dialog_msg_2))
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.recover))
                .setSubmitListener(this::onRecoverConfirmed)
                .build().show();
    }

    private void onRecoverConfirmed() {
        AnalyticsUtil.trackClickGeneral("pay_info_activity", 35,
                0, "", 0);
        // The result arrives in onPauseResult.
        presenter.setPauseStatus("continue");
    }

    @Override
    public void onEquityLoaded(UserCardInfo cardInfo) {
        dismissLoadingDialog();
        this.cardInfo = cardInfo;
        // A null result leaves the previous list as it was, because onPreDownloadFinish skips a
        // null cardInfo.
        if (loadingView != null) {
            loadingView.hideLoading();
            //有会员卡就不显示缺省页
            if (this.cardInfo == null || !this.cardInfo.hasCard()) {
                loadingView.setTransparentBackground(true);
                loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_search,
                        getString(R.string.no_search_vip_card));
            }
        }
        onPreDownloadFinish();
    }

    @Override
    public void onMessage(String message) {
        // Errors cover the screen only when no card, not even from cache, has been shown; otherwise
        // the old list stays.
        if (loadingView != null && (cardInfo == null || !cardInfo.hasCard())) {
            loadingView.setTransparentBackground(true);
            loadingView.showEmptyNetwork(message);
        }
    }

    @Override
    public void onPauseResult(VipPauseBean pause) {
        // Reloads the user after the status change and returns RESULT_OK to the caller.
        presenter.loadUser();
        setResult(RESULT_OK);
    }

    @Override
    public void onRefresh() {
        refreshState();
    }

    @Override
    public void onRequestError(YogaApiException e) {
        // Request failures only show a toast here.
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void onErrorMessage(String error) {
        ToastUtil.show(error);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        questionIcon = findViewById(R.id.iv_question);
        recyclerView = findViewById(R.id.recycler_view);
    }
}
