/*
 * Shows search results for practice content, one row per SearchPracticeMessageBean, with a title,
 * a description line and a cover image loaded through FrescoUtil. The item's type picks the
 * description format and the cover view: types 1 and 2 build duration text with optional calories,
 * type 3 shows a category name and type 4 shows a formatted start time in a separate cover view.
 * Views are cached in the inner ViewHolder through the row's tag, so each bind resets cover
 * visibility before filling the row.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.model.bean.SearchPracticeMessageBean;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SearchPracticeAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchPracticeMessageBean> list_result;

    public SearchPracticeAdapter(Context mContext, List<SearchPracticeMessageBean> list_result) {
        this.mContext = mContext;
        this.list_result = list_result;
    }

    @Override
    public int getCount() {
        return list_result.size();
    }

    @Override
    public Object getItem(int position) {
        return list_result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created with the inflated row and stored as its tag; recycled rows get it
        // back from the tag.
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_practice_item, null);
            vh = new ViewHolder();
            vh.iv_category_cover = (SimpleDraweeView) convertView.findViewById(R.id.iv_category_cover);
            vh.mIvYogaSchoolCover = (SimpleDraweeView) convertView.findViewById(R.id.iv_yoga_school_cover);
            vh.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
            vh.tv_category_desc = (TextView) convertView.findViewById(R.id.tv_category_desc);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Any exception while filling the row, such as an empty play-time array, is printed and
        // the row is returned with whatever was set before it.
        try {
            // For a type outside 1 to 4 only the title is set, so the description and cover keep
            // whatever the recycled row last held.
            vh.tv_category_name.setText(list_result.get(position).getTitle());
            // Default cover state; only type 4 swaps it, and resetting here keeps a row recycled
            // from a type 4 item from showing the wrong view.
            vh.iv_category_cover.setVisibility(View.VISIBLE);
            vh.mIvYogaSchoolCover.setVisibility(View.GONE);
            // Type 1 text is the session count with a day suffix, with calories appended only when
            // non-zero; 7 sessions and 0 calories give "7天".
            if (list_result.get(position).getType() == 1) {
                if (list_result.get(position).getCalorie() == 0) {
                    vh.tv_category_desc.setText(list_result.get(position).getSessionCount() + "天");
                } else {
                    vh.tv_category_desc.setText(list_result.get(position).getSessionCount() + "天  " + list_result.get(position).getCalorie()
                            + mContext.getString(R.string.cn_session_detail_calorie));
                }
                // Type 1 loads logo_detail, while types 2 to 4 load logo_cover.
                vh.iv_category_cover.setController(FrescoUtil.getInstance().getDeafultDraweeController(
                        vh.iv_category_cover, list_result.get(position).getLogo_detail()));
            } else if (list_result.get(position).getType() == 2) {
                // One play time shows as a single minute value; otherwise the first two values are
                // joined by a slash, so {10, 20} with 0 calories gives "10/20分钟", and values past
                // the second are not shown.
                if (list_result.get(position).getPlay_time().length == 1) {
                    if (list_result.get(position).getCalorie() == 0) {
                        vh.tv_category_desc.setText(list_result.get(position).getPlay_time()[0] + "分钟");
                    } else {
                        vh.tv_category_desc.setText(list_result.get(position).getPlay_time()[0] + "分钟  " + list_result.get(position).getCalorie()
                                + mContext.getString(R.string.cn_session_detail_calorie));
                    }
                } else {
                    if (list_result.get(position).getCalorie() == 0) {
                        vh.tv_category_desc.setText(list_result.get(position).getPlay_time()[0] + "/" + list_result.get(position).getPlay_time()[1] + "分钟");
                    } else {
                        vh.tv_category_desc.setText(list_result.get(position).getPlay_time()[0] + "/" + list_result.get(position).getPlay_time()[1] + "分钟  "
                                + list_result.get(position).getCalorie() + mContext.getString(R.string.cn_session_detail_calorie));
                    }
                }
                vh.iv_category_cover.setController(FrescoUtil.getInstance().getDeafultDraweeController(vh.iv_category_cover,
                        list_result.get(position).getLogo_cover()));
            } else if (list_result.get(position).getType() == 3) {
                vh.tv_category_desc.setText(list_result.get(position).getCategory_name());
                vh.iv_category_cover.setController(FrescoUtil.getInstance().getDeafultDraweeController(vh.iv_category_cover,
                        list_result.get(position).getLogo_cover()));
            } else if (list_result.get(position).getType() == 4) {
                // The start time is a Unix time converted by CommonUtil.getDateByUnixTimes and
                // appended to a localized label.
                vh.tv_category_desc.setText(mContext.getString(R.string.cn_yoga_school_start_time_text)
                        + CommonUtil.getDateByUnixTimes(list_result.get(position).getStart_time()));
                // Type 4 hides the regular cover and shows the yoga school cover instead.
                vh.iv_category_cover.setVisibility(View.GONE);
                vh.mIvYogaSchoolCover.setVisibility(View.VISIBLE);
                vh.mIvYogaSchoolCover
                        .setController(FrescoUtil.getInstance().getDeafultDraweeController(vh.mIvYogaSchoolCover, list_result.get(position).getLogo_cover()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        SimpleDraweeView iv_category_cover;
        SimpleDraweeView mIvYogaSchoolCover;
        TextView tv_category_name;
        TextView tv_category_desc;
    }
}
