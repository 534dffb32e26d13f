/*
 * Shows the practice section of search results from a SearchExBean. The bean's list is bound to a
 * SearchPracticeAdapter, its has_more flag decides whether the more entry shows, and the query
 * text is kept for the more page. Tapping a result logs stat "250" and dispatches by type: 1 plan
 * detail, 2 session detail, 3 ActionDetailActivity with id and title, 4 yoga school detail after
 * an extra stat. Unknown types do nothing. Tapping more logs "251" and opens SearchMoreActivity
 * with type 3 and the query.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.module.course.action.ActionDetailActivity;
import com.rendalor.cn.module.search.SearchMoreActivity;
import com.rendalor.cn.adapter.SearchPracticeAdapter;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.model.bean.SearchExBean;
import com.rendalor.cn.model.bean.SearchPracticeMessageBean;
import com.rendalor.cn.widget.MyListView;

public class SearchPracticeItem extends BaseItem {

    /**
     * Supplies the result list and the has_more flag; each click calls getList() again rather than
     * keeping a copy of the list.
     */
    private SearchExBean searchPracticeBean;
    /**
     * Query text forwarded to SearchMoreActivity.
     */
    private String searchMessage;
    public SearchPracticeItem(SearchExBean searchPracticeBean,String searchMessage) {
        this.searchPracticeBean=searchPracticeBean;
        this.searchMessage=searchMessage;
    }
    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_practice_layout, null);
        }
        // With no activity, the view is returned with no adapter, listeners or visibility change,
        // so a recycled view keeps its earlier binding.
        if (getActivity() != null) {
            final LinearLayout ll_p_layout =ViewHolder.get(convertView, R.id.ll_p_layout);
            final MyListView mlvSearchP =ViewHolder.get(convertView, R.id.mlvSearchP);
            // Unlike the click handler, this call is not inside a try, so searchPracticeBean must
            // be non-null here.
            SearchPracticeAdapter searchPracticeAdapter=new SearchPracticeAdapter(getActivity(),searchPracticeBean.getList());
            mlvSearchP.setAdapter(searchPracticeAdapter);
            mlvSearchP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Stat.stat(getActivity(),"250");
                    try{
                        if (getActivity() != null){
                                // The result is looked up by list position; an index outside the
                                // list throws into the catch below, so the tap then only leaves
                                // stat "250".
                                SearchPracticeMessageBean bean = searchPracticeBean.getList().get(position);
                                if (bean.getType() == 1){
                                    // For example, a type 1 result with id 42 becomes
                                    // enterPlanDetail(activity, "42", its series type, 0, false).
                                    Dispatch.enterPlanDetail(getActivity(), searchPracticeBean.getList().get(position).getId() +"", searchPracticeBean.getList().get(position).getSeries_type(),0,false);
                                }else if (searchPracticeBean.getList().get(position).getType() == 2){
                                    Dispatch.enterSessionDetail(getActivity(), searchPracticeBean.getList().get(position).getId() +"",0, 0,false);
                                }else if (searchPracticeBean.getList().get(position).getType() == 3){
                                    Intent mActionDetailActivity=new Intent();
                                    mActionDetailActivity.setClass(getActivity(), ActionDetailActivity.class);
                                    mActionDetailActivity.putExtra("actionid",searchPracticeBean.getList().get(position).getId()+"");
                                    mActionDetailActivity.putExtra("title", searchPracticeBean.getList().get(position).getTitle());
                                    getActivity().startActivity(mActionDetailActivity);
                                }else if (searchPracticeBean.getList().get(position).getType() == 4) {
                                    Stat.stat(getActivity(),"yogastudio_pay_from", "yogastudio_list");
                                    Dispatch.enterYogaSchoolDetail(getActivity(), searchPracticeBean.getList().get(position).getId(), searchPracticeBean.getList().get(position).getTitle(),0, false,  0);
                                }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Visibility is set on every bind, so a recycled view does not keep another item's
            // state.
            if (searchPracticeBean.getHas_more() == 1){
                ll_p_layout.setVisibility(View.VISIBLE);
            }else{
                ll_p_layout.setVisibility(View.GONE);
            }
            ll_p_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Stat.stat(getActivity(),"251");
                    Intent intent=new Intent(getActivity(), SearchMoreActivity.class);
                    // Type 3, together with the query text, is what SearchMoreActivity receives
                    // from this section.
                    intent.putExtra("type",3);
                    intent.putExtra("searchMessage",searchMessage);
                    getActivity().startActivity(intent);
                }
            });

        }

        return convertView;
    }
}
