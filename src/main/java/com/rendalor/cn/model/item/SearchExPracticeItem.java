/*
 * Shows a list of practice search results inside one reusable row and opens a detail screen for
 * the tapped result, chosen by that result's numeric type. onCreateView inflates the layout only
 * when no recycled view is given. It then binds a SearchPracticeAdapter over the stored list,
 * hides the more-results layout and installs a click listener that looks up the tapped result by
 * its position. Type 1 goes to Dispatch.enterPlanDetail, 2 to enterSessionDetail, 3 to
 * ActionDetailActivity with id and title extras, and 4 to enterYogaSchoolDetail; any other type
 * does nothing.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.module.course.action.ActionDetailActivity;
import com.rendalor.cn.adapter.SearchPracticeAdapter;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.model.bean.SearchPracticeMessageBean;
import com.rendalor.cn.widget.MyListView;

import java.util.List;

public class SearchExPracticeItem extends BaseItem {
    /**
     * Results given to the adapter and read again by click position; the click handler assumes
     * each position is an index into this list.
     */
    private List<SearchPracticeMessageBean> list_result;

    public SearchExPracticeItem(List<SearchPracticeMessageBean> list_result) {
        this.list_result = list_result;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_practice_layout, null);
        }
        // With no attached activity the view is returned unbound, and a recycled view keeps
        // whatever adapter and listener it had before.
        if (getActivity() != null) {
            final LinearLayout ll_p_layout = ViewHolder.get(convertView, R.id.ll_p_layout);
            final MyListView mlvSearchP = ViewHolder.get(convertView, R.id.mlvSearchP);
            SearchPracticeAdapter searchPracticeAdapter = new SearchPracticeAdapter(getActivity(), list_result);
            // The more-results entry is hidden on every bind here; SearchPracticeItem instead
            // shows or hides it from has_more.
            ll_p_layout.setVisibility(View.GONE);
            mlvSearchP.setAdapter(searchPracticeAdapter);
            mlvSearchP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Stat "254" is logged before the type check, so taps on unrecognised types
                    // are still counted.
                    Stat.stat(getActivity(), "254");
                    // Any exception from the lookup or the dispatch, such as a position outside
                    // the list, is printed and swallowed, so the tap then only leaves the stat.
                    try {
                        if (getActivity() != null) {
                            if (list_result.get(position).getType() == 1) {
                                // The id is turned into a string by concatenation, so an id of 42
                                // is passed as "42".
                                Dispatch.enterPlanDetail(getActivity(), list_result.get(position).getId() + "", list_result.get(position).getSeries_type(), 0, false);
                            } else if (list_result.get(position).getType() == 2) {
                                Dispatch.enterSessionDetail(getActivity(), list_result.get(position).getId() + "", 0, 0, false);
                            } else if (list_result.get(position).getType() == 3) {
                                Intent mActionDetailActivity = new Intent();
                                mActionDetailActivity.setClass(getActivity(), ActionDetailActivity.class);
                                mActionDetailActivity.putExtra("actionid", list_result.get(position).getId() + "");
                                mActionDetailActivity.putExtra("title", list_result.get(position).getTitle());
                                getActivity().startActivity(mActionDetailActivity);
                            } else if (list_result.get(position).getType() == 4) {
                                // Only type 4 logs this second stat, with source
                                // "yogastudio_list", before it navigates.
                                Stat.stat(getActivity(),"yogastudio_pay_from", "yogastudio_list");
                                Dispatch.enterYogaSchoolDetail(getActivity(),list_result.get(position).getId(), list_result.get(position).getTitle(), 0, false,0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        return convertView;
    }
}
