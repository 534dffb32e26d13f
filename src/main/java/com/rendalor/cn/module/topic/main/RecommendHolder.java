/*
 * Shows a horizontally scrolling row of recommended users inside one topic list item. The holder
 * sets up a nested RecyclerView with its own RecommendAdapter, and bind copies the user list from
 * an AnthologyRecommend into that adapter. The adapter always adds one trailing "more" cell after
 * the users. A click on any cell goes to the shared RecommendClickListener, with null for the
 * trailing cell and the user bean otherwise.
 */
package com.rendalor.cn.module.topic.main;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.image.ImageLoader;
import com.rendalor.cn.model.bean.AnthologyRecommend;
import com.rendalor.cn.model.bean.RecommendUserListBean;
import com.rendalor.cn.utils.AuthBadgeUtils;
import com.rendalor.cn.widget.ClickBinder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecommendHolder extends RecyclerView.ViewHolder {
    private RecommendAdapter adapter;

    /**
     * isMoreData only decides whether the spacer view is shown or removed from layout; the inner
     * list is set up the same way in both cases.
     */
    RecommendHolder(RecommendClickListener recommendClickListener, View itemView, boolean isMoreData) {
        super(itemView);
        RecyclerView recyclerView = itemView.findViewById(R.id.recyclerView);
        itemView.findViewById(R.id.spaceView).setVisibility(isMoreData ? View.VISIBLE : View.GONE);
        adapter = new RecommendAdapter(recommendClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The argument is cast without a check, so anything other than an AnthologyRecommend throws
     * ClassCastException here.
     */
    void bind(Object o) {
        AnthologyRecommend anthologyRecommend = (AnthologyRecommend) o;
        adapter.setRecommendUsers(anthologyRecommend.getRecommendUserList());
    }

    public static class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<RecommendUserListBean> recommendUsers = new ArrayList<>();
        private RecommendClickListener listener;

        RecommendAdapter(RecommendClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_recommend, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder) holder).bindItem(position);
        }

        @Override
        public int getItemCount() {
            // The extra item is the trailing "more" cell: 3 users give 4 items, with positions 0
            // to 2 for users and 3 for "more"; an empty list still gives 1 item.
            return recommendUsers.size() + 1;
        }

        /**
         * The entries are copied into the adapter's own list, so later changes to the caller's
         * list are not seen; a null list makes addAll throw.
         */
        public void setRecommendUsers(List<RecommendUserListBean> recommendUsers) {
            this.recommendUsers.clear();
            this.recommendUsers.addAll(recommendUsers);
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView avatarView;
            private ImageView authIcon;
            private TextView nameView;
            private final int avatarSize;

            ViewHolder(View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.img_msg);
                authIcon = itemView.findViewById(R.id.iv_auth);
                nameView = itemView.findViewById(R.id.tv_name);
                // One pixel size is used for both the width and the height of every avatar load
                // below.
                avatarSize = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_50);
            }

            void bindItem(int position) {
                // A position equal to the user count is the trailing cell, the one getItemCount
                // adds.
                if (position == recommendUsers.size()) {
                    authIcon.setVisibility(View.GONE);
                    ImageLoader.loadDrawable(avatarView, R.drawable.icon_person_more, avatarSize, avatarSize);
                    nameView.setText("更多");
                } else {
                    RecommendUserListBean bean = recommendUsers.get(position);
                    ImageLoader.loadUrl(avatarView, bean.getLogo().getSmall(), avatarSize, avatarSize, false);
                    nameView.setText(bean.getNickname());
                    authIcon.setVisibility(View.VISIBLE);
                    authIcon.setImageResource(AuthBadgeUtils.getAuthIcon(bean.getAuth() == 1,
                            bean.getArtist() == 1, bean.getMember_level()));
                }

                // A new click subscription is made on every bind, with a one-second throttle
                // window passed to ClickBinder.
                ClickBinder.of(itemView).throttle(1L, TimeUnit.SECONDS).subscribe(new ClickBinder.ClickConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // position is captured when the item is bound, but it is compared with the
                        // list size at click time, so the trailing cell reports null.
                        listener.onRecommendUserClick(position == recommendUsers.size() ? null : recommendUsers.get(position));
                    }
                });
            }
        }
    }
}
