/*
 * Shows the plan screen's bottom action bar in one of three states and forwards each button press
 * to the listener set on it. The states are join, continue, or yobi exchange with VIP purchase,
 * and bind picks one from the plan data. bind stores its three arguments so that refresh,
 * showGuide and continuePlan can reuse them later. Its click handlers call interactionListener
 * directly, so setInteractionListener must come before the first tap. continuePlan picks the
 * session to resume and asks the listener whether it is unlocked before starting it, and
 * performVipClick triggers whichever VIP control bind left visible.
 */
package com.rendalor.cn.module.course.plan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.model.ProductInfoBean;
import com.rendalor.ui.widget.AttributeButton;
import com.rendalor.ui.widget.AttributeTextView;

public class PlanBottomView extends LinearLayout {
    private ConstraintLayout yobiAndVip, vipLeft, vipPrice;
    private View vipBg, top, vipPriceBg;
    private TextView price, priceUnit, originalPrice, priceDesc, joinPlanText;
    private AttributeButton yobiExchangeButton;
    private TextView remindVip, continuePlanText;
    private ImageView triangle, remindAddIcon;
    private AttributeTextView remindContent, remindAdd;
    private ConstraintLayout joinPlan, continuePlan;
    /**
     * Receives every button press; the handlers registered in bind read this field only when
     * tapped, with no null check of their own.
     */
    private BottomActionListener interactionListener;
    /**
     * Last arguments passed to bind, kept so refresh can rebind and showGuide and continuePlan can
     * read the plan and remind.
     */
    private YogaPlanData planData;
    private ProductInfoBean productInfo;
    private NewUserVipInfo.RemindInfo remindInfo;

    /** The bar's join, continue, yobi and VIP buttons act through the screen that holds it. */
    public interface BottomActionListener extends PlanSessionFragment.InteractionListener {
        /**
         * The join button passes 15, the same type value PlanSessionFragment.joinPlan puts in its
         * own join request.
         */
        void submitSimpleAction(int actionType);

        void onYobiExchangeClick();

        void onVipRemindClick();

        void onPaymentClick();
    }

    public PlanBottomView(Context context) {
        this(context, null);
    }

