/*
 * Adapter for a list of hot topics followed by one "more" cell, which has its own view type 111
 * and layout. onCreateViewHolder and onBindViewHolder pick the holder class from that type.
 * ViewHolder binds a topic's image, title and activity flag, while MoreHolder has no data to bind.
 * Clicks on either, throttled to one per second, go to TopicItemListener.onTopicListClicked with
 * the topic, or with null for the more cell.
 */
package com.rendalor.cn.module.topic.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.TopicListBean;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HotTopicHolder extends RecyclerView.ViewHolder {

    protected HotTopicHolder() {
        super(null);
    }

    public static class HotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty, giving a count of 1 with just the more cell.
         */
        private List<TopicListBean> topics = new ArrayList<>();
        private TopicItemListener listener;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 111 marks the trailing more cell; every other position uses the default type from
            // the base adapter.
            if (viewType == 111) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_topic_more, parent, false);
                return new MoreHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_topics, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The holder class follows getItemViewType, so position == topics.size() reaches
            // MoreHolder.
            if (holder instanceof ViewHolder) {
                ViewHolder h = (ViewHolder) holder;
                h.bind(position);
            } else {
                MoreHolder h = (MoreHolder) holder;
                h.bind();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With 5 topics, positions 0 to 4 are topics and position 5 is the more cell.
            if (position == topics.size()) {
                return 111;
            }
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return topics.size() + 1;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView picture;
            private TextView titleText;
            private ImageView flagIcon;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                picture = itemView.findViewById(R.id.sdv_item_hotpics);
                titleText = itemView.findViewById(R.id.tv_hot_topic_title);
                flagIcon = itemView.findViewById(R.id.iv_flag_act);
            }

            void bind(int position) {
                TopicListBean topic = topics.get(position);
                FrescoImageLoader2.setImageUri(picture, topic.getTopic_image(), false);
                titleText.setText(topic.getTopic_title());
                // The flag icon shows only when getFlag_activity is exactly 1; both branches set
                // visibility so a recycled holder does not keep an earlier state.
                if (topic.getFlag_activity() == 1) {
                    flagIcon.setVisibility(View.VISIBLE);
                } else {
                    flagIcon.setVisibility(View.GONE);
                }
                // The handler captures this bind's topic, so a recycled holder reports the topic
                // it was last bound to.
                ViewClickHelper.of(itemView).throttle(1L, TimeUnit.SECONDS)
                        .subscribe(new ViewClickHelper.ClickConsumer<View>() {
                            @Override
                            public void accept(View itemView) throws Exception {
                                if (listener != null) {
                                    listener.onTopicListClicked(topic);
                                }
                            }
                        });
            }
        }

        public class MoreHolder extends RecyclerView.ViewHolder {
            MoreHolder(@NonNull View itemView) {
                super(itemView);
                // Registered once in the constructor because the more cell carries no data; its
                // click passes null.
                ViewClickHelper.of(itemView).throttle(1L, TimeUnit.SECONDS)
                        .subscribe(new ViewClickHelper.ClickConsumer<View>() {
                            @Override
                            public void accept(View itemView) throws Exception {
                                if (listener != null) {
                                    listener.onTopicListClicked(null);
                                }
                            }
                        });
            }

            /**
             * Nothing to bind; all behavior is set up in the constructor.
             */
            public void bind() {
            }
        }
    }
}
