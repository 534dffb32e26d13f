/*
 * Runs the order confirmation screen for one yoga school course, from the course detail passed in
 * the launching intent through checkout to payment. initData reads that detail, puts
 * PurchaseAddressFragment in the fragment container and asks PurchasePresenter for purchase items.
 * showPurchaseItems puts those items into InnerAdapter. The header row's state object, privilege
 * rows, membership cards and equipment rows all send changes back through
 * purchasePresenter.checkout, which produces a new item list. The pay button gathers the header
 * state, the selected privileges and the fragment's address and hands them to PaymentPresenter.
 * PaymentPresenter answers through onPayResult, onApiError or onRetain, and a successful payment
 * opens a preparing screen and finishes this one.
 */
package com.rendalor.cn.module.course.purchase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.Address;
import com.rendalor.cn.model.bean.MatchPurchase;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.PaymentTypeBean;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.model.bean.YogaSchoolPrivilegeResultBean;
import com.rendalor.cn.model.bean.YogaSchoolTransmitBean;
import com.rendalor.cn.module.coupon.SelectCouponActivity;
import com.rendalor.cn.module.course.yogaschool.PurchasePayDetailDialog;
import com.rendalor.cn.module.course.yogaschool.TrainingCampPreparingActivity;
import com.rendalor.cn.module.course.yogaschool.YogaSchoolPreparingActivity;
import com.rendalor.cn.module.paysvip.PurchaseEquipmentHolder;
import com.rendalor.cn.module.pay.PayCallback;
import com.rendalor.cn.module.pay.PaymentPresenter;
import com.rendalor.cn.module.wallet.ChoiceYoBiDialog;
import com.rendalor.cn.module.wallet.PayDialog;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.module.wallet.WalletSettingActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.CircleImageView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.loading.PlaceholderView;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.PaymentRetention;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the view for both presenters and as the callback target for the address fragment, the
 * password dialog and the click helper. Every view callback reads the adapter's live item list,
 * and code throughout casts its first entry to YogaSchoolPurchaseState.
 */
