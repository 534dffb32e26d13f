/*
 * Shows a bottom-sheet dialog where the user picks one of up to three live-session card products
 * and then either pays right away or moves to a second panel to choose a payment method. The host
 * activity, captured as `callback` in onAttach, supplies the products and receives the final
 * showCardDetail or showPayment call. onActivityCreated runs setupAdapters, then loadProducts,
 * then bindListeners, and that order matters because loadProducts and bindListeners both use the
 * adapter created first. It then measures both panels once. Switching panels slides `skuLayout`
 * out to the left and `payLayout` in from the right, while the height held by the hidden
 * `ParamsView` is animated and copied onto `skuLayout`.
 */
package com.rendalor.h2.ui.live.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.RxBottomSheetDialogFragment;
import com.rendalor.h2.model.LiveCardDetail;
import com.rendalor.h2.model.LiveCardProductBean;
import com.rendalor.h2.model.PaymentType;
import com.rendalor.h2.ui.live.adapter.LiveSkuAdapter;
import com.rendalor.h2.ui.live.view2.LiveSessionView;
import com.rendalor.h2.ui.vip.PaymentTypeFragment;
import com.rendalor.ui.widget.AttributeTextView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public class LiveSkuFragment extends RxBottomSheetDialogFragment {

    /**
     * Read only in onStart, which skips resizing and sheet-state setup while either of these is
     * null.
     */
    protected FrameLayout bottomSheetView;
    protected BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    /**
     * Set only when the host context implements LiveSessionView; while it is null, loadProducts
     * shows nothing and the payment hand-offs that check it return early.
     */
    private LiveSessionView callback;
    private ParamsView paramsView;

    private LiveCardProductBean productBean;
    /**
     * The current choice; refreshDetail and both payment paths read selectedDetail, and
     * onSkuSelected uses selectedIndex to find the previously highlighted item.
     */
    private LiveCardDetail selectedDetail;
    private int selectedIndex;

    /**
     * Measured panel heights; zero means not yet measured, and they become the end values of the
     * height animation in animatePanels.
     */
    private float skuLayoutHeight;
    private float payLayoutHeight;

    private ConstraintLayout skuLayout;
    private TextView titleText;
    private ImageView backButton;
    private ImageView cancelButton;
    private TextView payQuestionText;

    private RecyclerView productRecycler;
    private TextView descText;
    private AttributeTextView buyButton;
    private TextView autoDescribeText;

    private ConstraintLayout payLayout;
    private TextView priceText;
    private TextView originPriceText;
    private View bottomView;
    private TextView payNameText;
    private TextView payPriceText;
    private RecyclerView payRecycler;
    private AttributeTextView payButton;

    private LiveSkuAdapter productAdapter;
    private PaymentTypeFragment.InnerAdapter payTypeAdapter;

    public static LiveSkuFragment newInstance() {
        return new LiveSkuFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof LiveSessionView) {
            callback = (LiveSessionView) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style applies when the dialog is built.
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_sku, container, false);
        bindViews(rootView);
        paramsView = new ParamsView(getContext());
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applied to the dialog window; onSlide later resets it to 0 so a drag-to-dismiss does not
        // also play this exit animation.
        setWindowAnimation(R.style.BottomSheetDialogStyleAnimation);
        setupAdapters();
        loadProducts();
        bindListeners();

        // One-shot measurement: stores the product panel's height, seeds paramsView with it so the
        // first height animation starts from the real value, and then unregisters itself.
        skuLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (skuLayoutHeight != 0) return;
                skuLayoutHeight = skuLayout.getHeight();
                paramsView.setParamsHeight(skuLayoutHeight);
                skuLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Same one-shot measurement for the payment panel, whose height is the target when that
        // panel slides in.
        payLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (payLayoutHeight != 0) return;
                payLayoutHeight = payLayout.getHeight();
                payLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);

        AnalyticsUtil.trackDealDetailView("live_detail", "300", "", "-1", "-1");
    }

    private void setupAdapters() {
        // The back arrow belongs to the payment panel and only appears once that panel has
        // finished sliding in.
        backButton.setVisibility(View.GONE);

        productRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        productAdapter = new LiveSkuAdapter();
        productRecycler.setAdapter(productAdapter);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(getContext(),
            10, 0, 0, 0, 4);


        productRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        productRecycler.addItemDecoration(itemDecoration);

        payTypeAdapter = new PaymentTypeFragment.InnerAdapter();
        payRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        payRecycler.setAdapter(payTypeAdapter);

        // The payment panel is made visible but parked one screen width to the right, so
        // animatePanels only has to animate translationX to reveal it.
        payLayout.setVisibility(View.VISIBLE);
        payLayout.setTranslationX(getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * Keeps at most the first three products (indices 0 to 2), resets each one's time with mDiff,
     * selects the first, and appends an empty LiveCardDetail as the last item; for example, five
     * products give four items with the placeholder at index 3. With no callback or an empty list
     * it returns before refreshDetail, so nothing is filled in.
     */
    private void loadProducts() {
        if (callback == null) return;

        productBean = callback.getCardProduct();

        if (productBean == null || productBean.list == null || productBean.list.isEmpty()) return;

        List<LiveCardDetail> productList = new ArrayList<>();
        for (int i = 0; i < productBean.list.size(); i++) {
            LiveCardDetail detail = productBean.list.get(i);
            // Later entries are skipped but not removed from productBean.list.
            if (i > 2) {
                continue;
            }
            detail.resetTime(productBean.mDiff);
            if (i == 0) {
                selectedIndex = 0;
                selectedDetail = detail;
            }
            productList.add(detail);
        }

        // Empty placeholder entry at the end of the list
        productList.add(new LiveCardDetail());

        // The selection is passed before the items so the first bind already highlights index 0.
        productAdapter.setSelectedIndex(selectedIndex);
        productAdapter.setItems(productList);

        refreshDetail();
    }

    private void bindListeners() {
        productAdapter.setItemClickListener(this::onSkuSelected);
        ViewClickHelper.bindClick(this::onBuyClick, buyButton);
        ViewClickHelper.bindClick(this::onPayHelpClick, payQuestionText);
        ViewClickHelper.bindClick(this::onCloseClick, cancelButton);
        ViewClickHelper.bindClick(this::onBackClick, backButton);
    }

    /**
     * The last adapter index is always the placeholder, so choosing it opens the web page and
     * closes the sheet; any other index clears the old highlight and makes that product current.
     * With four items, index 3 opens the page and index 1 selects the second product.
     */
    private void onSkuSelected(int index, LiveCardDetail detail) {
        if (productAdapter == null) return;

        if (index == productAdapter.getItems().size() - 1) { // placeholder entry opens a web page
            ActivityRouter.openWebBrowser(getContext(), ApiUrls.getLiveBroadcastUrl(), false, "", 0, 0, false);
            dismissSheet();
            AnalyticsUtil.trackDealDetailClickBase("live_detail", "300", 17, detail.id, "", "-1", "-1");
        } else {
            // Looks up the previously selected item's view by its child position to reset its
            // background before the selection moves.
            View oldView = productRecycler.getChildAt(selectedIndex);
            if (productRecycler.getChildViewHolder(oldView) != null) {
                ((LiveSkuAdapter.ViewHolder) productRecycler.getChildViewHolder(oldView)).resetBackground();
            }
            selectedIndex = index;
            selectedDetail = detail;
            refreshDetail();
        }
    }

    /**
     * Routes the purchase. For purchaseType 2, an empty third-party list does nothing, exactly one
     * entry hands straight to showCardDetail with that entry's type, and more entries open the
     * payment panel with auto-pay options. For other types, a product pay type of 132 builds a
     * PaymentType and calls showPayment directly; otherwise the payment panel opens with the
     * regular options.
     */
    private void onBuyClick(View v) throws Exception {
        if (productBean == null || selectedDetail == null) return;
        AnalyticsUtil.trackDealDetailClickBase("live_detail", "300", 1, selectedDetail.id, "", "-1", "-1");
        if (selectedDetail.purchaseType == 2) {
            if (selectedDetail.thirdPartList == null || selectedDetail.thirdPartList.isEmpty()) {
                return;
            }
            if (selectedDetail.thirdPartList.size() == 1) {
                dismissSheet();
                callback.showCardDetail(selectedDetail, "", selectedDetail.thirdPartList.get(0).type);
            } else {
                updatePayTypes(true);
                animatePanels(true);
            }
        } else {
            if (productBean.getPayType() == 132) {
                if (callback == null) return;
                PaymentType paymentType = PaymentType.createPaymentType(selectedDetail, 132);
                callback.showPayment(paymentType, 132);
                dismissSheet();
            } else {
                updatePayTypes(false);
                animatePanels(true);
            }
        }
    }

    private void onPayHelpClick(View v) throws Exception {
        dismissSheet();
        ActivityRouter.openWebBrowser(getContext(), ApiUrls.getWxAutoSubscribeUrl(), false, "", 0, 0, false);
    }

    private void onCloseClick(View v) throws Exception {
        dismissSheet();
    }

    private void onBackClick(View v) throws Exception {
        animatePanels(false);
    }

    /**
     * Requires selectedDetail to be set; both callers assign it before calling.
     */
    private void refreshDetail() {
        titleText.setText(selectedDetail.productName);
        descText.setText(selectedDetail.desc);
        // Lets a long description scroll inside its TextView.
        descText.setMovementMethod(new ScrollingMovementMethod());
        buyButton.setText(String.format("", selectedDetail.price));

        // The subscription note row is shown only when the product has a non-empty
        // subscribeDescription, and is removed from layout otherwise.
        if (!TextUtils.isEmpty(selectedDetail.subscribeDescription)) {
            autoDescribeText.setText(selectedDetail.subscribeDescription);
            autoDescribeText.setVisibility(View.VISIBLE);
        } else {
            autoDescribeText.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the payment panel for the current product: builds the PaymentType from the selection
     * and the product's pay type, renders the prices, builds the payment-method list, preselects
     * its first entry and rebinds the pay button to this PaymentType.
     */
    private void updatePayTypes(boolean isAutoPay) {
        PaymentType paymentType = PaymentType.createPaymentType(selectedDetail, productBean.getPayType());
        String priceStr = CommonUtil.formatTwoDecimal(paymentType.price);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("").append(priceStr);
        String displayPrice = builder.toString();
        // When the formatted price contains a decimal point, the characters from index 1 up to,
        // but not including, the point get the larger dp_36 size; without a point the plain string
        // is shown with no span.
        int cents = displayPrice.indexOf(".");
        if (cents != -1) {
            builder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_36)),
                1, cents, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceText.setText(builder);
        } else {
            priceText.setText(displayPrice);
        }

        originPriceText.setText(String.format("", paymentType.original_price));
        originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The struck-through original price appears only when it is non-empty and its parsed value
        // differs from the parsed current price.
        if (!TextUtils.isEmpty(paymentType.original_price) && CommonUtil.parseFloatSafe(paymentType.original_price) != CommonUtil.parseFloatSafe(paymentType.price)) {
            originPriceText.setVisibility(View.VISIBLE);
        } else {
            originPriceText.setVisibility(View.GONE);
        }

        payNameText.setText(paymentType.name);
        payPriceText.setText(String.format("", paymentType.price));

        List<PayTypeDialog.PayType> payTypeList = new ArrayList<>();
        // Auto-pay maps third-party type 3 to WeChat alt pay and type 4 to Alipay alt pay, and
        // ignores other types. Regular pay lists WeChat only when it is installed and always lists
        // Alipay, so that list is never empty.
        if (isAutoPay) {
            if (selectedDetail.thirdPartList != null) {
                for (int i = 0; i < selectedDetail.thirdPartList.size(); i++) {
                    int partType = selectedDetail.thirdPartList.get(i).type;
                    switch (partType) {
                        case 3:
                            payTypeList.add(PayTypeDialog.PayType.createWeixinAltPay());
                            break;
                        case 4:
                            payTypeList.add(PayTypeDialog.PayType.createAlipayAltPay());
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            if (CommonUtil.isWeChatInstalled(getContext())) {
                payTypeList.add(PayTypeDialog.PayType.createWeixinPay());
            }
            payTypeList.add(PayTypeDialog.PayType.createAlipayPay());
        }

        // The first method in the list starts out selected.
        PayTypeDialog.PayType selectedPayType = payTypeList.get(0);
        payTypeAdapter.setData(selectedPayType, payTypeList, null);

        // Rebound on every call so the button confirms the PaymentType built for the product that
        // is current now.
        ViewClickHelper.of(payButton).subscribe((view) -> onPayConfirm(paymentType, view));
    }

    /**
     * Closes the sheet and passes the PaymentType and the id of the method selected in the adapter
     * to the host.
     */
    private void onPayConfirm(PaymentType paymentType, View view) throws Exception {
        if (callback == null) return;
        dismissSheet();
        callback.showPayment(paymentType, payTypeAdapter.getSelected().id);
    }

    /**
     * Runs three animations together for 350 ms. Showing payment animates the stored height toward
     * payLayoutHeight, moves skuLayout one screen width to the left and brings payLayout to 0;
     * hiding reverses all three. The back arrow is shown or hidden when the payment slide ends.
     */
    private void animatePanels(boolean showPayment) {
        ObjectAnimator paramsAnim, skuAnim, payAnim;
        if (showPayment) {
            // With a single end value, ObjectAnimator reads the start value from getParamsHeight,
            // which holds the last height set, so each switch animates between the two measured
            // heights.
            paramsAnim = ObjectAnimator.ofFloat(paramsView, "paramsHeight", payLayoutHeight);
            skuAnim = ObjectAnimator.ofFloat(skuLayout, View.TRANSLATION_X, -getResources().getDisplayMetrics().widthPixels);
            payAnim = ObjectAnimator.ofFloat(payLayout, View.TRANSLATION_X, 0);
            payAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    backButton.setVisibility(View.VISIBLE);
                }
            });
        } else {
            paramsAnim = ObjectAnimator.ofFloat(paramsView, "paramsHeight", skuLayoutHeight);
            skuAnim = ObjectAnimator.ofFloat(skuLayout, View.TRANSLATION_X, 0);
            payAnim = ObjectAnimator.ofFloat(payLayout, View.TRANSLATION_X, getResources().getDisplayMetrics().widthPixels);
            payAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    backButton.setVisibility(View.GONE);
                }
            });
        }

        // Each call builds a new paramsAnim, so this listener is attached once to each animator.
        paramsAnim.addUpdateListener(heightUpdateListener);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(paramsAnim).with(skuAnim).with(payAnim);
        animatorSet.setDuration(350);
        animatorSet.start();
    }

    /**
     * Copies each animated height, truncated to int, into skuLayout's layout height, which resizes
     * the sheet content in step with the slide.
     */
    private ValueAnimator.AnimatorUpdateListener heightUpdateListener =
        new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float height = (float) (animation.getAnimatedValue());
                ViewGroup.LayoutParams params = skuLayout.getLayoutParams();
                params.height = (int) height;
                skuLayout.setLayoutParams(params);
            }
        };

    @Override
    public void onStart() {
        super.onStart();
        // Re-applies the sheet's existing layout params, expands the sheet and closes it once it
        // has been dragged nearly all the way down.
        if (bottomSheetView == null) return;
        ViewGroup.LayoutParams layoutParams = bottomSheetView.getLayoutParams();
        bottomSheetView.setLayoutParams(layoutParams);
        if (bottomSheetBehavior == null) return;
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Offsets between -1 and 0 lie between hidden and collapsed, so at -0.9 or below
                // the sheet is almost hidden; clearing the window animation first keeps the exit
                // animation from playing after the drag.
                if (slideOffset <= -0.9f) {
                    setWindowAnimation(0);
                    dismissSheet();
                }
            }
        });
    }

    /**
     * Does nothing when there is no dialog or window yet; a value of 0 means no window animation.
     */
    private void setWindowAnimation(int res) {
        if (getDialog() == null) return;
        Window window = getDialog().getWindow();
        if (window == null) return;
        window.getAttributes().windowAnimations = res;
    }

    private void dismissSheet() {
        // Allowing state loss keeps the dismiss from throwing when it runs after the host has
        // saved its state.
        dismissAllowingStateLoss();
    }

    private void bindViews(View rootView) {
        skuLayout = rootView.findViewById(R.id.cl_sku);
        titleText = rootView.findViewById(R.id.tv_all_title);
        backButton = rootView.findViewById(R.id.iv_back);
        cancelButton = rootView.findViewById(R.id.iv_cancel);
        payQuestionText = rootView.findViewById(R.id.tv_pay_que);
        productRecycler = rootView.findViewById(R.id.recycler_view);
        descText = rootView.findViewById(R.id.tv_live_sku_desc);
        buyButton = rootView.findViewById(R.id.tv_btn);
        payLayout = rootView.findViewById(R.id.cl_pay);
        priceText = rootView.findViewById(R.id.tv_price);
        originPriceText = rootView.findViewById(R.id.tv_origin_price);
        bottomView = rootView.findViewById(R.id.view_bottom);
        payNameText = rootView.findViewById(R.id.tv_name);
        payPriceText = rootView.findViewById(R.id.tv_name_price);
        payRecycler = rootView.findViewById(R.id.recycler_view_pay);
        payButton = rootView.findViewById(R.id.tv_pay);
        autoDescribeText = rootView.findViewById(R.id.tv_auto_describe);
    }

    // Holds the "paramsHeight" property animated by ObjectAnimator
    private static class ParamsView extends View {
        private float height;

        public ParamsView(Context context) {
            super(context);
        }

        public float getParamsHeight() {
            return height;
        }

        public void setParamsHeight(float height) {
            this.height = height;
        }
    }
}
