/*
 * Shows a search entry row whose label and click stat depend on a type code, and opens
 * YogaSearchActivity with that code when tapped. Codes 1, 2 and 3 each pick one of three string
 * resources; any other code leaves the text as the layout or a recycled view had it.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.YogaSearchActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.stat.Stat;

/**
 * 搜索 tab
 */
public class SearchItem extends BaseItem {
    /**
     * The default of 1 is always overwritten, because the only constructor assigns the caller's
     * value.
     */
    private int mShowSearchType = 1;//1:搜索瑜伽练习 2:搜索瑜约圈 3:搜索瑜伽话题

    public SearchItem(int type) {
        this.mShowSearchType = type;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.topic_search_layout, null);
        }
        // With no activity, no text or click listener is set on the returned view.
        if (getActivity() != null) {
            TextView mTvSearch = ViewHolder.get(convertView, R.id.tv_show_search);
            if (mShowSearchType == 1) {
                mTvSearch.setText(R.string.yoga_ex_search);
            } else if (mShowSearchType == 2) {
                mTvSearch.setText(R.string.yoga_yuequan_search);
            } else if (mShowSearchType == 3) {
                mTvSearch.setText(R.string.yoga_topic_search);
            }
            LinearLayout mLLShowSearch = ViewHolder.get(convertView, R.id.ll_show_search);
            mLLShowSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 1 logs stat "252" and code 2 logs "247"; code 3 and any other value log
                    // nothing but still navigate.
                    if (mShowSearchType == 1) {
                        Stat.stat(getActivity(), "252");
                    } else if (mShowSearchType == 2) {
                        Stat.stat(getActivity(), "247");
                    } else if (mShowSearchType == 3) {
                    }
                    Intent mSearchIntent = new Intent(getActivity(), YogaSearchActivity.class);
                    // The code is passed on unchanged under "show_search_type", including values
                    // outside 1 to 3.
                    mSearchIntent.putExtra("show_search_type", mShowSearchType);
                    getActivity().startActivity(mSearchIntent);
                }
            });

        }
        return convertView;
    }
}
