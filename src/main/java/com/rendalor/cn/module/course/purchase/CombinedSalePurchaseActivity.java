/*
 * Runs the checkout screen for a combined sale. It reads the CombinedSaleForm from the intent and
 * asks CombinedSalePurchasePresenter to check it out. The presenter's list arrives in
 * showProducts: item 0 is a PurchaseItem header holding the pay type and wallet state, and
 * Container rows follow. When the form asks for an address, a PurchaseAddressFragment is hosted,
 * and the pay button checks it before paying. Paying may first go through a wallet password
 * dialog, then hands everything to PaymentPresenter. Success opens YogaSchoolPreparingActivity and
 * finishes with RESULT_OK; an API error re-runs checkout to refresh the list.
 */
package com.rendalor.cn.module.course.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.Address;
import com.rendalor.cn.model.bean.CombinedSaleForm;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.YogaSchoolTransmitBean;
import com.rendalor.cn.module.course.yogaschool.YogaSchoolPreparingActivity;
import com.rendalor.cn.module.pay.PayCallback;
import com.rendalor.cn.module.pay.PaymentPresenter;
import com.rendalor.cn.module.wallet.PayDialog;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.module.wallet.WalletSettingActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.PlaceholderView;
import com.rendalor.h2.components.toast.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the view for both presenters and also the click, address and password listener,
 * so every callback below lands here and shares the fields that follow.
 */
public class CombinedSalePurchaseActivity extends TitleBarActivity implements PayCallback, CombinedSalePurchaseContact.PurchaseView, PurchaseAddressFragment.AddressListener, PayDialog.PayResultListener, ViewClickHelper.ClickCallback<View> {

    private RecyclerView recyclerView;
    private PlaceholderView placeholderView;
    private TextView finalPriceView;
    private TextView priceDetailView;
    private TextView payView;

    /**
     * Loads the checkout list and works out prices; the wallet tap in the header also goes through
     * it.
     */
    private CombinedSalePurchasePresenter combinedSalePresenter;
    /**
     * Places the actual order; its results come back through onPayResult and onApiError.
     */
    private PaymentPresenter orderPresenter;

    /**
     * Set once in initData from the intent; a missing form finishes the activity before any other
     * use.
     */
    private CombinedSaleForm saleForm;
    private int sourceType;
    private InnerAdapter adapter;

    /**
     * The form is stored under its class's simple name, the same key initData reads it back with;
     * a missing source_type reads as 0.
     */
    public static Intent createIntent(Context context, CombinedSaleForm saleForm, int sourceType) {
        Intent intent = new Intent(context, CombinedSalePurchaseActivity.class);
        intent.putExtra(CombinedSaleForm.class.getSimpleName(), saleForm);
        intent.putExtra("source_type", sourceType);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_yoga_college_purchase;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        placeholderView = findViewById(R.id.placeholderView);
        finalPriceView = findViewById(R.id.tv_final_price);
        priceDetailView = findViewById(R.id.tv_price_detail);
        payView = findViewById(R.id.tv_pay);

        // The detail view is hidden, and although bindListeners binds it for clicks, accept
        // ignores every id but tv_pay.
        priceDetailView.setVisibility(View.GONE);
        placeholderView.hide();
    }

    @Override
    public void initData() {
        // Both presenters get the lifecycle transformer and stream so their requests are tied to
        // this activity's lifecycle.
        combinedSalePresenter = new CombinedSalePurchasePresenter(this, getLifecycleTransformer(), lifecycle());
        orderPresenter = new PaymentPresenter(this, this, getLifecycleTransformer(), lifecycle());

        sourceType = getIntent().getIntExtra("source_type", 0);
        saleForm = (CombinedSaleForm) getIntent().getSerializableExtra(CombinedSaleForm.class.getSimpleName());
        // Without a form nothing can be shown, so the case is reported and the activity closes;
        // the return stops the null form being read below.
        if (null == saleForm) {
            CrashReportUtils.reportCatchedMessage("CombinedSalePurchaseActivity - getIntent().getSerializableExtra(CombinedSaleForm.class.getSimpleName()) == null");
            finish();
            return;
        }
        // A has_address of 0 skips the address fragment and colours the pay button as enabled
        // right away. Any other value hosts the fragment with 3 as first argument, and the second
        // is true only when has_address is 2. commitAllowingStateLoss avoids the exception a
        // normal commit throws after state is saved.
        if (saleForm.has_address != 0) {
            getSupportFragmentManager()
                    .beginTransaction().replace(R.id.fragment_container,
                            PurchaseAddressFragment.newInstance(3, saleForm.has_address == 2))
                    .commitAllowingStateLoss();
        } else {
            setConfirmEnabled(true);
        }

        AnalyticsUtil.trackDealOrderShow("package_course", saleForm.combined_sale_id, "", "-1", "-1");

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new InnerAdapter();
        recyclerView.setAdapter(adapter);
        setMiddleTitle(R.string.cn_yoga_school_purchae_title_text);

        // Starts the first load; the answer arrives in showProducts or, on failure, in onError2.
        combinedSalePresenter.checkout(saleForm);
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.bind(this, priceDetailView, payView);
        // Tapping the error placeholder repeats the same checkout request.
        placeholderView.setOnErrorClickListener(new ViewClickHelper.ClickCallback<View>() {
            @Override
            public void accept(View view) throws Exception {
                combinedSalePresenter.checkout(saleForm);
            }
        });
    }