public class YogaCollegePurchaseActivity extends TitleBarActivity implements PayCallback,
        PurchaseAddressFragment.AddressListener,
        YogaSchoolPurchaseContract.YogaSchoolPurchaseView,
        PayDialog.PayResultListener, ViewClickHelper.ClickConsumer<View> {
    /**
     * Course detail from the launching intent. It is read for tracking, for the buyer flipper and
     * for building the post-payment transmit bean; the header row reads its own copy from the
     * state object.
     */
    private YogaSchoolDetailResultBean detail;
    private ABTestBean abTest;

    /**
     * Views in the bottom bar and the banner area, looked up once in initViews.
     */
    private ViewFlipper buyerFlipper;
    private LinearLayout giftLayout;
    private TextView giftInfoView;
    private TextView finalPriceView;
    private TextView priceDetailView;
    private RecyclerView recyclerView;
    private PlaceholderView placeholderView;
    private TextView payView;

    /**
     * Holds the current item list, and other methods use it as the source of truth: index 0 is the
     * header state and later rows are privileges, cards or equipment.
     */
    private InnerAdapter adapter;
    private PurchasePresenter purchasePresenter;
    private PaymentPresenter paymentPresenter;
    /**
     * Formats a parsed price with two decimals, so a price string "12.5" is shown as "¥12.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    /**
     * Puts the detail under its class's simple name and the A/B bean under "ab_test"; initData
     * reads both back with the same keys.
     */
    public static Intent createIntent(Context context, YogaSchoolDetailResultBean detail, ABTestBean abTest) {
        Intent intent = new Intent(context, YogaCollegePurchaseActivity.class);
        intent.putExtra(YogaSchoolDetailResultBean.class.getSimpleName(), detail);
        intent.putExtra("ab_test", abTest);
        return intent;
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        placeholderView = (PlaceholderView) findViewById(R.id.placeholderView);
        buyerFlipper = (ViewFlipper) findViewById(R.id.vf_ad);
        finalPriceView = (TextView) findViewById(R.id.tv_final_price);
        priceDetailView = (TextView) findViewById(R.id.tv_price_detail);
        payView = (TextView) findViewById(R.id.tv_pay);
        giftInfoView = (TextView) findViewById(R.id.tv_gift_info);
        giftLayout = (LinearLayout) findViewById(R.id.ll_gift_show);
    }

    @Override
    public void initData() {
        // Both presenters are created before the extras are checked, so they exist even on the
        // early finish path, and the null guards in onResume and onPause only have to cover the
        // case where initData has not run yet.
        purchasePresenter = new PurchasePresenter(this, getLifecycleTransformer(), lifecycle());
        paymentPresenter = new PaymentPresenter(this, this, getLifecycleTransformer(), lifecycle());

        detail = (YogaSchoolDetailResultBean) getIntent().getSerializableExtra(YogaSchoolDetailResultBean.class.getSimpleName());
        abTest = (ABTestBean) getIntent().getSerializableExtra("ab_test");
        // The screen cannot work without a detail, so it closes at once and sets up no fragment,
        // adapter or request.
        if (detail == null) {
            finish();
            return;
        }
        // Falls back to the shared ABTestBean instance when the caller passed none. Its
        // detail_test_id is then overwritten with this course's test_version_id, so all tracking
        // calls below report that value.
        if (abTest == null) {
            abTest = ABTestBean.getInstance();
        }
        abTest.detail_test_id = detail.test_version_id;

        // The product type and the address detail flag both come from the course, so the
        // fragment's validation and address form match this course. commitAllowingStateLoss lets
        // the transaction go through even if state has already been saved.
        PurchaseAddressFragment fragment = PurchaseAddressFragment.newInstance(detail.sessionTypeToProductType(), detail.needDetailAddress());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        AnalyticsUtil.trackPurchasePageView(detail.sessionTypeToDepartmentType(), String.valueOf(detail.id),
                detail.category_id, abTest.cover_test_id, abTest.detail_test_id);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new InnerAdapter();
        recyclerView.setAdapter(adapter);

        setMiddleTitle(R.string.cn_yoga_school_purchae_title_text);
        // The first request runs while the adapter is empty, so onLoadingChanged shows the full
        // placeholder and onError2 shows the error page if it fails.
        purchasePresenter.requestMatchPurchase(detail);

        // The retention config is only fetched for session type 1; for other types
        // PaymentPresenter has no config from this screen to offer to onRetain.
        if (detail.getSession_type() != 1) {
            return;
        }
        paymentPresenter.fetchRetentionConfig(4, null);
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.bind(this, priceDetailView, payView);
        // Retrying from the error page repeats the same first request with the same detail.
        placeholderView.setOnErrorClickListener(v -> {
            purchasePresenter.requestMatchPurchase(detail);
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_yoga_college_purchase;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paymentPresenter!=null) {
            paymentPresenter.setResumed(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (paymentPresenter!=null) {
            paymentPresenter.setResumed(false);
        }
    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_price_detail:
                // Flips the arrow down while the detail popup is open; restorePriceArrow, passed
                // as the popup's dismiss callback, puts the up arrow back.
                priceDetailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_black_down, 0);
                PurchasePayDetailDialog pay = new PurchasePayDetailDialog(context, purchasePresenter.buildPayDetails(adapter.getItems()),
                        this::restorePriceArrow);
                pay.showAtLocation(priceDetailView, Gravity.NO_GRAVITY, 0, 0);
                break;
            case R.id.tv_pay:
                // Does nothing until the first item list has arrived, because the code below reads
                // item 0 as the header state.
                if (adapter.getItemCount() == 0) return;
                PurchaseAddressFragment fragment = (PurchaseAddressFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                // validateInput returns an error message, or an empty value when the address is
                // complete. The same message is then shown as a toast and stops submission.
                if (fragment != null && !TextUtils.isEmpty(fragment.validateInput())) {
                    ToastUtil.show(fragment.validateInput());
                    return;
                }
                YogaSchoolPurchaseContract.YogaSchoolPurchaseState state = (YogaSchoolPurchaseContract.YogaSchoolPurchaseState) adapter.getItems().get(0);
                AnalyticsUtil.trackPurchaseAction(detail.sessionTypeToDepartmentType(), String.valueOf(state.schoolDetail.id), 1,
                        state.schoolDetail.category_id, abTest.cover_test_id, abTest.detail_test_id);
                // The wallet is only charged when it is both offered (walletUsed) and ticked
                // (useWalletByDefault). The wallet path requires a payment password, so without
                // one the user is sent to wallet settings instead.
                if (state.walletUsed && state.useWalletByDefault) {
                    // 需要使用钱包支付
                    if (!state.wallet.isHas_password()) {
                        YogaCommonDialog.newBuilder(context)
                                .setMessage("使用返利余额必须启用支付密码")
                                .setCancelText(getResources().getString(R.string.cancel))
                                .setSubmitText("去设置")
                                .setCancelListener(null)
                                .setSubmitListener(this::openWalletSettings)
                                .build()
                                .show();
                        return;
                    }
                    // The password dialog reports back through onPasswordVerified, which submits
                    // with the entered password.
                    new PayDialog(context, getLifecycleTransformer(), this).show();
                } else {
                    // Without the wallet the order is submitted at once with a null password.
                    submitOrder(fragment, null);
                }
                break;
        }

    }

    private void restorePriceArrow() {
        priceDetailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_black_up, 0);
    }

    private void openWalletSettings() {
        startActivity(WalletSettingActivity.createIntent(context));
    }

    @Override
    public void onPasswordVerified(Dialog dialog, String password) {
        dialog.dismiss();
        PurchaseAddressFragment fragment = (PurchaseAddressFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        submitOrder(fragment, password);
    }

    /**
     * Gathers everything the payment call needs from the adapter rows and the address fragment.
     * Returns without paying when the fragment is missing.
     */
    private void submitOrder(PurchaseAddressFragment fragment, String password) {
        if (fragment == null) return;
        YogaSchoolPurchaseContract.YogaSchoolPurchaseState state = (YogaSchoolPurchaseContract.YogaSchoolPurchaseState) adapter.getItems().get(0);

        YogaSchoolPrivilegeResultBean.PrivilegeBean yobiPrivilege = null;
        YogaSchoolPrivilegeResultBean.PrivilegeBean voucherPrivilege = null;
        String extendParams = "";
        // Scans all rows for privilege beans. If more than one yobi or voucher row were present,
        // the last one in list order would be the one sent.
        for (Object item : adapter.getItems()) {
            if (item instanceof YogaSchoolPrivilegeResultBean.PrivilegeBean) {
                YogaSchoolPrivilegeResultBean.PrivilegeBean privilegeBean = (YogaSchoolPrivilegeResultBean.PrivilegeBean) item;
                if (privilegeBean.isYobi()) {
                    yobiPrivilege = privilegeBean;
                } else if (privilegeBean.isVoucher()) {
                    voucherPrivilege = privilegeBean;
                }
            }
        }

        // Extended payment parameters are only sent for session type 2. Only the first option
        // marked is_select is serialised to JSON; otherwise extendParams stays empty.
        if (state.schoolDetail.session_type == 2 && state.paymentType != null && state.paymentType.extend_params != null && state.paymentType.extend_params.size() > 0) {
            for (PaymentTypeBean.ExtendParams param : state.paymentType.extend_params) {
                if (param.is_select) {
                    extendParams = GsonUtil.toJson(param);
                    break;
                }
            }
        }

        // The city id is only passed when a related city has been chosen, which the header's
        // location picker or its default selection sets.
        paymentPresenter.payYogaSchool(state.schoolDetail, extendParams, state.paymentType, fragment.collectAddress(), state.payType.id,
                purchasePresenter.buildProductsJson(adapter.getItems(), null),
                state.schoolDetail.relatedCity != null ? state.schoolDetail.relatedCity.id : null,
                password, yobiPrivilege, voucherPrivilege, purchasePresenter.getWalletPrivilege(), abTest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (data == null) return;
            String voucherId = data.getStringExtra("user_voucher_id");
            int noNeedVoucher = data.getIntExtra("need_voucher", 0);
            if (adapter == null) return;
            YogaSchoolPrivilegeResultBean.PrivilegeBean privilege = adapter.findPrivilege("VOUCHER");
            // Skips the checkout when the returned choice matches the current voucher privilege.
            // This avoids a round trip when the user leaves the picker without changing anything.
            if (privilege.isUseVoucher() == (noNeedVoucher == 1) && privilege.purchase_discounts_value.equals(voucherId))
                return;
            // Works on a clone so the row in the adapter stays unchanged until checkout returns a
            // new list. The clone carries the new voucher id, and value content is set for the
            // no-voucher case.
            privilege = privilege.clone();
            privilege.purchase_discounts_value = voucherId;
            privilege.setValue_content(noNeedVoucher == 1 ? "不使用优惠券" : "");
            purchasePresenter.checkout(adapter.getItems(), privilege);
        }
    }

    @Override
    public void setConfirmEnabled(boolean enable) {
        // Only the pay button's text color changes here; clicks are still handled and guarded
        // inside accept.
        payView.setTextColor(getResources().getColor(enable ? R.color.cn_white_base_color : R.color.cn_white_60_color));
    }

    /**
     * Tracks action 4 each time the address fragment reports a change.
     */
    @Override
    public void onAddressChanged(Address address) {
        // 地址修改埋点
        AnalyticsUtil.trackPurchaseAction(detail.sessionTypeToDepartmentType(), detail.id + "", 4,
                detail.category_id, abTest.cover_test_id, abTest.detail_test_id);
    }


    @Override
    public void onPayResult(PayResultBean payData, String orderId) {
        YogaSchoolTransmitBean schoolTransmitBean = new YogaSchoolTransmitBean();
        schoolTransmitBean.session_name = detail.session_name;
        schoolTransmitBean.id = String.valueOf(detail.id);
        schoolTransmitBean.order_id = orderId;
        schoolTransmitBean.count_down = detail.count_down;
        schoolTransmitBean.session_start_time = detail.session_start_time;
        schoolTransmitBean.image = detail.image;
        schoolTransmitBean.rebate_info = detail.rebate_info;
        schoolTransmitBean.share_url = detail.share_url;
        schoolTransmitBean.session_type = detail.getSession_type();
        if (detail.equipment_info != null) {
            schoolTransmitBean.mEquipmentImage = detail.equipment_info.image;
            schoolTransmitBean.mEquimentUrl = detail.equipment_info.link_url;
        }
        schoolTransmitBean.introduction_video_list = detail.getIntroduction_video_list();

        Intent intent;
        // Only session type 1 copies the report, report QR and notice fields into the transmit
        // bean.
        if (detail.getSession_type() == 1) {
            schoolTransmitBean.user_report = detail.user_report;
            schoolTransmitBean.user_report_qr = detail.user_report_qr;
            schoolTransmitBean.session_notice_obj = detail.session_notice_obj;
            intent = TrainingCampPreparingActivity.createIntentWithResult(context,
                    schoolTransmitBean, payData, 1);
        } else {
            intent = YogaSchoolPreparingActivity.createIntent(context, schoolTransmitBean, payData);
        }
        // The next screen is started before this one sets RESULT_OK and finishes, so the caller
        // gets a success result and the user cannot come back to a paid order.
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onApiError(ApiException e) {
        ToastUtil.show(e.getMessage());
        YogaSchoolPurchaseContract.YogaSchoolPurchaseState state = (YogaSchoolPurchaseContract.YogaSchoolPurchaseState) adapter.getItems().get(0);
        purchasePresenter.prepareCheckout(state.schoolDetail);
    }

    @Override
    public boolean onRetain(PaymentRetention retention, final HttpParams params, int pay_source) {
        AnalyticsUtil.trackRetainPage("训练营订单确认页");
        if (retention == null || params == null)
            return false;
        PaymentRetention.RetainConfig payRetainConfig = retention.getPayRetainConfig();
        if (!payRetainConfig.available())
            return false;
        List<CharSequence> paymentConfigs = new ArrayList<>();
        paymentConfigs.add(payRetainConfig.subTitle);
        // The dialog shows the config's subtitle as its only content line. The confirm button
        // retries payment with the same request params and pay source.
        YogaScaleDialog.create(context)
                .setType(23)
                .setTitle(payRetainConfig.title)
                .setContentList(paymentConfigs)
                .setDoubleSubmitText(payRetainConfig.commitButtonText)
                .setDoubleCancelText(payRetainConfig.cancelButtonText)
                .setImageUrl(payRetainConfig.image)
                .setConfirmListener(() -> {
                    retryPayment(params, pay_source);
                })
                .build()
                .show();
        return true;
    }

    /**
     * Retries payment in one of two ways, based on the header state's current pay type.
     */
    private void retryPayment(HttpParams params, int pay_source) {
        // For the pay type flagged by isXiaomi, the prepayment is created again directly from the
        // saved params.
        if (((YogaSchoolPurchaseContract.YogaSchoolPurchaseState) adapter.getItems().get(0)).payType.isXiaomi()) {
            paymentPresenter.createPrePayment(params, pay_source);
        } else {
            // For other pay types it clicks the header row's pay type area, which opens
            // PayTypeDialog. This needs the header at position 0 to be laid out; if it has
            // scrolled off, findViewByPosition returns null and nothing happens.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) return;
            View holder = layoutManager.findViewByPosition(0);
            if (holder == null) return;
            holder = holder.findViewById(R.id.cl_pay_type);
            if (holder == null) return;
            holder.performClick();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        setLoadingVisible(isLoading);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            if (adapter.getItemCount() == 0) {
                placeholderView.showLoading();
            }
        } else {
            placeholderView.hide();
        }
    }

    @Override
    public void onError2(ApiException e) {
        // 如果是第一次请求购物页，显示异常页面
        if (adapter.getItemCount() == 0) {
            // Errors after the first successful load leave the current rows in place and show
            // nothing here.
            placeholderView.showError(e.getMessage());
        }
    }


    @Override
    public void showPurchaseItems(List<Object> items) {
        PurchaseAddressFragment fragment = (PurchaseAddressFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) return;
        if (adapter.getItemCount() == 0) {
            // 如果是第一次填充，出现提示
            showBuyerFlipper(purchasePresenter.getRepurchasedPrivilege());
        }
        // Shows the total privilege's value, or 0 when the presenter has none.
        finalPriceView.setText(String.format("¥%s", purchasePresenter.getTotalPrivilege() == null ? 0 : purchasePresenter.getTotalPrivilege().value));
        // The address fragment's mode follows whether any equipment in the new items is checked.
        fragment.setWechatMode(purchasePresenter.hasCheckedEquipment(items));
        adapter.setItems(items);
    }

    /**
     * Builds the banner above the list. When there is a buyer list, a flipper rotates one row per
     * buyer, with a gift row put in front of each. When there is no buyer list, only the static
     * gift line can show.
     */
    private void showBuyerFlipper(YogaSchoolPrivilegeResultBean.PrivilegeBean repurchasePrivilege) {
        String gift_desc = detail.gift_desc;
        List<YogaSchoolDetailResultBean.Buyer> buyer_list = detail.buyer_list;
        //判断购买轮播信息的显示
        if (buyer_list != null) {
            // The flipper is cleared before rows are added, so calling this again does not
            // duplicate entries.
            buyerFlipper.setVisibility(View.VISIBLE);
            buyerFlipper.setInAnimation(this, R.anim.anim_translate_4);
            buyerFlipper.setOutAnimation(this, R.anim.anim_translate_1);
            buyerFlipper.removeAllViews();
            for (int i = 0; i < buyer_list.size(); i++) {
                YogaSchoolDetailResultBean.Buyer buyer = buyer_list.get(i);
                LinearLayout flipperView = (LinearLayout) getWindow().getLayoutInflater().inflate(R.layout.view_flipper_yoga_school_buyer, null, false);
                CircleImageView avatarView = flipperView.findViewById(R.id.iv_circle);
                FrescoImageLoader2.loadImage(context, buyer.logo, new FrescoImageLoader2.LoadCallback() {
                    @Override
                    public void onSuccess(final Bitmap bitmap) {
                        // The image loader's success callback may run off the main thread, so the
                        // bitmap is posted to the main thread before it is set on the avatar.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                if (avatarView != null && bitmap != null) {
                                    avatarView.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure() {

                    }
                });


                TextView valueView = flipperView.findViewById(R.id.tv_buy_info);
                String string = String.format("%s%s 购买了本课程", buyer.time, buyer.nickname);
                valueView.setText(string);
                // The gift row is skipped when there is a repurchase privilege. For example, two
                // buyers with gift text and no such privilege give four children: gift, buyer one,
                // gift, buyer two.
                if (!TextUtils.isEmpty(gift_desc) && repurchasePrivilege ==
                        null) {
                    LinearLayout flipperGiftView = (LinearLayout) getWindow().getLayoutInflater().inflate(R.layout.view_flipper_yoga_school_gift, null, false);
                    TextView textView = flipperGiftView.findViewById(R.id.tv_gift_info);
                    textView.setText(detail.gift_desc);
                    buyerFlipper.addView(flipperGiftView);
                    buyerFlipper.addView(flipperView);
                } else {
                    buyerFlipper.addView(flipperView);
                }
            }
            // Each child stays on screen for 5000 ms, using the in and out animations set above.
            buyerFlipper.setFlipInterval(5000);
            buyerFlipper.startFlipping();
        } else if (!TextUtils.isEmpty(detail.gift_desc) && repurchasePrivilege == null) {
            giftLayout.setVisibility(View.VISIBLE);
            giftInfoView.setText(detail.gift_desc);
        }
    }


    /**
     * Inner class so its holders can reach the activity's presenters, detail, context and
     * resources directly.
     */
    public class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Object> items = new ArrayList<>();

        /**
         * Copies the given list into its own list instead of keeping the caller's, and treats null
         * as empty. getItems therefore always returns this adapter's own list.
         */
        public void setItems(List<Object> items) {
            if (items == null) {
                items = new ArrayList<>();
            }
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Returns the live internal list that checkout and payment code read and pass on, so
         * changes made to it show in the adapter.
         */
        public List<Object> getItems() {
            return items;
        }

        /**
         * Returns the first privilege whose code equals the given code, or null when none matches.
         */
        public YogaSchoolPrivilegeResultBean.PrivilegeBean findPrivilege(String code) {
            for (Object item : items) {
                if (item instanceof YogaSchoolPrivilegeResultBean.PrivilegeBean) {
                    YogaSchoolPrivilegeResultBean.PrivilegeBean privilege = (YogaSchoolPrivilegeResultBean.PrivilegeBean) item;
                    if (code.equals(privilege.code)) return privilege;
                }
            }
            return null;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view types are the values returned by getItemViewType. Any other type, including
            // the default, uses the plain privilege row layout and ViewHolder.
            if (viewType == 110) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_college_purchase_header, parent, false);
                return new HeaderHolder(itemView);
            } else if (viewType == 111) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_college_purchase_member, parent, false);
                return new MembershipHolder(itemView);
            } else if (viewType == 112) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_college_purchase_equipment, parent, false);
                // Selecting equipment triggers a checkout with the full item list and the chosen
                // equipment.
                return new PurchaseEquipmentHolder(itemView, new PurchaseEquipmentHolder.EquipmentSelectListener() {
                    @Override
                    public void accept(List<MatchPurchase.Equipment> equipments, MatchPurchase.Equipment purchase) throws Exception {
                        purchasePresenter.checkout(items, purchase);
                    }
                });
            }
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_college_purchase, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Dispatches on holder class, so each holder's bind casts its own row from items at
            // that position.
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

        @Override
        public int getItemViewType(int position) {
            Object object = items.get(position);
            if (object instanceof YogaSchoolPurchaseContract.YogaSchoolPurchaseState) {
                return 110;
            } else if (object instanceof MatchPurchase.MembershipCard) {
                return 111;
            } else if (object instanceof MatchPurchase) {
                return 112;
            }
            return super.getItemViewType(position);
        }

        /**
         * Binds the first row: course info, pay type, wallet toggle, location picker and the
         * optional horizontal options strip, all read from one YogaSchoolPurchaseState.
         */
        public class HeaderHolder extends RecyclerView.ViewHolder {
            private ConstraintLayout payTypeLayout;
            private TextView descText;

            private TextView payTypeText;
            private ImageView selectIcon;
            private FrameLayout walletLayout;
            private TextView walletText;
            private CheckBox walletCheckBox;

            private TextView nameText;
            private TextView priceText;
            private SimpleDraweeView coverView;
            private TextView timeText;
            private TextView locationText;
            private TextView typeText;

            //花呗分期
            private LinearLayout hbLayout;
            /**
             * Controls for the instalment section shown in bind when its conditions hold.
             */
            private RecyclerView hbRecycler;
            private TextView hbText;
            private HbAdapter hbAdapter;

            public HeaderHolder(@NonNull View itemView) {
                super(itemView);
                payTypeLayout = itemView.findViewById(R.id.cl_pay_type);
                descText = itemView.findViewById(R.id.tv_desc);
                payTypeText = itemView.findViewById(R.id.tv_pay_type);
                selectIcon = itemView.findViewById(R.id.iv_select);
                walletLayout = itemView.findViewById(R.id.fl_wallet);
                walletText = itemView.findViewById(R.id.tv_wallet);
                walletCheckBox = itemView.findViewById(R.id.cb_wallet);
                nameText = itemView.findViewById(R.id.tv_name);
                priceText = itemView.findViewById(R.id.tv_price);
                coverView = itemView.findViewById(R.id.sdv_cover);
                timeText = itemView.findViewById(R.id.tv_time);
                locationText = itemView.findViewById(R.id.tv_location);
                typeText = itemView.findViewById(R.id.tv_type);

                hbLayout = itemView.findViewById(R.id.ll_hb);
                hbRecycler = itemView.findViewById(R.id.hb_recycler_view);
                hbText = itemView.findViewById(R.id.tv_hb);

                // Lays the options out in one horizontal row with item spacing from a dimension
                // resource.
                hbRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
                hbRecycler.addItemDecoration(new SpacesItemDecoration((int) (itemView.getContext().getResources().getDimension(R.dimen.item_padding_internal_horizontal)), 7));
                hbAdapter = new HbAdapter();
                hbRecycler.setAdapter(hbAdapter);
            }

            /**
             * Reads all values from the state at this position and changes that state directly
             * when the pay type or city is picked.
             */
            public void bind(int position) {
                YogaSchoolPurchaseContract.YogaSchoolPurchaseState state = (YogaSchoolPurchaseContract.YogaSchoolPurchaseState) items.get(position);
                payTypeText.setText(state.payType.name);
                // The flagged pay type shows a two-line label. Its first five characters get the
                // theme color at 14dp, and the rest get the remind color at 10dp. The row also
                // shows no selection arrow, matching its click being ignored.
                if (state.payType.isXiaomi()) {
                    String text = getString(state.payType.name) + "\n" + getString(R.string.contain_wechat_alipay);
                    SpannableString spannableString = new SpannableString(text);
                    ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_theme_color));
                    AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_14));
                    spannableString.setSpan(span, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(span2, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan span3 = new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_remind_color));
                    AbsoluteSizeSpan span4 = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_10));
                    spannableString.setSpan(span3, 5, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(span4, 5, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    payTypeText.setText(spannableString);
                    payTypeText.setCompoundDrawablesWithIntrinsicBounds(state.payType.iconRes, 0, 0, 0);
                    selectIcon.setImageResource(0);
                } else {
                    payTypeText.setCompoundDrawablesWithIntrinsicBounds(state.payType.iconRes, 0, 0, 0);
                    payTypeText.setText(state.payType.name);
                    selectIcon.setImageResource(R.drawable.icon_yoga_guide_corner);
                }

                if (state.schoolDetail.select_sku != null) {
                    typeText.setText(String.format(getString(R.string.online_training_order_course_type), state.schoolDetail.select_sku.name));
                }
                descText.setText(TextUtils.isEmpty(state.payType.description) ? "" : state.payType.description);
                // The balance is divided by 100, so 1234 shows as "¥12.34"; a missing wallet shows
                // "¥0".
                walletText.setText(String.format("¥%s", state.wallet == null ? 0 : state.wallet.balance / 100f));
                walletLayout.setVisibility(state.walletUsed ? View.VISIBLE : View.GONE);
                walletCheckBox.setChecked(state.useWalletByDefault);
                nameText.setText(state.schoolDetail.session_name);
                FrescoImageLoader2.setImageUri(coverView, state.schoolDetail.image);
                timeText.setText(String.format("%s%s", getResources().getString(R.string.cn_yoga_school_start_time_text),
                        CommonUtil.formatDateSeconds(state.schoolDetail.session_start_time)));

                // For session type 2 the location shows the chosen related city. Otherwise it
                // shows the course address, left aligned without padding.
                if (state.schoolDetail.getSession_type() == 2) {
                    // When no city is chosen yet, the first related city is stored in the state,
                    // so payment submits its id even if the picker is never opened.
                    if (state.schoolDetail.relatedCity == null && !state.schoolDetail.getRelated_city().isEmpty()) {
                        // 默认选中第一个站点
                        state.schoolDetail.relatedCity = (YogaSchoolDetailResultBean.RelatedCity) state.schoolDetail.getRelated_city().get(0);
                    }
                    locationText.setText(state.schoolDetail.relatedCity == null ? "未知" : state.schoolDetail.relatedCity.name);
                } else {
                    locationText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    locationText.setPadding(0, 0, 0, 0);
                    locationText.setText(state.schoolDetail.address);
                }
                // With no related cities, the arrow and background are removed and the remind
                // color is used, which shows the location as not selectable.
                locationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        state.schoolDetail.getRelated_city().isEmpty() ? 0 : R.drawable.icon_black_triangle_right, 0);
                locationText.setBackgroundResource(state.schoolDetail.getRelated_city().isEmpty() ? 0 : R.drawable.shape_purchase_location_bg);
                locationText.setTextColor(getResources().getColor(state.schoolDetail.getRelated_city().isEmpty() ? R.color.cn_textview_remind_color : R.color.cn_textview_theme_color));
                // parseFloatSafe turns the price string into a float before formatting with two
                // decimals.
                String price = priceFormat.format(CommonUtil.parseFloatSafe(state.schoolDetail.price));
                priceText.setText(String.format("¥%s", price));

                // The instalment section needs session type 2, payType id 12 and a non-null
                // paymentType; in every other case it is hidden.
                if (detail != null && (detail.getSession_type() == 2)) {
                    if (state.payType.id == 12 && state.paymentType != null) {
                        hbLayout.setVisibility(View.VISIBLE);
                        hbText.setText(String.format(getString(R.string.pay_hb), state.paymentType.name));
                        hbAdapter.setItems(state.paymentType.extend_params);
                    } else {
                        hbLayout.setVisibility(View.GONE);
                    }
                } else {
                    hbLayout.setVisibility(View.GONE);
                }
                // A new click consumer is bound on every bind. Its field and the lambdas below
                // capture this bind's state and views.
                ViewClickHelper.bind(new ViewClickHelper.ClickConsumer() {
                    // Remembers the last picked city index, so the picker opens on it next time
                    // within this consumer.
                    private int selectedPosition;

                    @Override
                    public void accept(Object o) throws Exception {
                        switch (((View) o).getId()) {
                            case R.id.cl_pay_type:
                                if (!state.payType.isXiaomi()) {
                                    PayTypeDialog dialog = new PayTypeDialog(context, state.payType, this::applyPayType);
                                    dialog.show();
                                }
                                break;
                            case R.id.fl_wallet:
                                // Wallet taps do not flip the checkbox here; checkout with the
                                // state object produces a new item list that updates it.
                                purchasePresenter.checkout(items, state);
                                break;
                            case R.id.tv_location:
                                if (state.schoolDetail.getRelated_city().isEmpty()) return;
                                // Picking a city changes the state and the label only, with no
                                // checkout. The picker's options come from getRelatedCityString,
                                // in the same order as getRelated_city.
                                OptionsPickerView<String> pvCustomOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                                    @Override
                                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                        selectedPosition = options1;
                                        state.schoolDetail.relatedCity = (YogaSchoolDetailResultBean.RelatedCity) state.schoolDetail.getRelated_city().get(options1);
                                        locationText.setText(state.schoolDetail.relatedCity.name);
                                    }
                                }).setTitleText(getString(R.string.cn_yoga_school_session_position_text))
                                        .setCyclic(false, false, false)
                                        .setOutSideCancelable(true)
                                        .setSelectOptions(selectedPosition, 0, 0).build();
                                pvCustomOptions.setPicker(state.schoolDetail.getRelatedCityString(), null, null);
                                pvCustomOptions.show();
                                break;
                        }
                    }

                    // Changes the pay type in the shared state, tracks action 3 and updates this
                    // header's labels. It then refreshes all rows so everything bound from the
                    // state reflects the change.
                    private void applyPayType(Dialog dialog, PayTypeDialog.PayType type) {
                        dialog.dismiss();
                        state.payType = type;
                        AnalyticsUtil.trackPurchaseAction(detail.sessionTypeToDepartmentType(), String.valueOf(state.schoolDetail.id), 3,
                                state.schoolDetail.category_id, abTest.cover_test_id, abTest.detail_test_id);
                        payTypeText.setText(type.name);
                        payTypeText.setCompoundDrawablesWithIntrinsicBounds(type.iconRes, 0, 0, 0);
                        descText.setText(TextUtils.isEmpty(state.payType.description) ? "" : state.payType.description);
                        adapter.notifyDataSetChanged();
                    }
                }, payTypeLayout, locationText, walletLayout);
            }
        }

        /**
         * Binds privilege rows. Yobi and voucher rows are tappable and show an arrow; other
         * privileges only display title and value.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private View spaceView;
            private View lineView;
            private TextView leftText;
            private TextView rightText;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                spaceView = itemView.findViewById(R.id.spaceView);
                lineView = itemView.findViewById(R.id.line);
                leftText = itemView.findViewById(R.id.tv_left);
                rightText = itemView.findViewById(R.id.tv_right);
            }

            public void bind(int position) {
                final YogaSchoolPrivilegeResultBean.PrivilegeBean privilege = (YogaSchoolPrivilegeResultBean.PrivilegeBean) items.get(position);
                // The spacer only shows at position 1, the first row after the header, and the
                // divider is hidden on the privilege marked last.
                spaceView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                lineView.setVisibility(privilege.last ? View.GONE : View.VISIBLE);
                leftText.setText(privilege.title);
                rightText.setText(privilege.getValue_content());
                // In use, the yobi label combines title and amount. Otherwise it shows the
                // available yobi and how much they would offset.
                if (privilege.isYobi()) {
                    if (privilege.isUseYobi()) {
                        leftText.setText(String.format("%s:%s%s", privilege.title, privilege.purchase_discounts_value, privilege.title));
                    } else {
                        leftText.setText(String.format("瑜币抵用:可用%s瑜币抵用%s元", privilege.yobi_value, privilege.yobi_value_content));
                    }
                    rightText.setTextColor(getResources().getColor(privilege.isUseYobi() ? R.color.yoga_sub_color : R.color.cn_textview_theme_color));
                } else if (privilege.isVoucher()) {
                    rightText.setTextColor(getResources().getColor(privilege.isUseVoucher() ? R.color.yoga_sub_color : R.color.cn_textview_theme_color));
                } else {
                    rightText.setTextColor(getResources().getColor(R.color.yoga_sub_color));
                }
                rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, privilege.isVoucher() || privilege.isYobi() ? R.drawable.icon_yoga_guide_corner : 0, 0);
                // The click opens the yobi choice dialog or the coupon picker; clicks on other
                // privilege rows do nothing.
                ViewClickHelper.clicks(itemView).subscribe(new ViewClickHelper.ClickConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (privilege.isYobi()) {
                            ChoiceYoBiDialog yoBiDialog = new ChoiceYoBiDialog(context,
                                    privilege.isUseYobi(), privilege.yobi_value, privilege.yobi_value_content, new ChoiceYoBiDialog.OnChoiceListener() {
                                @Override
                                public void onChoiceSelected(Dialog dialog, boolean useYobi) {
                                    dialog.dismiss();
                                    // Does nothing when the choice matches the current state;
                                    // otherwise it runs checkout with the item list and this
                                    // privilege.
                                    if (privilege.isUseYobi() == useYobi) return;
                                    privilege.clone().setValue_content(useYobi ? "不使用" : "");
                                    purchasePresenter.checkout(items, privilege);
                                }
                            });
                            yoBiDialog.show();
                        } else if (privilege.isVoucher()) {
                            // The coupon picker's order type is 1 for session type 1, 3 for
                            // session type 2, and 1 for any other type.
                            int orderType;
                            Intent intent;
                            int detailType = detail.getSession_type();
                            if (detailType == 1) {
                                orderType = 1;
                            } else if (detailType == 2) {
                                orderType = 3;
                            } else {
                                // 默认按训练营处理
                                orderType = 1;
                            }
                            intent = SelectCouponActivity.createIntent(context,
                                    orderType, String.valueOf(detail.id),
                                    privilege.purchase_discounts_value);
                            // Request code 11 is handled in onActivityResult, which sends the
                            // chosen voucher back into checkout.
                            startActivityForResult(intent, 11);
                        }
                    }
                });
            }
        }

        /**
         * Binds a membership card row. Its checkbox follows member_button_status, and a tap sends
         * the card to checkout.
         */
        public class MembershipHolder extends RecyclerView.ViewHolder {
            private TextView titleText;
            private TextView moneyText;
            private CheckBox checkBox;
            private TextView contentText;

            public MembershipHolder(@NonNull View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tv_title);
                moneyText = itemView.findViewById(R.id.tv_money);
                checkBox = itemView.findViewById(R.id.checkBox);
                contentText = itemView.findViewById(R.id.tv_content);
            }

            public void bind(int position) {
                final MatchPurchase.MembershipCard card = (MatchPurchase.MembershipCard) items.get(position);
                // The title shows the card name followed by its price in brackets.
                titleText.setText(String.format("%s(%s元)", card.name, card.price));
                String value = String.format("开卡本单立减%s元", card.discounts);
                SpannableString spannableString = new SpannableString(value);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.yoga_sub_color));
                // Colors the text from the fifth character to the end, leaving the four-character
                // prefix in the default color.
                spannableString.setSpan(span, 4, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                moneyText.setText(spannableString);
                // The discount line only shows when the parsed discount is above zero.
                moneyText.setVisibility(CommonUtil.parseFloatSafe(card.discounts) > 0 ? View.VISIBLE : View.GONE);
                checkBox.setChecked(card.member_button_status == 1);
                contentText.setText(card.description);

                // Throttles clicks to one per 100 ms, so a double tap does not start two checkouts
                // for the same card.
                ViewClickHelper.clicks(itemView).throttle(100, TimeUnit.MILLISECONDS).subscribe(new ViewClickHelper.ClickConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        purchasePresenter.checkout(items, card);
                    }
                });
            }
        }
    }
}
