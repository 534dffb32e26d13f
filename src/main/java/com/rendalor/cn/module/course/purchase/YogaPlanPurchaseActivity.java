/*
 * Runs the checkout screen for a yoga plan or course, built from a CoursePurchase passed in the
 * launching intent. initData reads that purchase, adds the address fragment and asks
 * PurchasePresenter2 to load; the loader answers through showItems, which fills InnerAdapter and
 * the total price. Each user choice (wallet, membership card, equipment, coin, voucher) is sent
 * back to the loader's checkout along with the adapter's live list, and the recomputed list comes
 * back through showItems again. The pay button checks the address, asks for a payment password
 * through PayDialog when the wallet is used, and then submitOrder hands the order to
 * PaymentPresenter. A paid order opens the preparing screen and finishes; a failed one re-runs
 * prepareCheckout.
 */
package com.rendalor.cn.module.course.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.Address;
import com.rendalor.cn.model.bean.MatchPurchase;
import com.rendalor.cn.model.bean.MatchPurchase.MembershipCard;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaSchoolPrivilegeResultBean.PrivilegeBean;
import com.rendalor.cn.model.bean.YogaSchoolTransmitBean;
import com.rendalor.cn.module.coupon.SelectCouponActivity;
import com.rendalor.cn.module.course.purchase.PurchaseContract2.PurchaseState;
import com.rendalor.cn.module.course.purchase.PurchaseContract2.PurchaseView;
import com.rendalor.cn.module.course.yogaschool.PurchasePayDetailDialog;
import com.rendalor.cn.module.course.yogaschool.YogaSchoolPreparingActivity;
import com.rendalor.cn.module.pay.PayCallback;
import com.rendalor.cn.module.pay.PaymentPresenter;
import com.rendalor.cn.module.paysvip.PurchaseEquipmentHolder;
import com.rendalor.cn.module.wallet.ChoiceYoBiDialog;
import com.rendalor.cn.module.wallet.PayDialog;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.module.wallet.PayTypeDialog.PayType;
import com.rendalor.cn.module.wallet.WalletSettingActivity;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.ViewClickHelper.ClickConsumer;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.PlaceholderView;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.CoursePurchase;
import com.rendalor.h2.model.CoursePurchaseLevel;
import com.rendalor.h2.model.Plan;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Checkout screen for a plan purchase. The adapter's first item is always treated as the
 * PurchaseState (pay type, wallet and course header). Pay, price detail and error paths all cast
 * items.get(0) to it, so any list handed to showItems must keep that order.
 */
public class YogaPlanPurchaseActivity extends TitleBarActivity implements PayCallback, PurchaseAddressFragment.AddressListener, PurchaseView, PayDialog.PayResultListener, ClickConsumer<View> {
    private RecyclerView recyclerView;
    private PlaceholderView placeholderView;
    private TextView finalPriceView;
    private TextView priceDetailView;
    private TextView payView;
    private InnerAdapter adapter;

    /**
     * Builds and recomputes the checkout item list. It also supplies the pay details, product
     * list, wallet privilege and total price that are read back when paying.
     */
    private PurchasePresenter2 purchaseLoader;

    /**
     * Carries out the payment request. Its results come back through onPayResult and onApiError,
     * since this activity is its PayCallback.
     */
    private PaymentPresenter purchasePresenter;
    private ABTestBean abTest;
    private CoursePurchase coursePurchase;
    /**
     * Taken from the "source_type" extra, with 0 when the extra is missing, and forwarded
     * unchanged to payCoursePurchase.
     */
    private int sourceType;

    /**
     * Converts the plan data with oldPlanToCoursePurchase and stores it under CoursePurchase's
     * simple class name. initData reads it back under that same key, so the two places must use
     * the same key.
     */
    public static Intent createIntent(Context context, YogaPlanData yogaPlanData, int sourceType, ABTestBean abTest) {
        Intent intent = new Intent(context, YogaPlanPurchaseActivity.class);
        intent.putExtra("source_type", sourceType);
        intent.putExtra("ab_test", abTest);
        CoursePurchase coursePurchase = CoursePurchaseLevel.oldPlanToCoursePurchase(yogaPlanData);
        intent.putExtra(CoursePurchase.class.getSimpleName(), coursePurchase);
        return intent;
    }