    public PlanBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout straight into this view and looks up the child views, so every view
     * field is set before bind can run.
     */
    public PlanBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.view_plan_bottom, this, true);
        bindViews(view);
    }

    public void setInteractionListener(BottomActionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * Shows the bar for the plan's state: join for a usable plan not joined yet, continue for a
     * joined one, and the yobi exchange and VIP purchase (or the VIP remind) for a VIP plan that
     * the user cannot use.
     */
    public void bind(YogaPlanData planData, ProductInfoBean productInfo, NewUserVipInfo.RemindInfo remindInfo) {
        // Stored before the null check, so a later refresh repeats exactly this call even when the
        // plan was null.
        this.planData = planData;
        this.productInfo = productInfo;
        this.remindInfo = remindInfo;
        // With no plan the three groups keep their current visibility and no click handlers are
        // registered.
        if (planData == null) return;
        // For example isShowVip true and isCanUse false gives locked, so only yobiAndVip shows; a
        // usable plan shows exactly one of join or continue, chosen by isJoined.
        boolean locked = planData.isShowVip() && !planData.isCanUse();
        yobiAndVip.setVisibility(locked ? VISIBLE : GONE);
        joinPlan.setVisibility(!locked && !planData.isJoined() ? VISIBLE : GONE);
        continuePlan.setVisibility(!locked && planData.isJoined() ? VISIBLE : GONE);
        if (locked) {
            yobiExchangeButton.setVisibility(planData.getConversion().permit ? VISIBLE : GONE);
            // Exactly one of the price block and the remind text is visible: the price with
            // product data, the remind text without it.
            boolean hasProduct = productInfo != null && productInfo.hasData();
            vipPrice.setVisibility(hasProduct ? VISIBLE : GONE);
            remindVip.setVisibility(hasProduct ? GONE : VISIBLE);
            if (hasProduct) {
                price.setText(productInfo.productInfo.price);
                originalPrice.setText(productInfo.productInfo.originalPrice);
                // The original price text is always set, but shown only when the product reports
                // it should be.
                originalPrice.setVisibility(productInfo.productInfo.showOriginalPrice() ? VISIBLE : GONE);
                priceDesc.setText(productInfo.productInfo.priceDesc);
            }
        }
        // Handlers are set on all five controls on each bind, whichever group is visible.
        ViewClickHelper.setOnClick(view -> interactionListener.submitSimpleAction(15), joinPlan);
        ViewClickHelper.setOnClick(view -> continuePlan(), continuePlan);
        ViewClickHelper.setOnClick(view -> interactionListener.onYobiExchangeClick(), yobiExchangeButton);
        ViewClickHelper.setOnClick(view -> interactionListener.onPaymentClick(), vipPrice);
        ViewClickHelper.setOnClick(view -> interactionListener.onVipRemindClick(), remindVip);
    }

    /**
     * Re-runs bind with the stored arguments, so changes made to those same objects since the last
     * bind are shown.
     */
    public void refresh() {
        bind(planData, productInfo, remindInfo);
    }

    /** The first-visit guide: the remind bubble over the join button. */
    public void showGuide() {
        // Skipped until bind has supplied both a remind and a plan, and skipped for a plan already
        // joined.
        if (remindInfo == null || planData == null || planData.isJoined()) return;
        triangle.setVisibility(VISIBLE);
        remindContent.setVisibility(VISIBLE);
        remindContent.setText(remindInfo.guide_content);
    }

    /**
     * Chooses by current visibility: the price block when bind found product data, otherwise the
     * remind text, reaching onPaymentClick or onVipRemindClick through bind's handlers.
     */
    public void performVipClick() {
        if (vipPrice.getVisibility() == VISIBLE) vipPrice.performClick();
        else remindVip.performClick();
    }

    // the plan goes on at its current session
    private void continuePlan() {
        // Nothing happens without a plan or with an empty session list.
        if (planData == null || planData.getSessions().isEmpty()) return;
        // The stored index is clamped to the last session; for example index 7 with 5 sessions
        // resumes index 4.
        int index = Math.min(planData.getSessionIndex(), planData.getSessions().size() - 1);
        YogaPlanDetailData session = planData.getSessions().get(index);
        // true is passed for isShowPromptVip, as the fragment does when a tap opens a session; the
        // session starts only if the listener reports it unlocked.
        if (interactionListener.isSessionUnlocked(index, session, true)) {
            interactionListener.startSession(session, index);
        }
    }

    /**
     * Each lookup is cast to the type the layout is expected to hold, so a mismatched layout fails
     * here at construction.
     */
    private void bindViews(View view) {
        yobiAndVip = (ConstraintLayout) view.findViewById(R.id.cl_yobi_and_vip);
        vipLeft = (ConstraintLayout) view.findViewById(R.id.cl_vip_left);
        vipBg = view.findViewById(R.id.view_vip_bg);
        top = view.findViewById(R.id.view_top);
        vipPriceBg = view.findViewById(R.id.view_vip_price_bg);
        vipPrice = (ConstraintLayout) view.findViewById(R.id.cl_vip_price);
        price = (TextView) view.findViewById(R.id.tv_price);
        priceUnit = (TextView) view.findViewById(R.id.tv_price_unit);
        originalPrice = (TextView) view.findViewById(R.id.tv_original_price);
        priceDesc = (TextView) view.findViewById(R.id.tv_price_desc);
        yobiExchangeButton = (AttributeButton) view.findViewById(R.id.btn_yobi_exchange);
        remindVip = (TextView) view.findViewById(R.id.tv_remind_vip);
        triangle = (ImageView) view.findViewById(R.id.iv_triangle);
        remindContent = (AttributeTextView) view.findViewById(R.id.tv_remind_content);
        joinPlan = (ConstraintLayout) view.findViewById(R.id.cl_join_plan);
        joinPlanText = (TextView) view.findViewById(R.id.tv_join_plan);
        continuePlan = (ConstraintLayout) view.findViewById(R.id.cl_continue_plan);
        remindAddIcon = (ImageView) view.findViewById(R.id.iv_remind_add);
        remindAdd = (AttributeTextView) view.findViewById(R.id.tv_remind_add);
        continuePlanText = (TextView) view.findViewById(R.id.tv_continue_plan);
    }
}
