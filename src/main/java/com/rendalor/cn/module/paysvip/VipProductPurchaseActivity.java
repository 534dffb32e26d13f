/*
 * Runs the checkout screen for one VIP product: the screen reads the product settings from its
 * intent, and VipPayPresenter turns them into the rows that InnerAdapter shows. The first row is
 * always read as VipContract.PayInfo2 (payment type and wallet), and the rows after it are
 * equipment or coupon lines. The pay button checks the address fragment, asks for a wallet
 * password through PayDialog when the wallet is used, and then passes the rows to
 * PaymentPresenter.payVip. Payment results, API errors and retention offers come back through the
 * callback methods. A coupon picked in SelectCouponActivity (request code 11) is sent back to the
 * presenter, which rebuilds the rows.
 */
package com.rendalor.cn.module.paysvip;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.Address;
import com.rendalor.cn.model.bean.MatchPurchase;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.UserProperty;
import com.rendalor.cn.model.bean.VipOrderCheckout;
import com.rendalor.cn.module.coupon.SelectCouponActivity;
import com.rendalor.cn.module.course.purchase.PurchaseAddressFragment;
import com.rendalor.cn.module.course.yogaschool.PurchasePayDetailDialog;
import com.rendalor.cn.module.pay.PayCallback;
import com.rendalor.cn.module.pay.PaymentPresenter;
import com.rendalor.cn.module.wallet.PayDialog;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.module.wallet.WalletSettingActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.loading.PlaceholderView;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.PaymentRetention;
import com.rendalor.h2.ui.members.union.UnionMembersPurchaseSuccessActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付订单页
 */
public class VipProductPurchaseActivity extends TitleBarActivity implements PayCallback, PurchaseAddressFragment.AddressListener, VipContract.VipView, PayDialog.PayResultListener, ViewClickHelper.ClickConsumer<View> {

    /**
     * Builds the launch intent. The extra keys here must match the ones read in initData: the
     * settings are keyed by SVipSettingData's simple class name, and a missing purchaseStatus is
     * read back as -1.
     */
    public static Intent createIntent(Context context, SVipSettingData sVipSettingData, int sourceType, int sourceId, int purchaseStatus) {
        Intent intent = new Intent(context, VipProductPurchaseActivity.class);
        intent.putExtra(SVipSettingData.class.getSimpleName(), sVipSettingData);
        intent.putExtra("source_type", sourceType);
        intent.putExtra("source_id", sourceId);
        intent.putExtra("purchaseStatus", purchaseStatus);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_vip_product_purchase;
    }

    private RecyclerView recyclerView;
    private PlaceholderView placeholderView;
    private TextView priceDetailView;
    private TextView finalPriceView;
    private TextView payButton;

