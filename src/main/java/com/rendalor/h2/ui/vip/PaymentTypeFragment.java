/*
 * Bottom sheet that shows one package with its price, its struck-through original price and a
 * horizontal list of payment channels, then reports the user's choice to the host activity. The
 * PaymentType comes from the argument bundle written by newInstance and read back in onCreate.
 * onCreateView finds the views, then onActivityCreated builds the adapter, wires the pay button
 * and binds data, in that order, because bindData fills the adapter. A channel given through
 * setPayType before onActivityCreated is preselected. Tapping pay dismisses the sheet and passes
 * the selected channel id to the listener; any other dismissal reports onFragmentDismissed
 * instead.
 */
package com.rendalor.h2.ui.vip;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.BasicBottomSheetFragment;
import com.rendalor.h2.model.PaymentType;
import com.rendalor.plugin.droidassist.LogTransform;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public class PaymentTypeFragment extends BasicBottomSheetFragment {
    private TextView priceView;
    private TextView originPriceView;
    private TextView nameView;
    private TextView namePriceView;
    private AttributeTextView payView;
    private RecyclerView recyclerView;

    private InnerAdapter adapter;
    private PaymentType paymentType;
    private PaymentTypeListener listener;
    /**
     * Channel to preselect; when null, bindData falls back to the first channel in the list.
     */
    private PayTypeDialog.PayType payType;
    /**
     * Set just before dismissing on a pay tap, so onDismiss can tell a payment from a plain close.
     */
    private boolean payClicked;

    /**
     * Stores the package under its class name, the same key onCreate uses to read it back, so
     * PaymentType must be Serializable.
     */
    public static PaymentTypeFragment newInstance(PaymentType paymentType) {
        PaymentTypeFragment fragment = new PaymentTypeFragment();
        Bundle args = new Bundle();
        args.putSerializable(PaymentType.class.getName(), paymentType);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPayType(PayTypeDialog.PayType payType) {
        this.payType = payType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);

        Bundle bundle = getArguments();
        // Without arguments paymentType stays null, and both bindData and onPayClick then return
        // without doing anything.
        if (bundle == null) return;
        paymentType = (PaymentType) bundle.getSerializable(PaymentType.class.getName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken only from a host that implements PaymentTypeListener; otherwise it
        // stays null and the pay button does nothing.
        if (context instanceof PaymentTypeListener) {
            listener = (PaymentTypeListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_payment_type, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setWindowAnimations(R.style.BottomSheetDialogStyleAnimation);

        // The adapter must exist before bindData runs, because bindData hands it the channel list.
        initAdapter();

        bindPayButton();

        bindData();
    }

    private void initAdapter() {
        adapter = new InnerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void bindPayButton() {
        ViewClickHelper.with(payView).setClickListener(this::onPayClick);
    }

    private void onPayClick(View view) throws Exception {
        if (listener == null || paymentType == null) return;
        // The flag is set before dismissing so that onDismiss, whenever it runs, already sees that
        // the sheet was closed by paying.
        payClicked = true;
        dismissDialog();
        // The channel id comes from whichever row the adapter currently marks selected, which
        // starts as the one chosen in bindData.
        listener.onPaymentSelected(paymentType, adapter.getSelected().id);

        if (listener != null) {
            listener.onPayTypeChanged(adapter.getSelected().id);
        }
    }

    private void bindData() {
        if (paymentType == null) return;

        // 绑定价格
        final String valueStr = CommonUtil.formatTwoDecimal(paymentType.price);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("￥").append(valueStr);
        final String tmpValue = sb.toString();
        // If formatting gives "12.90", the text is "￥12.90" and the dot sits at index 3, so the
        // span covers indices 1 to 3 and enlarges only "12" to dp_36, while the symbol and ".90"
        // keep the view's size; with no dot the text is set unstyled.
        final int index = tmpValue.indexOf(".");
        if (index != -1) {
            int mDataPriceTextSize = getResources().getDimensionPixelSize(R.dimen.dp_36);
            sb.setSpan(new AbsoluteSizeSpan(mDataPriceTextSize), 1, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            priceView.setText(sb);
        } else {
            priceView.setText(tmpValue);
        }
        String originPrice = paymentType.original_price;
        // 绑定原价，如果存在的话
        originPriceView.setText(String.format("￥%s", paymentType.original_price));
        // setFlags replaces every paint flag with strike-through plus anti-aliasing, and this is
        // applied even when the view is then hidden.
        originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // 原价存在，并且和活动价不相等
        if (TextUtils.isEmpty(originPrice) || CommonUtil.parseFloatSafe(originPrice) == CommonUtil.parseFloatSafe(paymentType.price)) {
            originPriceView.setVisibility(View.GONE);
        } else {
            originPriceView.setVisibility(View.VISIBLE);
        }
        // 绑定名字
        nameView.setText(paymentType.name);
        namePriceView.setText(String.format("￥%s", paymentType.price));

        if (adapter == null) return;

        // 绑定支付方式
        List<PayTypeDialog.PayType> items = new ArrayList<>();
        // WeChat is offered only when installed and then comes first; Alipay is always added, so
        // the list is never empty and items.get(0) always exists.
        if (CommonUtil.isWeChatInstalled(getContext())) {
            items.add(PayTypeDialog.PayType.createWeixinPay());
        }
        items.add(PayTypeDialog.PayType.createAlipayPay());
        // With no preset channel the first entry wins: WeChat when installed, otherwise Alipay.
        PayTypeDialog.PayType selected = payType == null ? items.get(0) : payType;
        adapter.setData(selected, items, listener);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (bottomSheetLayout == null) return;

        ViewGroup.LayoutParams params = bottomSheetLayout.getLayoutParams();
        // Fixes the sheet at 295 dp and uses the same value as peek height, so the sheet shows the
        // same height collapsed and expanded.
        params.height = CommonUtil.dpToPx(YogaApp.getContext(), 295);
        bottomSheetLayout.setLayoutParams(params);

        if (bottomSheetBehavior == null) return;
        bottomSheetBehavior.setPeekHeight(params.height);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset runs from 0 at the peek height down to -1 when hidden; past -0.9 the
                // sheet is almost off screen, so the window animation is cleared and the dialog is
                // dismissed at once.
                if (slideOffset <= -.9f) {
                    setWindowAnimations(0);
                    dismissDialog();
                }
            }
        });
    }

    /**
     * Writes the animation style into the window's attribute object; does nothing while there is
     * no dialog or no window yet.
     */
    private void setWindowAnimations(int animations) {
        if (getDialog() == null) return;
        Window window = getDialog().getWindow();
        if (window == null) return;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.windowAnimations = animations;
    }

    private void dismissDialog() {
        // Allows dismissal even after the state has been saved, so a pay tap or drag late in the
        // lifecycle does not throw.
        dismissAllowingStateLoss();
    }

    private void initViews(View view) {
        priceView = view.findViewById(R.id.tv_price);
        originPriceView = view.findViewById(R.id.tv_origin_price);
        nameView = view.findViewById(R.id.tv_name);
        namePriceView = view.findViewById(R.id.tv_name_price);
        payView = view.findViewById(R.id.tv_pay);
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A pay tap has already reported through onPaymentSelected, so only closes without paying
        // reach onFragmentDismissed.
        if (payClicked) return;
        LogTransform.e("com.rendalor.h2.ui.vip.PaymentTypeFragment.onDismiss(android.content.DialogInterface)",
                "ActivityStack", "PaymentTypeFragment--onDismiss()");
        if (listener != null) {
            listener.onFragmentDismissed(this);
        }
    }

    /**
     * Only onPaymentSelected must be implemented; the other two callbacks default to doing
     * nothing.
     */
    public interface PaymentTypeListener {
        void onPaymentSelected(PaymentType paymentType, int payType);

        default void onFragmentDismissed(Fragment fragment) {

        }

        default void onPayTypeChanged(int payType) {

        }
    }

    /**
     * Holds the channel list and a single selected channel shared by all rows; the fragment reads
     * the selection back when pay is tapped.
     */
    public static class InnerAdapter extends BasicAdapter {

        PaymentTypeListener listener;
        private PayTypeDialog.PayType selectedType;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPayHolder(parent, viewType);
        }

        /**
         * Stores the selection before handing over the items, so rows read the right selection
         * when they are bound.
         */
        public void setData(PayTypeDialog.PayType selected, List<PayTypeDialog.PayType> items, PaymentTypeListener listener) {
            selectedType = selected;
            this.listener = listener;
            setItems(items);
        }

        /**
         * Rebinds every row so that the old selection loses its highlight and the new one gains
         * it.
         */
        public void setSelected(PayTypeDialog.PayType selected) {
            selectedType = selected;
            notifyDataSetChanged();
        }

        public PayTypeDialog.PayType getSelected() {
            return selectedType;
        }

        public BasicViewHolder<PayTypeDialog.PayType> createPayHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_kol_equity_card_pay, parent, false);
            return new PayViewHolder(itemView);
        }

        public class PayViewHolder extends BasicViewHolder<PayTypeDialog.PayType> {
            AttributeView selectBg;
            ImageView selectIcon;
            ImageView icon;
            TextView nameView;
            View divider;
            TextView descView;

            PayViewHolder(@NonNull View itemView) {
                super(itemView);
                selectBg = itemView.findViewById(R.id.view_select_bg);
                selectIcon = itemView.findViewById(R.id.iv_select);
                icon = itemView.findViewById(R.id.iv_icon);
                nameView = itemView.findViewById(R.id.tv_name);
                divider = itemView.findViewById(R.id.view);
                descView = itemView.findViewById(R.id.tv_desc);
            }

            @Override
            public void bind2(PayTypeDialog.PayType item, int position) {
                // Rows match the selection by name (a string resource id), not by identity, so a PayType passed in
                // from outside still highlights the same channel.
                if (selectedType.name == item.name) {
                    selectBg.setVisibility(View.VISIBLE);
                    selectIcon.setVisibility(View.VISIBLE);
                } else {
                    selectBg.setVisibility(View.GONE);
                    selectIcon.setVisibility(View.GONE);
                }

                icon.setImageResource(item.iconRes);
                nameView.setText(getResources2().getString(item.name));
                descView.setText(TextUtils.isEmpty(item.description) ? "" : item.description);

                // The divider is hidden only under the last channel; with two channels, position 1
                // gets none.
                divider.setVisibility(position == getItems().size() - 1 ? View.GONE : View.VISIBLE);

                // Tapping a row only moves the selection; payment waits for the pay button.
                ViewClickHelper.with(itemView).setClickListener(v -> onItemClick(item, v));
            }

            private void onItemClick(PayTypeDialog.PayType item, View v) throws Exception {
                setSelected(item);
            }
        }
    }
}
