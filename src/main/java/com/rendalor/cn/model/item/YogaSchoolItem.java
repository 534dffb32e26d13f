/*
 * Renders one yoga school entry as a list row: a banner image sized from the screen width, the
 * session name below it, and a tap that logs statistics and then opens the school's detail screen.
 * The two constructor flags only change layout: one hides the bottom divider, the other narrows
 * the image width by 20 dp. The row is returned unbound when there is no activity or no bean.
 */
package com.rendalor.cn.model.item;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.model.bean.YogaSchoolListBean;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class YogaSchoolItem extends BaseItem {
    private YogaSchoolListBean.YogaSchoolBean mYogaSchoolBean;
    /**
     * True for the final row, so its divider is hidden.
     */
    private boolean mIsLastYogaSchoolItem = false;
    /**
     * When true the image width is the screen width minus 20 dp rather than the full width.
     */
    private boolean mIsFromTeaching = false;

    public YogaSchoolItem(YogaSchoolListBean.YogaSchoolBean mYogaSchoolBean, boolean mIsFromTeaching, boolean mIsLastYogaSchoolItem){
        this.mYogaSchoolBean = mYogaSchoolBean;
        this.mIsFromTeaching = mIsFromTeaching;
        this.mIsLastYogaSchoolItem = mIsLastYogaSchoolItem;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cn_yoga_school_item_layout, null);
        }

        if (getActivity() == null) {
            return convertView;
        }

        if (mYogaSchoolBean == null) {
            return convertView;
        }

        SimpleDraweeView mSdvYogaSchoolIcon = ViewHolder.get(convertView, R.id.sdv_yoga_school_icon);
        TextView mTvYogaSchoolDesc = ViewHolder.get(convertView, R.id.tv_yoga_school_desc);
        View mViewLvDivider = ViewHolder.get(convertView, R.id.view_lv_divider);

        // Visibility is reset on every bind because the row may be recycled from another item,
        // e.g. a last item whose divider was hidden.
        mSdvYogaSchoolIcon.setVisibility(View.VISIBLE);
        mTvYogaSchoolDesc.setVisibility(View.VISIBLE);
        mViewLvDivider.setVisibility(View.VISIBLE);

        if (mIsLastYogaSchoolItem) {
            mViewLvDivider.setVisibility(View.GONE);
        }

        int mYogaSchoolItemWidth = getActivity().getResources().getDisplayMetrics().widthPixels;

        if (mIsFromTeaching) {
            mYogaSchoolItemWidth = getActivity().getResources().getDisplayMetrics().widthPixels - CommonUtil.dip2px(getActivity(), 20.0f);
        }

        // Height is 9/16 of the width, e.g. 1080 px gives 607 after integer division; when
        // R.bool.isSw600 is true it is 520/1536 of the width, so 1536 px gives 520.
        int mYogaSchoolItemHeight = (mYogaSchoolItemWidth * 9 / 16);

        if (getActivity().getResources().getBoolean(R.bool.isSw600)) {
            mYogaSchoolItemHeight = (mYogaSchoolItemWidth * 520 / 1536);
        }

        try {
            // Only the height changes; the cast requires LinearLayout parameters on the icon, and
            // any failure is printed and the previous height kept.
            LinearLayout.LayoutParams mLLLayoutParams = (LinearLayout.LayoutParams) mSdvYogaSchoolIcon.getLayoutParams();
            mLLLayoutParams.height = mYogaSchoolItemHeight;
            mSdvYogaSchoolIcon.setLayoutParams(mLLLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mSdvYogaSchoolIcon.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvYogaSchoolIcon,
                mYogaSchoolBean.image));

        mTvYogaSchoolDesc.setText(mYogaSchoolBean.session_name);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks are repeated at tap time because the listener runs later than the
                // bind.
                if (mYogaSchoolBean == null) {
                    return;
                }

                Activity activity = getActivity();

                if (activity == null) {
                    return;
                }

                // Four statistics events are sent before navigating, two carrying the session name
                // and the id as text.
                Stat.stat(activity, "yogastudio_detailpage_from", "teach_yogastudiolist");
                Stat.stat(activity, "practice_yogastudio_whichclass", mYogaSchoolBean.session_name);
                Stat.stat(activity, "yogastudio_pay_from", "other");
                Stat.stat(activity, "yogastudio_click", mYogaSchoolBean.id + "");

                Dispatch.enterYogaSchoolDetail(activity, mYogaSchoolBean.id, mYogaSchoolBean.session_name, 0, false, 1);
            }
        });

        return convertView;
    }
}
