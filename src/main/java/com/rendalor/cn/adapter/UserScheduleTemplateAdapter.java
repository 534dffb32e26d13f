/*
 * Fills a list with schedule templates, one row per template, showing its name and a mark on the
 * single selected row. One selection index is shared by every row. It starts on the last template
 * and is reset to the last one whenever a non-empty list is supplied. Tapping a row's text moves
 * the index and redraws the list, so each row recolors itself on rebinding. Callers read the final
 * choice through getmDefaultSelectedIndex.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.model.bean.UserScheduleTemplateBean.UserScheduleTemplateResult;

import java.util.ArrayList;

public class UserScheduleTemplateAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<UserScheduleTemplateResult> mUserScheduleTemplateList;
    /**
     * Index of the selected row. It stays 0 until a non-empty list arrives. A null or empty list
     * leaves it unchanged.
     */
    private int mDefaultSelectedIndex = 0;

    public UserScheduleTemplateAdapter(Context context, ArrayList<UserScheduleTemplateResult> list) {
        this.mContext = context;
        mUserScheduleTemplateList = list;
        if (mUserScheduleTemplateList != null && mUserScheduleTemplateList.size() > 0) {
            // The newest (last) template is preselected; with three templates, index 2 starts
            // selected.
            mDefaultSelectedIndex = mUserScheduleTemplateList.size() - 1;
        }
    }

    @Override
    public int getCount() {
        if (mUserScheduleTemplateList != null) {
            return mUserScheduleTemplateList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list, this returns a boxed 0 rather than a template.
        return mUserScheduleTemplateList != null ? mUserScheduleTemplateList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // If there is no context or list, or the position is past the end, the incoming view is
        // returned untouched, which may be null.
        if (mContext == null || mUserScheduleTemplateList == null || mUserScheduleTemplateList.size() <= position) {
            return convertView;
        }

        ViewHolder mViewHolder = null;
        if (convertView == null) {
            // The row is inflated without a parent. Its child views are cached in a ViewHolder on
            // the tag so recycled rows skip findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cn_item_user_schedule_template_layout, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mTvScheduleTemplate = (TextView) convertView.findViewById(R.id.tv_schedule_template);
            mViewHolder.mIvTemplateSelected = (ImageView) convertView.findViewById(R.id.iv_template_selected);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.mIvTemplateSelected.setVisibility(View.INVISIBLE);

        final UserScheduleTemplateResult mUserScheduleTemplateResult = mUserScheduleTemplateList.get(position);

        // The text is only set for a non-empty name, so a recycled row keeps the previous row's
        // text otherwise.
        if (mUserScheduleTemplateResult != null && !TextUtils.isEmpty(mUserScheduleTemplateResult.name)) {
            mViewHolder.mTvScheduleTemplate.setText(mUserScheduleTemplateResult.name);
        }

        // Only the row matching the shared index gets the selected state, the highlight color and
        // the visible mark. All other rows are reset, which is what clears stale state on recycled
        // views.
        if (position == mDefaultSelectedIndex) {
            if (mUserScheduleTemplateResult != null && !TextUtils.isEmpty(mUserScheduleTemplateResult.name)) {
                // The stat event fires every time the selected row is bound, for example on each
                // redraw or scroll, not only on a tap.
                Stat.stat(mContext, "createprogram_chooseperiod", mUserScheduleTemplateResult.name);
            }
            mViewHolder.mTvScheduleTemplate.setSelected(true);
            mViewHolder.mTvScheduleTemplate.setTextColor(mContext.getResources().getColor(R.color.cn_yoga_super_vip_normal_color));
            mViewHolder.mIvTemplateSelected.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mTvScheduleTemplate.setSelected(false);
            mViewHolder.mTvScheduleTemplate.setTextColor(mContext.getResources().getColor(R.color.cn_textview_remind_color));
            mViewHolder.mIvTemplateSelected.setVisibility(View.INVISIBLE);
        }

        // The listener is replaced on every bind so the captured position always matches the row
        // currently shown.
        mViewHolder.mTvScheduleTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tapping the already selected row does nothing. Otherwise the index moves and
                    // notifyDataSetChanged rebinds every row, unhighlighting the old one.
                    if (position != mDefaultSelectedIndex) {
                        mDefaultSelectedIndex = position;
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    /**
     * 更新
     *
     * @param list
     */
    public void updateAdapter(ArrayList<UserScheduleTemplateResult> list) {
        this.mUserScheduleTemplateList = list;

        // This follows the same rule as the constructor: a new non-empty list reselects its last
        // item, discarding any earlier tap.
        if (mUserScheduleTemplateList != null && mUserScheduleTemplateList.size() > 0) {
            mDefaultSelectedIndex = mUserScheduleTemplateList.size() - 1;
        }
        notifyDataSetChanged();
    }

    public int getmDefaultSelectedIndex() {
        return mDefaultSelectedIndex;
    }

    private static class ViewHolder {
        public TextView mTvScheduleTemplate;
        public ImageView mIvTemplateSelected;
    }
}
