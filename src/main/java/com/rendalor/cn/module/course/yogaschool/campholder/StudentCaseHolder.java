/*
 * Shows one student case card with a cover image, title, fixed action label and a module title
 * that appears only on the module's first case. The last case also gets a "more" link when one
 * exists. A card click records a block click when the case has a link, then tracks and jumps
 * through YogaJumpBean. reportExposure deduplicates through FirstShowFilter, and for the last case
 * it also reports the "more" block. courseStyle 0 selects page 10005 with block 56, otherwise
 * 10021 with block 62.
 */
package com.rendalor.cn.module.course.yogaschool.campholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.StudentCaseBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 学员案例 holder
 */
public class StudentCaseHolder extends BasicAdapter.BasicViewHolder<Object> {
    private SimpleDraweeView coverView;
    private TextView actionView;
    private TextView titleView;
    private TextView moreView;
    private TextView moduleNameView;
    private ConstraintLayout moduleNameLayout;
    private ConstraintLayout rootLayout;
    /**
     * Set by bind2; reportExposure returns early until it is set.
     */
    private StudentCaseBean.ContentBean.CaseBean caseBean;
    private int type;

    public StudentCaseHolder(@NonNull View itemView, int courseStyle) {
        super(itemView);
        bindViews(itemView);
        type = courseStyle;
    }

    @Override
    public void bind2(Object bean, int position) {
        // The bean must be a CampMasterTeachBean's sibling type
        // StudentCaseBean.ContentBean.CaseBean or the cast throws.
        caseBean = (StudentCaseBean.ContentBean.CaseBean) bean;
        FrescoImageLoader2.setImageUri(coverView, caseBean.getImage());
        actionView.setText("点击了解");
        titleView.setText(caseBean.getTitle());
        moduleNameLayout.setVisibility(caseBean.isFirstBean() && caseBean.getModuleName() != null && !caseBean.getModuleName().isEmpty() ? View.VISIBLE : View.GONE);
        if (caseBean.getModuleName() != null) {
            moduleNameView.setText(caseBean.getModuleName());
        }
        int pageView = type == 0 ? 10005 : 10021;
        int blockId = type == 0 ? 56 : 62;
        ViewClickHelper.bindClick(view -> {
            // The block click is recorded only when a link exists, but tracking and the jump run
            // either way.
            if (caseBean.getLink() != null) {
                BlockClick.pageBlockFrameId(pageView, blockId, caseBean.getIndex() + "", CommonUtil.parseIntSafe(caseBean.getLink().link_content));
            }
            AnalyticsUtil.trackClick("2", 421, 0, "", 12, caseBean.getModuleName(), "", caseBean.getIndex());
            YogaJumpBean.jump(rootLayout.getContext(), caseBean.getLink());
        }, rootLayout);
        // Only the last case with a more link shows it. The card's bottom margin is set to 0,
        // which needs the card's parent to use LinearLayout params for the cast to work.
        if (caseBean.isLastBean() && caseBean.getMoreLink() != null) {
            moreView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0);
            rootLayout.setLayoutParams(layoutParams);
            moreView.setText(caseBean.getMoreLink() == null ? "" : caseBean.getMoreLink().link_title);
            ViewClickHelper.bindClick(view -> {
                BlockClick.pageBlockFrame(pageView, blockId, "查看更多");
                // The more link is tracked with position -1, and its block click uses "查看更多" as
                // the label instead of an index.
                AnalyticsUtil.trackClick("2", 421, CommonUtil.parseIntSafe(caseBean.getMoreLink().link_content), caseBean.getMoreLink().link_content, caseBean.getMoreLink().link_type, caseBean.getModuleName(), "", -1);
                YogaJumpBean.jump(moreView.getContext(), caseBean.getMoreLink());
            }, moreView);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    public void reportExposure() {
        if (caseBean == null || caseBean.getLink() == null) {
            return;
        }
        int pageView = type == 0 ? 10005 : 10021;
        int blockId = type == 0 ? 56 : 62;
        // The dedup key joins page id, case index and link content, so each case is reported at
        // most once per key.
        String uniFlag = pageView + "_" + caseBean.getIndex() + "_" + caseBean.getLink().link_content;
        if (FirstShowFilter.markFirstShown(pageView, uniFlag)) {
            BlockView.pageBlockFrameId(pageView, blockId, caseBean.getIndex() + "", CommonUtil.parseIntSafe(caseBean.getLink().link_content));
            // The last case's "查看更多" block is reported with id 0 under the same first-shown check,
            // so it also fires at most once per key.
            if (caseBean.isLastBean()) {
                BlockView.pageBlockFrameId(pageView, blockId, "查看更多", 0);
            }
        }
    }

    private void bindViews(View rootView) {
        coverView = rootView.findViewById(R.id.sd_after);
        actionView = rootView.findViewById(R.id.tv_content);
        titleView = rootView.findViewById(R.id.tv_title);
        moreView = rootView.findViewById(R.id.tv_bottom_more);
        moduleNameView = rootView.findViewById(R.id.tv_module_name);
        moduleNameLayout = rootView.findViewById(R.id.include_module_name);
        rootLayout = rootView.findViewById(R.id.cl_main);
    }
}
