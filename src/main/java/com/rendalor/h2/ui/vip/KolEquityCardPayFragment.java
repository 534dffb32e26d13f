/*
 * Bottom-sheet payment dialog for one equity card: it shows the card's price and struck-through
 * original price, lets the user pick a payment channel from a horizontal list, and hands the card
 * and channel to a PayManager. newInstance stores the arguments, onCreate reads them, and
 * onActivityCreated then builds the presenter and adapter, wires the pay button and fills the
 * views. Rows read the fragment's selectedPayType to decide their highlight, and a tap changes it.
 * Pay results go to the host context when it implements PayResultCallback, and then the dialog
 * closes.
 */
package com.rendalor.h2.ui.vip;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.module.pay.mvp.PayManager;
import com.rendalor.cn.module.pay.mvp.PayView;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.utils.AppInfoUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.BasicBottomSheetFragment;
import com.rendalor.h2.components.toast.ToastUtils;
import com.rendalor.h2.model.EquityCardDetail;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class KolEquityCardPayFragment extends BasicBottomSheetFragment implements PayView {
    /**
     * Set in onCreateView and used in onDestroyView to null the bound view fields.
     */
    private Unbinder unbinder;

    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_origin_price)
    TextView mTvOriginPrice;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_name_price)
    TextView mTvNamePrice;
    @BindView(R.id.tv_pay)
    AttributeTextView mTvPay;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private InnerAdapter innerAdapter;
    private EquityCardDetail equityCardDetail;
    /**
     * True offers only the huawei channel; false offers wechat (only when installed) followed by
     * alipay.
     */
    private boolean canUseHw;
    private List<PayTypeDialog.PayType> payTypes;
    /**
     * Shared with every row holder, which compares it against its own type; set first by bindData,
     * then by row taps.
     */
    private PayTypeDialog.PayType selectedPayType;

    private PayManager payPresenter;
    /**
     * Stays null unless the host context implements PayResultCallback; results are then not
     * forwarded, but the dialog still closes.
     */
    private PayResultCallback payResultListener;


    /**
     * The card is keyed by its class name and the flag by "can_use_hw"; onCreate reads both back
     * with the same keys.
     */
    public static KolEquityCardPayFragment newInstance(EquityCardDetail equityCardDetail, boolean canUseHw) {
        Bundle args = new Bundle();
        args.putSerializable(EquityCardDetail.class.getName(), equityCardDetail);
        args.putBoolean("can_use_hw", canUseHw);
        KolEquityCardPayFragment fragment = new KolEquityCardPayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the transparent bottom-sheet style
        // applies to it.
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);
        Bundle arg = getArguments();
        // With no arguments the card stays null and canUseHw false; bindData then returns before
        // filling any view or building the channel list.
        if (arg == null) { NBSFragmentSession.fragmentOnCreateEnd(getClass().getName()); return; }
        equityCardDetail = (EquityCardDetail) arg.getSerializable(EquityCardDetail.class.getName());
        canUseHw = arg.getBoolean("can_use_hw");
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PayResultCallback) {
            payResultListener = (PayResultCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.rendalor.h2.ui.vip.KolEquityCardPayFragment", container);
        View view = inflater.inflate(R.layout.fr_kol_equity_card_pay, container, false);
        // Binds the @BindView fields through the generated KolEquityCardPayFragment_ViewBinding.
        unbinder = ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.rendalor.h2.ui.vip.KolEquityCardPayFragment");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order below matters: initViews creates the presenter and adapter that the pay click
        // and bindData rely on.
        super.onActivityCreated(savedInstanceState);
        setWindowAnimation(R.style.BottomSheetDialogStyleAnimation);
        initViews();
        bindPayClick();
        bindData();
    }

    private void initViews() {
        // This fragment is the PayView, so results return through onPayResult, onPayError and
        // onPayRequestError; the lifecycle arguments tie the request to this fragment.
        payPresenter = new PayManager(this,
                getActivity(),
                getLifecycleTransformer(),
                lifecycle());

        innerAdapter = new InnerAdapter();
        // Channels are laid out side by side.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(innerAdapter);
    }

    private void onPayClick(View view) throws Exception {
        // Sends the card, a null second argument and the type of the channel currently selected.
        payPresenter.pay(equityCardDetail, null, selectedPayType.type);
    }

    private void bindPayClick() {
        // Each click emitted for the pay button starts a payment with the selection at that
        // moment.
        ViewClickHelper.clicks(mTvPay).subscribe(view -> onPayClick(view));
    }

    private void bindData() {
        if (equityCardDetail == null) {
            return;
        }

        // Example: if formatPrice gives "39.90", the text is "￥39.90", the dot is at index 3, and
        // the span covers indexes 1–2 ("39"). Those digits are drawn at dp_36 while the symbol and
        // decimals keep the view's size.
        String _price = AppInfoUtil.formatPrice(equityCardDetail.price);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("￥").append(_price);
        String yuanPrice = builder.toString();
        int i = yuanPrice.indexOf(".");
        if (i != -1) {
            builder.setSpan(
                    new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_36)),
                    1, i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            mTvPrice.setText(builder);
        } else {
            // Without a dot, no size span is applied and the plain string is shown.
            mTvPrice.setText(yuanPrice);
        }
        // The raw original_price field is used here, not formatPrice, so its format can differ
        // from the main price.
        mTvOriginPrice.setText(String.format("￥%s", equityCardDetail.original_price));
        // Draws the original price with a strike-through.
        mTvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        mTvName.setText(equityCardDetail.name);
        // This second price line also uses the raw price field rather than the formatted one.
        mTvNamePrice.setText(String.format("￥%s", equityCardDetail.price));
        // The channel list needs the adapter from initViews; without it only the texts are filled.
        if (innerAdapter == null) {
            return;
        }

        payTypes = new ArrayList<>();
        if (canUseHw) {
            payTypes.add(PayTypeDialog.PayType.huawei());
        } else {
            if (AppInfoUtil.isWechatInstalled(getContext())) {
                payTypes.add(PayTypeDialog.PayType.wechat());
            }
            payTypes.add(PayTypeDialog.PayType.alipay());
        }

        // Each branch above adds at least one entry, so get(0) cannot fail and the first channel
        // becomes the default.
        selectedPayType = payTypes.get(0);
        selectPayType(selectedPayType);
    }

    /**
     * Stores the choice and gives the adapter the same list again; rows read selectedPayType when
     * they are rebound, which is how the highlight moves.
     */
    private void selectPayType(PayTypeDialog.PayType payType) {
        selectedPayType = payType;
        innerAdapter.setData(payTypes);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.rendalor.h2.ui.vip.KolEquityCardPayFragment");
        super.onStart();
        // bottomSheet and behavior come from the base class; if either is missing, the sizing
        // steps after that point are skipped.
        if (bottomSheet == null) {
            NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.rendalor.h2.ui.vip.KolEquityCardPayFragment");
            return;
        }

        ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
        Context context = YogaApp.getContext();
        // The sheet is fixed at 295dp, and the same value is used as the peek height, so the sheet
        // shows in full.
        params.height = AppInfoUtil.dp2px(context, 295.0F);
        bottomSheet.setLayoutParams(params);
        if (behavior == null) {
            NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.rendalor.h2.ui.vip.KolEquityCardPayFragment");
            return;
        }
        behavior.setPeekHeight(params.height);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // BottomSheetBehavior reports offsets from 0 (collapsed) down to -1 (hidden). Past
                // -0.9 the sheet is nearly off screen, so the exit animation is cleared and the
                // dialog is dismissed at once.
                if (slideOffset <= -0.9F) {
                    setWindowAnimation(0);
                    dismissDialog();
                }
            }
        });
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.rendalor.h2.ui.vip.KolEquityCardPayFragment");
    }

    private void setWindowAnimation(int windowAnimation) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Writes into the window's current attributes; a value of 0 means no window animation.
        attributes.windowAnimations = windowAnimation;
    }

    private void dismissDialog() {
        // Allows the dialog to be dismissed even after state is saved, as can happen from the
        // slide callback or a late pay result.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Clears the bound view fields once the view is gone; unbinder is null if no view was
            // created.
            unbinder.unbind();
        }
    }

    @Override
    public void onPayResult(PayResultBean payResultBean, String type) {
        if (payResultListener != null) {
            payResultListener.onPayResult(payResultBean, type);
        }
        // Closes the dialog after each pay result, whether or not a listener received it.
        dismissDialog();
    }

    @Override
    public void onPayError(ApiException e) {
        // Errors only show a toast; the dialog stays open so the user can retry.
        ToastUtils.show(e.getMessage());
    }

    @Override
    public void onPayRequestError(ApiException e) {
        ToastUtils.show(e.getMessage());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.rendalor.h2.ui.vip.KolEquityCardPayFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.rendalor.h2.ui.vip.KolEquityCardPayFragment");
    }

    /**
     * Implemented by the host context to receive the pay result and channel type; detected in
     * onAttach.
     */
    public interface PayResultCallback {
        void onPayResult(PayResultBean resultBean, String payType);
    }

    /**
     * Inner (non-static) class, so its holders can read selectedPayType and call selectPayType on
     * the fragment.
     */
    public class InnerAdapter extends BasicAdapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every view type gets the same payment row holder.
            return createPayViewHolder(parent, viewType);
        }

        @NonNull
        public BasicAdapter.BasicViewHolder<PayTypeDialog.PayType> createPayViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kol_equity_card_pay, parent, false);
            return new PayViewHolder(view);
        }

        public class PayViewHolder extends BasicAdapter.BasicViewHolder<PayTypeDialog.PayType> {

            @BindView(R.id.view_select_bg)
            AttributeView mViewSelectBg;
            @BindView(R.id.iv_select)
            ImageView mIvSelect;
            @BindView(R.id.iv_icon)
            ImageView mIvIcon;
            @BindView(R.id.tv_name)
            TextView mTvName;
            @BindView(R.id.view)
            View mView;

            PayViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
            @Override
            public void bind2(PayTypeDialog.PayType payType, int position) {

                // A row is highlighted when its name resource matches the selected type's, so
                // types are told apart by that resource alone.
                if (selectedPayType.nameRes == payType.nameRes) {
                    mViewSelectBg.setVisibility(View.VISIBLE);
                    mIvSelect.setVisibility(View.VISIBLE);
                } else {
                    mViewSelectBg.setVisibility(View.GONE);
                    mIvSelect.setVisibility(View.GONE);
                }
                mIvIcon.setImageResource(payType.iconRes);
                mTvName.setText(getString(payType.nameRes));
                // Hides the divider on the last row only.
                mView.setVisibility(position == InnerAdapter.this.getData().size() - 1 ? View.GONE : View.VISIBLE);
                // The click subscription is set up on every bind; tapping a row makes its type the
                // selection.
                ViewClickHelper.clicks(itemView).subscribe(view -> onItemClick(payType, view));
            }

            private void onItemClick(PayTypeDialog.PayType payType, View view) throws Exception {
                selectPayType(payType);
            }
        }
    }
}
