/*
 * Binds one yoga plan to a row of the cn_plan_item layout: a cover image sized from the screen
 * width, badges picked from the plan's tag string, its VIP flag and the current user's type, text
 * counts, an enrolment progress block and a divider. The constructor stores the plan and the
 * last-row flag. onInitData reads them on every bind and sets every view in both branches, so a
 * recycled row is fully reset each time. A row click reports the plan and mPosition through
 * callParent, then opens PlanDetailActivity for a result.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasePinnedItem;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.common.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.session.fragment.PlanDetailActivity;
import com.rendalor.cn.utils.CommonUtil;

public class PlanPinnedItem extends BasePinnedItem {

    /**
     * Plan shown by this row; the click listener also reads it when the row is tapped.
     */
    private YogaPlanData mYogaPlanData;
    /**
     * When true, the bottom divider is hidden so the final row draws no separator line.
     */
    private boolean mIsLastItem = false;
    /**
     * Fetched once in the constructor; its user type decides between the two VIP badges.
     */
    private MemberManager mMemberManager;

    public PlanPinnedItem(YogaPlanData yogaPlanData, boolean isLastItem) {
        mYogaPlanData = yogaPlanData;
        mMemberManager = MemberManager.getInstance();
        mIsLastItem = isLastItem;
    }

    @Override
    public int getresourceid() {
        return R.layout.cn_plan_item;
    }

    @Override
    public void onInitData(final View convertView) {
        if (convertView != null) {
            // Cover height follows the full screen width. On phones it is 9/16 of the width, e.g.
            // 1080 px gives 1080 * 9 / 16 = 607 with integer division.
            int mImageWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
            int mImageHeight = mImageWidth * 9 / 16;
            boolean isSw600 = Yoga.getInstance().getResources().getBoolean(R.bool.isSw600);
            // When the isSw600 resource is true the ratio becomes 520/1536, so a 1536 px wide
            // screen gets a 520 px cover and a 2048 px screen gets 693.
            if (isSw600) {
                mImageHeight = mImageWidth * 520 / 1536;
            }
            ImageView mProgramIcon = ViewHolder.get(convertView, R.id.program_icon);
            ImageView mNewProductVip = ViewHolder.get(convertView, R.id.new_product_vip);
            ImageView mNewProductXm = ViewHolder.get(convertView, R.id.new_product_xm);
            TextView mPlanTitle = ViewHolder.get(convertView, R.id.plan_title);

            ImageView mNewProductTag = ViewHolder.get(convertView, R.id.new_product_tag);
            TextView mTvProgramCount = ViewHolder.get(convertView, R.id.tv_program_count);
            TextView mTvCalories = ViewHolder.get(convertView, R.id.tv_calories);
            TextView mTvPractiseCount = ViewHolder.get(convertView, R.id.tv_practise_count);


            RelativeLayout mRlProgramEnrolled = ViewHolder.get(convertView, R.id.rl_program_enrolled);
            ProgressBar mPbProgramEnrolled = ViewHolder.get(convertView, R.id.pb_program_enrolled);
            TextView mTvProgramEnrolled = ViewHolder.get(convertView, R.id.tv_program_enrolled);

            View mViewDivider = ViewHolder.get(convertView, R.id.view_divider);

            // The computed width and height go into the image URL through getSpeicalImageBywh, so
            // the requested picture matches the cover size.
            ImageLoader.getInstance().displayImage(CommonUtil.getSpeicalImageBywh(mYogaPlanData.getLogo_cover(), mImageWidth, mImageHeight), mProgramIcon, ImageLoaderOptions.getDefaultOption());

            String mPlanTags = mYogaPlanData.getTags();

            // contains is a substring test, so tags such as "1,2" or "12" both show the tag; a
            // null or empty tags value hides it.
            if (!CommonUtil.isEmpty(mPlanTags)) {
                if (mPlanTags.contains("2")) {
                    mNewProductTag.setVisibility(View.VISIBLE);
                } else {
                    mNewProductTag.setVisibility(View.GONE);
                }
            } else {
                mNewProductTag.setVisibility(View.GONE);
            }

            // Only plans with isVip equal to 1 get a badge. Among them, a "3" in the tags together
            // with a user type other than 2 shows the xm badge, and every other case shows the vip
            // badge, including a null member manager.
            if (mYogaPlanData.getIsVip() == 1) {
                if (!CommonUtil.isEmpty(mPlanTags)) {
                    if (mPlanTags.contains("3") && (mMemberManager != null && mMemberManager.getUserType() != 2)) {
                        mNewProductVip.setVisibility(View.GONE);
                        mNewProductXm.setVisibility(View.VISIBLE);
                    } else {
                        mNewProductVip.setVisibility(View.VISIBLE);
                        mNewProductXm.setVisibility(View.GONE);
                    }
                } else {
                    mNewProductVip.setVisibility(View.VISIBLE);
                    mNewProductXm.setVisibility(View.GONE);
                }
            } else {
                mNewProductVip.setVisibility(View.GONE);
                mNewProductXm.setVisibility(View.GONE);
            }

            mPlanTitle.setText(mYogaPlanData.getTitle());
            // Numbers are joined directly to localized suffix strings, e.g. a session count of 21
            // becomes "21" followed by the cn_plan_session_count_text text.
            mTvProgramCount.setText(mYogaPlanData.getmSessionCount() + Yoga.getInstance().getResources().getString(R.string.cn_plan_session_count_text));
            mTvCalories.setText(mYogaPlanData.getmCalorie() + Yoga.getInstance().getResources().getString(R.string.cn_session_detail_calorie));

            mTvPractiseCount.setText(mYogaPlanData.getDownloads() +  Yoga.getInstance().getResources().getString(R.string.exercise_persons_item));


            // The progress block appears only for status 1. Progress is the integer percentage of
            // sessions reached, e.g. index 3 of 7 gives 300 / 7 = 42.
            if (mYogaPlanData.getStatus() == 1) {
                mRlProgramEnrolled.setVisibility(View.VISIBLE);
                mPbProgramEnrolled.setProgress(mYogaPlanData.getCrrentIndex() * 100 / mYogaPlanData.getmSessionCount());
                mTvProgramEnrolled.setText(mYogaPlanData.getCrrentIndex() + "/" + mYogaPlanData.getmSessionCount() + Yoga.getInstance().getResources().getString(R.string.cn_plan_session_count_text));
            } else {
                mRlProgramEnrolled.setVisibility(View.GONE);
            }

            if (mIsLastItem) {
                mViewDivider.setVisibility(View.GONE);
            } else {
                mViewDivider.setVisibility(View.VISIBLE);
            }

            // Each bind sets a new listener, replacing the one left on this recycled view by its
            // previous bind.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The parent is notified before the detail screen starts. The plan id travels
                    // under the "id" extra, and request code 0 returns the result to the hosting
                    // activity.
                    callParent(mYogaPlanData, mPosition);
                    Intent mIntent = new Intent();
                    mIntent.putExtra("id", mYogaPlanData.getProgramId());
                    mIntent.setClass(getActivity(), PlanDetailActivity.class);
                    getActivity().startActivityForResult(mIntent, 0);
                }
            });
        }
    }

    @Override
    public boolean handleTitle(View convertView, String title) {
        // Fills this section's pinned header from the header view and returns true in every case.
        TextView header = ViewHolder.get(convertView, R.id.header);
        header.setText(title);
        return true;
    }
}
