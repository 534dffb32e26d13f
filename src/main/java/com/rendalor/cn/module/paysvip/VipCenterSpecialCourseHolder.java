/*
 * Binds one row of the VIP-center recommendation list for a group of plans and sessions. The
 * constructor builds the horizontal list and its adapter once, and every later bind reuses them.
 * bind2 shows a single large plan card when the group holds exactly one plan and no sessions, and
 * the scrolling list otherwise. Tapping "more" and overscrolling the list both run onMoreClick,
 * which opens the category list. Tapping the single card runs onPlanClick, which opens the plan
 * detail.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.common.PageRouter;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.fresco.FrescoHelper;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.model.bean.YogaTeachingResultBean;
import com.rendalor.cn.model.bean.recommend.RecommendSessionAndPlan;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.module.health.HealthRecommendPlanAdapter;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.overscroll.OverRecyclerView;
import com.rendalor.h2.basic.BasicAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 会员中心推荐专题课
 */

public class VipCenterSpecialCourseHolder extends BasicAdapter.BasicViewHolder<VipRecommendBean.VipRecommendSource> {


    //标题
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    //更多
    @BindView(R.id.tv_more)
    TextView mTvMore;
    //课程列表
    @BindView(R.id.recycler_view)
    OverRecyclerView mRecyclerView;
    //单个专题
    @BindView(R.id.rl_single_plan)
    RelativeLayout mRlSinglePlan;
    //封面
    @BindView(R.id.sdv_item_selected_plan)
    SimpleDraweeView mSdvItemSelectedPlan;
    //vip标记
    @BindView(R.id.iv_plan_new_product_vip)
    ImageView mIvPlanNewProductVip;
    //限免标记
    @BindView(R.id.iv_plan_new_product_xm)
    ImageView mIvPlanNewProductXm;
    //标题
    @BindView(R.id.tv_plan_title)
    TextView mTvPlanTitle;
    //新课标记
    @BindView(R.id.iv_plan_new_product_tag)
    ImageView mIvPlanNewProductTag;
    //节数
    @BindView(R.id.tv_plan_count)
    TextView mTvPlanCount;
    //等级
    @BindView(R.id.tv_level)
    TextView mTvLevel;
    //练习人数
    @BindView(R.id.tv_plan_practise_count)
    TextView mTvPracticeCount;

    /**
     * Kept from the item view so later string lookups and page navigation need no view.
     */
    private Context context;
    /**
     * Created once in the constructor and refilled on each bind, so old data stays in place
     * whenever a bind skips setData.
     */
    private HealthRecommendPlanAdapter planAdapter;
    /**
     * The last payload of the right type; it stays set when a later payload has another type, and
     * onMoreClick reads its title when the tap happens.
     */
    private RecommendSessionAndPlan sessionAndPlan;

    VipCenterSpecialCourseHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The dimension is read as a float and cast to int, which drops any fraction of a pixel.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration((int) itemView.getContext().getResources().getDimension(R.dimen.item_padding_internal_horizontal), 7));
        planAdapter = new HealthRecommendPlanAdapter();
        mRecyclerView.setAdapter(planAdapter);
    }

    @Override
    public void bind2(VipRecommendBean.VipRecommendSource data, int position) {
        // A payload of any other type keeps the value stored by an earlier bind rather than
        // clearing it.
        if (data.object instanceof RecommendSessionAndPlan) {
            this.sessionAndPlan = (RecommendSessionAndPlan) data.object;
        }
        if (sessionAndPlan == null) {
            return;
        }
        // When there is no data, every view keeps whatever an earlier bind put there; only the
        // first group in the list is ever used.
        if (sessionAndPlan.hasData()) {
            RecommendSessionAndPlan.PlanAndSession session = sessionAndPlan.list.get(0);
            mTvTitle.setText(sessionAndPlan.list_name);
            List<Object> allData = new ArrayList<>();
            boolean hasPlan = session.program != null;
            boolean hasSession = session.session != null;
            int planSize = hasPlan ? session.program.size() : 0;
            int sessionSize = hasSession ? session.session.size() : 0;
            // True only for exactly one plan and zero sessions: 1 plan plus 0 sessions gives the
            // card, 1 plan plus 1 session gives the list, and 0 plans plus 1 session also gives
            // the list.
            if ((planSize + sessionSize == 1) && planSize == 1) {
                mRecyclerView.setVisibility(View.GONE);
                mRlSinglePlan.setVisibility(View.VISIBLE);
                final YogaTeachingResultBean.TeachingCategoryPlanBean plan = session.program.get(0);
                mSdvItemSelectedPlan.setAspectRatio(2.3913043F);
                FrescoHelper.loadImage(mSdvItemSelectedPlan, plan.logo_cover);
                boolean isVipToWelfare = SessionHelper.isAdvancedLevel(plan.member_level);
                mIvPlanNewProductVip.setVisibility(isVipToWelfare ? View.VISIBLE : View.GONE);
                boolean isLimitFree = plan.isLimitFree();
                mIvPlanNewProductXm.setVisibility(isLimitFree ? View.VISIBLE : View.GONE);
                // Limit-free wins over VIP, so the VIP mark is hidden even for an advanced-level
                // plan.
                if (isLimitFree) {
                    mIvPlanNewProductVip.setVisibility(View.GONE);
                }
                mTvPlanTitle.setVisibility(View.VISIBLE);
                mTvPlanTitle.setText(plan.title);
                // Null tags count as having no tag and hide the new-course mark.
                if (plan.tags != null && plan.tags.contains(2)) {
                    mIvPlanNewProductTag.setVisibility(View.VISIBLE);
                } else {
                    mIvPlanNewProductTag.setVisibility(View.GONE);
                }
                mTvPlanCount.setVisibility(View.VISIBLE);
                // Prints the count followed by the resource text, so a session_count of 12 gives
                // "12" plus that text; Locale.CHINA fixes the digit format.
                mTvPlanCount.setText(String.format(Locale.CHINA, "%d%s", plan.session_count, itemView.getResources().getString(R.string.yoga_node)));
                mTvLevel.setVisibility(View.VISIBLE);
                mTvLevel.setText(plan.getLevelTitle());
                mTvPracticeCount.setVisibility(View.VISIBLE);
                mTvPracticeCount.setText(String.format(Locale.CHINA, "%d%s", plan.downloads,
                        context.getString(R.string.exercise_persons_item)));
                ViewClickHelper.setOnClickListener(v -> onPlanClick(plan, v), mRlSinglePlan);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mRlSinglePlan.setVisibility(View.GONE);
                if (hasPlan) {
                    allData.addAll(session.program);
                }
                if (hasSession) {
                    allData.addAll(session.session);
                }
                // Only a value of exactly 1 adds the "has_more" string as the last list item and
                // gives the adapter the category and title it needs for that cell.
                if (sessionAndPlan.has_more == 1) {
                    allData.add("has_more");
                    planAdapter.setMoreInfo(session.category_id, sessionAndPlan.list_name, false);
                }
                // With nothing to show, setData is skipped and the adapter keeps its earlier
                // items.
                if (allData.size() > 0) {
                    planAdapter.setData(allData);
                }
            }
            // Set in both branches, so "more" works for the single card and for the list.
            ViewClickHelper.setOnClickListener(v -> onMoreClick(session, v), mTvMore);
            mRecyclerView.setOnOverScrollListener(this::clickMoreButton);
        }
    }

    /**
     * Performs a click on the "more" view, so an overscroll runs the same tracking and navigation
     * as a tap; before any bind with data it has no listener and does nothing.
     */
    private void clickMoreButton() {
        mTvMore.performClick();
    }

    private void onPlanClick(YogaTeachingResultBean.TeachingCategoryPlanBean plan, View view) throws Exception {
        AnalyticsUtil.trackClick("15", 211, plan.programId, "", 3);
        // The plan id is turned into a string by concatenation, and the A/B bean is looked up by
        // the plan's test version.
        PageRouter.openPlanDetail(context, plan.programId + "", plan.series_type, "", 0, false, ABTestBean.getInstance(plan.test_version_id));
    }

    private void onMoreClick(RecommendSessionAndPlan.PlanAndSession session, View view) throws Exception {
        AnalyticsUtil.trackClick("15", 211, 0, "", 19);
        // The category id comes from the group captured at bind time, but the title is read from
        // the field when the tap happens.
        PageRouter.openCategoryList(context, sessionAndPlan.list_name, session.category_id, 0, false);
    }

}
