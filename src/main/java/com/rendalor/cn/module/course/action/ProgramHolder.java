/*
 * Binds one plan row from search results. It first sizes the cover to an aspect ratio taken from
 * two integer resources and loads a resized cover image. It then chooses which badges and texts to
 * show based on series_type. Type 1 shows the title, session count, level and practitioner count
 * along with VIP and free badges. Any other type hides all texts and shows only the free badge. A
 * tap anywhere on the row opens plan detail for the bound practice.
 */
package com.rendalor.cn.module.course.action;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.SearchForm;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class ProgramHolder extends BaseViewHolder {
    private ImageView xmIcon;           //限免标签
    private SimpleDraweeView coverView; //封面图
    private TextView titleView;         //计划标题
    private TextView daysView;          //课程节数
    private TextView practiceCountView; //练习人数
    private TextView levelView;         //等级
    private ImageView vipIcon;          //vip 标签
    private View bottomSpace;

    public ProgramHolder(View view) {
        super(view);
        coverView = view.findViewById(R.id.sdv_cover);
        titleView = view.findViewById(R.id.tv_plan_title);
        daysView = view.findViewById(R.id.tv_days);
        practiceCountView = view.findViewById(R.id.tv_practice_count);
        levelView = view.findViewById(R.id.tv_level);
        xmIcon = view.findViewById(R.id.iv_plan_xm);
        vipIcon = view.findViewById(R.id.iv_plan_vip);
        bottomSpace = view.findViewById(R.id.space_bottom);
    }

    public void bindData(ExtendItemBuilder.PracticeItem practiceItem, int position) {
        final SearchForm.SearchPractice practice = practiceItem.practice;
        // The bottom spacer is removed only for the item flagged as last.
        bottomSpace.setVisibility(practice.isLast ? View.GONE : View.VISIBLE);
        // The integer resources are read into floats so the ratio keeps its fraction. For example,
        // 16 and 9 would give about 1.78. The same values are cast back to int for the resize
        // request.
        float width = itemView.getResources().getInteger(R.integer.my_practice_plan_list_cover_width);
        float height = itemView.getResources().getInteger(R.integer.my_practice_plan_list_cover_height);
        coverView.setAspectRatio(width / height);
        FrescoImageLoader2.setImageUri(coverView, CommonUtil.resizeImageUrl(practice.logo_cover, (int) width, (int) height));

        if (practice.series_type == 1) {
            //会员标签
            boolean isVip = SessionHelper.isAdvancedLevel(practice.member_level);
            vipIcon.setVisibility(isVip ? View.VISIBLE : View.GONE);
            //设置限免标签
            boolean isFreeXm = practice.isPlanLimitFree();
            xmIcon.setVisibility(isFreeXm ? View.VISIBLE : View.GONE);
            // When a plan is both VIP and free, the free badge wins and the VIP icon is hidden
            // again, so at most one badge shows.
            if (isFreeXm) {
                vipIcon.setVisibility(View.GONE);
            }

            titleView.setVisibility(View.VISIBLE);
            titleView.setText(practice.title);
            //设置标题是不是新课
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, practice.isNewTag() ? R.drawable.img_session_new_tag : 0, 0);

            daysView.setVisibility(View.VISIBLE);
            // For example, sessionCount 12 is written as "12" directly followed by the yoga_node
            // string, formatted with Locale.CHINA.
            daysView.setText(String.format(Locale.CHINA, "%d%s", practice.sessionCount, itemView.getResources().getString(R.string.yoga_node)));

            //内容类型为2时不显示等级
            if (practice.content_type == 1) {
                levelView.setVisibility(View.VISIBLE);
            } else if (practice.content_type == 2) {
                levelView.setVisibility(View.INVISIBLE);
            } else {
                levelView.setVisibility(View.VISIBLE);
            }
            levelView.setText(practice.getLevelTitle(1));

            practiceCountView.setVisibility(View.VISIBLE);
            practiceCountView.setText(String.format(Locale.CHINA, "%d%s", practice.peopleCount, itemView.getResources().getString(R.string.exercise_persons_item)));
        } else {
            // Views are made INVISIBLE rather than GONE, so they keep their space in the layout.
            vipIcon.setVisibility(View.GONE);
            //设置限免标签
            boolean isFreeXm = practice.isPlanLimitFree();
            xmIcon.setVisibility(isFreeXm ? View.VISIBLE : View.GONE);

            titleView.setVisibility(View.INVISIBLE);
            daysView.setVisibility(View.INVISIBLE);
            practiceCountView.setVisibility(View.INVISIBLE);
            levelView.setVisibility(View.INVISIBLE);
        }
        // The practice is captured in the listener at bind time, so a recycled row opens the plan
        // it currently shows.
        ViewClickHelper.of(itemView).setListener(view -> onCoverClick(practice, view));
    }

    private void onCoverClick(SearchForm.SearchPractice practice, View view) throws Exception {
        // The numeric id is turned into a string by concatenation and passed with series_type and
        // the AB test bean for the practice's test_version_id.
        ActivityRouter.openPlanDetail(itemView.getContext(), practice.id + "", practice.series_type, "", 0, false, ABTestBean.getInstance(practice.test_version_id));
    }
}
