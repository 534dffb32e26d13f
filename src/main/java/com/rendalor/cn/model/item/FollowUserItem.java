/*
 * Shows a list of recommended users inside a single row. A MyListView from follow_user_layout gets
 * a new FollowRecommentListAdapter over the given list and listener, and tapping an entry opens
 * that user's profile. Nothing is bound while getActivity() is null.
 */
package com.rendalor.cn.model.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.TaPersonalActvity;
import com.rendalor.cn.adapter.FollowRecommentListAdapter;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.inter.DealFollowRecommentListner;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.MyListView;

import java.util.ArrayList;

public class FollowUserItem extends BaseItem {

    private ArrayList<RecommentBean> list_result;
    DealFollowRecommentListner listener;
    Context mContext;

    /**
     * The list is kept by reference and read both when the adapter is built and later when an
     * entry is tapped.
     */
    public FollowUserItem(DealFollowRecommentListner listener, Context mContext, ArrayList<RecommentBean> list_result) {
        this.listener = listener;
        this.list_result = list_result;
        this.mContext = mContext;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        if (convertView == null) {
            //1.填充视图
            convertView = inflater.inflate(R.layout.follow_user_layout, null);
        }

        if (getActivity() != null) {
            // Logging the size means list_result must be non-null at bind time.
            CommonUtil.log(1, "log_num", list_result.size());
            MyListView recomment_list_person = (MyListView) ViewHolder.get(convertView, R.id.recomment_list_person);
            // A new adapter is created on every bind, including for a recycled view.
            FollowRecommentListAdapter followRecommentListAdapter = new FollowRecommentListAdapter(listener, getActivity(), list_result);
            recomment_list_person.setAdapter(followRecommentListAdapter);

            recomment_list_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    // The position indexes list_result directly, so the adapter's rows must line
                    // up one to one with the list. The uid is passed as the string extra "tauid".
                    intent.putExtra("tauid",list_result.get(position).getUid() + "");
                    intent.setClass(getActivity(), TaPersonalActvity.class);
                    getActivity().startActivity(intent);
                }
            });
        }
        return convertView;
    }
}
