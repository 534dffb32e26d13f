/*
 * One list row for a practice category. It binds the bean's cover image, name, practice count and
 * description onto a recycled or newly inflated layout. A tap opens AllCategoryPracticeActivity
 * for that category.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.module.course.practice.AllCategoryPracticeActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ImageLoaderOptions;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.model.bean.AllCategoryBean;
import com.rendalor.cn.stat.Stat;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AllCategoryItem extends BaseItem {
	private AllCategoryBean mAllCategoryBean;

	public AllCategoryItem(AllCategoryBean mAllCategoryBean) {
		this.mAllCategoryBean = mAllCategoryBean;
	}

	@Override
	public View onCreateView(View convertView, LayoutInflater inflater) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cn_all_session_category_layout, null);
		}
		// Without an activity or a bean, the view is returned without binding or a click listener,
		// so a recycled view keeps whatever it showed before.
		if (getActivity() != null && mAllCategoryBean != null) {
			ImageView mIvCategoryCover = ViewHolder.get(convertView, R.id.iv_category_cover);

			TextView mTvCategoryName = ViewHolder.get(convertView, R.id.tv_category_name);
			TextView mTvPracticeCount = ViewHolder.get(convertView, R.id.tv_practice_count);
			TextView mTvCategoryDesc = ViewHolder.get(convertView, R.id.tv_category_desc);
			ImageLoader.getInstance().displayImage(mAllCategoryBean.getmPracticeImages(), mIvCategoryCover, ImageLoaderOptions.getDefaultNoMemOption());
			mTvCategoryName.setText(mAllCategoryBean.getmPracticeName());
			mTvPracticeCount.setText(mAllCategoryBean.getmPracticeCountText());
			mTvCategoryDesc.setText(mAllCategoryBean.getmPracticeDesc());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//数据统计埋点
					Stat.stat(getActivity(), "216",""+mAllCategoryBean.getmCategoryId());
					if(mAllCategoryBean != null) {
						// The extras carry the title, the category id as goal and the bean's
						// selected type; request code 0 sends the result back to the hosting
						// activity's onActivityResult.
						Intent mAllCategoryPracticeIntent =new Intent(getActivity(),AllCategoryPracticeActivity.class);
						mAllCategoryPracticeIntent.putExtra("title",mAllCategoryBean.getmPracticeName());
						mAllCategoryPracticeIntent.putExtra("goal",mAllCategoryBean.getmCategoryId());
						mAllCategoryPracticeIntent.putExtra("type", mAllCategoryBean.getmSelectedType());
						getActivity().startActivityForResult(mAllCategoryPracticeIntent, 0);
						
					}
					
				}
			});

		}
		return convertView;
	}
}