    /**
     * Same as the other factory, but builds the CoursePurchase with planToCoursePurchase from a
     * Plan.
     */
    public static Intent createIntent(Context context, Plan plan, int sourceType, ABTestBean abTest) {
        Intent intent = new Intent(context, YogaPlanPurchaseActivity.class);
        intent.putExtra("source_type", sourceType);
        intent.putExtra("ab_test", abTest);
        CoursePurchase coursePurchase = CoursePurchaseLevel.planToCoursePurchase(plan);
        intent.putExtra(CoursePurchase.class.getSimpleName(), coursePurchase);
        return intent;
    }

    @Override
    public void initViews() {
        this.recyclerView = this.findViewById(R.id.recyclerView);
        this.placeholderView = this.findViewById(R.id.placeholderView);
        this.finalPriceView = this.findViewById(R.id.tv_final_price);
        this.priceDetailView = this.findViewById(R.id.tv_price_detail);
        this.payView = this.findViewById(R.id.tv_pay);
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_yoga_college_purchase;
    }

    @Override
    public void initData() {
        // Two presenters share this activity as their view. purchaseLoader drives list loading and
        // recomputation, and purchasePresenter only does payment.
        this.purchaseLoader = new PurchasePresenter2(this, this.getLifecycleTransformer(), this.lifecycle());
        this.purchasePresenter = new PaymentPresenter(this, this, getLifecycleTransformer(), lifecycle());
        this.sourceType = this.getIntent().getIntExtra("source_type", 0);
        this.coursePurchase = (CoursePurchase) getIntent().getSerializableExtra(CoursePurchase.class.getSimpleName());
        this.abTest =  (ABTestBean) getIntent().getSerializableExtra("ab_test");
        // Without a purchase nothing on this screen can be built. The problem is reported and the
        // screen closes, and the return skips the setup below, which would otherwise dereference
        // the null purchase.
        if(coursePurchase == null) {
            CrashReportUtils.reportCatchedMessage("YogaPlanPurchaseActivity - getIntent().getSerializableExtra(YogaPlanData.class.getSimpleName()) == null");
            this.finish();
            return;
        }
        // Falls back to the shared instance so that the analytics calls, which read abTest fields,
        // always have an object.
        if (abTest == null){
            abTest = ABTestBean.getInstance();
        }
        // The address fragment is found later by its container id, in showItems, in the pay click
        // and in onPasswordVerified. Its product type comes from the purchase's series type.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, PurchaseAddressFragment.newInstance(coursePurchase.seriesTypeToProductType(),false))
                .commitAllowingStateLoss();
        // Analytics event for opening the checkout, tagged with the plan id and the two A/B test
        // ids.
        AnalyticsUtil.b(coursePurchase.seriesTypeToDepartmentType(), String.valueOf(coursePurchase.getPlanId()), "",abTest.cover_test_id,abTest.detail_test_id);

        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.recyclerView.setAdapter(adapter = new InnerAdapter());
        this.setMiddleTitle(R.string.cn_yoga_school_purchae_title_text);
        // The first load runs only after the adapter is attached, so showItems always has an
        // adapter to fill.
        this.loadData();
    }

