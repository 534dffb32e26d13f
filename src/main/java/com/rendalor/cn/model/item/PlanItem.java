/*
 * List row for one plan: cover image, title, session count, calories, practice count, badges and,
 * for enrolled plans, progress. The constructor stores the plan, whether this is the last row, and
 * the member manager, which is fetched once. onCreateView inflates or reuses the row, sizes the
 * cover from the screen width and fills each view from the plan. A tap opens the plan detail
 * screen for a result and passes the plan and this row's position to callParent.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.common.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.session.fragment.PlanDetailActivity;
import com.rendalor.cn.utils.CommonUtil;

public class PlanItem extends BaseItem {
	private YogaPlanData mYogaPlanData;
	/**
	 * When true, the bottom divider is hidden so the last row has no line under it.
	 */
	private boolean mIsLastItem = false;
	private MemberManager mMemberManager;

	public PlanItem(YogaPlanData planData, boolean isLastItem) {
		this.mYogaPlanData = planData;
		this.mMemberManager=MemberManager.getInstance();
		mIsLastItem = isLastItem;
	}

	@Override
	public View onCreateView(View convertView, LayoutInflater inflater) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.cn_plan_item, null);

		int width = getActivity().getResources().getDisplayMetrics().widthPixels;
		// Cover height is 16:9 of the screen width, so 1080 pixels gives 607. On layouts flagged
		// isSw600 it is 520/1536 of the width, so a width of 1536 gives 520 and 1200 gives 406.
		int height = width * 9 / 16;
		if(Yoga.getInstance().getResources().getBoolean(R.bool.isSw600)){
			height = width * 520 / 1536;
		}
		
		ImageView mProgramIcon = ViewHolder.get(convertView, R.id.program_icon);
		ImageView mNewProductVip = ViewHolder.get(convertView, R.id.new_product_vip);
        ImageView mNewProductXm = ViewHolder.get(convertView,R.id.new_product_xm);
		TextView mPlanTitle = ViewHolder.get(convertView, R.id.plan_title);
		ImageView mNewProductTag = ViewHolder.get(convertView, R.id.new_product_tag);
        TextView mTvProgramCount = ViewHolder.get(convertView, R.id.tv_program_count);
        TextView mTvCalories=ViewHolder.get(convertView, R.id.tv_calories);
        TextView mTvPractiseCount=ViewHolder.get(convertView, R.id.tv_practise_count);

		RelativeLayout mRlProgramEnrolled = ViewHolder.get(convertView,R.id.rl_program_enrolled);
		ProgressBar mPbProgramEnrolled = ViewHolder.get(convertView,R.id.pb_program_enrolled);
		TextView mTvProgramEnrolled = ViewHolder.get(convertView,R.id.tv_program_enrolled);
		View mViewDivider=ViewHolder.get(convertView,R.id.view_divider);
		
		ImageLoader.getInstance().displayImage(CommonUtil.getSpeicalImageBywh(mYogaPlanData.getLogo_cover(),width,height),
		                                       mProgramIcon,ImageLoaderOptions.getDefaultOption());

		// Tags are one string checked with contains, not split into separate values.
		String mPlanTags=mYogaPlanData.getTags();
		
		//2 newtag 3 new_products
		if(!CommonUtil.isEmpty(mPlanTags)){
			if(mPlanTags.contains("2")){
				mNewProductTag.setVisibility(View.VISIBLE);
			}
			else{
				mNewProductTag.setVisibility(View.GONE);
			}
		}
		else{
			mNewProductTag.setVisibility(View.GONE);
		}
		
		// A VIP plan shows one of two badges: the Xm badge when the tags contain "3" and the user
		// type is not 2, otherwise the VIP badge. A non-VIP plan shows neither badge.
		if(mYogaPlanData.getIsVip()==1){
			if(!CommonUtil.isEmpty(mPlanTags) && mPlanTags.contains("3") 
					            && mMemberManager!=null && mMemberManager.getUserType()!=2){
				mNewProductVip.setVisibility(View.GONE);
				mNewProductXm.setVisibility(View.VISIBLE);
			}
			else{
				mNewProductVip.setVisibility(View.VISIBLE);
				mNewProductXm.setVisibility(View.GONE);
			}
		}
		else{
			mNewProductVip.setVisibility(View.GONE);
			mNewProductXm.setVisibility(View.GONE);
		}
		mPlanTitle.setText(mYogaPlanData.getTitle());
		// Each number is joined straight onto its localized suffix string, with no formatting in
		// between.
		mTvProgramCount.setText(mYogaPlanData.getmSessionCount()+Yoga.getInstance().getResources()
								.getString(R.string.cn_plan_session_count_text));
		mTvCalories.setText(mYogaPlanData.getmCalorie()+Yoga.getInstance().getResources()
								.getString(R.string.cn_session_detail_calorie));
		mTvPractiseCount.setText(mYogaPlanData.getDownloads()+Yoga.getInstance()
								.getResources().getString(R.string.exercise_persons_item));
		
		// Status 1 shows the progress block. Progress is a whole percentage from integer division,
		// so 3 of 10 sessions gives 30 and 1 of 3 gives 33.
		if(mYogaPlanData.getStatus()==1){
			mRlProgramEnrolled.setVisibility(View.VISIBLE);
			mPbProgramEnrolled.setProgress(mYogaPlanData.getCrrentIndex()*100/mYogaPlanData.getmSessionCount());
			mTvProgramEnrolled.setText(mYogaPlanData.getCrrentIndex()+"/"+mYogaPlanData.getmSessionCount()
					                   +Yoga.getInstance().getResources()
					                   .getString(R.string.cn_plan_session_count_text));
		}
		else{
			mRlProgramEnrolled.setVisibility(View.GONE);
		}
		
		if(mIsLastItem){
			mViewDivider.setVisibility(View.GONE);
		}
		else{
			mViewDivider.setVisibility(View.VISIBLE);
		}

		convertView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id",mYogaPlanData.getProgramId());
				intent.setClass(getActivity(),PlanDetailActivity.class);
				// Request code 0 is used for the result. callParent runs right after the activity
				// starts, with mPosition taken from BaseItem.
				getActivity().startActivityForResult(intent,0);
				callParent(mYogaPlanData, mPosition);
			}
		});
		return convertView;
	}

}
