/*
 * Binds a YogaPlanData to a recommended-plan card. The card shows a cover at a resource-defined
 * aspect ratio, optional practice-count text, VIP and xm badges, a new tag, the title, session
 * count, level and practitioner count. Views are looked up once in the constructor through
 * bindViews. A cover tap records source and analytics, opens plan detail and then notifies the
 * listener. Items of any other type leave the card unchanged.
 */
package com.rendalor.cn.module.course.plan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.ui.course.plan.adapter.PlanRecommendListener;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.util.sensor.SourceIndex;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class RelatedExercisesContentHolder extends BasicAdapter.BasicViewHolder<Object> {

	private SimpleDraweeView coverView;
	private TextView titleText;
	private TextView circleText;
	private TextView countText, levelText, practiceCountText;
	private ImageView vipIcon, tagIcon, xmIcon;
	/**
	 * Plan bound last. getPlanData returns it, and the cover click uses it.
	 */
	private YogaPlanData plan;
	private PlanRecommendListener listener;

	public RelatedExercisesContentHolder(View itemView, PlanRecommendListener listener) {
		super(itemView);
		bindViews(itemView);
		this.listener = listener;
	}

	public YogaPlanData getPlanData() {
		return this.plan;
	}

	@Override
	public void bind2(Object item, int position) {
		if (item instanceof YogaPlanData) {
			plan = (YogaPlanData) item;
			// The integer resources are widened to float so the ratio keeps its fraction; for
			// example, 3 and 2 give 1.5 rather than 1. They are cast back to int for the resized
			// image URL.
			float width = itemView.getContext().getResources().getInteger(R.integer.my_practice_plan_list_cover_width_new);
			float height = itemView.getContext().getResources().getInteger(R.integer.my_practice_plan_list_cover_height_new);
			coverView.setAspectRatio(width / height);
			FrescoImageLoader2.setImageUri(coverView, CommonUtil.resizeImageUrl(plan.getLogo_cover(), (int) width, (int) height));

			String circleContent;
			// A count of zero or less hides the practice line.
			if (plan.practice_times > 0) {
				circleContent = String.format(itemView.getContext().getString(R.string.practice_circle), plan.practice_times + "");
				circleText.setText(circleContent);
				circleText.setVisibility(View.VISIBLE);
			} else {
				circleText.setVisibility(View.GONE);
			}

			boolean isVipContent = SessionHelper.isAdvancedLevel(plan.getmMemberLevel());
			vipIcon.setVisibility(isVipContent ? View.VISIBLE : View.GONE);
			// A pay-content value of "0" selects the VIP tag drawable, and any other value selects
			// the upgrade drawable. The drawable is set even when the icon is hidden.
			if (AbTestManager.getInstance().getSessionPayContentDefine().equals("0")) {
				vipIcon.setImageResource(R.drawable.ic_vip_plan_tag);
			} else {
				vipIcon.setImageResource(R.drawable.img_session_upgrade_vip);
			}

			boolean showXmIcon = plan.isShowXmIcon();
			xmIcon.setVisibility(showXmIcon ? View.VISIBLE : View.GONE);
			//避免与vip同时显示
			if (showXmIcon) {
				vipIcon.setVisibility(View.GONE);
			}

			// INVISIBLE rather than GONE, so the tag's space stays reserved in the layout.
			if (plan.isNew()) {
				tagIcon.setVisibility(View.VISIBLE);
			} else {
				tagIcon.setVisibility(View.INVISIBLE);
			}

			titleText.setVisibility(View.VISIBLE);
			titleText.setText(plan.getTitle());

			countText.setVisibility(View.VISIBLE);
			// For example, 12 sessions become "12" followed by the yoga_node string.
			countText.setText(String.format(Locale.CHINA, "%d%s", plan.getmSessionCount(), itemView.getContext().getString(R.string.yoga_node)));

			levelText.setText(plan.getLevelTitle());

			practiceCountText.setVisibility(View.VISIBLE);
			practiceCountText.setText(String.format(Locale.CHINA, "%d%s", plan.getDownloads(), itemView.getContext().getString(R.string.exercise_persons_item)));

			// The listener is replaced on every bind and captures this bind's plan and position.
			// Source 30098 and click 276 are recorded with the position, and source 138 is set
			// before opening detail.
			ViewClickHelper.with(coverView).setListener(v -> {
				// Returns without tracking or opening when the view has no context.
				if (itemView.getContext() == null) {
					return;
				}
				VipSourceUtil.getInstance().recordSource(30098, position + "");
				AnalyticsUtil.trackClick(276, plan.getProgramId(),
						"", 3, position + "");
				SourceIndex.setSource(138);
				ActivityRouter.openPlanDetail(itemView.getContext(), plan.getProgramId() + "",
						plan.getmSeriesType(), "", 0,
						false, ABTestBean.getInstance(plan.test_version_id));
				if (listener != null)
					listener.onYogaPlanClick(plan);
			});
		}
	}

	private void bindViews(View itemView) {
		coverView = itemView.findViewById(R.id.sdv_plan_cover);
		vipIcon = itemView.findViewById(R.id.iv_plan_vip);
		xmIcon = itemView.findViewById(R.id.iv_plan_xm);
		titleText = itemView.findViewById(R.id.tv_plan_title);
		countText = itemView.findViewById(R.id.tv_plan_count);
		levelText = itemView.findViewById(R.id.tv_level);
		tagIcon = itemView.findViewById(R.id.iv_plan_tag);
		circleText = itemView.findViewById(R.id.tv_practice_circle);
		practiceCountText = itemView.findViewById(R.id.tv_plan_practise_count);
	}
}
