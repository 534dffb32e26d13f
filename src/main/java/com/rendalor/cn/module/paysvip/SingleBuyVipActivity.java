/*
 * Shows a VIP purchase screen: a list whose header offers selectable products, challenges and a
 * banner, followed by a web page, plus a bottom buy bar that slides in once the header has
 * scrolled away. Product data either arrives in the launching Intent or is fetched by a challenge
 * request chained into a product-list request, and each response is also cached. refreshAdapter
 * picks a default product and feeds the adapter, while the header holder and the activity share
 * vipProduct, selectedVip and vipTitle and both write prices through updateBottomPrice. purchase
 * uses selectedVip either to pay in-app through PayManager or to open VipProductPurchaseActivity,
 * and the PayView callbacks lead on to PayResultActivity.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.jump.JumpManager;
import com.rendalor.cn.common.PageRouter;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.fresco.FrescoHelper;
import com.rendalor.cn.components.stat.StatisticsHelper;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.PrePayInfo;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.payment.core.PayManager;
import com.rendalor.cn.module.payment.core.PayView;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppInfoUtil;
import com.rendalor.cn.utils.CacheManager;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingController;
import com.rendalor.h2.components.observer.YogaObserver;
import com.rendalor.h2.components.toast.ToastUtils;
import com.rendalor.h2.ui.vip.VipListener;
import com.rendalor.h2.util.SourceTypeUtil;
import com.rendalor.h2.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@NBSInstrumented
public class SingleBuyVipActivity extends TitleBarActivity implements PayView, ProductListContract.ProductListView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.cl_bottom)
    ConstraintLayout mClBottom;
    @BindView(R.id.tv_bottom)
    TextView mTvBottom;
    @BindView(R.id.tv_bottom_tag)
    TextView mTvBottomTag;
    /**
     * Created in initViews with this activity as both context and PayView, so pre-pay info,
     * results and errors come back through the PayView methods below.
     */
    private PayManager payManager;
    /**
     * Pay channel code forwarded to PayResultActivity; only the WeChat branch of purchase assigns
     * it, to 17.
     */
    private int payType;
    private LoadingController loadingController;
    /**
     * Holds either the xf_vip or the kt_vip string, chosen once in initViews; price formatting
     * compares it with kt_vip to pick between the open_now and xf_now texts.
     */
    private String vipTitle;
    private InnerAdapter adapter;
    private float scrollOffset;//滚动偏移量
    private float scrollThreshold;//滚动阈值，超过后显示底部栏
    private boolean showBottomBar;//底部栏是否显示
    private Animation bottomAnimation;
    /**
     * Makes selectDefaultVip choose a default product only once, so later refreshes keep the
     * user's own pick.
     */
    private boolean defaultVipSelected;
    /**
     * Shared with the header holder; null until it comes from the Intent or from loadProductList,
     * and purchase does nothing without it.
     */
    private SVipProductBean vipProduct;
    /**
     * The product the bottom bar price and purchase act on; only updateBottomPrice assigns it.
     */
    private SVipSettingData selectedVip;
    private int sourceType;
    private int sourceId;
    /**
     * Sent to analytics and appended to the H5 page URL; defaults to 1 when the Intent omits it.
     */
    private int pageSource;

    /**
     * Carries the product data itself, so loadData skips the network; page_source is not set and
     * falls back to 1.
     */
    public static Intent createIntentWithProduct(Context context, int sourceType, int sourceId, SVipProductBean productBean) {
        Intent i = new Intent(context, SingleBuyVipActivity.class);
        i.putExtra("source_type", sourceType);
        i.putExtra("source_id", sourceId);
        i.putExtra("data", productBean);
        return i;
    }

    /**
     * Carries no product data, so loadData fetches the challenge and product list itself.
     */
    public static Intent createIntentWithPageSource(Context context, int sourceType, int sourceId, int pageSource) {
        Intent i = new Intent(context, SingleBuyVipActivity.class);
        i.putExtra("source_type", sourceType);
        i.putExtra("page_source", pageSource);
        i.putExtra("source_id", sourceId);
        return i;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // Missing extras leave source type and id at 0, page source at 1 and the product null.
        if (getIntent() != null) {
            vipProduct = (SVipProductBean) getIntent().getSerializableExtra("data");
            sourceType = getIntent().getIntExtra("source_type", 0);
            sourceId = getIntent().getIntExtra("source_id", 0);
            pageSource = getIntent().getIntExtra("page_source", 1);
        }
        payManager = new PayManager(this, this, getLifecycleTransformer(), lifecycle());
        // Sends -1 as the user identity while no product has been supplied.
        AnalyticsUtil.trackEvent("VIP", "22", "", vipProduct!=null?vipProduct.user_identity:-1, "-1", "-1", pageSource);
        // Renewal wording applies to a current VIP or to anyone who held membership before;
        // everyone else, including a null user, gets the opening wording.
        if ((UserManager.getUser() != null && UserManager.getUser().userIsVip())

                || (UserManager.getUser() != null && UserManager.getUser().has_history_member)
            ) {
            vipTitle = getString(R.string.xf_vip);
        } else {
            vipTitle = getString(R.string.kt_vip);
        }
        setTitleText(vipTitle);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new InnerAdapter();
        mRecyclerView.setAdapter(adapter);
        // Retry reruns the whole chain from loadChallenge, but only when the base retry returns
        // true; the override always reports the retry as handled.
        loadingController = new LoadingController(this, R.id.rl_root_layout) {
            @Override
            public boolean onRetry() {
                if (super.onRetry()) {
                    if (loadingController != null) {
                        loadChallenge();
                    }
                }
                return true;
            }
        };
    }

    @Override
    protected void setListeners() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset goes negative as content scrolls down: after scrolling 700 px down it
                // is -700.
                scrollOffset -= dy;
                // The first scroll event with a zero threshold only captures the header content
                // height; while that height is still 0 the threshold stays 0 and showBottomBar
                // never changes. Example: threshold 600 and offset -700 give 700 > 600, so the bar
                // is due to show.
                if (adapter != null && scrollThreshold == 0) {
                    scrollThreshold = adapter.getHeadHeight();
                } else {
                    showBottomBar = Math.abs(scrollOffset) > scrollThreshold;
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The bar is updated only when scrolling stops, so it animates at most once per
                // gesture instead of on every scroll event.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateBottomBar();
                }
            }
        });

        // The bottom bar reports index 5 to analytics; the header's own buy button reports 1.
        ViewClickHelper.bind(this::onBuyClick, mClBottom);
    }

    /**
     * 购买
     */
    private void onBuyClick(View view) throws Exception {
        purchase(5);
    }


    @Override
    protected void loadData() {
        // With product data from the Intent no challenge request runs, so vip_challenge is
        // whatever the supplied bean already holds.
        if (vipProduct == null) {
            loadChallenge();
        } else {
            refreshAdapter();
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_single_buy_vip;
    }

    /**
     * index is only an analytics value naming the tapped button. Nothing happens until a product
     * is selected and product data is present.
     */
    public void purchase(int index) {
        if (selectedVip == null || vipProduct == null) {
            return;
        }
        AnalyticsUtil.trackEvent("VIP", "22", index, selectedVip.product_id, "", vipProduct.user_identity, "-1", "-1", pageSource);
        // purchase_type 2 pays in-app and is refused with a toast while an auto-renewal is already
        // active; every other type goes to VipProductPurchaseActivity.
        if (selectedVip.purchase_type == 2) {
            if (UserManager.isAutoBuying()) {
                ToastUtils.show(getString(R.string.has_auto_buy_no_need));
                return;
            }
            // third_part_type 3 needs WeChat installed and pays on channel 17; type 4 pays on
            // channel 18 only when Alipay is installed and otherwise does nothing; any other value
            // starts no payment.
            if (selectedVip.third_part_type == 3) {
                if (!AppInfoUtil.isWxInstalled(context)) {
                    ToastUtils.show(getString(R.string.err_install_wx));
                } else {
                    payType = 17;
                    payManager.pay(selectedVip.product_id, 17);
                }
            } else if (selectedVip.third_part_type == 4) {
                if (AppInfoUtil.isAlipayInstalled()) {
                    payManager.pay(selectedVip.product_id, 18);
                }
            }
        } else {
            // A user already on auto-renewal must confirm in a dialog before buying a normal
            // product.
            if (UserManager.isAutoBuying()) {
                YogaCommonDialog.create(context)
                        .setMessage(R.string.vip_normal_product_buy_desc)
                        .setNegativeText(getString(R.string.cancel))
                        .setPositiveText(getString(R.string.buy))
                        .setOnConfirmListener(this::goToPurchase)
                        .build()
                        .show();
            } else {
                goToPurchase();
            }

        }
    }

    private void goToPurchase() {
        // The purchase screen receives the selected product flagged to use a voucher, together
        // with the source values and the user identity.
        selectedVip.useVoucher = true;
        startActivity(VipProductPurchaseActivity.createIntent(context, selectedVip, sourceType, sourceId, vipProduct.user_identity));
    }

    /**
     * Applies showBottomBar to the bar; the visibility checks keep an animation from restarting
     * when the bar is already in the wanted state.
     */
    private void updateBottomBar() {
        User user = UserManager.getUser();
        if(user!=null&&user.getVipPause().is_pause){//暂停会员的情况下,不切换底部购买栏。
            return;
        }
        if (showBottomBar && mClBottom.getVisibility() == View.GONE) {
            bottomAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_translate_9);
            mClBottom.startAnimation(bottomAnimation);
            // Made visible at once so the slide-in animation can be seen.
            mClBottom.setVisibility(View.VISIBLE);
        } else if (!showBottomBar && mClBottom.getVisibility() == View.VISIBLE) {
            bottomAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_translate_10);
            bottomAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding waits for the slide-out to end; setting GONE at the start would cut
                    // the animation off.
                    mClBottom.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mClBottom.startAnimation(bottomAnimation);
        }
    }

    /**
     * Fetches the new-user challenge data, caches it and then requests the product list with it; a
     * failure in either request shows the error view, whose retry starts again here.
     */
    private void loadChallenge() {
        loadingController.showLoading();
        Observable<ChallengeForNewUserBean> observableChallenge = YogaHttp.get("user/user/getChallengeForNewUser")
                .generateObservable(ChallengeForNewUserBean.class);
        // Caching runs in doOnNext, ahead of the subscriber's onNext.
        observableChallenge.doOnNext(SingleBuyVipActivity::cacheChallenge)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new YogaObserver<ChallengeForNewUserBean>() {
                    @Override
                    public void onNext(ChallengeForNewUserBean value) {
                        loadProductList(value);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        if (loadingController != null) {
                            loadingController.showError(e.getMessage());
                        }
                    }
                });
    }

    /**
     * A null response is not cached under vip_challenge.
     */
    private static void cacheChallenge(ChallengeForNewUserBean value) throws Exception {
        if (value == null) return;
        CacheManager.getInstance().put("vip_challenge", value);
    }

    /**
     * The loading view stays up until this second request answers; a null body hides loading and
     * leaves the list unchanged.
     */
    private void loadProductList(ChallengeForNewUserBean challengeBean) {
        YogaHttp.get("pay/pay/svipProductList")
                .generateObservable(SVipProductBean.class)
                .doOnNext(SingleBuyVipActivity::cacheProductInfo)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new YogaObserver<SVipProductBean>() {
                    @Override
                    public void onNext(SVipProductBean value) {
                        if (loadingController != null) {
                            loadingController.hideLoading();
                        }
                        if (null == value) return;

                        if (value.product_list != null) {
                            // resetVipList runs on the bean before it is shared, and is skipped
                            // when product_list is null.
                            value.resetVipList();
                        }
                        vipProduct = value;
                        // The challenge from the first request is attached so the header can bind
                        // both from one bean.
                        vipProduct.vip_challenge = challengeBean;
                        refreshAdapter();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        if (loadingController != null) {
                            loadingController.showError(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Cached under vip_info; null responses are skipped.
     */
    private static void cacheProductInfo(SVipProductBean value) throws Exception {
        if (value == null) return;
        CacheManager.getInstance().put("vip_info", value);
    }

    /**
     * The list always holds two rows: the product bean, which getItemViewType maps to the header
     * (type 0), and a placeholder string, which becomes the web row (type 1). The default product
     * is chosen before the data is set so the bar already shows its price.
     */
    private void refreshAdapter() {
        selectDefaultVip();
        List<Object> objects = new ArrayList<Object>();
        objects.add(vipProduct);
        objects.add("webView");
        adapter.setData(objects);
    }


    private void selectDefaultVip() {
        try {
            // Nothing is chosen for a missing or empty product list; any exception, including from
            // a null showVipList, is caught and printed.
            if (vipProduct == null || vipProduct.product_list == null || vipProduct.product_list.showVipList.size() <= 0)
                return;
            User user = UserManager.getUser();
            // A paused membership hides the buy bar and chooses nothing.
            if(user!=null&&user.getVipPause().is_pause){
                mClBottom.setVisibility(View.GONE);
                return;
            }
            // Current VIPs get a fixed bar text with no price or voucher tag, and this method
            // leaves selectedVip untouched.
            if (user != null && user.userIsVip()) {
                mTvBottom.setText(getString(R.string.now_buy_vip));
                mTvBottomTag.setVisibility(View.GONE);
            } else {
                if (!defaultVipSelected) {
                    defaultVipSelected = true;
                    SVipSettingData vip = null;
                    // The first product tagged 1 wins; if none is tagged, the first product is
                    // tagged and used, so at least one product is tagged afterwards.
                    for (SVipSettingData item : vipProduct.product_list.showVipList) {
                        if (item.tag == 1) {
                            vip = item;
                            break;
                        }
                    }
                    if (vip == null) {
                        vipProduct.product_list.showVipList.get(0).tag = 1;
                        vip = vipProduct.product_list.showVipList.get(0);
                    }
                    updateBottomPrice(vip);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Records vip as the purchase target and writes its price to the activity's bottom bar. The
     * price is the value of the TOTAL entry in total_info (the last one if repeated, 0 if none),
     * and any VOUCHER entry shows the voucher tag.
     */
    public void updateBottomPrice(SVipSettingData vip) {
        selectedVip = vip;
        float totalPrice = 0;
        boolean hasVoucher = false;
        if (vip.total_info != null && vip.total_info.total_list != null) {
            for (SVipSettingData.TotalPrice totalitem : vip.total_info.total_list) {
                if ("TOTAL".equals(totalitem.code)) {
                    totalPrice = totalitem.value;
                } else if ("VOUCHER".equals(totalitem.code)) {
                    hasVoucher = true;
                }
            }
        }
        // Whole prices are printed as integers: 30.0 becomes 30 in the open_now or xf_now text. A
        // fractional price such as 29.9, whose text "29.9" does not end in 0, goes as a string to
        // the _str variant; a fractional text ending in 0 uses the numeric format instead.
        totalPrice = isWholeNumber(totalPrice) ? (int) totalPrice : totalPrice;
        if (isWholeNumber(totalPrice)) {
            if (vipTitle.equals(getString(R.string.kt_vip))) {
                mTvBottom.setText(String.format(Locale.CHINA, getString(R.string.open_now), (int) totalPrice));
            } else {
                mTvBottom.setText(String.format(Locale.CHINA, getString(R.string.xf_now), (int) totalPrice));
            }
        } else {
            if (vipTitle.equals(getString(R.string.kt_vip))) {
                if ((totalPrice + "").endsWith("0")) {
                    mTvBottom.setText(String.format(getString(R.string.open_now), totalPrice));
                } else {
                    mTvBottom.setText(String.format(getString(R.string.open_now_str), totalPrice + ""));
                }
            } else {
                if ((totalPrice + "").endsWith("0")) {
                    mTvBottom.setText(String.format(getString(R.string.xf_now), totalPrice));
                } else {
                    mTvBottom.setText(String.format(getString(R.string.xf_now_str), totalPrice + ""));
                }
            }
        }
        if (hasVoucher) {
            mTvBottomTag.setVisibility(View.VISIBLE);
        } else {
            mTvBottomTag.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPrePayInfo(PrePayInfo prePayInfo) {
        if (payManager != null) {
            payManager.handlePrePayInfo(this, prePayInfo);
        }
    }

    @Override
    public void onPayResult(PayResultBean result, String payNumber) {
        Intent intent = new Intent();
        intent.setClass(this, PayResultActivity.class);
        intent.putExtra("data", payType);
        intent.putExtra("paynumber", payNumber);

        intent.putExtra("img_url", selectedVip.gift_link_img);
        intent.putExtra("product_id", selectedVip.product_id);
        intent.putExtra("link_type", selectedVip.gift_link_type);
        intent.putExtra("link_content", selectedVip.gift_link_content);
        intent.putExtra("source_type", result.source_type);
        intent.putExtra("source_id", result.source_id);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPayError(ApiException e) {
        ToastUtils.show(e.getMessage());
    }


    @Override
    public void setLoadingState(boolean status) {
        if (status && loadingController != null) {
            loadingController.showLoading();
        } else {
            loadingController.hideLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored; the rest go to PayManager with their request code.
        if (payManager != null && data != null) {
            payManager.handleActivityResult(requestCode, data);
        }
    }

    /**
     * Adapter for refreshAdapter's two-row list; it keeps the last bound header holder so the
     * scroll logic can read the header height.
     */
    public class InnerAdapter extends BaseAdapter {
        HeadHolder headHolder;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((BaseViewHolder) holder, position);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public int getItemViewType(int position) {
            // Only the product bean maps to the header type 0; any other item, such as the webView
            // string, maps to the web type 1.
            if (getData().get(position) instanceof SVipProductBean) {
                return 0;
            }
            return 1;
        }

        /**
         * Returns 0 until a header has been bound, which keeps the scroll threshold unset.
         */
        float getHeadHeight() {
            if (headHolder != null) {
                return headHolder.getContentHeight();
            }
            return 0;
        }

        @NonNull
        public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder;
            if (viewType == 0) {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_buy_vip_head, parent, false);
                viewHolder = new HeadHolder(view);
            } else {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_buy_vip_web, parent, false);
                viewHolder = new WebHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void bindHolder(BaseViewHolder holder, int position) {
            Object object = getData().get(position);
            // Only header rows take data; the web row loads its page in its constructor and needs
            // no binding.
            if (holder instanceof HeadHolder) {
                if (object instanceof SVipProductBean) {
                    headHolder = (HeadHolder) holder;
                    headHolder.bindProduct((SVipProductBean) object);
                }
            }
        }

        /**
         * Header row. Its checkedVip and its mTvBottom and mTvBottomTag are its own, separate from
         * the activity's fields of the same names, and refreshPrice updates both sets.
         */
        class HeadHolder extends BaseViewHolder {
            @BindView(R.id.tv_desc)
            TextView mTvDesc;
            @BindView(R.id.product_recycler_view)
            RecyclerView mProductRecyclerView;
            @BindView(R.id.challenge_recycler_view)
            RecyclerView mChallengeRecyclerView;
            @BindView(R.id.cb_auto)
            CheckBox mCbAuto;
            @BindView(R.id.cl_buy)
            ConstraintLayout mClBuy;
            @BindView(R.id.tv_bottom)
            TextView mTvBottom;
            @BindView(R.id.tv_bottom_tag)
            TextView mTvBottomTag;
            @BindView(R.id.sdv_banner)
            SimpleDraweeView mSdvBanner;
            @BindView(R.id.ll_content)
            LinearLayout mLlContent;
            @BindView(R.id.tv_pay_que)
            TextView mTvPayQue;
            /**
             * Allows the scroll to the tagged product only on the first bindProduct call.
             */
            private boolean firstBind = true;
            private SVipSettingData checkedVip;
            private ProductInfoAdapter productAdapter;
            private VipChallengeAdapter challengeAdapter;

            /**
             * Reads the activity's vipProduct as it is when the holder is created; the checked
             * product is the first one tagged 1, else the first in the list.
             */
            HeadHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                if (vipProduct != null && vipProduct.product_list != null && vipProduct.product_list.showVipList != null) {
                    for (SVipSettingData vip : vipProduct.product_list.showVipList) {
                        if (vip.tag == 1) {
                            checkedVip = vip;
                            break;
                        }
                    }
                    if (checkedVip == null && vipProduct.product_list.showVipList.size() > 0) {
                        checkedVip = vipProduct.product_list.showVipList.get(0);
                    }

                    // Only an empty list leaves checkedVip null here; the constructor then
                    // returns, and the layout managers and adapters below are never set.
                    if (checkedVip == null) return;
                    if (!TextUtils.isEmpty(checkedVip.subscribe_text)) {
                        mTvDesc.setText(checkedVip.subscribe_text);
                        mTvDesc.setVisibility(View.VISIBLE);
                    } else {
                        mTvDesc.setVisibility(View.GONE);
                    }

                    refreshPrice();

                }
                if (vipProduct != null && vipProduct.product_list != null) {
                    // style_id 3 is a grid of 6 columns when the isSw600 resource is true,
                    // otherwise 3 columns with different spacing; every other style is a
                    // horizontal list.
                    if (vipProduct.product_list.style_id == 3) {
                        SpacesItemDecoration decoration;
                        //网格展示的商品列表
                        boolean w6 = itemView.getContext().getResources().getBoolean(R.bool.isSw600);
                        if (w6) {
                            decoration = new SpacesItemDecoration(context, 10.0F, 0.0F, 0.0F, 0.0F, 4);
                            mProductRecyclerView.setLayoutManager(new GridLayoutManager(context, 6));
                        } else {
                            decoration = new SpacesItemDecoration(context, 10.0F, 4.0F, 0.0F, 0.0F, 9);
                            mProductRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                        }
                        mProductRecyclerView.addItemDecoration(decoration);
                    } else {
                        // The auto-renew checkbox appears only for style 2, when the user is not
                        // already auto-renewing and the list's has_auto flag is set.
                        if (vipProduct.product_list.style_id == 2 && !UserManager.isAutoBuying() && vipProduct.product_list.has_auto) {
                            mCbAuto.setVisibility(View.VISIBLE);
                            mCbAuto.setText(vipProduct.product_list.due_reminder);
                        } else {
                            mCbAuto.setVisibility(View.GONE);
                        }
                        //横向列表
                        SpacesItemDecoration decoration = new SpacesItemDecoration(context, 10.0F, 0.0F, 0.0F, 0.0F, 4);
                        mProductRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        mProductRecyclerView.addItemDecoration(decoration);
                    }
                }
                // Falls back to style 1 when there is no product list.
                int styleId = vipProduct != null && vipProduct.product_list != null ? vipProduct.product_list.style_id : 1;
                productAdapter = new ProductInfoAdapter();
                productAdapter.setStyleId(styleId);

                productAdapter.refresh();
                mProductRecyclerView.setAdapter(productAdapter);

                mChallengeRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                SpacesItemDecoration decoration = new SpacesItemDecoration(itemView.getContext(), 10);
                mChallengeRecyclerView.addItemDecoration(decoration);
                challengeAdapter = new VipChallengeAdapter();
                // This listener only sends an analytics event with index 7 for challenge taps.
                challengeAdapter.setVipListener(new VipListener() {
                    @Override
                    public void onChallengeClick() {

                        AnalyticsUtil.trackEvent("VIP", "22", 7, "", "", vipProduct.user_identity, "-1", "-1", pageSource);
                    }
                });
                mChallengeRecyclerView.setAdapter(challengeAdapter);
            }

            /**
             * Fills the header from a product bean and binds every click handler again on each
             * call. Products are set only when the list is non-empty, and challenges only when
             * has_challenge is true.
             */
            public void bindProduct(SVipProductBean vipProductBean) {
                if (vipProductBean.product_list != null && vipProductBean.product_list.showVipList != null && vipProductBean.product_list.showVipList.size() > 0) {
                    productAdapter.setData(vipProductBean.product_list.showVipList);

                    if (firstBind && vipProductBean.product_list.style_id != 3) {
                        firstBind = false;
                        int index = 0;

                        // The loop has no break, so the last tagged index wins. The list scrolls
                        // only when that index is above 2: tagged at 4 scrolls to 4, tagged at 1
                        // does not scroll.
                        for (int i = 0; i < vipProductBean.product_list.showVipList.size(); i++) {
                            if (vipProductBean.product_list.showVipList.get(i).tag == 1) {
                                index = i;
                            }
                        }
                        if (index > 2) {
                            mProductRecyclerView.scrollToPosition(index);
                        }
                    }
                }
                if (vipProductBean.vip_challenge != null && vipProductBean.vip_challenge.list != null && vipProductBean.vip_challenge.has_challenge) {
                    challengeAdapter.setData(vipProductBean.vip_challenge.list);
                }

                if (vipProductBean.activity == null || TextUtils.isEmpty(vipProductBean.activity.image)) {
                    mSdvBanner.setVisibility(View.GONE);
                } else {
                    StatisticsHelper.trackEvent(YogaApp.getContext(), "22", 0, "", 0, "-1", "-1", "view_operation_banner");
                    mSdvBanner.setVisibility(View.VISIBLE);
                    // Banner width is the screen width less 30 dp; height is width*175/740 on
                    // sw600 screens, otherwise width*75/330. Example: w = 990 gives h = 225 and an
                    // aspect ratio of 4.4.
                    float w = context.getResources().getDisplayMetrics().widthPixels - AppInfoUtil.dpToPx(context, 30.0F);
                    float h = context.getResources().getBoolean(R.bool.isSw600) ? (w * 175 / 740) : (w * 75 / 330);
                    mSdvBanner.setAspectRatio(w / h);
                    FrescoHelper.loadImage(mSdvBanner, vipProductBean.activity.image);
                }


                ViewClickHelper.bind(this::onBuyButtonClick, mClBuy);
                ViewClickHelper.bind(this::onFaqClick, mTvPayQue);
                ViewClickHelper.bind(view -> onBannerClick(vipProductBean, view), mSdvBanner);

                productAdapter.setVipListener(new VipListener() {
                    @Override
                    public void onVipSelected(SVipSettingData vip) {
                        AnalyticsUtil.trackEvent(7, "22", vip.product_id);
                        try {
                            if (!TextUtils.isEmpty(vip.subscribe_text)) {
                                mTvDesc.setText(vip.subscribe_text);
                                mTvDesc.setVisibility(View.VISIBLE);
                            } else {
                                mTvDesc.setVisibility(View.GONE);
                            }
                            checkedVip = vip;
                            for (SVipSettingData item : vipProductBean.product_list.showVipList) {
                                if (item.product_id.endsWith(vip.product_id)) {
                                    item.tag = 1;
                                } else {
                                    item.tag = 0;
                                }
                            }
                            productAdapter.setData(vipProductBean.product_list.showVipList);
                            refreshPrice();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });

                mCbAuto.setOnCheckedChangeListener(this::onAutoRenewToggled);
            }

            private void onBuyButtonClick(View view) throws Exception {
                purchase(1);
            }

            private void onFaqClick(View v) throws Exception {
                PageRouter.openPage(itemView.getContext(), ApiUrls.getFaqUrl(), false, "常见问题", 0, 0, false);
            }

            /**
             * Records source 30001 even when there is no activity, but jumps only when one exists;
             * an A/B extra is attached unless test_version_id is "-1".
             */
            private void onBannerClick(SVipProductBean vipInfo, View v) throws Exception {
                YogaJumpBean yogaJumpBean = new YogaJumpBean();
                yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                SourceTypeUtil.getInstance().record(30001, "");
                if (vipInfo.activity != null) {

                    AnalyticsUtil.trackEvent("22", 0, "", 0, vipInfo.activity.test_version_id, "-1", "click_operation_banner");
                    if (!"-1".equals(vipInfo.activity.test_version_id)) {
                        yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = ABTestBean.getInstance(vipInfo.activity.test_version_id);
                    }
                    yogaJumpBean.mYogaJumpSourceType = vipInfo.activity.link_type;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = vipInfo.activity.id;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = vipInfo.activity.link_content;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";

                    JumpManager.getInstance().jump(itemView.getContext(), yogaJumpBean, 0, false, false);
                }
            }

            /**
             * clickAutoDesc is called on the shared vipProduct with the new state before the tags
             * are read; the product tagged 1 then becomes checkedVip and the price and list are
             * refreshed. Each untagged product hides the description, so it ends up visible only
             * when the tagged product has text and comes after every untagged one.
             */
            private void onAutoRenewToggled(CompoundButton buttonView, boolean isChecked) {
                vipProduct.clickAutoDesc(isChecked);
                try {
                    for (SVipSettingData item : vipProduct.product_list.showVipList) {
                        if (item.tag == 1) {
                            checkedVip = item;
                            if (!TextUtils.isEmpty(item.subscribe_text)) {
                                mTvDesc.setText(item.subscribe_text);
                                mTvDesc.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mTvDesc.setVisibility(View.GONE);
                        }
                    }
                    refreshPrice();
                    productAdapter.setData(vipProduct.product_list.showVipList);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            /**
             * Updates the activity bar and selectedVip through updateBottomPrice, then writes the
             * same price text and voucher tag to this header's own buy button by the same rules.
             */
            private void refreshPrice() {
                if (checkedVip == null) return;
                updateBottomPrice(checkedVip);
                float totalPrice = 0;
                boolean hasVoucher = false;
                if (checkedVip.total_info != null && checkedVip.total_info.total_list != null) {
                    for (SVipSettingData.TotalPrice totalitem : checkedVip.total_info.total_list) {
                        if ("TOTAL".equals(totalitem.code)) {
                            totalPrice = totalitem.value;
                        } else if ("VOUCHER".equals(totalitem.code)) {
                            hasVoucher = true;
                        }
                    }
                }
                totalPrice = isWholeNumber(totalPrice) ? (int) totalPrice : totalPrice;
                if (isWholeNumber(totalPrice)) {
                    if (vipTitle.equals(getString(R.string.kt_vip))) {
                        mTvBottom.setText(String.format(Locale.CHINA, getString(R.string.open_now), (int) totalPrice));
                    } else {
                        mTvBottom.setText(String.format(Locale.CHINA, getString(R.string.xf_now), (int) totalPrice));
                    }
                } else {
                    if (vipTitle.equals(getString(R.string.kt_vip))) {
                        if ((totalPrice + "").endsWith("0")) {
                            mTvBottom.setText(String.format(getString(R.string.open_now), totalPrice));
                        } else {
                            mTvBottom.setText(String.format(getString(R.string.open_now_str), totalPrice + ""));
                        }
                    } else {
                        if ((totalPrice + "").endsWith("0")) {
                            mTvBottom.setText(String.format(getString(R.string.xf_now), totalPrice));
                        } else {
                            mTvBottom.setText(String.format(getString(R.string.xf_now_str), totalPrice + ""));
                        }
                    }
                }
                if (hasVoucher) {
                    mTvBottomTag.setVisibility(View.VISIBLE);
                } else {
                    mTvBottomTag.setVisibility(View.GONE);
                }

            }

            /**
             * Height of the content block; 0 before layout, which keeps the scroll threshold
             * unset.
             */
            float getContentHeight() {
                return mLlContent.getHeight();
            }
        }

        /**
         * Web row; loads its page once, when created, with zoom controls off, no caching,
         * JavaScript on and, from Lollipop, mixed content in compatibility mode.
         */
        class WebHolder extends BaseViewHolder {
            @BindView(R.id.web_view)
            HTML5WebView mWebView;

            WebHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                mWebView.getSettings().setBuiltInZoomControls(false);
                mWebView.getSettings().setAppCacheEnabled(false);
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                mWebView.getSettings().setJavaScriptEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                mWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);

                    }
                });
                mWebView.setWebViewClient(new NBSWebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // SSL errors cancel the load; the default handling runs only if cancel
                        // throws.
                        if (handler != null) {
                            try {
                                handler.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                                super.onReceivedSslError(view, handler, error);
                            }
                        }
                    }


                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                });
                String url = ApiUrls.getH5Url("", -1);
                // Appends hide_btn=1 and the activity's page source to the H5 URL.
                url += "&hide_btn=1&page_source=" + pageSource;
                mWebView.loadUrl(url);
            }
        }
    }

    /**
     * True when the float has no fractional part after truncation toward zero: 30.0 gives true,
     * while 12.5 leaves 0.5 and gives false.
     */
    private boolean isWholeNumber(float number) {
        return number - (int) number == 0;
    }

    @Override
    public void onLoadError(ApiException e) {

    }

    @Override
    public void onVipStateChanged(boolean isNewStatusVip) {

    }

}
