/*
 * Renders one topic row with a cover image, title, description and participation count, and a tap
 * opens TopicDetailActivity for that topic. The views are filled only while an activity is
 * attached. The tap listener is set on every call.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.TopicDetailActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.model.bean.SearchTopicBean;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchTopicsMoreItem extends BaseItem {
    /**
     * Topic shown by this row; the tap listener reads its id at click time.
     */
    private SearchTopicBean.ListBean resultBean;

    public SearchTopicsMoreItem(SearchTopicBean.ListBean resultBean) {
        this.resultBean = resultBean;
    }
    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_topics_layout, null);
        }
        if (getActivity() != null) {
            SimpleDraweeView sdv_item_topics = (SimpleDraweeView) ViewHolder.get(convertView, R.id.sdv_item_topics);
            TextView tvTopicTitle = (TextView) ViewHolder.get(convertView, R.id.tvTopicTitle);
            TextView tvTopicContent = (TextView) ViewHolder.get(convertView, R.id.tvTopicContent);
            TextView tvTopicParticipation = (TextView) ViewHolder.get(convertView, R.id.tvTopicParticipation);

            try {
                // An exception from any field access is printed. Views set before it keep their
                // new values, and later ones keep the recycled row's old content.
                sdv_item_topics.setController(FrescoUtil.getInstance().getDeafultDraweeController(sdv_item_topics,
                        resultBean.getLogo_cover()));
                tvTopicTitle.setText(resultBean.getTopic_title().trim().toString());
                tvTopicContent.setText(resultBean.getTopic_description());
                // Shown as the count followed by the fixed label, so 5 becomes "5参与".
                tvTopicParticipation.setText(resultBean.getTopic_posts_count() + "参与");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                // The topic id is passed as a String under this key, made by concatenating with an
                // empty string.
                intent.putExtra("com.TopicDetailInfo.key", resultBean.getTopic_id() + "");
                getActivity().startActivity(intent);
            }
        });
        return convertView;
    }
}