    /**
     * purchasePresenter builds, reprices and summarises the order rows. paymentPresenter places
     * the actual payment and loads the retention (pay-abandon) config.
     */
    private VipPayPresenter purchasePresenter;
    private PaymentPresenter paymentPresenter;
    private InnerAdapter adapter;
    private AppBarLayout appBarLayout;

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        placeholderView = findViewById(R.id.placeholderView);
        finalPriceView = findViewById(R.id.tv_final_price);
        priceDetailView = findViewById(R.id.tv_price_detail);
        payButton = findViewById(R.id.tv_pay);
        appBarLayout = findViewById(R.id.appBarLayout);
        // Links the placeholder to the app bar so its loading and error states work with the
        // collapsing header.
        placeholderView.bindAppBarLayout(appBarLayout);
    }

    private SVipSettingData settingData;
    private int sourceType, sourceId;
    private int purchaseStatus;
    /**
     * Worked out once from settingData.name in initData and passed to every startPurchase call,
     * including retries from the error view.
     */
    private boolean nameEmpty;

    @Override
    public void initData() {
        settingData = (SVipSettingData) getIntent().getSerializableExtra(SVipSettingData.class.getSimpleName());
        if (settingData == null) {
            finish();
            return;
        }
        sourceType = getIntent().getIntExtra("source_type", 0);
        sourceId = getIntent().getIntExtra("source_id", 0);
        // -1 marks an unknown purchase status. It is passed unchanged to every analytics call on
        // this screen.
        purchaseStatus = getIntent().getIntExtra("purchaseStatus", -1);
        nameEmpty = TextUtils.isEmpty(settingData.name);
        AnalyticsUtil.trackDealOrderViewWithSku("VIP", settingData.product_id, "", purchaseStatus, "-1", "-1");
        purchasePresenter = new VipPayPresenter(this, getLifecycleTransformer(), lifecycle());
        paymentPresenter = new PaymentPresenter(this, this, getLifecycleTransformer(), lifecycle());

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new InnerAdapter();
        recyclerView.setAdapter(adapter);

        setMiddleTitle(R.string.cn_vip_mk_title);

        // The address fragment is added with commitAllowingStateLoss. Every later findFragmentById
        // lookup may still return null and handles that case.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, PurchaseAddressFragment.newInstance(2, false)).commitAllowingStateLoss();

        // Starts loading the order. The rows arrive through showProducts, and progress arrives
        // through setLoading and onLoadingChanged.
        purchasePresenter.startPurchase(settingData, nameEmpty);
        // Requests retention config type 2 when the caller passed vipCenterExtra with source type
        // 1, and type 1 otherwise, including when vipCenterExtra is null.
        paymentPresenter.fetchRetentionConfig(settingData.vipCenterExtra != null && settingData.vipCenterExtra.getSourceType() == 1 ? 2 : 1, null);
    }

    @Override
    public void bindListeners() {
        // Clicks on the price detail text and the pay button both go to accept(View) below.
        ViewClickHelper.bindClicks(this, priceDetailView, payButton);

        // Retrying from the error view repeats the first load with the same settings and name
        // flag.
        placeholderView.setOnErrorClickListener(new ViewClickHelper.ClickConsumer<View>() {
            @Override
            public void accept(View v) throws Exception {
                purchasePresenter.startPurchase(settingData, nameEmpty);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Keeps the payment presenter's resumed flag in step with the activity lifecycle.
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

    @Override
    public void accept(View v) throws Exception {
        switch (v.getId()) {
            case R.id.tv_pay: {
                AnalyticsUtil.trackDealOrderClickWithGroup("VIP", settingData.product_id, 1, "", purchaseStatus, "-1", "-1", UserProperty.getUserGroup().memberGroupId);
                // With no rows the order has not loaded yet, so the pay click is only tracked.
                if (adapter.getItemCount() == 0) {
                    return;
                }
                PurchaseAddressFragment fragment = (PurchaseAddressFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                // validateInput returns a non-empty message when the address input is invalid.
                // That message is shown and the payment stops.
                if (fragment != null && !TextUtils.isEmpty(fragment.validateInput())) {
                    ToastUtil.show(fragment.validateInput());
                    return;
                }

                // Row 0 is assumed to be the PayInfo2 top row that the presenter always puts
                // first.
                VipContract.PayInfo2 payInfo = (VipContract.PayInfo2) adapter.getItems().get(0);
                // The wallet row is visible (isPaying) and ticked (vipSkuEnabled), so a payment
                // password is needed. Without one set, the user is offered the wallet settings
                // screen and the payment stops.
                if (payInfo.isPaying && payInfo.vipSkuEnabled) {
                    if (!payInfo.wallet.isHas_password()) {
                        YogaCommonDialog.newBuilder(context).setMessage("使用返利余额必须启用支付密码").setCancelText(getResources().getString(R.string.cancel)).setSubmitText("去设置").setCancelListener(null).setSubmitListener(new YogaCommonDialog.SubmitListener() {
                            @Override
                            public void onClick() {
                                Intent intent = WalletSettingActivity.createIntent(context);
                                startActivity(intent);
                            }
                        }).build().show();
                        return;
                    }

                    // The dialog reports a verified password through onPasswordVerified, which
                    // then runs doPurchase with it.
                    PayDialog dialog = new PayDialog(context, getLifecycleTransformer(), this);
                    dialog.show();
                } else {
                    // No wallet balance is used, so payment goes ahead without a password. If the
                    // fragment is null, doPurchase does nothing.
                    doPurchase(fragment, null);
                }
            }
            break;
            case R.id.tv_price_detail: {
                // The arrow points down while the detail popup is open, and the dismiss listener
                // turns it back up.
                priceDetailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_black_down, 0);
                PurchasePayDetailDialog detailDialog = new PurchasePayDetailDialog(context, purchasePresenter.buildPayDetails(adapter.getItems()), new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        priceDetailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_black_up, 0);
                    }
                });
                detailDialog.showAtLocation(priceDetailView, Gravity.NO_GRAVITY, 0, 0);
            }
            break;
            default: {
            }
        }
    }
	
	@Override
    public void onPasswordVerified(Dialog dialog, String password) {
        dialog.dismiss();
        doPurchase((PurchaseAddressFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container), password);
    }

    /**
     * Gathers the coupon, the address and the product list from the current rows and starts the
     * VIP payment. It does nothing when the address fragment is absent.
     */
    private void doPurchase(PurchaseAddressFragment fragment, String password) {
        if (fragment == null) {
            return;
        }

        VipOrderCheckout.VipCoupon coupon = null;
        // Scans every row and keeps the last voucher-type coupon. Each later voucher row
        // overwrites an earlier one, and coupon stays null when no row is a voucher.
        for (Object item : adapter.getItems()) {
            if (!(item instanceof VipOrderCheckout.VipCoupon)) {
                continue;
            }
            VipOrderCheckout.VipCoupon t = (VipOrderCheckout.VipCoupon) item;
            if (t.isVoucher()) {
                coupon = t;
            }
        }
        Address address;
        VipContract.PayInfo2 payInfo = (VipContract.PayInfo2) adapter.getItems().get(0);
        // An address is needed when any equipment row is checked or the product setting has
        // need_address == 1. For example, need_address 0 with no equipment checked sends a null
        // address.
        boolean needAddress = purchasePresenter.hasCheckedEquipment(adapter.getItems()) || payInfo.setting.need_address == 1;
        address = null;
        paymentPresenter.payVip(payInfo.setting, payInfo.payType.id, sourceType, sourceId, purchasePresenter.buildProductList(adapter.getItems(), null), password, needAddress ? fragment.collectAddress() : address, coupon, purchasePresenter.getWalletCoupon());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 11) {
            if (data == null) {
                return;
            }

            String userVoucherId = data.getStringExtra("user_voucher_id");
            // A need_voucher value of 1 means the user chose to use no coupon.
            boolean noNeedUseCoupon = data.getIntExtra("need_voucher", 0) == 1;
            VipOrderCheckout.VipCoupon pp = adapter.findCoupon("VOUCHER");
            // Skips the reload when neither the use flag nor the chosen voucher id differs from
            // the current coupon row.
            if (pp.isUseVoucher() == noNeedUseCoupon && pp.purchase_discounts_value.equals(userVoucherId)) {
                return;
            }

            // The new voucher id and label go on the clone, not on the listed row. submitOrder
            // then reprices with it and the rows are redrawn through showProducts.
            VipOrderCheckout.VipCoupon coupon = pp.clone();
            coupon.purchase_discounts_value = userVoucherId;
            // The row label becomes "不使用优惠券" when no coupon is wanted. Otherwise it is left empty.
            coupon.setValue_content(noNeedUseCoupon ? "不使用优惠券" : "");

            purchasePresenter.submitOrder(adapter.getItems(), coupon);
        }
    }

    @Override
    public void setConfirmEnabled(boolean yes) {
        payButton.setTextColor(getResources().getColor(yes ? R.color.cn_white_base_color : R.color.cn_white_60_color));
    }

    @Override
    public void onAddressChanged(Address address) {
        AnalyticsUtil.trackDealOrderClickWithGroup("VIP", settingData.product_id, 4, "", purchaseStatus, "-1", "-1", UserProperty.getUserGroup().memberGroupId);
    }

    @Override
    public void showProducts(List<Object> list) {
        PurchaseAddressFragment fragment = (PurchaseAddressFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            return;
        }
        // The fragment switches to WeChat mode whenever an equipment row is checked.
        fragment.setWechatMode(purchasePresenter.hasCheckedEquipment(list));

        // Shows ¥0 when the presenter has no total yet, and otherwise shows the total coupon's
        // value.
        finalPriceView.setText(String.format("¥%s", purchasePresenter.getTotalCoupon() == null ? 0 : purchasePresenter.getTotalCoupon().value));
        adapter.setItems(list);
    }

    @Override
    public void setLoading(boolean yes) {
        setLoadingVisible(yes);
    }

    @Override
    public void onLoadingChanged(boolean yes) {
        if (yes) {
            if (adapter.getItemCount() == 0) {
                placeholderView.showLoading();
            }
        } else {
            placeholderView.hide();
        }
    }

    @Override
    public void onError2(ApiException e) {
        // Errors replace the page only when nothing has loaded. After that, failed reloads leave
        // the old rows in place.
        if (adapter.getItemCount() == 0) {
            placeholderView.showError(e.getMessage());
        }
    }

    @Override
    public void showDefaultSku() {
        startActivity(VipCenterNewActivity.createIntentWithTab(context, 1));
        finish();
    }

    @Override
    public void onPayResult(PayResultBean payResultBean, String orderNumber) {
        if (payResultBean.activityVipType == 1) {
            payResultBean.orderNumber = orderNumber;
            startActivity(UnionMembersPurchaseSuccessActivity.createIntent(context, orderNumber));
        } else {
            startActivity(PayResultActivity.createIntent(context, payResultBean, orderNumber));
        }
        finish();
    }

    @Override
    public void onApiError(ApiException e) {
        ToastUtil.show(e.getMessage());
        VipContract.PayInfo2 payInfo = (VipContract.PayInfo2) adapter.getItems().get(0);
        purchasePresenter.prepareOrder(payInfo.setting);
    }

    @Override
    public boolean onRetain(PaymentRetention paymentRetention, HttpParams params, int orderType) {
        boolean retained = false;
        if (paymentRetention != null && params != null) {
            // 确认一下是否需要拦截
            final PaymentRetention.RetainConfig retainConfig = paymentRetention.getPayRetainConfig();
            if (retainConfig.available()) {
                // 弹出确认窗口
                List<CharSequence> subTitle = new ArrayList<>();
                subTitle.add(retainConfig.subTitle);
                YogaScaleDialog.create(context)
                        .setType(23)
                        .setTitle(retainConfig.title)
                        .setContentList(subTitle)
                        .setDoubleSubmitText(retainConfig.commitButtonText)
                        .setDoubleCancelText(retainConfig.cancelButtonText)
                        .setImageUrl(retainConfig.image)
                        .setConfirmListener(()-> payWithParams(params, orderType))
                        .build().show();
                retained = true;
            }
        }
        return retained;
    }

    /**
     * Continues payment after the retention dialog. For the Xiaomi pay type it creates the
     * prepayment directly; otherwise it taps the pay type area of the top row so the user can pick
     * another method.
     */
    private void payWithParams(HttpParams params, int orderType) {
        VipContract.PayInfo2 payInfo = (VipContract.PayInfo2) adapter.getItems().get(0);
        if (payInfo.payType.isXiaomi()) {
            paymentPresenter.createPrePayment(params, orderType);
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Each null check quietly skips the tap. For example, when row 0 is scrolled off
            // screen, findViewByPosition(0) returns null and nothing happens.
            if (layoutManager == null) {
                return;
            }
            View topView = layoutManager.findViewByPosition(0);
            if (topView == null) {
                return;
            }

            View clPayType = topView.findViewById(R.id.cl_pay_type);
            if (clPayType == null) {
                return;
            }

            clPayType.performClick();
        }
    }

    /**
     * Shows the checkout rows, picking the layout by each item's class. PayInfo2 maps to type 111
     * (top row), MatchPurchase to 112 (equipment), and any other item to the default type, which
     * is bound as a VipCoupon.
     */
    public class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Object> items = new ArrayList<>();

        /**
         * Refills the same list instance instead of replacing it, so lists obtained earlier
         * through getItems see the new rows. A null argument clears the rows.
         */
        public void setItems(List<Object> items) {
            if (items == null) {
                items = new ArrayList<>();
            }

            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public List<Object> getItems() {
            return items;
        }

        /**
         * Returns the first coupon row whose code matches, or null when there is none. The code
         * argument must not be null.
         */
        public VipOrderCheckout.VipCoupon findCoupon(String code) {
            for (Object item : items) {
                if (!(item instanceof VipOrderCheckout.VipCoupon)) {
                    continue;
                }

                VipOrderCheckout.VipCoupon coupon = (VipOrderCheckout.VipCoupon) item;
                if (code.equals(coupon.code)) {
                    return coupon;
                }
            }
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 111) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_product_purchase_top, parent, false);
                return new TopHolder(view);
            }

            if (viewType == 112) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_college_purchase_equipment, parent, false);
                // Picking equipment sends the whole row list and the chosen item to submitOrder,
                // which reprices the order.
                PurchaseEquipmentHolder holder = new PurchaseEquipmentHolder(view, new PurchaseEquipmentHolder.EquipmentSelectListener() {
                    @Override
                    public void accept(List<MatchPurchase.Equipment> list, MatchPurchase.Equipment selected) throws Exception {
                        purchasePresenter.submitOrder(items, selected);
                    }
                });
                return holder;
            }

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_college_purchase, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PurchaseEquipmentHolder) {
                ((PurchaseEquipmentHolder) holder).bind((MatchPurchase) items.get(position));
            } else if (holder instanceof TopHolder) {
                ((TopHolder) holder).bind(position);
            } else {
                ((ViewHolder) holder).bind(position);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            if (item instanceof VipContract.PayInfo2) {
                return 111;
            } else if (item instanceof MatchPurchase) {
                return 112;
            } else {
                return super.getItemViewType(position);
            }
        }

        /**
         * Binds the top row, which holds the pay type selector, the wallet balance toggle, and the
         * product title with its gift text.
         */
        public class TopHolder extends RecyclerView.ViewHolder {
            ConstraintLayout payTypeLayout;
            TextView descText;
            TextView tipsText;
            TextView payTypeText;
            ImageView selectIcon;

            FrameLayout walletLayout;
            TextView walletText;
            CheckBox walletCheck;

            TextView titleText;
            TextView contentText;

            public TopHolder(@NonNull View itemView) {
                super(itemView);

                payTypeLayout = itemView.findViewById(R.id.cl_pay_type);
                descText = itemView.findViewById(R.id.tv_desc);
                tipsText = itemView.findViewById(R.id.tv_tips);
                payTypeText = itemView.findViewById(R.id.tv_pay_type);
                selectIcon = itemView.findViewById(R.id.iv_select);

                walletLayout = itemView.findViewById(R.id.fl_wallet);
                walletText = itemView.findViewById(R.id.tv_wallet);
                walletCheck = itemView.findViewById(R.id.cb_wallet);

                titleText = itemView.findViewById(R.id.tv_title);
                contentText = itemView.findViewById(R.id.tv_content);
            }

            public void bind(int position) {
                // The item at this position must be a PayInfo2. Views are bound from it on each
                // bind.
                VipContract.PayInfo2 payInfo = (VipContract.PayInfo2) items.get(position);
                tipsText.setVisibility(payInfo.isWalletChecked ? View.VISIBLE : View.GONE);
                // Xiaomi pay shows its name with a second line of supported methods. The first
                // five characters get the theme color at 14dp, and the rest gets the remind color
                // at 10dp.
                if (payInfo.payType.isXiaomi()) {
                    payTypeText.setCompoundDrawablesWithIntrinsicBounds(payInfo.payType.iconRes, 0, 0, 0);

                    String content = getString(payInfo.payType.name) + "\n" + getString(R.string.contain_wechat_alipay);
                    SpannableString spannableString = new SpannableString(content);
                    ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_theme_color));
                    AbsoluteSizeSpan size = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_14));
                    spannableString.setSpan(color, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(size, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    color = new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_remind_color));
                    size = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_10));
                    spannableString.setSpan(color, 5, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(size, 5, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    payTypeText.setText(spannableString);
                    // No selection arrow for Xiaomi, because handleClick ignores pay type taps for
                    // it.
                    selectIcon.setImageResource(0);
                } else {
                    payTypeText.setCompoundDrawablesWithIntrinsicBounds(payInfo.payType.iconRes, 0, 0, 0);
                    payTypeText.setText(payInfo.payType.name);
                    selectIcon.setImageResource(R.drawable.icon_yoga_guide_corner);
                }

                // The balance is divided by 100 for display. For example, a balance of 1250 shows
                // as ¥12.5; with no wallet it shows ¥0.
                walletText.setText(String.format("¥%s", payInfo.wallet == null ? 0 : payInfo.wallet.balance / 100F));
                // The wallet row appears only when isPaying is set, and its checkbox mirrors
                // vipSkuEnabled.
                walletLayout.setVisibility(payInfo.isPaying ? View.VISIBLE : View.GONE);
                walletCheck.setChecked(payInfo.vipSkuEnabled);

                String productName = String.format("%s(%s元)", payInfo.setting.name, payInfo.setting.price);
                titleText.setText(productName);
                contentText.setText(payInfo.setting.gift_goods_title);
                contentText.setVisibility(TextUtils.isEmpty(payInfo.setting.gift_goods_title) ? View.GONE : View.VISIBLE);
                descText.setText(TextUtils.isEmpty(payInfo.payType.description) ? "" : payInfo.payType.description);
				
				// Listeners are bound again on every bind so that they capture the payInfo
				// currently at this position.
				ViewClickHelper.bindClicks(view -> handleClick(payInfo, view), payTypeLayout, walletLayout);
            }

            /**
             * A pay type tap opens PayTypeDialog unless Xiaomi pay is in use. A wallet tap sends
             * the rows and payInfo to submitOrder, which reprices the order.
             */
            private void handleClick(VipContract.PayInfo2 payInfo, View v) throws Exception {
                switch (v.getId()) {
                    case R.id.cl_pay_type: {
                        if (payInfo.payType.isXiaomi()) {
                            return;
                        }

                        PayTypeDialog dialog = new PayTypeDialog(context, payInfo.payType, (dialog1, type) -> onPayTypePicked(payInfo, dialog1, type));
                        dialog.show();
                    }
                    break;
                    case R.id.fl_wallet: {
                        purchasePresenter.submitOrder(items, payInfo);
                    }
                    break;
                    default: {

                    }
                }
            }

            /**
             * Updates the chosen pay type in place on both payInfo and its setting, which
             * doPurchase and payVip read later. The row's views are updated directly without
             * reloading the order.
             */
            private void onPayTypePicked(VipContract.PayInfo2 payInfo, Dialog dialog, PayTypeDialog.PayType payType) {
                dialog.dismiss();
                payInfo.payType = payType;
                payInfo.setting.payType = payType.id;
                AnalyticsUtil.trackDealOrderClickWithGroup("VIP", settingData.product_id, 3, "", purchaseStatus, "-1", "-1", UserProperty.getUserGroup().memberGroupId);
                payTypeText.setText(payType.name);
                payTypeText.setCompoundDrawablesWithIntrinsicBounds(payType.iconRes, 0, 0, 0);
                descText.setText(TextUtils.isEmpty(payInfo.payType.description) ? "" : payInfo.payType.description);
            }
        }

        /**
         * Binds one coupon or discount line. Rows flagged last have no divider, and rows flagged
         * showTopSpace get a gap above them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View spaceView;
            View lineView;
            TextView leftText, rightText;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                spaceView = itemView.findViewById(R.id.spaceView);
                lineView = itemView.findViewById(R.id.line);
                leftText = itemView.findViewById(R.id.tv_left);
                rightText = itemView.findViewById(R.id.tv_right);
            }

            public void bind(int position) {
                VipOrderCheckout.VipCoupon coupon = (VipOrderCheckout.VipCoupon) items.get(position);
                spaceView.setVisibility(coupon.showTopSpace ? View.VISIBLE : View.GONE);
                lineView.setVisibility(coupon.last ? View.GONE : View.VISIBLE);
                leftText.setText(coupon.title);
                rightText.setText(coupon.getValue_content());

                // For voucher rows, the value text is theme-colored when isUseVoucher is false.
                // All other rows use the sub color.
                if (coupon.isVoucher()) {
                    rightText.setTextColor(getResources().getColor(!coupon.isUseVoucher() ? R.color.cn_textview_theme_color : R.color.yoga_sub_color));
                } else {
                    rightText.setTextColor(getResources().getColor(R.color.yoga_sub_color));
                }

                rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, coupon.isVoucher() ? R.drawable.icon_yoga_guide_corner : 0, 0);

                // Only voucher rows react to taps. They open the coupon picker with type 2, the
                // product id and the current purchase_discounts_value, and the result returns to
                // onActivityResult with request code 11.
                ViewClickHelper.of(itemView).subscribe(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View v) throws Exception {
                        if (coupon.isVoucher()) {
                            Intent intent = SelectCouponActivity.createIntent(context, 2, String.valueOf(settingData.product_id), coupon.purchase_discounts_value);
                            startActivityForResult(intent, 11);
                        }
                    }
                });
            }
        }
    }
}
