/*
 * Shows the checkout screen for an EquityCardDetail passed in the Intent and pays for it. An
 * address fragment sits above a RecyclerView, whose rows come from CoursePurchasePresenter: a
 * header with the pay type and wallet, a membership card offer, equipment, and discount rows. The
 * adapter keeps one shared list of these items. The header, membership, equipment, voucher and
 * wallet actions send that list back to the presenter, which is handed this activity as its view
 * and rebuilds the rows. The pay button checks the address fragment, then calls PaymentPresenter
 * with the pay type held in the first item. The payment result opens a success or result screen
 * and closes this activity.
 */
package com.rendalor.cn.module.course.purchase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.Address;
import com.rendalor.cn.model.bean.MatchPurchase;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.YogaSchoolPrivilegeResultBean;
import com.rendalor.cn.module.course.yogaschool.PurchasePayDetailDialog;
import com.rendalor.cn.module.paysvip.PayResultActivity;
import com.rendalor.cn.module.paysvip.PurchaseEquipmentHolder;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.module.pay.PayCallback;
import com.rendalor.cn.module.pay.PaymentPresenter;
import com.rendalor.cn.widget.loading.PlaceholderView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.EquityCardDetail;
import com.rendalor.h2.ui.members.union.UnionMembersPurchaseSuccessActivity;
import com.rendalor.h2.ui.vip.EquityCardDetailActivity;
import com.evvavo.http.exception.ApiException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class YogaCollegeCardPurchaseActivity extends TitleBarActivity implements PayCallback, PurchaseAddressFragment.AddressListener, PurchaseContract.PurchaseView, ViewClickHelper.ClickConsumer<View> {
    /**
     * onActivityResult reads results with this request code. It expects the extras
     * "user_voucher_id" and "need_voucher", where an int 1 means true.
     */
    private static final int REQUEST_CODE_VOUCHER = 11;

    private RecyclerView recyclerView;
    private PlaceholderView placeholderView;
    private TextView tv_final_price;
    private TextView tv_price_detail;
    private TextView tv_pay;

    /**
     * The card being bought, read from the Intent. initData finishes the activity when it is
     * missing, so the later handlers use it without a null check.
     */
    private EquityCardDetail detail;
    /**
     * Falls back to the shared ABTestBean instance when the Intent has none. initData overwrites
     * its detail_test_id with the card's test version.
     */
    private ABTestBean abTestBean;
    private InnerAdapter adapter;
    private PaymentPresenter paymentPresenter;
    private CoursePurchasePresenter presenter;
    /**
     * Always prints two decimals, so 19.9 becomes "19.90".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    /**
     * initData reads both extras back through getSerializableExtra with these same keys. The key
     * of the first extra is the simple class name, so the two sides must change together.
     */
    public static Intent createIntent(Context context, EquityCardDetail detail, ABTestBean abTestBean) {
        Intent intent = new Intent(context, YogaCollegeCardPurchaseActivity.class);
        intent.putExtra(EquityCardDetail.class.getSimpleName(), detail);
        intent.putExtra("ab_test", abTestBean);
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
        tv_final_price = findViewById(R.id.tv_final_price);
        tv_price_detail = findViewById(R.id.tv_price_detail);
        tv_pay = findViewById(R.id.tv_pay);
    }

    @Override
    public void initData() {
        // Both presenters get this activity as their view or callback and are bound to its
        // lifecycle. The presenters are built before the null check, so they exist even when the
        // activity finishes at once.
        presenter = new CoursePurchasePresenter(this, getLifecycleTransformer(), lifecycle());
        paymentPresenter = new PaymentPresenter(this, this, getLifecycleTransformer(), lifecycle());
        detail = (EquityCardDetail) getIntent().getSerializableExtra(EquityCardDetail.class.getSimpleName());
        abTestBean = (ABTestBean) getIntent().getSerializableExtra("ab_test");
        // With no card there is nothing to buy. The return skips all later setup, so the adapter
        // stays null, and onActivityResult guards against that case.
        if (detail == null) {
            finish();
            return;
        }
        if (abTestBean == null) abTestBean = ABTestBean.getInstance();
        // This changes the bean in place, which may be the shared instance. The pay type click
        // event in onPayTypeSelected then reports this card's test version.
        abTestBean.detail_test_id = detail.test_version_id;
        int type = detail.getProductType();
        boolean needDetailAddress = detail.needDetailAddress();
        // The card's product type and its need for a detailed address decide how the address form
        // is set up. accept and showPurchaseItems later find this fragment by its container id.
        // commitAllowingStateLoss keeps the commit from throwing if state was already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, PurchaseAddressFragment.newInstance(type, needDetailAddress))
                .commitAllowingStateLoss();
        AnalyticsUtil.trackPageView("special_package", detail.id, detail.id, "-1", "-1");

        // The adapter must exist before the load starts, because the loading, error and item
        // callbacks all read from it.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new InnerAdapter();
        recyclerView.setAdapter(adapter);
        setMiddleTitle("特惠套餐购买");
        // Starts the first load. The presenter answers through this activity, which it was given
        // as its view.
        presenter.purchaseEquityCard(detail);
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.setOnClick(this, tv_price_detail, tv_pay);
        // Retrying repeats the same first load for the same card.
        placeholderView.setOnErrorClickListener(view -> retryLoad(view));
    }

    private void retryLoad(View v) throws Exception {
        presenter.purchaseEquityCard(detail);
    }

    @Override
    public void accept(View v) throws Exception {
        switch (v.getId()) {
            case R.id.tv_pay:
                // Nothing is loaded yet, so there is no header item for submitOrder to read. The
                // tap is ignored.
                if (adapter.getItemCount() == 0) return;
                PurchaseAddressFragment fragment = (PurchaseAddressFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                // validateInput returns an error message, and an empty message means the form is
                // valid. A missing fragment skips validation here, and submitOrder then does
                // nothing.
                if (fragment != null && !TextUtils.isEmpty(fragment.validateInput())) {
                    ToastUtil.show(fragment.validateInput());
                    return;
                }
                AnalyticsUtil.trackClick("special_package", detail.id, 1, detail.id, "-1", "-1");
                submitOrder(fragment);
                return;
            case R.id.tv_price_detail:
                // The arrow points down while the breakdown dialog is open. restoreDetailArrow is
                // passed as the dismiss callback and turns it back up.
                tv_price_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_black_down, 0);
                new PurchasePayDetailDialog(context, presenter.buildPayDetails(adapter.getItems()),
                        this::restoreDetailArrow).showAtLocation(tv_price_detail, 0, 0, 0);
                return;
        }
    }

    private void restoreDetailArrow() {
        tv_price_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_black_up, 0);
    }

    /**
     * 提交订单，拉起支付
     */
    private void submitOrder(PurchaseAddressFragment fragment) {
        if (fragment == null) return;
        // Item 0 is always the header state. Its payType may have been changed in the header
        // through onPayTypeSelected, and that choice is what gets charged.
        PurchaseContract.EquityPurchaseState model = (PurchaseContract.EquityPurchaseState) adapter.getItems().get(0);
        paymentPresenter.payEquityCard(detail, fragment.collectAddress(), model.payType.id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_VOUCHER:
                // The voucher screen was closed without returning data.
                if (data == null) return;
                String userVoucherId = data.getStringExtra("user_voucher_id");
                boolean needVoucher = data.getIntExtra("need_voucher", 0) == 1;
                if (adapter == null) return;
                YogaSchoolPrivilegeResultBean.PrivilegeBean voucher = adapter.findPrivilege("VOUCHER");
                // If the voucher flag and the voucher id both match the current row, nothing has
                // changed and no recompute is sent.
                if (voucher.isUseVoucher() == needVoucher && voucher.purchase_discounts_value.equals(userVoucherId))
                    return;
                // Works on a clone, so the row on screen keeps its old values until the presenter
                // returns the rebuilt list.
                voucher = voucher.clone();
                voucher.purchase_discounts_value = userVoucherId;
                voucher.setValue_content(needVoucher ? "不使用优惠券" : "");
                // Sends the whole current list plus the changed voucher so the presenter can
                // recompute the totals.
                presenter.submitPayment(adapter.getItems(), voucher);
                break;
        }
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        // Only the text color changes. The click handler stays active, and accept does its own
        // checks.
        tv_pay.setTextColor(getResources().getColor(enabled ? R.color.cn_white_base_color : R.color.cn_white_60_color));
    }

    @Override
    public void onAddressChanged(Address address) {
        // Only reports an analytics click, with action code 4. The address itself stays in the
        // fragment until submitOrder collects it.
        AnalyticsUtil.trackClick("special_package", detail.id, 4, detail.id, "-1", "-1");
    }

    @Override
    public void onPayResult(PayResultBean payResult, String orderNum) {
        // When activityVipType is 1, the union member success screen opens with the order number.
        // Any other value opens the generic result screen with the card name.
        if (payResult.activityVipType == 1) {
            payResult.orderNumber = orderNum;
            startActivity(UnionMembersPurchaseSuccessActivity.createIntent(context, orderNum));
        } else {
            startActivity(PayResultActivity.createIntent(context, payResult, orderNum, detail.name, 10));
        }
        // Closes the card detail screen and this one, so Back does not return to a checkout that
        // has already been paid.
        ActivityStackUtil.finishActivity(EquityCardDetailActivity.class.getName());
        finish();
    }

    @Override
    public void onApiError(ApiException e) {
        ToastUtil.show(e.getMessage());
        // Reloads the state for the header's card after showing the error. This assumes the list
        // is not empty, since item 0 is read without a check.
        PurchaseContract.EquityPurchaseState model = (PurchaseContract.EquityPurchaseState) adapter.getItems().get(0);
        presenter.checkoutWith(model.equityCard);
    }

    @Override
    public void setLoading(boolean show) {
        setLoadingVisible(show);
    }

    @Override
    public void onLoadingChanged(boolean show) {
        if (show) {
            // The full-screen loader is used only while the list is empty. Reloads after the first
            // one keep the rows visible.
            if (adapter.getItemCount() == 0) placeholderView.showLoading();
        } else {
            placeholderView.hide();
        }
    }

    @Override
    public void onError2(ApiException e) {
        // Errors are shown in the placeholder only before anything has loaded. After that this
        // method changes nothing on screen.
        if (adapter.getItemCount() == 0) placeholderView.showError(e.getMessage());
    }

    @Override
    public void showPurchaseItems(List<Object> items) {
        PurchaseAddressFragment fragment = (PurchaseAddressFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Without the address fragment, the new items are dropped and the list is not updated.
        if (fragment == null) return;
        // Shows the value of the presenter's total privilege, or "¥0" when there is none.
        tv_final_price.setText(String.format("¥%s", presenter.getTotalPrivilege() == null ? 0 : presenter.getTotalPrivilege().value));
        // The fragment switches mode when any equipment item is checked, as decided by the
        // presenter.
        fragment.setWechatMode(presenter.hasCheckedEquipment(items));
        adapter.setItems(items);
    }

    /**
     * Holds one flat list of mixed objects, and each object's class picks its row layout. The
     * presenter always gets this same list back through getItems.
     */
    public class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Object> items = new ArrayList<>();

        public void setItems(List<Object> items) {
            // A null list clears the rows. The items are copied, so later changes to the caller's
            // list do not touch the adapter.
            if (items == null) items = new ArrayList<>();
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public List<Object> getItems() {
            return items;
        }

        /**
         * Returns the first privilege row whose code matches, or null when there is none. For
         * example, "VOUCHER" with no voucher row gives null.
         */
        public YogaSchoolPrivilegeResultBean.PrivilegeBean findPrivilege(String code) {
            for (Object item : items) {
                if (item instanceof YogaSchoolPrivilegeResultBean.PrivilegeBean) {
                    YogaSchoolPrivilegeResultBean.PrivilegeBean privilege = (YogaSchoolPrivilegeResultBean.PrivilegeBean) item;
                    if (code.equals(privilege.code))
                        return privilege;
                }
            }
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 110: header, 111: membership card, 112: equipment
            if (viewType == 110) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_college_card_purchase_header, parent, false);
                return new HeaderHolder(v);
            } else if (viewType == 111) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_college_purchase_member, parent, false);
                return new MembershipHolder(v);
            } else if (viewType == 112) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_college_purchase_equipment, parent, false);
                return new PurchaseEquipmentHolder(v, this::submitEquipment);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_college_purchase, parent, false);
                return new ViewHolder(v);
            }
        }

        private void submitEquipment(List items, MatchPurchase.Equipment equipment) throws Exception {
            // The list argument from the holder is ignored. The adapter's own list is sent, so the
            // presenter always sees every row.
            presenter.submitPayment(this.items, equipment);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderHolder) {
                HeaderHolder h = (HeaderHolder) holder;
                h.bind(position);
            } else if (holder instanceof PurchaseEquipmentHolder) {
                PurchaseEquipmentHolder h = (PurchaseEquipmentHolder) holder;
                h.bind((MatchPurchase) items.get(position));
            } else if (holder instanceof MembershipHolder) {
                MembershipHolder h = (MembershipHolder) holder;
                h.bind(position);
            } else {
                ViewHolder h = (ViewHolder) holder;
                h.bind(position);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The checks run in order, so MembershipCard must be tested before its broader
            // MatchPurchase match.
            Object o = items.get(position);
            if (o instanceof PurchaseContract.EquityPurchaseState) {
                return 110;
            } else if (o instanceof MatchPurchase.MembershipCard) {
                return 111;
            } else if (o instanceof MatchPurchase) {
                return 112;
            }
            // Any other object gets the default type, 0. It falls to the generic ViewHolder, which
            // casts the item to PrivilegeBean.
            return super.getItemViewType(position);
        }

        public class HeaderHolder extends RecyclerView.ViewHolder {
            private ConstraintLayout cl_pay_type;
            private TextView tv_desc;
            private TextView tv_pay_type;
            private ImageView iv_select;
            private FrameLayout fl_wallet;
            private TextView tv_wallet;
            private CheckBox cb_wallet;
            private TextView tv_name;
            private TextView tv_price;
            private LinearLayout ll_hb;

            private RecyclerView hb_recycler_view;
            private TextView tv_hb;
            private HbAdapter hbAdapter;

            public HeaderHolder(View itemView) {
                super(itemView);
                cl_pay_type = itemView.findViewById(R.id.cl_pay_type);
                tv_desc = itemView.findViewById(R.id.tv_desc);
                tv_pay_type = itemView.findViewById(R.id.tv_pay_type);
                iv_select = itemView.findViewById(R.id.iv_select);
                fl_wallet = itemView.findViewById(R.id.fl_wallet);
                tv_wallet = itemView.findViewById(R.id.tv_wallet);
                cb_wallet = itemView.findViewById(R.id.cb_wallet);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_price = itemView.findViewById(R.id.tv_price);
                ll_hb = itemView.findViewById(R.id.ll_hb);

                hb_recycler_view = itemView.findViewById(R.id.hb_recycler_view);
                tv_hb = itemView.findViewById(R.id.tv_hb);
                // A horizontal strip with fixed spacing from the item padding dimension, shown by
                // HbAdapter.
                hb_recycler_view.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                hb_recycler_view.addItemDecoration(new SpacesItemDecoration((int) itemView.getContext().getResources().getDimension(R.dimen.item_padding_internal_horizontal), 7));
                hbAdapter = new HbAdapter();
                hb_recycler_view.setAdapter(hbAdapter);
            }

            public void bind(int position) {
                // This row always holds the header state, so the cast matches getItemViewType.
                PurchaseContract.EquityPurchaseState model = (PurchaseContract.EquityPurchaseState) items.get(position);
                tv_pay_type.setText(model.payType.name);
                // This pay type cannot be changed: no selection arrow is shown, and onHeaderClick
                // ignores taps on it.
                if (model.payType.isXiaomi()) {
                    tv_pay_type.setCompoundDrawablesWithIntrinsicBounds(model.payType.iconRes, 0, 0, 0);
                    // A two-line label made of the pay type name, a newline, and a fixed note
                    // string.
                    String value = getString(model.payType.name);
                    value += "\n";
                    value += getString(R.string.contain_wechat_alipay);
                    SpannableString spannableString = new SpannableString(value);
                    ForegroundColorSpan span3 = new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_theme_color));
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_14));
                    // The first five characters get the theme color at 14dp. The rest gets the
                    // remind color at 10dp. The fixed offset of 5 assumes the name string is
                    // exactly five characters long.
                    spannableString.setSpan(span3, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(sizeSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan span4 = new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_remind_color));
                    AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_10));
                    spannableString.setSpan(span4, 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(sizeSpan2, 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_pay_type.setText(spannableString);
                    iv_select.setImageResource(0);
                } else {
                    tv_pay_type.setCompoundDrawablesWithIntrinsicBounds(model.payType.iconRes, 0, 0, 0);
                    tv_pay_type.setText(model.payType.name);
                    iv_select.setImageResource(R.drawable.icon_yoga_guide_corner);
                }
                // The balance is divided by 100 before it is shown, so 1250 shows as "¥12.5". A
                // missing wallet shows "¥0".
                tv_wallet.setText(String.format("¥%s", model.wallet == null ? 0 : model.wallet.balance / 100f));
                // The wallet row appears only when the state marks the wallet as enough. The
                // checkbox then mirrors walletUsed.
                fl_wallet.setVisibility(model.walletEnough ? View.VISIBLE : View.GONE);
                cb_wallet.setChecked(model.walletUsed);
                tv_name.setText(model.equityCard.name);
                // The card price is a string that is parsed and reformatted, so "99.9" shows as
                // "（99.90元）".
                String price = priceFormat.format(CommonUtil.parseFloat(model.equityCard.price));
                tv_price.setText(String.format("（%s元）", price));

                tv_desc.setText(TextUtils.isEmpty(model.payType.description) ? "" : model.payType.description);

                // The listener is set again on each bind, so it always holds the model currently
                // in this row.
                ViewClickHelper.setOnClick(v -> onHeaderClick(model, v), cl_pay_type, fl_wallet);
            }

            private void onHeaderClick(PurchaseContract.EquityPurchaseState model, View v) throws Exception {
                switch (v.getId()) {
                    case R.id.cl_pay_type:
                        // Taps are ignored for the pay type shown with no arrow in bind.
                        if (model.payType.isXiaomi()) return;
                        new PayTypeDialog(context, model.payType, (dialog, type) -> onPayTypeSelected(model, dialog, type)).show();
                        return;
                    case R.id.fl_wallet:
                        // The wallet toggle goes to the presenter with the full list, so the
                        // presenter decides the new totals and rows.
                        presenter.buildWalletDiscounts(items, model);
                        return;
                }
            }

            private void onPayTypeSelected(PurchaseContract.EquityPurchaseState model, Dialog dialog, PayTypeDialog.PayType type) {
                // Changes the shared header state in place and updates only this holder's views.
                // submitOrder reads the new payType later.
                dialog.dismiss();
                model.payType = type;
                AnalyticsUtil.trackClick("special_package", detail.id, 3, detail.id, abTestBean.cover_test_id, abTestBean.detail_test_id);
                tv_pay_type.setText(type.name);
                tv_pay_type.setCompoundDrawablesWithIntrinsicBounds(type.iconRes, 0, 0, 0);
                tv_desc.setText(TextUtils.isEmpty(model.payType.description) ? "" : model.payType.description);

                // Only the pay type with id 12 forces a full rebind of every row. Other choices
                // change just the text, icon and description.
                if (type.id == 12) {
                    notifyDataSetChanged();
                }
            }
        }

        public class MembershipHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;
            private TextView tv_money;
            private CheckBox checkBox;
            private TextView tv_content;

            public MembershipHolder(View itemView) {
                super(itemView);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_money = itemView.findViewById(R.id.tv_money);
                checkBox = itemView.findViewById(R.id.checkBox);
                tv_content = itemView.findViewById(R.id.tv_content);
            }

            public void bind(int position) {
                MatchPurchase.MembershipCard model = (MatchPurchase.MembershipCard) items.get(position);
                // The title reads as name followed by the price in parentheses, for example
                // "Card(199元)".
                String value = String.format("%s(%s元)", model.name, model.price);
                tv_title.setText(value);

                value = String.format("开卡本单立减%s元", model.discounts);
                SpannableString spannableString = new SpannableString(value);
                ForegroundColorSpan span3 = new ForegroundColorSpan(getResources().getColor(R.color.yoga_sub_color));
                // Colors the text from index 4 to the end, so the part after the four-character
                // prefix, including the amount, stands out.
                spannableString.setSpan(span3, 4, value.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_money.setText(spannableString);
                // The line is hidden unless the parsed discount is above zero, so "0" or an empty
                // value hides it.
                tv_money.setVisibility(CommonUtil.parseFloat(model.discounts) > 0 ? View.VISIBLE : View.GONE);

                // The checkbox only mirrors the server state. A tap asks the presenter to
                // recompute, and the new list then redraws the row.
                checkBox.setChecked(model.member_button_status == 1);
                tv_content.setText(model.description);

                // A new throttled subscription is set on every bind. Clicks that come within 100
                // ms of the last one are dropped.
                ViewClickHelper.with(itemView).throttle(100L, TimeUnit.MILLISECONDS).subscribe(new ViewClickHelper.ClickConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onClick((View) o);
                    }

                    public void onClick(View v) throws Exception {
                        // Sends the whole list and this membership card, so the presenter can flip
                        // its choice and recompute the prices.
                        presenter.submitPayment(items, model);
                    }
                });

            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private View spaceView;
            private View lineView;
            private TextView tv_left;
            private TextView tv_pepurchased;
            private TextView tv_right;

            public ViewHolder(View itemView) {
                super(itemView);
                spaceView = itemView.findViewById(R.id.spaceView);
                lineView = itemView.findViewById(R.id.line);
                tv_left = itemView.findViewById(R.id.tv_left);
                tv_pepurchased = itemView.findViewById(R.id.tv_pepurchased);
                tv_right = itemView.findViewById(R.id.tv_right);
            }

            public void bind(int position) {
                YogaSchoolPrivilegeResultBean.PrivilegeBean model = (YogaSchoolPrivilegeResultBean.PrivilegeBean) items.get(position);
                // The spacer shows only at position 1, the row right after the header.
                spaceView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                // The last privilege row has no divider under it.
                lineView.setVisibility(model.last ? View.GONE : View.VISIBLE);
                tv_left.setText(model.title);
                tv_right.setText(model.getValue_content());
                tv_pepurchased.setVisibility(model.isPepurchased() ? View.VISIBLE : View.GONE);

                // A yobi row reads differently depending on whether yobi is in use. When it is
                // not, the row shows the available amount and its cash value.
                if (model.isYobi()) {
                    if (model.isUseYobi()) {
                        tv_left.setText(String.format("%s:%s%s", model.title, model.purchase_discounts_value, model.title));
                    } else {
                        tv_left.setText(String.format("瑜币抵用:可用%s瑜币抵用%s元", model.yobi_value, model.yobi_value_content));
                    }
                    // Yobi and voucher rows use the accent color only while they are applied.
                    // Every other privilege row always uses it.
                    tv_right.setTextColor(getResources().getColor(model.isUseYobi() ? R.color.yoga_sub_color : R.color.cn_textview_theme_color));
                } else if (model.isVoucher()) {
                    tv_right.setTextColor(getResources().getColor(model.isUseVoucher() ? R.color.yoga_sub_color : R.color.cn_textview_theme_color));
                } else {
                    tv_right.setTextColor(getResources().getColor(R.color.yoga_sub_color));
                }

                // Only voucher and yobi rows show the arrow icon.
                tv_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, model.isVoucher() || model.isYobi() ? R.drawable.icon_yoga_guide_corner : 0, 0);
            }
        }
    }
}
