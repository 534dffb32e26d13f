/*
 * Drives a live-session detail screen. It reads a session or category id from the launching intent
 * and asks LiveDetailPresenter to load the session. The result fills the collapsing header, the
 * bottom bar and a RecyclerView whose items come from LiveDetailItemFactory. As the
 * PaymentPresenter callback it also runs the purchase flow: card products are fetched with every
 * load, a buy click either opens the SKU dialog from the cached product or requests it first, and
 * the chosen card is kept in selectedCard until the pay result arrives. Conversion, payment and
 * reload outcomes refresh this page and any live-list activities still in the back stack.
 */
package com.rendalor.h2.ui.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.HotTopicListResultBean;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.model.bean.PrePayInfo;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.module.course.play.KolAndSourcePlayActivity;
import com.rendalor.cn.module.pay.PayCallback;
import com.rendalor.cn.module.pay.PaymentPresenter;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.AppContainer;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.ClickSource;
import com.rendalor.h2.model.LiveCardDetail;
import com.rendalor.h2.model.LiveCardProductBean;
import com.rendalor.h2.model.LiveDetailBean;
import com.rendalor.h2.model.PaymentType;
import com.rendalor.h2.model.UserLiveCardInfo;
import com.rendalor.h2.ui.live.adapter.LiveDetailAdapter;
import com.rendalor.h2.ui.live.detail.LiveDetailItemFactory;
import com.rendalor.h2.ui.live.detail.LiveInfoManager;
import com.rendalor.h2.ui.live.fragment.LiveReservationResultFragment;
import com.rendalor.h2.ui.live.fragment.LiveSkuFragment;
import com.rendalor.h2.ui.live.presenter.LiveDetailPresenter;
import com.rendalor.h2.ui.live.view.LiveDetailBottomView;
import com.rendalor.h2.ui.live.view.LiveDetailHeadView;
import com.rendalor.h2.ui.live.view2.LiveSessionView;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.EvaluateView;
import com.rendalor.h2.widget.AlphaOnOffsetChangedListener;
import com.rendalor.h2.widget.Toolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;

import java.util.List;

/**
 * 直播详情
 */
public class LiveDetailActivity extends BasicActivity implements PayCallback, LiveSessionView {