    @Override
    public void bindListeners() {
        // One handler, accept, serves both the price-detail and pay buttons and switches on the
        // view id.
        ViewClickHelper.setClickListeners(this, this.priceDetailView, this.payView);
        this.placeholderView.setOnErrorClickListener(new ClickConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                onRetryClick(view);
            }

            public void onRetryClick(View view) throws Exception {
                // 点击重新加载，重新调用接口
                loadData();
            }
        });
    }

    /**
     * Called on start and on retry from the error placeholder. Results arrive asynchronously
     * through showItems, onLoadingChanged and onError2.
     */
    public void loadData() {
        purchaseLoader.loadMatchPurchase(coursePurchase);
    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_pay:
                // An empty list means the checkout has not loaded yet. Returning here keeps the
                // item-0 cast below from failing.
                if (adapter.getItemCount() == 0) {
                    return;
                }
                // When the fragment is missing, validation is skipped, and submitOrder then
                // returns without paying because it also needs the fragment.
                PurchaseAddressFragment addressFragment = (PurchaseAddressFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (addressFragment != null) {
                    String validateInput = addressFragment.validateInput();
                    if (!TextUtils.isEmpty(validateInput)) {
                        ToastUtil.showToast(validateInput);
                        return;
                    }
                }

                PurchaseState purchaseItem = (PurchaseState) adapter.getItems().get(0);
                // Analytics event with action code 1, sent on each pay tap that passes address
                // validation.
                AnalyticsUtil.a(coursePurchase.seriesTypeToDepartmentType(), String.valueOf(coursePurchase.getPlanId()), 1, "",abTest.cover_test_id,abTest.detail_test_id);

                // 有使用返利金，则需要验证支付密码
                if (purchaseItem.walletChecked && purchaseItem.walletEnabled) {
                    // Paying from the wallet needs a password. Without one, the user is offered
                    // the wallet settings screen and no order is sent.
                    if (!purchaseItem.wallet.isHas_password()) {
                        YogaCommonDialog.newBuilder(this.context)
                                .setMessage("使用返利余额必须启用支付密码")
                                .setCancelText(getResources().getString(R.string.cancel))
                                .setSubmitText("去设置")
                                .setCancelListener(null)
                                .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                                    @Override
                                    public void onClick() {
                                        Intent intent = WalletSettingActivity.createIntent(YogaPlanPurchaseActivity.this.context);
                                        startActivity(intent);
                                    }
                                }).build().show();
                        return;
                    }

                    // 进行验证密码操作
                    new PayDialog(context, getLifecycleTransformer(), this).show();
                } else {
                    // Without the wallet there is no password, so null is passed as the pay
                    // password.
                    submitOrder(addressFragment, null);
                }
                break;
            case R.id.tv_price_detail:
                // The arrow points down while the detail popup is open, and the dismiss listener
                // points it back up.
                this.priceDetailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_black_down, 0);
                // The detail rows are built from the current adapter list, so they match what is
                // on screen.
                PurchasePayDetailDialog dialog = new PurchasePayDetailDialog(context, purchaseLoader.buildPayDetails(this.adapter.getItems()), new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        priceDetailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_black_up, 0);
                    }
                });
                dialog.showAtLocation(this.priceDetailView, Gravity.NO_GRAVITY, 0, 0);

                break;
        }
    }

    @Override
    public void onPasswordVerified(Dialog progressDialog, String payPassword) {
        progressDialog.dismiss();
        submitOrder((PurchaseAddressFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container), payPassword);
    }

    /**
     * Collects the current choices from the adapter list and sends one payment request. A null
     * fragment stops it quietly.
     */
    private void submitOrder(PurchaseAddressFragment addressFragment, String payPassword) {
        if(addressFragment == null) {
            return;
        }

        // The course, pay type id and wallet state all come from item 0, and the pay type may have
        // been changed in place by onPayTypeSelected.
        PurchaseState purchaseItem = (PurchaseState) adapter.getItems().get(0);
        Address address = null;

        PrivilegeBean winYobi = null;
        PrivilegeBean winCoupon = null;
        // Scans every row for the coin and voucher privileges. If a type appears more than once,
        // the last one in list order is sent.
        for (Object o : adapter.getItems()) {
            if (o instanceof PrivilegeBean) {
                PrivilegeBean item = (PrivilegeBean) o;
                if (item.isYobi()) {
                    winYobi = item;
                } else if (item.isVoucher()) {
                    winCoupon = item;
                }
            }
        }

        // An address is sent only when equipment is checked. Otherwise the local address, which is
        // always null here, is passed.
        boolean isWechatOrder = purchaseLoader.hasCheckedEquipment(adapter.getItems());

        purchasePresenter.payCoursePurchase(purchaseItem.coursePurchase,
                purchaseItem.payType.id,
                sourceType,
                this.purchaseLoader.buildProductList(this.adapter.getItems(), null),
                payPassword,
                isWechatOrder ? addressFragment.collectAddress() : address,
                winYobi,
                winCoupon,
                this.purchaseLoader.getWalletPrivilege(),
                abTest
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11, the voucher picker started from the voucher row, is handled here.
        switch (requestCode) {
            case 11:
                // 优惠券返回
                if (data == null) {
                    return;
                }

                // need_voucher equal to 1 means the user chose no voucher, and user_voucher_id
                // holds the chosen voucher.
                String result = data.getStringExtra("user_voucher_id");
                int noUseVoucher = data.getIntExtra("need_voucher", 0);

                PrivilegeBean selected = this.adapter.findPrivilege("VOUCHER");
                // 优惠券选择没有变化时，不再重新发起request
                boolean change = (selected.isUseVoucher() != (noUseVoucher == 1)) || !selected.purchase_discounts_value.equals(result);
                if (!change) {
                    return;
                }

                // The clone, not the shown row, gets the new voucher id and label. The displayed
                // list stays as it was until the loader sends a new one.
                PrivilegeBean checkout = selected.clone();
                checkout.purchase_discounts_value = result;
                checkout.setValue_content(noUseVoucher == 1 ? "不使用优惠券" : "");

                // 只要有选择变化，便重新选择
                this.purchaseLoader.checkout(this.adapter.getItems(), checkout);
                break;
        }
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        // Only the text colour changes here. The pay listener stays attached.
        this.payView.setTextColor(getResources().getColor(enabled ? R.color.cn_white_base_color : R.color.cn_white_60_color));
    }

    @Override
    public void onAddressChanged(Address address) {
        // Analytics event with action code 4 for an address change. The address itself is not used
        // here.
        AnalyticsUtil.a(coursePurchase.seriesTypeToDepartmentType(), "" + coursePurchase.getPlanId(), 4, "",abTest.cover_test_id,abTest.detail_test_id);
    }

    @Override
    public void onPayResult(PayResultBean result, String orderId) {
        YogaSchoolTransmitBean transmitBean = new YogaSchoolTransmitBean();
        transmitBean.session_name = coursePurchase.getTitle();
        transmitBean.id = coursePurchase.getPlanId() + "";
        transmitBean.order_id = orderId;
        transmitBean.image = coursePurchase.getLogoCover();
        transmitBean.share_url = coursePurchase.getShareUrl();
        // Series type 2 maps to session type 3 and series type 5 to session type 4. Any other
        // series leaves session_type at its default.
        switch (coursePurchase.getSeriesType()) {
            case 2:
                transmitBean.session_type = 3;
                break;
            case 5:
                transmitBean.session_type = 4;
                break;
        }
        Intent intent = null;
        // Only series type 2 passes the pay result on to the preparing screen.
        if (coursePurchase.getSeriesType() == 2) {
            intent = YogaSchoolPreparingActivity.createIntent(context, transmitBean, result);
        } else {
            intent = YogaSchoolPreparingActivity.createIntent(context, transmitBean);
        }
        startActivity(intent);

        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onApiError(ApiException e) {
        ToastUtil.showToast(e.getMessage());
        PurchaseState purchaseItem = (PurchaseState) adapter.getItems().get(0);
        this.purchaseLoader.prepareCheckout(purchaseItem.coursePurchase);
    }

    @Override
    public void setLoading(boolean loading) {
        this.setLoadingVisible(loading);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (loading) {
            if (this.adapter.getItemCount() == 0) {
                this.placeholderView.showLoading();
            }
        } else {
            this.placeholderView.hide();
        }
    }

    @Override
    public void onError2(ApiException e) {
        // As with loading, the error placeholder is used only while the list is empty. Later
        // errors leave the shown list in place.
        if (this.adapter.getItemCount() == 0) {
            this.placeholderView.showError(e.getMessage());
        }
    }

    @Override
    public void showItems(List<Object> result) {
        PurchaseAddressFragment addressFragment = (PurchaseAddressFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (addressFragment == null) {
            return;
        }

        // A missing total shows ¥0. Otherwise the loader's total privilege value is printed after
        // the currency sign.
        this.finalPriceView.setText(String.format("¥%s", this.purchaseLoader.getTotalPrivilege() == null ? 0 : this.purchaseLoader.getTotalPrivilege().value));
        // Checked equipment switches the address fragment into its mode for a shipping address,
        // the same test submitOrder uses to decide whether to send the address.
        addressFragment.setWechatMode(this.purchaseLoader.hasCheckedEquipment(result));
        adapter.setItems(result);
    }

    /**
     * Holds the heterogeneous checkout list. PurchaseState, MembershipCard and MatchPurchase each
     * get their own holder, and every other item is bound as a PrivilegeBean row.
     */
    public class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        private List<Object> items = new ArrayList<>();

        // 按 code 查找对应的优惠项
        public PrivilegeBean findPrivilege(String need) {
            for (Object item : items) {
                if (item instanceof PrivilegeBean) {
                    PrivilegeBean privilegeBean = (PrivilegeBean) item;
                    if (need.equals(privilegeBean.code)) {
                        return privilegeBean;
                    }
                }
            }
            return null;
        }

        public void setItems(List<Object> result) {
            // A null result clears the list. Items are copied into this same list object, so any
            // reference from getItems still sees the current rows.
            result = result == null ? new ArrayList<>() : result;
            this.items.clear();
            this.items.addAll(result);
            notifyDataSetChanged();
        }

        public List<Object> getItems() {
            return this.items;
        }

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            if (item instanceof PurchaseState) {
                return 110;
            } else if (item instanceof MembershipCard) {
                return 111;
            } else if (item instanceof MatchPurchase) {
                return 112;
            } else {
                return super.getItemViewType(position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 110, 111 and 112 are only this adapter's own view-type keys, and they must match
            // getItemViewType.
            if (viewType == 110) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_college_purchase_header, parent, false);
                return new HeaderHolder(view);
            } else if (viewType == 111) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_college_purchase_member, parent, false);
                return new MembershipHolder(view);
            } else if (viewType == 112) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_college_purchase_equipment, parent, false);
                // Picking equipment sends the chosen equipment to checkout along with the live
                // list. Prices and address mode update when showItems returns.
                return new PurchaseEquipmentHolder(view, new PurchaseEquipmentHolder.EquipmentSelectListener() {
                    @Override
                    public void accept(List<MatchPurchase.Equipment> equipments, MatchPurchase.Equipment informal) throws Exception {
                        // 选择了装备
                        purchaseLoader.checkout(items, informal);
                    }
                });
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_college_purchase, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Dispatch uses the holder class rather than the view type, so each holder reads its
            // item's type from the list itself.
            if (holder instanceof HeaderHolder) {
                ((HeaderHolder) holder).bind(position);
            } else if (holder instanceof PurchaseEquipmentHolder) {
                ((PurchaseEquipmentHolder) holder).bind((MatchPurchase) items.get(position));
            } else if (holder instanceof MembershipHolder) {
                ((MembershipHolder) holder).bind(position);
            } else {
                ((ViewHolder) holder).bind(position);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class HeaderHolder extends RecyclerView.ViewHolder {
            private ConstraintLayout payTypeLayout;
            private TextView descView;
            private TextView payTypeView;
            private ImageView selectIcon;

            private FrameLayout walletLayout;
            private TextView walletView;
            private CheckBox walletCheckBox;

            private SimpleDraweeView coverView;
            private TextView nameView;
            private TextView priceView;
            private TextView timeView;
            private TextView locationView;
            private LinearLayout locationLayout;

            public HeaderHolder(View view) {
                super(view);
                this.payTypeLayout = view.findViewById(R.id.cl_pay_type);
                this.descView = view.findViewById(R.id.tv_desc);
                this.payTypeView = view.findViewById(R.id.tv_pay_type);
                this.selectIcon = view.findViewById(R.id.iv_select);

                this.walletLayout = view.findViewById(R.id.fl_wallet);
                this.walletView = view.findViewById(R.id.tv_wallet);
                this.walletCheckBox = view.findViewById(R.id.cb_wallet);

                this.coverView = view.findViewById(R.id.sdv_cover);
                this.nameView = view.findViewById(R.id.tv_name);
                this.priceView = view.findViewById(R.id.tv_price);
                this.timeView = view.findViewById(R.id.tv_time);
                this.locationView = view.findViewById(R.id.tv_location);
                this.locationLayout = view.findViewById(R.id.ll_location);
            }

            public void bind(int position) {
                // The header shows pay type, wallet and course summary, and listeners are
                // re-attached on every bind.
                PurchaseState purchaseItem = (PurchaseState) items.get(position);

                this.payTypeView.setText(purchaseItem.payType.name);
                // The Xiaomi pay type gets a two-line label and no selection arrow, because its
                // pay type cannot be changed (see onClick2).
                if (purchaseItem.payType.isXiaomi()) {
                    this.payTypeView.setCompoundDrawablesWithIntrinsicBounds(purchaseItem.payType.iconRes, 0, 0, 0);

                    String payType = getString(purchaseItem.payType.name);
                    String str = payType + "\n" + getString(R.string.contain_wechat_alipay);
                    SpannableString ss = new SpannableString(str);
                    ForegroundColorSpan nameColor = new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_theme_color));
                    AbsoluteSizeSpan nameSize = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_14));
                    // Characters 0 to 5 get the theme colour at 14dp.
                    ss.setSpan(nameColor, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(nameSize, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan suggestColor = new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_remind_color));
                    AbsoluteSizeSpan suggestSize = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_10));
                    // Everything from index 5 to the end, including the newline and the second
                    // string resource, gets the reminder colour at 10dp.
                    ss.setSpan(suggestColor, 5, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(suggestSize, 5, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    this.payTypeView.setText(ss);
                    this.selectIcon.setImageResource(0);
                } else {
                    this.payTypeView.setCompoundDrawablesWithIntrinsicBounds(purchaseItem.payType.iconRes, 0, 0, 0);
                    this.payTypeView.setText(purchaseItem.payType.name);
                    this.selectIcon.setImageResource(R.drawable.icon_yoga_guide_corner);
                }

                // A missing description shows blank text rather than stale text from a recycled
                // view.
                this.descView.setText(TextUtils.isEmpty(purchaseItem.payType.description) ? "" : purchaseItem.payType.description);

                // The balance is divided by 100 for display, so a balance of 1250 shows as ¥12.5.
                // A null wallet shows ¥0.
                this.walletView.setText(String.format("¥%s", purchaseItem.wallet == null ? 0 : purchaseItem.wallet.balance / 100f));
                // walletChecked controls whether the wallet row is shown and walletEnabled
                // controls the box. The pay path asks for a password only when both are true.
                this.walletLayout.setVisibility(purchaseItem.walletChecked ? View.VISIBLE : View.GONE);
                this.walletCheckBox.setChecked(purchaseItem.walletEnabled);

                this.nameView.setText(purchaseItem.coursePurchase.getTitle());
                FrescoImageLoader2.setImageUri(coverView, purchaseItem.coursePurchase.getLogoCover());
                this.timeView.setText(getString(R.string.after_buy_can_learn_anytime));
                this.locationLayout.setVisibility(View.GONE);
                this.priceView.setText(String.format("¥%s", purchaseItem.coursePurchase.getPrice()));

                // The lambda captures this bind's PurchaseState, so clicks always act on the row
                // currently shown.
                ViewClickHelper.setClickListeners(view -> onClick2(purchaseItem, view), payTypeLayout, locationView, walletLayout);
            }

            private void onClick2(PurchaseState purchaseItem, View view) throws Exception {
                switch (view.getId()) {
                    case R.id.fl_wallet:
                        // Tapping the wallet row does not toggle the box locally. It asks the
                        // loader to recompute with this PurchaseState, and the new state comes back
                        // through showItems.
                        purchaseLoader.checkout(items, purchaseItem);
                        break;

                    case R.id.cl_pay_type:
                        // Tapping the pay type row does nothing for the Xiaomi pay type. Any other
                        // type opens the picker.
                        if (purchaseItem.payType.isXiaomi()) {
                            return;
                        }

                        new PayTypeDialog(context, purchaseItem.payType, (progressDialog, payType) -> onPayTypeSelected(purchaseItem, progressDialog, payType)).show();
                        break;
                }
            }

            /**
             * The new pay type is written into the PurchaseState in place, with no checkout call.
             * submitOrder later reads payType.id from item 0, and only these header views are
             * refreshed.
             */
            private void onPayTypeSelected(PurchaseState purchaseItem, Dialog progressDialog, PayType payType) {
                progressDialog.dismiss();

                purchaseItem.payType = payType;
                // Analytics event with action code 3 for a pay type change.
                AnalyticsUtil.a(coursePurchase.seriesTypeToDepartmentType(), String.valueOf(coursePurchase.getPlanId()), 3, "",abTest.cover_test_id,abTest.detail_test_id);
                this.payTypeView.setText(payType.name);
                this.descView.setText(TextUtils.isEmpty(purchaseItem.payType.description) ? "" : purchaseItem.payType.description);
                this.payTypeView.setCompoundDrawablesWithIntrinsicBounds(payType.iconRes, 0, 0, 0);
            }
        }

        public class MembershipHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private TextView moneyView;
            private CheckBox checkBox;
            private TextView contentView;

            public MembershipHolder(View view) {
                super(view);
                this.titleView = view.findViewById(R.id.tv_title);
                this.moneyView = view.findViewById(R.id.tv_money);
                this.checkBox = view.findViewById(R.id.checkBox);
                this.contentView = view.findViewById(R.id.tv_content);
            }

            public void bind(int position) {
                // The card name, price, discount text, checked state and description all come from
                // the card row.
                MembershipCard card = (MembershipCard) items.get(position);

                // Formats the title as the name followed by the price in brackets with the yuan
                // sign.
                String title = String.format("%s(%s元)", card.name, card.price);
                this.titleView.setText(title);

                String money = String.format("开卡本单立减%s元", card.discounts);
                SpannableString ss = new SpannableString(money);
                // Colours the text from the fifth character to the end, which is the part that
                // holds the discount figure.
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_sub_color)),
                        4,
                        money.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                this.moneyView.setText(ss);
                // A discount that does not parse to more than zero hides the line.
                this.moneyView.setVisibility(CommonUtil.parseFloatSafe(card.discounts) > 0 ? View.VISIBLE : View.GONE);

                // member_button_status equal to 1 means checked. Tapping does not toggle the box
                // here; it asks the loader to recompute with this card.
                this.checkBox.setChecked(card.member_button_status == 1);
                this.contentView.setText(card.description);

                // The 100 ms throttle drops rapid repeat taps so one tap sends one checkout.
                ViewClickHelper.of(itemView)
                        .throttle(100, TimeUnit.MILLISECONDS)
                        .setOnClick(new ClickConsumer<View>() {
                            @Override
                            public void accept(View view) throws Exception {
                                onCardClick(view);
                            }

                            public void onCardClick(View view) throws Exception {
                                purchaseLoader.checkout(items, card);
                            }
                        });
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private View spaceView;
            private View divider;
            private TextView leftView;
            private TextView rightView;
            private TextView purchasedView;

            public ViewHolder(@NonNull View view) {
                super(view);
                this.spaceView = view.findViewById(R.id.spaceView);
                this.divider = view.findViewById(R.id.line);
                this.leftView = view.findViewById(R.id.tv_left);
                this.purchasedView = view.findViewById(R.id.tv_pepurchased);
                this.rightView = view.findViewById(R.id.tv_right);
            }

            public void bind(int position) {
                // Any row that reaches this holder must be a PrivilegeBean, since every unlisted
                // type is routed here.
                PrivilegeBean item = (PrivilegeBean) items.get(position);
                // 第二行显示间隔View，最后一行不显示分隔线
                this.spaceView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                this.divider.setVisibility(item.last ? View.GONE : View.VISIBLE);

                // A kolCard row is drawn as a recommendation badge with the title beside it,
                // instead of the usual label and value.
                boolean highlight = item.kolCard;
                if (highlight) {
                    this.purchasedView.setVisibility(View.VISIBLE);
                    this.leftView.setText(" 推荐 ");
                    // A recycled view may hold a transparent colour background from the plain
                    // branch. In that case a new rounded drawable is made instead of reusing it.
                    Drawable drawable = this.leftView.getBackground();
                    if (drawable instanceof GradientDrawable) {
                        GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.dp_3));
                        gradientDrawable.setColor(getResources().getColor(R.color.yoga_sub_color));
                    } else {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.dp_3));
                        gradientDrawable.setColor(getResources().getColor(R.color.yoga_sub_color));
                        this.leftView.setBackground(gradientDrawable);
                    }
                    this.leftView.setTextColor(getResources().getColor(R.color.cn_white_base_color));
                    this.leftView.setTextSize(10);
                    this.purchasedView.setText(item.title);
                    this.rightView.setText("");
                    this.rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_yoga_guide_corner, 0);
                } else {
                    this.purchasedView.setVisibility(View.GONE);
                    this.leftView.setText(item.title);
                    this.leftView.setBackgroundColor(Color.TRANSPARENT);
                    this.leftView.setTextColor(getResources().getColor(R.color.cn_textview_theme_color));
                    this.leftView.setTextSize(14);

                    this.rightView.setText(item.getValue_content());
                    // Coin rows show either the amount in use or the coins and money available.
                    // The value turns to the highlight colour only while coins or a voucher are in
                    // use.
                    if (item.isYobi()) {
                        if (item.isUseYobi()) {
                            this.leftView.setText(String.format("%s:%s%s", item.title, item.purchase_discounts_value, item.title));
                        } else {
                            this.leftView.setText(String.format("瑜币抵用:可用%s瑜币抵用%s元", item.yobi_value, item.yobi_value_content));
                        }
                        this.rightView.setTextColor(getResources().getColor(item.isUseYobi() ? R.color.yoga_sub_color : R.color.cn_textview_theme_color));
                    } else if (item.isVoucher()) {
                        this.rightView.setTextColor(getResources().getColor(item.isUseVoucher() ? R.color.yoga_sub_color : R.color.cn_textview_theme_color));
                    } else {
                        this.rightView.setTextColor(getResources().getColor(R.color.yoga_sub_color));
                    }
                    // Only voucher and coin rows show the arrow, matching the rows whose tap opens
                    // a picker.
                    this.rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, (item.isVoucher() || item.isYobi()) ? R.drawable.icon_yoga_guide_corner : 0, 0);
                }

                // The click handler captures this bind's item, and each bind replaces the earlier
                // handler.
                ViewClickHelper.of(this.itemView).setOnClick(new ClickConsumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        onItemClick(item, view);
                    }

                    /**
                     * 订单结算状态中的 Item 点击操作：
                     * 1、权益会员需要跳转开通会员页面；
                     * 2、瑜币需要弹框选择瑜币弹框；
                     * 3、优惠券跳转选择优惠券页面
                     * */
                    private void onItemClick(PrivilegeBean item, View view) throws Exception {
                        if (item.kolCard) {
                            // 会员去开通
                            NewUserVipInfo.RemindInfo remind = NewUserVipInfo.getUserVipRemindInfo(7);
                            // The jump happens only when the remind info and its link exist.
                            // Otherwise tapping the card does nothing.
                            if (remind != null && remind.link != null) {
                                YogaJumpBean yogaJumpBean = new YogaJumpBean();
                                yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                                yogaJumpBean.mYogaJumpSourceType = remind.link.link_type;
                                yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = remind.link.link_title;
                                yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = remind.link.link_content;
                                yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = remind.link.link_content;
                                yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                                yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
                                yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 8;
                                yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                                YogaJumpHelper.prepare();
                                YogaJumpHelper.jump(context, yogaJumpBean, 0, false);
                                // Analytics event with action code 0xA, sent only after the jump
                                // is started.
                                AnalyticsUtil.a(coursePurchase.seriesTypeToDepartmentType(), coursePurchase.getPlanId() + "", 0xA, "",abTest.cover_test_id,abTest.detail_test_id);
                            }
                        } else if (item.isYobi()) {
                            new ChoiceYoBiDialog(context, item.isUseYobi(), item.yobi_value, item.yobi_value_content, new ChoiceYoBiDialog.OnChoiceListener() {
                                @Override
                                public void onChoiceSelected(Dialog dialog, boolean isUse) {
                                    dialog.dismiss();
                                    // Closing with the same choice sends nothing. Only a change
                                    // triggers a recompute.
                                    boolean isNeedCheckOut = item.isUseYobi() != isUse;
                                    if (!isNeedCheckOut) {
                                        return;
                                    }
                                    // The clone is edited and handed to checkout, and the shown
                                    // row waits for the recomputed list.
                                    PrivilegeBean checkout = item.clone();
                                    checkout.setValue_content(isUse ? "不使用" : "");
                                    purchaseLoader.checkout(items, checkout);
                                }
                            }).show();
                        } else if (item.isVoucher()) {
                            int couponType = 0;
                            // Series type 5 asks for coupon type 5. Series type 2 and any other
                            // type ask for coupon type 4.
                            switch (coursePurchase.getSeriesType()) {
                                case 5:
                                    couponType = 5;
                                    break;

                                case 2:
                                default:
                                    couponType = 4;
                                    break;
                            }

                            Intent intent = SelectCouponActivity.createIntent(context, couponType, String.valueOf(coursePurchase.getPlanId()), item.purchase_discounts_value);
                            // Request code 11 is the case handled in onActivityResult. The voucher
                            // id passed in lets the picker start from the current selection.
                            startActivityForResult(intent, 11);
                        }
                    }
                });
            }
        }
    }
}
