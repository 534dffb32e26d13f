/*
 * Shows one practice search result as its own row. It formats the description and picks the cover
 * view by the result's type, then opens the matching detail screen when the row is tapped. Types 1
 * to 3 show the category cover and hide the yoga school cover; type 4 swaps them. Binding and
 * click dispatch each run in their own try, so a failure in one is printed and skipped without
 * stopping the other.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.module.course.action.ActionDetailActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.model.bean.SearchPracticeMessageBean;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchPracticeMoreItem extends BaseItem {

    /**
     * A single result despite the name; its type drives both the display and the navigation.
     */
    private SearchPracticeMessageBean list_result;

    public SearchPracticeMoreItem(SearchPracticeMessageBean list_result) {
        this.list_result = list_result;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_practice_item, null);
        }
        if (getActivity() != null){
            // Child views are looked up directly on every bind, with no holder cache.
            SimpleDraweeView iv_category_cover=(SimpleDraweeView)convertView.findViewById(R.id.iv_category_cover);
            SimpleDraweeView mIvYogaSchoolCover=(SimpleDraweeView)convertView.findViewById(R.id.iv_yoga_school_cover);
            TextView tv_category_name=(TextView)convertView.findViewById(R.id.tv_category_name);
            TextView tv_category_desc=(TextView)convertView.findViewById(R.id.tv_category_desc);
            try{
                tv_category_name.setText(list_result.getTitle());
                // Both covers are reset before the type check, so a recycled row that was last
                // bound as type 4 returns to the category cover. Type 4 then swaps them again.
                iv_category_cover.setVisibility(View.VISIBLE);
                mIvYogaSchoolCover.setVisibility(View.GONE);
                if (list_result.getType() == 1){
                    // For example, 5 sessions and 120 calories give "5节课  120" followed by the
                    // calorie string resource.
                    tv_category_desc.setText(list_result.getSessionCount()+"节课" + "  "+list_result.getCalorie() +getActivity().getString(R.string.cn_session_detail_calorie));
                    iv_category_cover.setController(FrescoUtil.getInstance().getDeafultDraweeController(iv_category_cover, list_result.getLogo_detail()));
                }else if (list_result.getType() == 2){
                    // One play_time entry gives, for example, "20分钟". Otherwise the first two
                    // entries are joined, so {10, 20} gives "10/20分钟". An empty array throws into
                    // the catch, so that row's cover is not set.
                    if (list_result.getPlay_time().length == 1){
                        tv_category_desc.setText(list_result.getPlay_time()[0] +"分钟" + "  "+ list_result.getCalorie() + getActivity().getString(R.string.cn_session_detail_calorie));
                    }else{
                        tv_category_desc.setText(list_result.getPlay_time()[0] + "/" + list_result.getPlay_time()[1] + "分钟" + "  " + list_result.getCalorie() + getActivity().getString(R.string.cn_session_detail_calorie));
                    }
                    iv_category_cover.setController(FrescoUtil.getInstance().getDeafultDraweeController(iv_category_cover, list_result.getLogo_cover()));
                }else if (list_result.getType() == 3){
                    tv_category_desc.setText(list_result.getCategory_name());
                    iv_category_cover.setController(FrescoUtil.getInstance().getDeafultDraweeController(iv_category_cover, list_result.getLogo_cover()));
                }else if (list_result.getType() == 4) {
                    // The start time goes through CommonUtil.getDateByUnixTimes and is appended
                    // after the label resource.
                    tv_category_desc.setText(getActivity().getString(R.string.cn_yoga_school_start_time_text) + CommonUtil.getDateByUnixTimes(list_result.getStart_time()));
                    iv_category_cover.setVisibility(View.GONE);
                    mIvYogaSchoolCover.setVisibility(View.VISIBLE);
                    mIvYogaSchoolCover.setController(FrescoUtil.getInstance().getDeafultDraweeController(mIvYogaSchoolCover, list_result.getLogo_cover()));

                }

            }catch (Exception e){
                e.printStackTrace();
            }
            // The listener is replaced on each bind, so a recycled row always dispatches for its
            // current result.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if (getActivity() != null){
                            // This mapping matches SearchPracticeItem's click handler; types other
                            // than 1 to 4 make the tap do nothing.
                            if (list_result.getType() == 1){
                                Dispatch.enterPlanDetail(getActivity(), list_result.getId() +"", list_result.getSeries_type(),0,false);
                            }else if (list_result.getType() == 2){
                                Dispatch.enterSessionDetail(getActivity(), list_result.getId() +"",0, 0,false);
                            }else if (list_result.getType() == 3){
                                Intent mActionDetailActivity=new Intent();
                                mActionDetailActivity.setClass(getActivity(), ActionDetailActivity.class);
                                mActionDetailActivity.putExtra("actionid",list_result.getId()+"");
                                mActionDetailActivity.putExtra("title", list_result.getTitle());
                                getActivity().startActivity(mActionDetailActivity);
                            }else if (list_result.getType() == 4) {
                                Stat.stat(getActivity(),"yogastudio_pay_from", "yogastudio_list");
                                Dispatch.enterYogaSchoolDetail(getActivity(), list_result.getId(), list_result.getTitle(),0, false,  0);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
        return convertView;
    }
}
