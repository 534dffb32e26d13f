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
    private PlanSessionFragment.InteractionListener interactionListener;

    public PlanBottomView(Context context) {
        this(context, null);
    }

    public PlanBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlanBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.view_plan_bottom, this, true);
        bindViews(view);
    }

    public void setInteractionListener(PlanSessionFragment.InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    private void bindViews(View view) {
        yobiAndVip = (ConstraintLayout) view.findViewById(R.id.cl_yobi_and_vip);
        vipLeft = (ConstraintLayout) view.findViewById(R.id.cl_vip_left);
        vipBg = (View) view.findViewById(R.id.view_vip_bg);
        top = (View) view.findViewById(R.id.view_top);
        vipPriceBg = (View) view.findViewById(R.id.view_vip_price_bg);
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
