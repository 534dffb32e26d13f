/*
 * Shows a special-package card and runs its purchase. It starts from a basic EquityCardDetail
 * passed in the intent and renders what that already holds, then fetches the full product and the
 * payment options in parallel. The detail object carries shared flags: readDetail and readPayment
 * record which request has reported back, and open_payment asks for one automatic purchase once
 * both have. Buying either opens the pay-type sheet of a PayVirtualFragment or hands off to a
 * purchase page. Pay results observed from that fragment open a result screen and close this one.
 */
package com.rendalor.h2.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.module.course.purchase.YogaCollegeCardPurchaseActivity;
import com.rendalor.cn.module.course.purchase.YogaPlanPurchaseActivity;
import com.rendalor.cn.module.paysvip.PayResultActivity;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.EquityCardDetail;
import com.rendalor.h2.model.EquityDetailBean;
import com.rendalor.h2.ui.members.union.UnionMembersPurchaseSuccessActivity;
import com.rendalor.h2.ui.pay.virtual.PayFail;
import com.rendalor.h2.ui.pay.virtual.PayVirtualFragment;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.EquityDetailAlphaOnOffsetChangedListener;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.GetRequest;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.List;

import kotlin.Pair;

/**
 * 权益卡详情页
 */
public class EquityCardDetailActivity extends BasicActivity {
    /**
     * Starts as the basic data from the intent and is replaced by the fetched product. The
     * readDetail, readPayment and open_payment flags on it drive tryAutoPay.
     */
    private EquityCardDetail detail;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private EquityDetailAlphaOnOffsetChangedListener offsetListener;
    private Toolbar toolbar;
    private AttributeTextView bottomBuyButton;
    private ImageView backButton;
    private TextView cardNameView;
    private SimpleDraweeView coverImage;
    private TextView descView;
    private TextView priceView;
    private TextView originalPriceView;
    private AttributeTextView buyButton;
    private RecyclerView recyclerView;
    private Animation animation;
    /**
     * True while the bottom buy button animates, so app bar offset changes in that time start no
     * second animation.
     */
    private boolean animating;
    private InnerAdapter adapter;
    private LoadingHelper loadingView;
    private PayVirtualFragment payFragment;
    /**
     * Payment options from the last successful payment request. It stays null if that request
     * failed, and then showPayTypes leaves out Xiaomi pay.
     */
    private PaymentBean payment;