    /**
     * Sets only the session extra, so onCreate reads categoryId as null for this entry point.
     */
    public static Intent sessionIntent(Context context, String sessionId) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("session_id", sessionId);
        return intent;
    }

    /**
     * Sets only the category extra; sessionId is then null and page analytics fall back to this
     * id.
     */
    public static Intent categoryIntent(Context context, String categoryId) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("category_id", categoryId);
        return  intent;
    }

    private LiveDetailHeadView headView;
    private Toolbar toolbar;
    private ImageView backButton;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;
    private LiveDetailBottomView bottomView;
    private EvaluateView evaluateView;
    private View maskingView;
    
    private LiveDetailAdapter adapter;
    private LiveDetailPresenter presenter;
    private PaymentPresenter paymentPresenter;
    private LoadingHelper loadingController;
    
    private String sessionId;
    private String categoryId;
    private LiveDetailBean liveDetail;
    /**
     * Card chosen for payment, set by showPayment or showCardDetail and later read by onPayResult.
     */
    private LiveCardDetail selectedCard;
    /**
     * Last product list delivered by showCardProduct; onBuyClicked reuses it instead of requesting
     * again when it already carries a payment.
     */
    private LiveCardProductBean skuProduct;
    /**
     * Wall-clock time of the last showCardProduct call, used by getCardProduct to tell the SKU UI
     * how old the product data is.
     */
    private long lastRequestTime;
    /**
     * Feedback topics from showTopics, merged with liveDetail whenever the list items are rebuilt.
     */
    private List<Topic> topics;
    /**
     * Topic whose detail screen was opened last, updated in place when request 101 returns.
     */
    private Topic selectedTopic;
    /**
     * Lets showLiveDetail send the page-view event when onResume ran before any detail had loaded.
     */
    private boolean analyticsSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        // Views must be bound first because onPreDownloadFinish configures the toolbar, app bar
        // and RecyclerView.
        bindViews();
        
        sessionId = getIntent().getStringExtra("session_id");
        categoryId = getIntent().getStringExtra("category_id");
        presenter = new LiveDetailPresenter(this, sessionId, categoryId);
        paymentPresenter = new PaymentPresenter(this, this, getLifecycleTransformer(), lifecycle());
        
        // Created before onPreDownloadFinish, which calls showLoading on it right away.
        loadingController = new LoadingHelper(this, R.id.coordinator_layout) {
            @Override
            public boolean isUserLoggedIn() {
                // Reloads the page whenever the base check reports a logged-in user; the override
                // itself always returns true.
                if (super.isUserLoggedIn() && loadingController != null) {
                    LiveDetailActivity.this.reload();
                }
                return true;
            }
        };
        
        onPreDownloadFinish();
        // Must follow onPreDownloadFinish, which creates the adapter that this call sets up.
        setupAdapterCallbacks();
        
        YogaHttpCommonRequest.reportUserProperties(new String[]{"user_live_info"});
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendPageAnalytics();
        
        if (paymentPresenter != null) {
            paymentPresenter.setResumed(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (paymentPresenter != null) {
            paymentPresenter.setResumed(false);
        }
    }
    
    /**
     * 发送页面统计
     */
    private void sendPageAnalytics() {
        // Nothing is sent until a detail is loaded, because the event depends on sessionMainType.
        if (liveDetail == null) return;
        
        // The reported id prefers sessionId, then categoryId, and is empty when neither was
        // passed.
        String pkgId = "";
        if (!TextUtils.isEmpty(sessionId)) {
            pkgId = sessionId;
        } else if (!TextUtils.isEmpty(categoryId)) {
            pkgId = categoryId;
        }
        
        // Only main types 1, 2 and 3 send an event, yet analyticsSent is set for any type, so
        // showLiveDetail will not retry.
        switch (liveDetail.sessionMainType) {
            case 1:
                AnalyticsUtil.trackPageViewLegacy("297", pkgId);
                break;
            case 2:
                AnalyticsUtil.trackPageViewLegacy("326", pkgId);
                break;
            case 3:
                AnalyticsUtil.trackPageViewLegacy("325", pkgId);
                break;
        }
        analyticsSent = true;
    }

    /**
     * 页面初始化完成后处理
     */
    private void onPreDownloadFinish() {
        toolbar.setSubtitle(" ");
        
        AlphaOnOffsetChangedListener alphaListener = new AlphaOnOffsetChangedListener(toolbar, collapsingToolbar);
        appBarLayout.addOnOffsetChangedListener(alphaListener);
        
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LiveDetailAdapter();
        recyclerView.setAdapter(adapter);
        
        // The loading state stays visible until showLiveDetail hides it or onLoadError swaps it
        // for the network-error view.
        loadingController.showLoading();
        reload();
        
        headView.setListener(this);
    }

    /**
     * 返回按钮点击
     */
    private void onBackClick(View v) throws Exception {
        finish();
    }

    /**
     * 设置 Adapter 回调
     */
    private void setupAdapterCallbacks() {
        ViewClickHelper.setClickListener(this::onBackClick, backButton);
        
        // Topic rows report their position; only positions 0 and 1 open the topic detail, and both
        // use request 101 so like changes come back to onActivityResult.
        adapter.setup(this, new LiveDetailAdapter.LiveDetailClickListener() {
            @Override
            public void onTopicClick(Topic topic, int position) {
                // Stored for every position, even those that open nothing.
                selectedTopic = topic;
                if (position == 0) {
                    Intent intent = new Intent(context, TopicDetailsActivity.class);
                    intent.putExtra("postId", topic.postId);
                    intent.putExtra("topictype", 4);
                    startActivityForResult(intent, 101);
                } else if (position == 1) {
                    Intent intent = new Intent(context, TopicDetailsActivity.class);
                    intent.putExtra("postId", topic.postId);
                    intent.putExtra("topictype", 4);
                    // The same screen as position 0, plus a flag that asks for the soft keyboard.
                    intent.putExtra("softInput", 1);
                    startActivityForResult(intent, 101);
                }
            }

            @Override
            public void onFeedbackTitleClick() {
                if (liveDetail == null) return;
                // The link and the ClickSource both carry code 129 with the session main id, and
                // the hot topics are passed so the create screen can offer them.
                LinkModel linkModel = new LinkModel(129, liveDetail.title, liveDetail.liveSessionMainId);
                linkModel.mergeLive(liveDetail.sessionId);
                Intent intent = CreateTopicActivity.createIntent(context, linkModel, HotTopicListResultBean.transformTopicList(liveDetail.hotTopic), true);
                ClickSource clickSource = new ClickSource(129, String.valueOf(liveDetail.liveSessionMainId));
                intent.putExtra(ClickSource.class.getName(), clickSource);
                startActivity(intent);
            }

            @Override
            public void onMoreFeedbackClick() {
                // Reloads the detail and also refreshes the live lists behind this screen.
                reload();
                refreshLiveLists();
            }
        });
    }
    
    private void showReservationResult() {
        if (liveDetail == null) return;
        // Reuses a fragment already registered under the tag instead of creating a second one.
        LiveReservationResultFragment fragment = (LiveReservationResultFragment) getSupportFragmentManager()
                .findFragmentByTag(LiveReservationResultFragment.class.getName());
        if (fragment == null) {
            fragment = LiveReservationResultFragment.newInstance(liveDetail);
        }
        fragment.show(getSupportFragmentManager(), LiveReservationResultFragment.class.getName());
    }
    
    private void showSkuDialog() {
        // Returns without a dialog when the cached product has no list entries.
        if (skuProduct.list == null || skuProduct.list.isEmpty()) return;
        LiveSkuFragment skuFragment = (LiveSkuFragment) getSupportFragmentManager()
                .findFragmentByTag(LiveSkuFragment.class.getName());
        if (skuFragment == null) {
            skuFragment = LiveSkuFragment.newInstance();
        }
        skuFragment.show(getSupportFragmentManager(), LiveSkuFragment.class.getName());
    }

    private void onBuyClicked() {
        // A cached product with a payment is shown at once; otherwise the products are requested
        // with the SKU flag set.
        if (skuProduct != null && skuProduct.payment != null) {
            showSkuDialog();
        } else {
            loadCardProducts(true);
        }
    }

    private void loadCardProducts(boolean showSku) {
        HttpParams params = new HttpParams();
        // The second argument to submitPayment is 1 when the dialog should follow the load, and 0
        // for a background refresh.
        params.put("payment_order_type", 23);
        paymentPresenter.submitPayment(params, showSku ? 1 : 0);
    }

    @Override
    public void showLiveDetail(LiveDetailBean data, boolean deepLink) {
        // 隐藏加载状态
        if (loadingController != null) {
            loadingController.hideLoading();
        }
        // Clears the loading set by actions such as conversion, separately from the page-level
        // loading helper.
        setLoading(false);

        this.liveDetail = data;
        
        toolbar.setSubtitle(liveDetail.title);
        
        headView.bindData(liveDetail);
        bottomView.bindData(liveDetail, this);
        
        // 构建列表数据
        List<Object> items = LiveDetailItemFactory.buildDetailItems(liveDetail, topics);
        adapter.setItems(items);
        
        // 页面统计
        if (!analyticsSent) {
            sendPageAnalytics();
        }
        // Records source code 30109 for the session on every successful load.
        VipSourceUtil.getInstance().recordSource(30109, liveDetail.sessionId);
        
        // 处理提示逻辑
        if (liveDetail.sessionId.equals("0") && liveDetail.liveDur.isEmpty()) {
            ToastUtil.show(getString(R.string.live_session_not_found));
        }
        
        // 处理自动播放
        if (deepLink && !TextUtils.isEmpty(this.liveDetail.videoUrl)) {
            ((LiveDetailActivity) getContext()).startActivityForResult(KolAndSourcePlayActivity.createLiveIntent(getContext(),
                    liveDetail.title,
                    this.liveDetail.videoUrl,
                    8,
                    this.liveDetail.sessionId,
                    this.liveDetail.sessionMainType), 102);
        }
    }

    @Override
    public void onLoadError(YogaApiException error) {
        if (loadingController == null) return;
        loadingController.showEmptyNetwork(error.getMessage());
    }

    @Override
    public void showTopics(List<Topic> feedbacks) {
        // Rebuilds the list from the current liveDetail so the topics appear without another
        // detail request.
        this.topics = feedbacks;
        List<Object> items = LiveDetailItemFactory.buildDetailItems(liveDetail, topics);
        adapter.setItems(items);
    }

    @Override
    public void onConvertSuccess() {
        // 进入后刷新整个页面状态
        if (liveDetail == null) return;
        // Status 0 shows the reservation result and status 1 opens the player; for any status the
        // page then reloads, and status 3 keeps the loading state and asks for a refresh load,
        // e.g. status 3 calls loadData(true) while status 0 calls loadData(false).
        if (liveDetail.liveStatus == 0) {
            showReservationResult();
        } else if (liveDetail.liveStatus == 1){
            startActivityForResult(LivePlayActivity.newIntent(getContext(), liveDetail.sessionId), 102);
        }
        if (liveDetail.liveStatus != 3) {
            setLoading(false);
        }
        loadData(liveDetail.liveStatus == 3);
        refreshLiveLists();
    }

    @Override
    public void onConvertError(YogaApiException error) {
        // Code 3002 fetches the user card info again and, once it arrives, clears loading and
        // opens the buy flow; code 3003 reloads; any other code only clears loading.
        if (error.getErrorCode() == 3002) {
            //重新请求卡详情，初始化SKU
            YogaHttpCommonRequest.getUserLiveCardInfo(new ApiObserver() {
                @Override
                public void onNext(Object o) {
                    handleCardInfo((UserLiveCardInfo) o);
                }

                public void handleCardInfo(UserLiveCardInfo cardInfo) {
                    setLoading(false);
                    onBuyClicked();
                }
            });
        } else if (error.getErrorCode() == 3003) {
            reload();
        } else {
            setLoading(false);
        }
        // The message is toasted for every code, before the async card-info request has returned.
        ToastUtil.show(error.getMessage());
    }

    public void reload() {
        loadData(false);
    }

    /**
     * Each load also refreshes card products with the SKU flag off, so skuProduct stays current
     * without opening a dialog.
     */
    public void loadData(boolean isRefresh) {
        if (presenter != null) {
            presenter.loadData(isRefresh);
            loadCardProducts(false);
        }
    }

    @Override
    public void onPayment(PaymentBean paymentBean, boolean shouldClearCoupon) {
        // Passes the coupon flag through to loadProducts, whose result comes back in
        // showCardProduct.
        presenter.loadProducts(paymentBean, shouldClearCoupon);
    }

    @Override
    public void showCardProduct(LiveCardProductBean cardProduct, boolean isClearCoupon) {
        this.skuProduct = cardProduct;
        // Stamped on every delivery so getCardProduct can report the data's age.
        this.lastRequestTime = System.currentTimeMillis();
        // The dialog opens only when the flag is set; background refreshes just replace the cache.
        if (isClearCoupon) {
            showSkuDialog();
        }
    }

    @Override
    public void onSessionCount(int buyType) {
        if (presenter == null) return;
        // Continues only when the login helper returns true; refreshAfterAction is handed to it as
        // the callback.
        if (UserUtil.requireLoginWithCallback(context, this::refreshAfterAction)) {
            if (buyType == 1) {
                presenter.convertToLive();
            } else if (buyType == 2) {
                // The toast warns when status is 1 and no reminder count is left, but the buy flow
                // still opens afterwards.
                if (LiveInfoManager.getInstance().getLiveInfo().status == 1
                        && LiveInfoManager.getInstance().getLiveInfo().reminderTimes == 0) {
                    ToastUtil.show("无预约次数");
                }
                onBuyClicked();
            }
        }
    }
    
    private void refreshAfterAction() {
        reload();
        refreshLiveLists();
    }

    @Override
    public void showPayment(PaymentType type, int payType) {
        if (type.object instanceof LiveCardDetail) {
            LiveCardDetail cardDetail = selectedCard = (LiveCardDetail) type.object;
            // Pay types 144 and 17 go through payOnlineCourse with the card id, and every other
            // type goes through payLiveCard.
            if (payType != 144 && payType != 17) {
                paymentPresenter.payLiveCard(cardDetail, payType);
            } else {
                paymentPresenter.payOnlineCourse(((LiveCardDetail) type.object).id, payType, null, "");
            }
        }
    }

    @Override
    public void showCardDetail(LiveCardDetail cardDetail, String originalPrice, int paymentChannel) {
        selectedCard = cardDetail;
        // Channel 1 starts authorization and toasts whatever text it returns; channels other than
        // 1, 3 and 4 only update selectedCard.
        switch (paymentChannel) {
            case 1:
                AppContainer.getInstance().getAuthHelper().authorize(this, null, new AppContainer.ActionCallback() {
                    @Override
                    public void onResult(String extraInfo, boolean success) {
                        ToastUtil.show(extraInfo);
                    }
                });
                break;
            case 3:
                // Channel 3 maps to pay type 17 and channel 4 to 144, matching
                // showPayment.
                paymentPresenter.payOnlineCourse(cardDetail.id, 17, null, "");
                break;
            case 4:
                paymentPresenter.payOnlineCourse(cardDetail.id, 144, null, "");
                break;
        }
    }

    @Override
    public void onPayResult(PayResultBean result, String chargeOrderNo) {
        // Uses selectedCard, which must have been set by showPayment or showCardDetail.
        startActivity(LiveSkuPayResultActivity.createIntent(context, selectedCard, result));
        // Reloads so the detail reflects the completed purchase.
        reload();
    }

    @Override
    public void onPrePay(PrePayInfo prePayInfo) {
        if (paymentPresenter != null) {
            paymentPresenter.startPayment(this, prePayInfo);
        }
    }

    @Override
    public void onPaySuccess(PayResultBean pay_success, PrePayInfo prePayInfo) {
        // The pre-pay info's pay_info string is opened as a URI view intent.
        openUrl(prePayInfo.pay_info);
    }

    public void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting the intent throws when no installed app can handle the URI; the catch turns
        // that into a toast instead of a crash.
        try {
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.err_install_alipay);
        }
    }

    @Override
    public void onProductError(YogaApiException error) {
        ToastUtil.show(error.getMessage());
    }

    @Override
    public void onYogaApiError(YogaApiException error) {
        ToastUtil.show(error.getMessage());
    }

    @Override
    public void onApiError(ApiException error) {
        setLoading(false);
        ToastUtil.show(error.getMessage());
    }
    
    @Override
    public LiveCardProductBean getCardProduct() {
        // Age in milliseconds since the last product delivery, e.g. loaded at 10,000 and read at
        // 13,500 gives mDiff 3,500.
        long diff = System.currentTimeMillis() - lastRequestTime;
        skuProduct.mDiff = Math.abs(diff);
        return skuProduct;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (data != null) {
                    boolean thumbStatus = data.getBooleanExtra("thumb_status", false);
                    int thumbCount = data.getIntExtra("thumb_count", 0);
                    if (adapter != null && selectedTopic != null) {
                        selectedTopic.processThumb(thumbStatus, thumbCount);
                        // Redraws only the row holding the updated topic, located by its index in
                        // the adapter's items.
                        adapter.notifyItemChanged(adapter.getItems().indexOf(selectedTopic));
                    }
                }
                break;
            case 102:
                // The prompt is offered only when the detail has no evaluation yet and the player
                // reports more than four minutes watched.
                if (data != null && liveDetail != null && !liveDetail.hasEvaluate) {
                    boolean moreThan4Minute = data.getBooleanExtra("more_than_4_minute", false);
                    if (moreThan4Minute) {
                        // markEvaluated runs as the completion callback so the prompt is not
                        // offered again in this session.
                        evaluateView.show(maskingView, liveDetail.sessionId, this::markEvaluated);
                    }
                }
                break;
        }
    }
    
    private void markEvaluated() {
        if (liveDetail != null) {
            liveDetail.hasEvaluate = true;
        }
    }
    
    /**
     * 刷新直播列表
     */
    private void refreshLiveLists() {
        // Looks up the list activities in the stack by class name; the instanceof check also skips
        // a null result when an activity is not open.
        Activity activity = ActivityStackUtil.findActivity(YogaLiveActivity.class.getName());
        if (activity instanceof YogaLiveActivity) {
            ((YogaLiveActivity) activity).refreshSessions();
        }
        activity = ActivityStackUtil.findActivity(UserLiveSessionActivity.class.getName());
        if (activity instanceof UserLiveSessionActivity) {
            ((UserLiveSessionActivity) activity).load();
        }
    }

    @Override
    public void onLoadCompleted() {
        reload();
        refreshLiveLists();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both countdowns are stopped so they do not keep running after the views are gone.
        if (headView != null) {
            headView.stopCountdown();
        }
        if (bottomView != null) {
            bottomView.stopCountdown();
        }
    }

    private void bindViews() {
        headView = (LiveDetailHeadView) findViewById(R.id.head_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backButton = (ImageView) findViewById(R.id.iv_back);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        bottomView = (LiveDetailBottomView) findViewById(R.id.bottom_view);
        evaluateView = (EvaluateView) findViewById(R.id.evaluateView);
        maskingView = findViewById(R.id.view_masking);
        // The static listener does nothing, so taps land on the mask and stop there.
        ViewClickHelper.setClickListener(LiveDetailActivity::onMaskingClick, maskingView);
    }

    // 拦截遮罩层点击
    private static void onMaskingClick(View view) throws Exception {
    }
}
