/*
 * Renders a live session detail page as a mixed list: each item's class picks a view type code,
 * and that code picks the layout and holder to build. Teacher, feedback title, topic, "more
 * feedback" and description items each get their own holder, and anything unrecognised falls back
 * to the intro layout. The activity and click listener given to setup are passed into holders only
 * when they are created. So setup has to run before the list first creates holders.
 */
package com.rendalor.h2.ui.live.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.SessionFeedbackTopicSpace;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.module.topic.TopicFeedbackActivity;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.LiveDetailBean;
import com.rendalor.h2.model.LiveDetailDesc;
import com.rendalor.h2.model.LiveDetailFeedbackBean;
import com.rendalor.h2.ui.live.view_holder.LiveDetailIntroHolder;
import com.rendalor.h2.ui.live.view_holder.LiveDetailPostHolder;
import com.rendalor.h2.ui.live.view_holder.LiveDetailPostTitleHolder;
import com.rendalor.h2.ui.live.view_holder.LiveDetailTeacherHolder;

public class LiveDetailAdapter extends BasicAdapter{
    private LiveDetailClickListener clickListener;
    private Activity activity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Holders built before this call keep a null listener or activity, since both are read only at
     * creation time.
     */
    public void setup(Activity activity, LiveDetailClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }

    /**
     * Description items get 105 and unknown items get 0. Neither code has its own case in
     * createItemViewHolder, so both end up in the default intro layout.
     */
    @Override
    public int getItemViewType(int position) {
        Object bean = getItems().get(position);
        if (bean instanceof LiveDetailBean.Teacher) {
            return 101;
        } else if (bean instanceof LiveDetailFeedbackBean) {
            return 102;
        } else if (bean instanceof Topic) {
            return 103;
        } else if (bean instanceof SessionFeedbackTopicSpace) {
            return 104;
        } else if (bean instanceof LiveDetailDesc) {
            return 105;
        }
        return 0;
    }

    public BasicViewHolder<Object> createItemViewHolder(ViewGroup parent, int viewType) {
        BasicViewHolder viewHolder;
        View itemView;
        // The raw BasicViewHolder local lets each branch assign a holder of a different element
        // type before it is returned as BasicViewHolder<Object>.
        switch (viewType) {
            case 101:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_detail_teacher, parent, false);
                viewHolder = new LiveDetailTeacherHolder(itemView);
                break;
            case 102:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_detail_post_title, parent, false);
                viewHolder = new LiveDetailPostTitleHolder(itemView, clickListener);
                break;
            case 103:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_feedback_topic, parent, false);
                viewHolder = new LiveDetailPostHolder(itemView, clickListener);
                break;
            case 104:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_session_feedback_more, parent, false);
                viewHolder = new SessionFeedbackViewHolder(itemView);
                break;
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_detail_live_intro, parent, false);
                viewHolder = new LiveDetailIntroHolder(itemView, activity);
        }
        return viewHolder;
    }


    public interface LiveDetailClickListener {
        void onFeedbackTitleClick();
        void onTopicClick(Topic topic, int position);
        void onMoreFeedbackClick();
    }

    /**
     * Holder for the trailing "more" entry. It opens the topic feedback screen for the space
     * object it was bound with.
     */
    class SessionFeedbackViewHolder extends BasicViewHolder<Object> {

        public SessionFeedbackViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind2(Object item, int position) {
            // Items of any other class get no click listener set here.
            if (item instanceof SessionFeedbackTopicSpace) {
                SessionFeedbackTopicSpace space = (SessionFeedbackTopicSpace)item;
                ViewClickHelper.setOnClickListener(view -> openFeedbackTopic(space, view), itemView);
            }
        }

        private void openFeedbackTopic(SessionFeedbackTopicSpace space, View view) throws Exception {
            // The intent is built from and started on the item view's context, so this holder
            // needs no activity reference.
            Intent intent = TopicFeedbackActivity.newIntent(itemView.getContext(), space);
            itemView.getContext().startActivity(intent);
        }
    }
}
