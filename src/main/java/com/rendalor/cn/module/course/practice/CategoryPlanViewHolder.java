/*
 * Binds one plan entry of a teaching category into a list row and opens that plan's detail screen
 * when the row is tapped. bindPlan sizes and loads the cover, then branches on series_type. A
 * value of 1 shows the title, session count, level and the VIP or limited-free badge. Any other
 * value hides those texts and shows only the optional vip_icon_text label and the limited-free
 * badge. Both branches then set the practice-count badge and attach a click that goes through
 * onPlanClick, which may report an analytics event before routing through openPlan.
 */
package com.rendalor.cn.module.course.practice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaTeachingResultBean;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class CategoryPlanViewHolder extends BaseViewHolder {

    private SimpleDraweeView coverImage;
    private ImageView vipIcon;
    private ImageView limitFreeIcon;
    private TextView titleText;
    private ImageView newProductTagIcon;
    private TextView countText;
    private TextView levelText;
    private TextView vipCenterText;
    /**
     * onPlanClick reads this value: zero skips the analytics event, and any other value sends one.
     */
    private int sourceType = 0;
    private TextView practiceCircleText;

    public CategoryPlanViewHolder(View view) {
        super(view);
        coverImage = view.findViewById(R.id.sdv_item_selected_plan);
        vipIcon = view.findViewById(R.id.iv_plan_new_product_vip);
        limitFreeIcon = view.findViewById(R.id.iv_plan_new_product_xm);
        titleText = view.findViewById(R.id.tv_plan_title);
        newProductTagIcon = view.findViewById(R.id.iv_plan_new_product_tag);
        countText = view.findViewById(R.id.tv_plan_count);
        levelText = view.findViewById(R.id.tv_level);
        vipCenterText = view.findViewById(R.id.tv_vip_center);
        practiceCircleText = view.findViewById(R.id.tv_practice_circle);
    }

    public void bindPlan(YogaTeachingResultBean.TeachingCategoryPlanBean bean) {
        // The cover size comes from integer resources. It is used as floats for the aspect ratio
        // and truncated to int for the resized image URL, so 330 and 220 would give a ratio of 1.5
        // and a 330x220 request.
        float width = itemView.getResources().getInteger(R.integer.plan_list_cover_width);
        float height = itemView.getResources().getInteger(R.integer.plan_list_cover_height);
        coverImage.setAspectRatio(width / height);
        FrescoImageLoader2.setImageUri(coverImage, CommonUtil.resizeImageUrl(bean.logo_cover, (int) width, (int) height));
        int series_type = bean.series_type;
        // Every view's visibility is set in both branches because a recycled row may still carry
        // the state of the last bean it showed.
        if (series_type == 1) {
            itemView.setVisibility(View.VISIBLE);
            vipCenterText.setVisibility(View.GONE);
            boolean isVip = SessionHelper.isAdvancedLevel(bean.member_level);
            vipIcon.setVisibility(isVip ? View.VISIBLE : View.GONE);
            boolean isLimitFree = bean.isLimitFree();
            limitFreeIcon.setVisibility(isLimitFree ? View.VISIBLE : View.GONE);
            // Limited-free wins over VIP: a bean that is both shows only the limited-free badge.
            if (isLimitFree) {
                vipIcon.setVisibility(View.GONE);
            }
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(bean.title);
            // The new-product tag appears only when tags holds the value 2; a null list counts as
            // no tags.
            if (bean.tags != null && bean.tags.contains(2)) {
                newProductTagIcon.setVisibility(View.VISIBLE);
            } else {
                newProductTagIcon.setVisibility(View.GONE);
            }
            countText.setVisibility(View.VISIBLE);
            // The count and the yoga_node string are joined with no space between them, so 12
            // sessions shows as "12" followed directly by that string.
            countText.setText(String.format(Locale.CHINA, "%d%s", bean.session_count, itemView.getResources().getString(R.string.yoga_node)));
            levelText.setVisibility(View.VISIBLE);
            levelText.setText(bean.getLevelTitle());
        } else {
            // vipCenterText is set only in this branch; the series_type 1 branch hides it.
            if (!TextUtils.isEmpty(bean.vip_icon_text)) {
                vipCenterText.setVisibility(View.VISIBLE);
                vipCenterText.setText(bean.vip_icon_text);
            } else {
                vipCenterText.setVisibility(View.GONE);
            }
            vipIcon.setVisibility(View.GONE);
            limitFreeIcon.setVisibility(bean.isLimitFree() ? View.VISIBLE : View.GONE);
            // INVISIBLE rather than GONE keeps the space of these texts in the row's layout while
            // nothing is drawn in it.
            newProductTagIcon.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.INVISIBLE);
            countText.setVisibility(View.INVISIBLE);
            levelText.setVisibility(View.INVISIBLE);
        }
        // A count of zero or less hides the badge. Otherwise the count is turned into a string and
        // put into the practice_circle format.
        if (bean.practice_times > 0) {
            String practiceText = "" + bean.practice_times;
            String practiceCircleFormat = itemView.getContext().getString(R.string.practice_circle);
            practiceText = String.format(practiceCircleFormat, practiceText);
            practiceCircleText.setText(practiceText);
            practiceCircleText.setVisibility(View.VISIBLE);
        } else {
            practiceCircleText.setVisibility(View.GONE);
        }
        // The series_type read at bind time is handed to the click together with the bean, so the
        // event matches the branch that drew the row.
        ViewClickHelper.attach(itemView).onClick((view) -> onPlanClick(series_type, bean, view));
    }

    private void onPlanClick(int series_type, YogaTeachingResultBean.TeachingCategoryPlanBean bean, View view) throws Exception {
        // Both events differ only in their last argument: 3 for series_type 1 and 30 for every
        // other type.
        if (sourceType != 0) {
            if (series_type == 1) {
                AnalyticsUtil.trackClickGeneral("15", 211, bean.programId, "", 3);
            } else {
                AnalyticsUtil.trackClickGeneral("15", 211, bean.programId, "", 30);
            }
        }
        openPlan(itemView.getContext(), bean);
    }

    private static void openPlan(Context activity, YogaTeachingResultBean.TeachingCategoryPlanBean plan) {
        // Without a context or a plan, nothing is opened.
        if (activity == null || plan == null) {
            return;
        }
        // programId becomes a string through concatenation with "", and the A/B settings are
        // looked up by the plan's test_version_id.
        ActivityRouter.openPlanDetail(activity, "" + plan.programId, plan.series_type, "", 0, false, ABTestBean.getInstance(plan.test_version_id));
    }
}
