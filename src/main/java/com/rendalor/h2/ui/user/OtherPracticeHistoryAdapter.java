/*
 * Maps each item of the practice-history list to a view type by its class, then inflates the
 * matching layout and holder. The fragment given at construction goes to the feedback and footer
 * holders, which use it to start activities whose results return to that fragment. The avatar URL
 * set through setAvatarUrl reaches only feedback holders created after the call, because each
 * holder stores the URL when it is built.
 */
package com.rendalor.h2.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.OtherZoneInfo;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.ExercisesBean;

public class OtherPracticeHistoryAdapter extends BasicAdapter {

    private Fragment fragment;
    private Context context;
    private String avatarUrl;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The context is read from the fragment once, here, and handed to every practice holder.
     */
    OtherPracticeHistoryAdapter(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
    }

    void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Header UserData is 101, a feedback post is 102, and an ExercisesBean is 104 when
     * is_mediation is set, else 103. The footer is 105 and the no-permission notice is 106; any
     * other class falls back to the base adapter's type.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);
        if (item instanceof OtherZoneInfo.UserData) {
            return 101;
        } else if (item instanceof OtherZoneInfo.SpaceHotTopicBean) {
            return 102;
        } else if (item instanceof ExercisesBean) {
            return ((ExercisesBean) item).is_mediation ? 104 : 103;
        } else if (item instanceof OtherZoneInfo.FootBean) {
            return 105;
        } else if (item instanceof OtherZoneInfo.PrivateBean) {
            return 106;
        }
        return super.getItemViewType(position);
    }

    public BasicViewHolder<Object> createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // 101 shares the default branch, so any type not listed, including one from the base
            // adapter, gets the header layout and holder.
            case 101:
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_practice_history_head, parent, false);
                return new OtherPracticeHistoryHolder(view);
            case 102:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_practice_history_feedback_topic, parent, false);
                return new OtherPracticeFeedbackHolder(view, fragment, avatarUrl);
            // 103 and 104 use the same holder class, each with its own layout.
            case 103:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_practice_history_practice, parent, false);
                return new OtherPracticeHolder(view, context);
            case 104:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_practice_history_mediation, parent, false);
                return new OtherPracticeHolder(view, context);
            case 105:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_practice_history_foot, parent, false);
                return new OtherPracticeFootHolder(view, fragment);
            case 106:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_practice_history_no_permission, parent, false);
                return new NoPermissionHolder(view);
        }
    }

    /**
     * Binds nothing, because the no-permission layout shows fixed content.
     */
    public class NoPermissionHolder extends BasicViewHolder<Object> {

        NoPermissionHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind2(Object data, int position) {

        }
    }
}
