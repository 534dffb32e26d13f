/*
 * Binds one list row that shows the title of the first TopUserBean and, on tap, records a stat
 * event and opens TopicDetailsActivity for that entry's post id.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.model.bean.TopUserBean;

import java.util.ArrayList;
import java.util.List;

public class ThisEventItem extends BaseItem {
    private List<TopUserBean> mList;
    private View convertViewIntent;
    List<View> views = new ArrayList<>();


    public ThisEventItem(List<TopUserBean> list) {
        this.mList = list;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        // A new view is inflated only when no recycled view is passed in.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.this_event_item_layout, null);
            convertViewIntent = convertView;
        }

        // Without an activity, the view is returned with no text set and no click listener.
        if (getActivity() != null) {
            TextView ts_activity = ViewHolder.get(convertView, R.id.mTvactivity);
            if (mList != null) {
                // Only the first element is shown, and an empty list leaves the text unchanged.
                if (mList.size() > 0)
                    ts_activity.setText(mList.get(0).getTitle());
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stat is recorded before the empty check, so taps are counted even when
                    // nothing opens.
                    Stat.stat(getActivity(), "239");
                    if (mList == null || mList.isEmpty()) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                    intent.putExtra("postId", mList.get(0).getPostId());
                    intent.putExtra("topictype", 4);
                    getActivity().startActivity(intent);
                }
            });
        }
        return convertView;
    }


}
