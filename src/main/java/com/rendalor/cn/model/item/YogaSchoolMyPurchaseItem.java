/*
 * Binds one purchase record to a list row. onCreateView inflates the row layout only when no view
 * is passed in for reuse. When an activity is attached and the record is not null, it fills the
 * name, status badge, order number, cover image, price and two formatted times from the record;
 * otherwise it returns the view unfilled.
 */
package com.rendalor.cn.model.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.model.bean.YogaSchoolMyPurchaseBean;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class YogaSchoolMyPurchaseItem extends BaseItem
{
	/**
	 * Record shown by this row, set once by the constructor; when it is null, onCreateView leaves
	 * the view unfilled.
	 */
	private YogaSchoolMyPurchaseBean.YogaSchoolMyPurchaseResultBean mYogaSchoolMyPurchaseResultBean;

	public YogaSchoolMyPurchaseItem(YogaSchoolMyPurchaseBean.YogaSchoolMyPurchaseResultBean mYogaSchoolMyPurchaseResultBean)
	{
		this.mYogaSchoolMyPurchaseResultBean = mYogaSchoolMyPurchaseResultBean;
	}

	@Override
	public View onCreateView(View convertView, LayoutInflater inflater)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.cn_yoga_school_my_purchase_item_layout, null);
		}
		if (getActivity() != null && mYogaSchoolMyPurchaseResultBean != null)
		{
			// Children are looked up on every call, so the same code serves freshly inflated rows
			// and reused ones.
			TextView mTvSessionName = ViewHolder.get(convertView, R.id.tv_session_name);
			TextView mTvSessionStatus = ViewHolder.get(convertView, R.id.tv_session_status);
			TextView mTvOrderNumber = ViewHolder.get(convertView, R.id.tv_order_number);
			SimpleDraweeView mSdvYogaSchoolIcon = ViewHolder.get(convertView, R.id.sdv_yoga_school_cover);
			TextView mTvPurchasePrice = ViewHolder.get(convertView, R.id.tv_purchase_price);
			TextView mTvPurchaseTime = ViewHolder.get(convertView, R.id.tv_purchase_time);
			TextView mTvStartTime = ViewHolder.get(convertView, R.id.tv_start_time);

			mTvSessionName.setText(mYogaSchoolMyPurchaseResultBean.session_name);
			// Only status ids 2 and 3 change the status view, and each sets text, background and
			// text colour together from its own resources.
			if (mYogaSchoolMyPurchaseResultBean.session_member_status_id == 2)
			{
				mTvSessionStatus.setText(getActivity().getResources().getString(R.string.cn_yoga_school_subsripe_success_text));
				mTvSessionStatus.setBackgroundResource(R.drawable.cn_yoga_school_subscriped_selector);
				mTvSessionStatus.setTextColor(getActivity().getResources().getColor(R.color.cn_yoga_base_normal_color));
			} else if (mYogaSchoolMyPurchaseResultBean.session_member_status_id == 3)
			{
				mTvSessionStatus.setText(getActivity().getResources().getString(R.string.cn_yoga_school_custom_success_text));
				mTvSessionStatus.setBackgroundResource(R.drawable.cn_yoga_school_customed_selector);
				mTvSessionStatus.setTextColor(getActivity().getResources().getColor(R.color.cn_textview_remind_color));
			}
			mTvOrderNumber.setText(mYogaSchoolMyPurchaseResultBean.order_id);
			mSdvYogaSchoolIcon.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvYogaSchoolIcon, mYogaSchoolMyPurchaseResultBean.image));
			// The price text is total concatenated with the unit string, so a total of 99 gives
			// "99" followed by the cn_price_unit_text value.
			mTvPurchasePrice.setText(mYogaSchoolMyPurchaseResultBean.total + getActivity().getResources().getString(R.string.cn_price_unit_text));
			// order_create_time is a string and must hold a decimal number, because Long.parseLong
			// throws NumberFormatException otherwise and nothing here catches it;
			// session_start_time is passed as it is.
			mTvPurchaseTime.setText(CommonUtil.getDateByUnixTimes(Long.parseLong(mYogaSchoolMyPurchaseResultBean.order_create_time)));
			mTvStartTime.setText(CommonUtil.getDateByUnixTimes(mYogaSchoolMyPurchaseResultBean.session_start_time));
		}
		return convertView;
	}
}
