/*
 * Lets the user pick a payment method from up to two rows in a bottom sheet, and offers static
 * helpers that choose a default PayType. The constructor takes the given list or falls back to
 * createWeixinPay then createAlipayPay. It shows the first entry in the top row and any second
 * entry in the bottom row, ticking the row whose id equals the preselected PayType. Row taps
 * report the matching list entry to PayTypeListener. PayType is a plain holder built by factory
 * methods that fix its id, label and icon.
 */
package com.rendalor.cn.module.wallet;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.databinding.DailogPayTypeBinding;
import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class PayTypeDialog extends BottomSheetDialog implements ViewClickHelper.ClickConsumer {
    private final DailogPayTypeBinding binding;
    private PayTypeListener listener;
    /**
     * Only indices 0 and 1 are ever read; entries past the second are ignored.
     */
    private List<PayType> payTypes;

    public PayTypeDialog(Context context, PayType check, PayTypeListener listener) {
        this(context, check, null, listener);
    }

    public PayTypeDialog(Context context, PayType check, List<PayType> payTypes, PayTypeListener listener) {
        super(context);
        // A null list falls back to two entries with createWeixinPay first, so it fills the top
        // row.
        if (payTypes == null) {
            this.payTypes = new ArrayList<>();
            this.payTypes.add(PayType.createWeixinPay());
            this.payTypes.add(PayType.createAlipayPay());
        } else {
            this.payTypes = payTypes;
        }
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        binding = DailogPayTypeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // An empty list shows a toast and dismisses before any row is bound or any click handler
        // attached, so the listener is never called.
        if (this.payTypes.isEmpty()) {
            ToastUtil.show(R.string.pay_type_list_is_empty);
            dismiss();
            return;
        }

        binding.flPayTop.setVisibility(View.VISIBLE);
        bindPayType(binding.tvPayTop, binding.cbPayTop, this.payTypes.get(0), check);

        // The bottom row is only made visible when a second entry exists, so with one entry only
        // the top row can be tapped.
        if (this.payTypes.size() >= 2) {
            binding.flPayBottom.setVisibility(View.VISIBLE);
            bindPayType(binding.tvPayBottom, binding.cbPayBottom, this.payTypes.get(1), check);
        }

        ViewClickHelper.bind(this, binding.ivCancel, binding.flPayTop, binding.flPayBottom);
    }

    private void bindPayType(TextView tv, CheckBox checkBox, PayType type, PayType check) {
        tv.setText(type.name);
        tv.setCompoundDrawablesWithIntrinsicBounds(type.iconRes, 0, 0, 0);
        // Matching is by id only, so a row built from createWeixinPay (id 11) is not ticked when
        // check comes from createWeixinAltPay (id 17), though both share label and icon. With a
        // null check the boxes keep their layout default.
        if (check != null) {
            checkBox.setChecked(type.id == check.id);
        }
    }

    @Override
    public void accept(Object o) throws Exception {
        onViewClick((View) o);
    }

    public void onViewClick(View view) throws Exception {
        switch (view.getId()) {
            case R.id.fl_pay_bottom:
                // Bottom row maps to index 1 and top row to index 0, the same way bindPayType
                // filled them; the sheet stays open for the listener to close.
                listener.onPayTypeClick(this, payTypes.get(1));
                break;
            case R.id.fl_pay_top:
                listener.onPayTypeClick(this, payTypes.get(0));
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface PayTypeListener {
        void onPayTypeClick(Dialog dialog, PayType payType);
    }

    /**
     * 根据支付设置和商品是否支持小米支付来确定支付方式
     *
     * @param forPurchase 是否是购买
     */
    public static PayType getPayType(PaymentBean paymentBean, boolean forPurchase) {
        // paymentBean 为 null , 使用默认支付方式
        if (paymentBean == null) return getDefaultPayType(YogaApp.getContext());

        // 支付设置支持小米支付
        if (paymentBean.getXiaoMiAllow()) {
            // 支付场景为购买 , 需要判断商品是否支持小米支付
            if (forPurchase) {
                // Example: when the setting allows it and forPurchase is true, an item whose
                // getXiaoMiSupportPurchase is false falls back to getDefaultPayType; with
                // forPurchase false the item check is skipped and createXiaomiPay is returned.
                return paymentBean.getXiaoMiSupportPurchase() ? PayType.createXiaomiPay() : getDefaultPayType(YogaApp.getContext());
            } else {
                return PayType.createXiaomiPay();
            }
        } else {
            // A null paymentBean and a setting that disallows it both end in this default choice.
            return getDefaultPayType(YogaApp.getContext());
        }
    }

    /**
     * 获取默认支付方式 :1.判断是否安装微信 2.没安装微信默认走支付宝
     */
    public static PayType getDefaultPayType(Context context) {
        // Uses the CommonUtil install check on the given context; when it reports false,
        // createAlipayPay is returned, so the result is never null.
        return CommonUtil.isWeChatInstalled(context) ? PayType.createWeixinPay() :
                PayType.createAlipayPay();
    }

    /**
     * name and iconRes hold resource ids, not text or images; id is the only field used in
     * comparisons and in isXiaomi.
     */
    public static class PayType {
        public int id;
        public int name;
        public int iconRes;
        public String description;
        public boolean checked;

        /**
         * 是否是小米支付
         */
        public boolean isXiaomi() {
            // Only id 132 counts, so a PayType from createXiaomiAltPay (id 133) returns false.
            return id == 132;
        }

        public static PayType createWeixinPay() {
            final PayType payType = new PayType();
            payType.id = 11;
            payType.name = R.string.cn_pay_weixin_text;
            payType.iconRes = R.drawable.icon_wechat_epay;
            return payType;
        }

        /**
         * Same label and icon as createWeixinPay, differing only in id, 17 versus 11.
         */
        public static PayType createWeixinAltPay() {
            final PayType payType = new PayType();
            payType.id = 17;
            payType.name = R.string.cn_pay_weixin_text;
            payType.iconRes = R.drawable.icon_wechat_epay;
            return payType;
        }

        public static PayType createAlipayPay() {
            final PayType payType = new PayType();
            payType.id = 12;
            payType.name = R.string.cn_pay_alipay_text;
            payType.iconRes = R.drawable.icon_alipay_epay;
            return payType;
        }

        public static PayType createAlipayAltPay() {
            final PayType payType = new PayType();
            payType.id = 144;
            payType.name = R.string.cn_pay_alipay_text;
            payType.iconRes = R.drawable.icon_alipay_epay;
            return payType;
        }

        public static PayType createXiaomiPay() {
            final PayType payType = new PayType();
            payType.id = 132;
            payType.name = R.string.cn_pay_xm_text;
            payType.iconRes = R.drawable.icon_xm_epay;
            return payType;
        }

        public static PayType createXiaomiAltPay() {
            final PayType payType = new PayType();
            payType.id = 133;
            payType.name = R.string.cn_pay_xm_text;
            payType.iconRes = R.drawable.icon_xm_epay;
            return payType;
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }
    }
}
