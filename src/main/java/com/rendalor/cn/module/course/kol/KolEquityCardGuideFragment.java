/*
 * Shows a bottom sheet that offers an equity card, with the normal price, a guide image and a pay
 * button. newInstance packs the price and a RemindInfo into arguments, and onCreate unpacks them.
 * onCreateView finds the views, and onActivityCreated binds the text and image and wires the
 * clicks. onStart sizes the sheet from the window width and opens it expanded. Confirm and pay
 * clicks close the sheet and report to the host activity through KolEquityCardGuideListener when
 * that activity implements it.
 */
package com.rendalor.cn.module.course.kol;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicBottomSheetFragment;
import com.rendalor.ui.widget.AttributeTextView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class KolEquityCardGuideFragment extends BasicBottomSheetFragment {
    private ConstraintLayout normalPriceLayout;
    private ImageView closeButton;
    private TextView priceText;
    private AttributeTextView payButton;
    private ImageView guideImage;
    private NewUserVipInfo.RemindInfo remindInfo;
    private String normalPrice;
    private KolEquityCardGuideListener listener;

    /**
     * RemindInfo travels as a Serializable under its class name; the price string is shown exactly
     * as given.
     */
    public static KolEquityCardGuideFragment newInstance(String normalPrice, NewUserVipInfo.RemindInfo remindInfo) {
        KolEquityCardGuideFragment fragment = new KolEquityCardGuideFragment();
        Bundle args = new Bundle();
        args.putSerializable(NewUserVipInfo.RemindInfo.class.getName(), remindInfo);
        args.putString("normal_price", normalPrice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);
        Bundle arguments = getArguments();
        // Without arguments both fields stay null, yet bindViews reads remindInfo with no check,
        // so instances need to come from newInstance with a non-null RemindInfo.
        if (arguments == null) {
            return;
        }
        remindInfo = (NewUserVipInfo.RemindInfo) arguments.getSerializable(NewUserVipInfo.RemindInfo.class.getName());
        normalPrice = arguments.getString("normal_price");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a host activity that implements the listener is used. Otherwise confirm and pay
        // clicks return without even dismissing, while close still works.
        if (context instanceof KolEquityCardGuideListener) {
            listener = (KolEquityCardGuideListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kol_equity_card_guide, container, false);
        findViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the dialog window's animation before binding and wiring the views.
        setWindowAnimation(R.style.BottomSheetDialogStyleAnimation);
        bindViews();
        bindClicks();
    }

    private void bindViews() {
        priceText.setText(normalPrice);
        payButton.setText(remindInfo.guide_button);

        // equityImageType 2 selects the second artwork; any other value, including the default,
        // uses the first.
        if (remindInfo.equityImageType == 2) {
            guideImage.setImageResource(R.drawable.img_kol_equity_card_guide2);
        } else {
            guideImage.setImageResource(R.drawable.img_kol_equity_card_guide);
        }
    }

    private void bindClicks() {
        ViewClickHelper.attach(closeButton).setClickListener(this::onCloseClick);
        ViewClickHelper.attach(normalPriceLayout).setClickListener(this::onConfirmClick);
        ViewClickHelper.attach(payButton).setClickListener(this::onPayClick);
    }

    private void onCloseClick(View view) throws Exception {
        dismissSheet();
    }

    /**
     * Tapping the normal-price block counts as confirming; the sheet is closed before the host is
     * told.
     */
    private void onConfirmClick(View view) throws Exception {
        if (listener == null) {
            return;
        }
        dismissSheet();
        listener.onConfirm();
    }

    /**
     * Hands the RemindInfo link to the host after closing the sheet.
     */
    private void onPayClick(View view) throws Exception {
        if (remindInfo == null || listener == null) {
            return;
        }
        dismissSheet();
        listener.onPay(remindInfo.link);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 初始化 BottomSheet
        if (bottomSheetLayout == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        ViewGroup.LayoutParams params = bottomSheetLayout.getLayoutParams();
        // Width is the window width minus 24dp of side margin. Example at density 3 with a 1080px
        // window: 1080 - 72 = 1008; a phone gives 1008 / 1.2 = 840, plus 124dp (372px) = 1212px. A
        // sw600 device gives 1008 / 2.548, which truncates to 395.
        int screenWidth = CommonUtil.getWindowWidth(getContext()) - CommonUtil.dpToPx(getContext(), 24.0f);
        int height;
        if (getResources().getBoolean(R.bool.isSw600)) {
            height = (int) (screenWidth / 2.548);
        } else {
            height = (int) (screenWidth / 1.2);
        }

        params.height = CommonUtil.dpToPx(YogaApp.getContext(), 124.0f) + height;
        bottomSheetLayout.setLayoutParams(params);

        if (bottomSheetBehavior == null) {
            return;
        }
        // 最小高度
        bottomSheetBehavior.setPeekHeight(params.height);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset goes negative as the sheet is dragged below its peek height. At -0.9
                // or lower the window animation is set to 0 and the sheet is dismissed.
                if (slideOffset <= -0.9f) {
                    setWindowAnimation(0);
                    dismissSheet();
                }
            }
        });
    }

    /**
     * Writes the animation into the window's attributes object; it returns quietly when there is
     * no dialog or window yet.
     */
    private void setWindowAnimation(int animation) {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.windowAnimations = animation;

    }

    private void dismissSheet() {
        // Allowing state loss keeps a dismissal made after the host has saved its state from
        // throwing.
        dismissAllowingStateLoss();
    }

    private void findViews(View view) {
        normalPriceLayout = view.findViewById(R.id.cl_normal_price);
        closeButton = view.findViewById(R.id.iv_close);
        priceText = view.findViewById(R.id.tv_price);
        payButton = view.findViewById(R.id.tv_pay);
        guideImage = view.findViewById(R.id.iv_guide);
    }

    /**
     * The host activity implements this to react to confirm and pay; onPay receives the link from
     * RemindInfo.
     */
    public interface KolEquityCardGuideListener {
        void onConfirm();

        void onPay(Link link);
    }
}