    @Override
    public void accept(View view) throws Exception {
        int id = view.getId();
        if (id == R.id.tv_pay) {
            // An empty adapter means checkout has not delivered yet, and the get(0) below would
            // fail.
            if (adapter.getItemCount() == 0) {
                return;
            }
            PurchaseAddressFragment fragment = (PurchaseAddressFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // A non-empty message from the fragment means an address field is invalid; it is shown
            // and the order is not placed. With no fragment this check is skipped.
            if (null != fragment && !TextUtils.isEmpty(fragment.validateInput())) {
                ToastUtil.show(fragment.validateInput());
                return;
            }
            CombinedSalePurchaseContact.PurchaseItem purchaseItem = (CombinedSalePurchaseContact.PurchaseItem) adapter.getItems().get(0);
            AnalyticsUtil.trackDealOrderClick("package_course", saleForm.combined_sale_id, 1, "", "-1", "-1");

            // Paying with wallet balance needs a password. If none is set, a dialog offers to open
            // wallet settings. Otherwise PayDialog collects the password and reports back through
            // onPasswordVerified, which places the order.
            if (purchaseItem.walletEnabled && purchaseItem.walletChecked) {
                //验证钱包密码
                if (!purchaseItem.wallet.isHas_password()) {
                    YogaCommonDialog.newBuilder(context)
                            .setMessage("使用返利余额必须启用支付密码")
                            .setCancelText(getResources().getString(R.string.cancel))
                            .setSubmitText("去设置")
                            .setCancelListener(null)
                            .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                                @Override
                                public void onClick() {
                                    Intent intent = WalletSettingActivity.createIntent(context);
                                    startActivity(intent);
                                }
                            }).build().show();
                    return;
                }
                PayDialog dialog = new PayDialog(context, getLifecycleTransformer(), this);
                dialog.show();
                return;
            } else {
                //直接提交
                submitOrder(fragment, null);
            }
        }
    }

    /**
     * The fragment is looked up again here because the activity keeps no reference to it.
     */
    @Override
    public void onPasswordVerified(Dialog dialog, String password) {
        dialog.dismiss();
        PurchaseAddressFragment fragment = (PurchaseAddressFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        submitOrder(fragment, password);
    }

    /**
     * Used by both pay paths: password is null when the wallet is not used. A null fragment sends
     * a null address. Reads item 0 as the PurchaseItem, so the pay type chosen in the header is
     * the one sent.
     */
    private void submitOrder(PurchaseAddressFragment fragment, String password) {
        CombinedSalePurchaseContact.PurchaseItem purchaseItem = (CombinedSalePurchaseContact.PurchaseItem) adapter.getItems().get(0);
        orderPresenter.payCombinedSale(purchaseItem.saleForm,
                purchaseItem.payType.id,
                sourceType,
                combinedSalePresenter.buildProductList(adapter.getItems(), null),
                password,
                null == fragment ? null : fragment.collectAddress(),
                combinedSalePresenter.getWalletPrivilege());
    }

    /**
     * Only changes the text colour; payView stays clickable either way, and accept does its own
     * checks.
     */
    @Override
    public void setConfirmEnabled(boolean enabled) {
        payView.setTextColor(getResources().getColor(enabled ? R.color.cn_white_base_color : R.color.cn_white_60_color));
    }

    /**
     * Only sends an analytics event; the id is turned into a string by joining it with an empty
     * string.
     */
    @Override
    public void onAddressChanged(Address address) {
        AnalyticsUtil.trackDealOrderClick("package_course", saleForm.combined_sale_id + "", 4, "", "-1", "-1");
    }

    @Override
    public void onPayResult(PayResultBean payResultBean, String orderId) {
        YogaSchoolTransmitBean bean = new YogaSchoolTransmitBean();
        bean.session_name = saleForm.combined_sale_name;
        bean.id = saleForm.combined_sale_id;
        bean.order_id = orderId;
        bean.image = saleForm.combinded_sale_banner;
        bean.session_type = 5;
        Intent intent = YogaSchoolPreparingActivity.createIntent(context, bean);
        startActivity(intent);
        // Set before finish so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onApiError(ApiException e) {
        ToastUtil.show(e.getMessage());
        CombinedSalePurchaseContact.PurchaseItem purchaseItem = (CombinedSalePurchaseContact.PurchaseItem) adapter.getItems().get(0);
        combinedSalePresenter.checkout(purchaseItem.saleForm);
    }

    @Override
    public void setLoading(boolean show) {
        setLoadingVisible(show);
    }

    /**
     * The full-screen loader appears only while the list is empty, so a reload keeps the current
     * list visible.
     */
    @Override
    public void onLoadingChanged(boolean show) {
        if (show) {
            if (adapter.getItemCount() == 0) {
                placeholderView.showLoading();
            }
        } else {
            placeholderView.hide();
        }
    }

    @Override
    public void onError2(ApiException e) {
        if (adapter.getItemCount() == 0) {
            placeholderView.showError(e.getMessage());
        }
    }

    @Override
    public void showProducts(List<Object> items) {
        // A null total privilege shows "¥0", otherwise its value is formatted, e.g. a value of 199
        // shows "¥199". The price is set before the list changes.
        finalPriceView.setText(String.format("¥%s", null == combinedSalePresenter.getTotalPrivilege() ? 0 : combinedSalePresenter.getTotalPrivilege().value));
        adapter.setItems(items);
    }

    /**
     * Two row kinds: view type 110 for the PurchaseItem header and the base adapter's type for
     * each Container row.
     */
    public class InnerAdapter extends BaseAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            // 110 matches what getItemViewType returns for a PurchaseItem; every other type gets
            // the product row layout.
            if (viewType == 110) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_college_purchase_header, parent, false);
                return new HeaderHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combined_sale_purchase_product, parent, false);
                return new ItemViewHolder(view);
            }
        }

        @Override
        public void setItems(List items) {
            if (items == null) {
                items = new ArrayList();
            }

            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Only the PurchaseItem entry gets the header type; all other entries fall back to the
            // base type.
            if (this.items.get(position) instanceof CombinedSalePurchaseContact.PurchaseItem) {
                return 110;
            }

            return super.getItemViewType(position);
        }

        /**
         * Header row: pay type selector, wallet balance toggle and the sale's name, cover and
         * price.
         */
        public class HeaderHolder extends BaseViewHolder {

            private ConstraintLayout payTypeLayout;
            private TextView descView;
            private TextView payTypeView;

            private FrameLayout walletLayout;
            private TextView walletView;
            private CheckBox walletCheckBox;

            private TextView nameView;
            private TextView priceView;
            private SimpleDraweeView coverView;
            private TextView timeView;
            private TextView locationView;
            private LinearLayout locationLayout;

            public HeaderHolder(View itemView) {
                super(itemView);
                payTypeLayout = itemView.findViewById(R.id.cl_pay_type);
                descView = itemView.findViewById(R.id.tv_desc);
                payTypeView = itemView.findViewById(R.id.tv_pay_type);
                walletLayout = itemView.findViewById(R.id.fl_wallet);
                walletView = itemView.findViewById(R.id.tv_wallet);
                walletCheckBox = itemView.findViewById(R.id.cb_wallet);
                nameView = itemView.findViewById(R.id.tv_name);
                priceView = itemView.findViewById(R.id.tv_price);
                coverView = itemView.findViewById(R.id.sdv_cover);
                timeView = itemView.findViewById(R.id.tv_time);
                locationView = itemView.findViewById(R.id.tv_location);
                locationLayout = itemView.findViewById(R.id.ll_location);
            }

            @Override
            public void bindData(int position) {
                CombinedSalePurchaseContact.PurchaseItem purchaseItem = (CombinedSalePurchaseContact.PurchaseItem) items.get(position);
                payTypeView.setText(purchaseItem.payType.name);
                payTypeView.setCompoundDrawablesWithIntrinsicBounds(purchaseItem.payType.iconRes, 0, 0, 0);
                // A null wallet shows "¥0". Otherwise balance is divided by 100f, e.g. 1250 shows
                // "¥12.5".
                walletView.setText(String.format("¥%s", null == purchaseItem.wallet ? 0 : purchaseItem.wallet.balance / 100f));
                // The wallet row appears only when walletEnabled is set on the item; the check
                // state comes from the item.
                walletLayout.setVisibility(purchaseItem.walletEnabled ? View.VISIBLE : View.GONE);
                walletCheckBox.setChecked(purchaseItem.walletChecked);
                nameView.setText(purchaseItem.saleForm.combined_sale_name);
                FrescoImageLoader2.setImageUri(coverView, purchaseItem.saleForm.combinded_sale_banner);
                timeView.setText("购买后即可使用");
                locationLayout.setVisibility(View.GONE);
                priceView.setText(String.format("¥%s", purchaseItem.saleForm.combined_sale_price));
                // A null or empty description is shown as an empty string.
                descView.setText(TextUtils.isEmpty(purchaseItem.payType.description) ? "" : purchaseItem.payType.description);

                // Click handlers are re-bound on every bind so the lambda holds the item for this
                // position.
                ViewClickHelper.bind(view -> onClickItem(purchaseItem, view), payTypeLayout, locationView, walletLayout);
            }

            private void onClickItem(CombinedSalePurchaseContact.PurchaseItem purchaseItem, View view) throws Exception {
                int id = view.getId();
                if (id == R.id.cl_pay_type) {
                    // The chosen pay type is written into the shared PurchaseItem, which is where
                    // submitOrder later reads it. The header views are updated directly instead of
                    // rebinding the row.
                    PayTypeDialog payTypeDialog = new PayTypeDialog(CombinedSalePurchaseActivity.this.context, purchaseItem.payType, (dialog, payType) -> {
                        dialog.dismiss();
                        purchaseItem.payType = payType;
                        AnalyticsUtil.trackDealOrderClick("package_course", saleForm.combined_sale_id, 3, "", "-1", "-1");
                        payTypeView.setText(payType.name);
                        payTypeView.setCompoundDrawablesWithIntrinsicBounds(payType.iconRes, 0, 0, 0);
                        descView.setText(TextUtils.isEmpty(purchaseItem.payType.description) ? "" : purchaseItem.payType.description);
                    });
                    payTypeDialog.show();
                }
                if (id == R.id.fl_wallet) {
                    // Tapping the wallet row sends the whole list and the header item to the
                    // presenter's submitCheckout rather than toggling the checkbox here.
                    combinedSalePresenter.submitCheckout(items, purchaseItem);
                }
            }
        }

        /**
         * Product group row: a title and one inflated child view per plan in the Container.
         */
        public class ItemViewHolder extends BaseViewHolder {

            private TextView nameView;
            private LinearLayout productContainer;
            private View bottomLineView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_name);
                productContainer = itemView.findViewById(R.id.linearLayout);
                bottomLineView = itemView.findViewById(R.id.bottom_line);
            }

            @Override
            public void bindData(int position) {
                CombinedSalePurchaseContact.Container container = (CombinedSalePurchaseContact.Container) items.get(position);
                nameView.setText(container.title);
                // Holders are recycled, so old child views are cleared first; without this a
                // reused row would pile up plans from earlier bindings.
                productContainer.removeAllViews();
                // The bottom divider is shown only on the last row of the list.
                bottomLineView.setVisibility(position == items.size() - 1 ? View.VISIBLE : View.GONE);
                for (CombinedSaleForm.PlanInfo planInfo : container.plans) {
                    View view = LayoutInflater.from(CombinedSalePurchaseActivity.this.context).inflate(R.layout.item_combined_sale_purchase_product_child, null);
                    TextView nameView = view.findViewById(R.id.tv_name);
                    TextView priceView = view.findViewById(R.id.tv_price);
                    TextView originPriceView = view.findViewById(R.id.tv_origin_price);
                    nameView.setText(planInfo.title);
                    priceView.setText(String.valueOf("¥" + planInfo.price));
                    originPriceView.setText(String.valueOf("¥" + planInfo.original_price));
                    originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // The struck-through original price is shown only when the plan costs less,
                    // e.g. price 99 and original_price 129 shows "¥129" crossed out.
                    originPriceView.setVisibility(planInfo.price < planInfo.original_price ? View.VISIBLE : View.GONE);
                    productContainer.addView(view);
                }
            }
        }
    }

}