    /**
     * The detail travels under the "data" key that bindData reads.
     */
    public static Intent newIntent(Context context, EquityCardDetail detail) {
        Intent intent = new Intent(context, EquityCardDetailActivity.class);
        intent.putExtra("data", detail);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_equity_card_detail);
        // The order matters: bindData needs the bound views, and bindListeners needs payFragment,
        // which loadDetail assigns.
        bindViews();
        bindData();
        loadDetail();
        bindListeners();
    }

    private void bindData() {
        if (getIntent() == null) {
            finish();
        }
        // 注意这里得到的是一个基础数据,内容在页面渲染之后才会有相应的内容
        detail = (EquityCardDetail) getIntent().getSerializableExtra("data");
        if (detail == null) return;
        AnalyticsUtil.trackDealDetailView("special_package", detail.id, "", "-1", "-1");
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.cn_white_base_color));
        toolbar.setSubtitle(getString(R.string.preferential_package));
        // The listener is registered on the app bar here; bindListeners later attaches the
        // callback that toggles the bottom buy button.
        offsetListener = new EquityDetailAlphaOnOffsetChangedListener(toolbar, collapsingToolbar)
                .setNavigationIconEnabled(false);
        appBarLayout.addOnOffsetChangedListener(offsetListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new InnerAdapter();
        recyclerView.setAdapter(adapter);
        // The helper covers the cl_root layout. Its login override reloads the detail whenever the
        // base check reports a logged-in user and the helper is already assigned, and it returns
        // true in every case.
        loadingView = new LoadingHelper(this, R.id.cl_root) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingView != null) {
                        loadDetail();
                    }
                    return true;
                }
                return true;
            }
        };
        // Renders the fields the basic intent data already holds, so the page has content while
        // the full detail loads.
        onPreDownloadFinish();
    }

    private void loadDetail() {
        // The pay fragment comes from the fragment manager; bindListeners observes its live data.
        payFragment = PayVirtualFragment.Companion.getInstance(getSupportFragmentManager());
        // The payment request runs alongside the detail request, and whichever reports back last
        // lets tryAutoPay go ahead.
        requestPayment(true);
        // Empty basic data gets the full-page loading view. Otherwise the rendered content stays
        // and only a loading state is set.
        if (detail.isEmpty()) {
            loadingView.showLoading();
        } else {
            setLoading(true);
        }
        GetRequest request = YogaHttp.get("pay/product/specialPackageInfo")
                .params("id", detail.id);
        request.generateObservable(EquityDetailBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(this.getLifecycleTransformer()))
                .subscribe(new ApiObserver<EquityDetailBean>() {
                    @Override
                    public void onNext(EquityDetailBean t) {
                        // The fetched product replaces detail, so open_payment, the union activity
                        // id and a raised readPayment are copied onto it first. Without the copy,
                        // a payment response that arrived earlier would be forgotten.
                        t.product.open_payment = detail.open_payment;
                        if (detail.readPayment) {
                            t.product.readPayment = true;
                        }
                        t.product.unionActivityId = detail.unionActivityId;
                        detail = t.product;
                        detail.readDetail = true;
                        loadingView.hideLoading();
                        setLoading(false);
                        // Re-renders with the full content, including page_content for the image
                        // list, then checks whether an automatic purchase is due.
                        onPreDownloadFinish();
                        tryAutoPay();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        // The network error view appears only when there is nothing to render;
                        // otherwise the basic content stays and the error shows as a toast.
                        if (detail.isEmpty()) {
                            loadingView.showEmptyNetworkDefault();
                        }
                        setLoading(false);
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    private void bindListeners() {
        if (offsetListener != null) {
            offsetListener.setAlphaChangeListener(new EquityDetailAlphaOnOffsetChangedListener.AlphaChangeListener() {
                @Override
                public void onStateChanged(int state, AppBarLayout appBarLayout, int offset) {
                    if (animating) return;
                    // State 2 from the listener shows the bottom button if it is hidden, and any
                    // other state hides it if it is visible. The visibility checks skip an
                    // animation when the button already has the wanted visibility.
                    if (state == 2) {
                        if (bottomBuyButton.getVisibility() == View.GONE) {
                            animateBottomBuy(true);
                        }
                    } else {
                        if (bottomBuyButton.getVisibility() == View.VISIBLE) {
                            animateBottomBuy(false);
                        }
                    }
                }
            });
        }
        // Both buy buttons share one click handler.
        ViewClickHelper.setOnClick(this::onBuyClicked, buyButton, bottomBuyButton);
        ViewClickHelper.clicks(backButton).onClick(this::hideNavigationBar);

        // Pay failures show their message as a toast; a pay result ends the flow in onPayResult.
        payFragment.getPayStateLiveData().observe(this, EquityCardDetailActivity::showPayError);
        payFragment.getPayResultLiveData().observe(this, this::onPayResult);
    }

    private void onBuyClicked(View view) throws Exception {
        AnalyticsUtil.trackDealDetailClickBase("special_package", detail.id, 1, detail.id, "", "-1", "-1");
        purchase();
    }

    private void hideNavigationBar(View view) throws Exception {
        onBackPressed();
    }

    private static void showPayError(PayFail errorDialog) {
        ToastUtil.show(errorDialog.getPayFailMessage());
    }

    private void onPayResult(Pair<?, PayResultBean> pair) {
        PayResultBean result = pair.getSecond();
        // activityVipType 1 opens the union members success page with the order number, and any
        // other value opens the generic pay result page. In both cases this screen then finishes.
        if (result.activityVipType == 1) {
            //购买联合会员
            startActivity(UnionMembersPurchaseSuccessActivity.createIntent(context, result.orderNumber));
        } else {
            // Closes the payment type sheet if one is still showing and asks ActivityStackUtil to
            // remove YogaPlanPurchaseActivity before the result page starts.
            PaymentTypeFragment fragment = (PaymentTypeFragment) getSupportFragmentManager().findFragmentByTag(PaymentTypeFragment.class.getName());
            if (null != fragment) {
                fragment.dismissAllowingStateLoss();
            }
            ActivityStackUtil.removeActivity(YogaPlanPurchaseActivity.class.getName());
            startActivity(PayResultActivity.createIntent(context, result, result.orderNumber, detail.name, 10));
        }
        finish();
    }

    /**
     * Goes ahead only when open_payment is set and both requests have reported back; clearing
     * open_payment afterwards stops the other caller from buying again. Example: the detail
     * arrives first with readPayment false, so nothing happens. The payment then arrives, raises
     * readPayment and calls this again, and purchase runs once.
     */
    private void tryAutoPay() {
        if (!detail.open_payment) return;
        if (detail.readDetail && detail.readPayment) {
            purchase();
            detail.open_payment = false;
        }
    }

    private void purchase() {
        // KOL products pay on this page through the pay-type sheet, fetching payment options first
        // if no payment request has reported yet. Other products open the purchase page with
        // request code 10001.
        if (detail.isKol()) {
            if (detail.readPayment) {
                showPayTypes();
            } else {
                requestPayment(false);
            }
        } else {
            /*权益卡详情页、购买按钮跳转到《购买页》*/
            startActivityForResult(YogaCollegeCardPurchaseActivity.createIntent(context, detail, null), 10001);
        }
    }

    /**
     * Skipped while the detail has no content. Example: a price of "99" renders as "￥99" and is
     * also fed into the immediate_opening text of both buy buttons.
     */
    private void onPreDownloadFinish() {
        if (detail.isEmpty()) return;
        cardNameView.setText(detail.name);
        descView.setText(detail.discount_text);
        FrescoImageLoader2.setImageUri(coverImage, detail.detail_background_icon);
        priceView.setText(String.format("￥%s", detail.price));
        originalPriceView.setText(String.format("￥%s", detail.original_price));
        // setFlags replaces all of the paint's flags with the strike-through flag alone.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        buyButton.setText(String.format(getString(R.string.immediate_opening), detail.price));
        bottomBuyButton.setText(String.format(getString(R.string.immediate_opening), detail.price));
        adapter.setItems(detail.page_content);
    }

    /**
     * toPay true comes from loadDetail and only re-checks the automatic purchase; false comes from
     * a buy click and opens the pay-type sheet on success. A failure still marks the payment as
     * read, so a later click opens the sheet without payment data instead of requesting again.
     */
    private void requestPayment(boolean toPay) {
        HttpParams params = new HttpParams();
        params.put("payment_order_type", 16);
        // The loading dialog is dismissed in both callbacks.
        showLoadingDialog();
        YogaHttpCommonRequest.getPayment(EquityCardDetailActivity.this.getLifecycleTransformer(), params, new ApiObserver<PaymentBean>() {
            @Override
            public void onNext(PaymentBean t) {
                dismissLoadingDialog();
                detail.readPayment = true;
                payment = t;
                if (toPay) {
                    tryAutoPay();
                } else {
                    showPayTypes();
                }
            }

            @Override
            public void onError(YogaApiException e) {
                detail.readPayment = true;
                dismissLoadingDialog();
                ToastUtil.show(e.getMessage());
            }
        });
    }

    private void showPayTypes() {
        if (detail == null) {
            return;
        }
        // Stops here when UserUtil.requireLogin returns false, so no pay-type sheet opens.
        if (!UserUtil.requireLogin(EquityCardDetailActivity.this)) {
            return;
        }
        // Xiaomi pay is offered only when a payment response arrived and allows it.
        boolean supportXiaomiPay = payment != null && payment.getXiaoMiAllow();
        List<PayTypeDialog.PayType> payTypes = detail.createPayTypeList(supportXiaomiPay);
        payFragment.showPayTypes(payTypes, detail.productInfo(), detail.payInfo());
    }

    /**
     * Showing makes the button visible as the slide-in starts. Hiding sets it to GONE only when
     * the slide-out ends, so the animation can be seen, and both directions clear animating when
     * they end.
     */
    private void animateBottomBuy(boolean start) {
        animating = true;
        if (start) {
            animation = AnimationUtils.loadAnimation(this, R.anim.anim_translate_9);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    bottomBuyButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            bottomBuyButton.startAnimation(animation);
        } else {
            animation = AnimationUtils.loadAnimation(this, R.anim.anim_translate_10);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomBuyButton.setVisibility(View.GONE);
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            bottomBuyButton.startAnimation(animation);
        }
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        cardNameView = (TextView) findViewById(R.id.tv_card_name);
        coverImage = (SimpleDraweeView) findViewById(R.id.sdv_img);
        descView = (TextView) findViewById(R.id.tv_desc);
        priceView = (TextView) findViewById(R.id.tv_price);
        originalPriceView = (TextView) findViewById(R.id.tv_origin_price);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        buyButton = (AttributeTextView) findViewById(R.id.tv_buy);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        bottomBuyButton = (AttributeTextView) findViewById(R.id.tv_buy_bottom);
    }

    /**
     * Lists the detail's page_content images, one per row, each sized from its stated width and
     * height.
     */
    public class InnerAdapter extends BasicAdapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public BasicViewHolder<EquityCardDetail.DescImg> createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_equity_card_detail, parent, false);
            return new MyViewHolder(view);
        }

        public class MyViewHolder extends BasicViewHolder<EquityCardDetail.DescImg> {
            SimpleDraweeView imageView;
            View divider;

            public MyViewHolder(View itemView) {
                super(itemView);
                imageView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_img);
                divider = itemView.findViewById(R.id.view);
            }

            @Override
            public void bind2(EquityCardDetail.DescImg img, int position) {
                // The aspect ratio is the item's width over its height, and the image is requested
                // resized to those dimensions.
                imageView.setAspectRatio(img.width / img.height);
                FrescoImageLoader2.setResizedImage(imageView, img.image, (int) img.width, (int) img.height);
                // Only the last row shows its divider: with three items, position 2 shows it and
                // positions 0 and 1 hide it.
                divider.setVisibility(position == InnerAdapter.this.getItems().size() - 1 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
