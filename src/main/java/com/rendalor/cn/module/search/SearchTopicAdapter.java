/*
 * Binds topic search results to RecyclerView rows showing a cover, title, description and
 * participant count, and opens the topic's detail screen when a row is tapped. setItems replaces
 * the whole list and redraws every row. The Context used to start the detail screen is taken from
 * the parent in createTopicHolder, so clicks depend on a holder having been created first, which
 * RecyclerView does before any bind.
 */
package com.rendalor.cn.module.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.SearchForm.SearchSubject;
import com.rendalor.cn.module.subject.SubjectDetailActivity;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchTopicAdapter extends RecyclerView.Adapter {
    private List<SearchSubject> items = new ArrayList<>();
    /**
     * Set in createTopicHolder and used by the click handler to start the detail screen.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only one holder type is ever created, so every holder can be cast to TopicViewHolder.
        bindTopicHolder((TopicViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTopicHolder(parent, viewType);
    }

    /**
     * Copies the given items into the adapter's own list; null just clears it.
     */
    public void setItems(List<SearchSubject> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public TopicViewHolder createTopicHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_topics, parent, false);
        return new SearchTopicAdapter.TopicViewHolder(view);
    }

    public void bindTopicHolder(TopicViewHolder holder, int position) {
        final SearchSubject subject = items.get(position);
        // Any exception while filling the views (for example trim on a null title) is logged, and
        // the row keeps whatever was set before the failure; the click is still bound below.
        try {
            FrescoImageLoader2.setImageUri(holder.coverView, subject.logo_cover);
            holder.titleView.setText(subject.topic_title.trim());
            holder.contentView.setText(subject.topic_description);
            // The post count is formatted with Locale.CHINA; for example, 12 gives "12参与".
            holder.participationView.setText(String.format(Locale.CHINA, "%d参与", subject.topic_posts_count));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The handler captures this row's subject, so a tap opens that subject's topic id, passed
        // as a string.
        ViewClickHelper.bindClick(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                openTopic((View) o);
            }

            public void openTopic(View v) throws Exception {
                Intent intent = SubjectDetailActivity.newIntent(context, subject.topic_id + "");
                context.startActivity(intent);
            }
        }, holder.rootView);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the cover, the three text views and the row root from item_search_topics, looked up
     * once per created view.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView coverView;
        private TextView titleView;
        private TextView contentView;
        private TextView participationView;

        private View rootView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coverView = itemView.findViewById(R.id.sdv_item_topics);
            titleView = itemView.findViewById(R.id.tvTopicTitle);
            contentView = itemView.findViewById(R.id.tvTopicContent);
            participationView = itemView.findViewById(R.id.tvTopicParticipation);
        }
    }
}
