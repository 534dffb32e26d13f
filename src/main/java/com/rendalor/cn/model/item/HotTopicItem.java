/*
 * Builds one row of a hot-topic list from a HotTopicListResultBean. onCreateView inflates or
 * reuses the row view, then fills in the cover image, title, description, post count and activity
 * marker, and shows the bottom divider only on the last row. A click on the row does one of two
 * things. With isFromCreate set, it hands the bean back to the calling Activity as a RESULT_OK
 * result and finishes that Activity. Otherwise it opens TopicDetailActivity for the topic id.
 */
package com.rendalor.cn.model.item;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.TopicDetailActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.model.bean.HotTopicListResultBean;
import com.facebook.drawee.view.SimpleDraweeView;

public class HotTopicItem extends BaseItem {
    /**
     * Supplies every field shown in the row. When it is null, binding is skipped and the recycled
     * view keeps its old content, but the click listener is still attached.
     */
    private HotTopicListResultBean resultBean;
    /**
     * Selects the click behaviour: true returns the topic as an Activity result, false opens its
     * detail screen.
     */
    private boolean isFromCreate = false;
    /**
     * Only the row built with this set to true shows the bottom divider.
     */
    private boolean isLast = false;

    public HotTopicItem(HotTopicListResultBean resultBean, boolean isFromCreate, boolean isLast) {
        this.resultBean = resultBean;
        this.isFromCreate = isFromCreate;
        this.isLast = isLast;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        // A recycled row keeps its view, so every visibility below is set on both branches to
        // clear state left by the previous topic.
        if (convertView == null) {
            convertView =inflater.inflate(R.layout.item_topics_layout1,null);
        }

        if(getActivity() != null &&  resultBean != null){
            SimpleDraweeView sdv_item_topics = ViewHolder.get(convertView,R.id.sdv_item_topics);
            TextView tvTopicTitle = ViewHolder.get(convertView, R.id.tvTopicTitle);
            TextView tvTopicContent = ViewHolder.get(convertView, R.id.tvTopicContent);
            TextView tvTopicParticipation = ViewHolder.get(convertView, R.id.tvTopicParticipation);
            ImageView ivFlagActivity = ViewHolder.get(convertView, R.id.ivFlagActivity);
            View bottomLine = ViewHolder.get(convertView, R.id.line_bottom);
            if (isLast) {
               bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }

            // If any binding step throws, for example trim() on a null title, the stack trace is
            // printed and the remaining fields of this row are left unchanged.
            try {
                sdv_item_topics.setController(FrescoUtil.getInstance().getDeafultDraweeController(sdv_item_topics, resultBean.getTopic_image()));

                tvTopicTitle.setText(resultBean.getTopic_title().trim().toString());
                tvTopicContent.setText(resultBean.getTopic_description());
                // The count is turned into text by string concatenation and followed by a fixed
                // suffix, so 12 becomes "12" plus that suffix.
                tvTopicParticipation.setText(resultBean.getTopic_posts_count() + "参与");

                // The activity marker shows only when flag_activity is exactly 1; every other
                // value hides it.
                if (resultBean.getFlag_activity() == 1) {
                    ivFlagActivity.setVisibility(View.VISIBLE);
                } else {
                    ivFlagActivity.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stat.stat(getActivity(), "topiclist_topic_click", resultBean.getTopic_title());
                if (isFromCreate) {
                    Intent intent = new Intent();
                    // The bean is cast to Parcelable so it can travel under the "result" key in
                    // the Intent that the caller receives in onActivityResult.
                    intent.putExtra("result", (Parcelable) resultBean);
                    getActivity().setResult(Activity.RESULT_OK,intent);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                    // The numeric id is sent as a String, built by concatenating it with an empty
                    // string.
                    intent.putExtra("com.TopicDetailInfo.key", ""+ resultBean.getTopic_id());
                    getActivity().startActivity(intent);
                }
            }
        });
        return convertView;
    }
}
