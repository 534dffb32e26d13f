/*
 * Header row for the hot-topics section. It inflates hot_topic_title when no view is recycled. Its
 * ll_header_hotpics container records a "checkmore1" stat on click and opens TopicListActivity.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.TopicListActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.components.stat.Stat;

public class HotTopicTitleItem extends BaseItem {

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        if (convertView == null) {
            //1.inflate 布局
            convertView = inflater.inflate(R.layout.hot_topic_title, null);

        }
        //2.set data
        LinearLayout ll_header_hotpics = (LinearLayout) convertView.findViewById(R.id.ll_header_hotpics);
        // No getActivity() check guards this bind; the activity is read only when the header is
        // tapped.
        ll_header_hotpics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stat.stat(getActivity(), "community_moretopic_click","checkmore1");
                Intent mIntent = new Intent(getActivity(), TopicListActivity.class);
                getActivity().startActivity(mIntent);
            }
        });
        return  convertView;
    }
}
