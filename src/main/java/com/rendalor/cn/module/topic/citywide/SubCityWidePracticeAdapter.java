/*
 * Shows a strip of avatar cells. setAvatars reverses the given list, copies it into the adapter's
 * own list and notifies the view. Six or fewer avatars get one cell each. Seven or more get
 * exactly seven cells: cell 0 shows a "more" image and cells 1 to 6 show the first six entries of
 * the reversed list. HDHeadItemDecoration adds right spacing to every cell except cell 0.
 */
package com.rendalor.cn.module.topic.citywide;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubCityWidePracticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Activity activity;

    private List<String> avatars = new ArrayList<>();

    public SubCityWidePracticeAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setAvatars(List<String> avatars) {
        if (null == avatars) {
            avatars = new ArrayList<>();
        }
        // Reverses the caller's list in place, so the caller sees the reversed order afterwards,
        // and passing the same list twice restores the original order.
        Collections.reverse(avatars);
        this.avatars.clear();
        this.avatars.addAll(avatars);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 4 avatars give 4 cells, 6 give 6, and 10 give 7.
        return avatars == null || avatars.isEmpty() ? 0 : avatars.size() > 6 ? 7 : avatars.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sub_city_wide_practice, viewGroup, false);
        return new PracticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ((PracticeViewHolder) holder).bindAvatar(i);
    }

    private class PracticeViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView avatarView;

        public PracticeViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.sdv_avatar);
        }

        public void bindAvatar(int position) {
            if (activity == null || avatars == null || avatars.size() == 0) {
                return;
            }
            if (position >= avatars.size()) {
                return;
            }
            if (avatars.size() > 6) {
                // The avatars are shifted by one cell to make room for the "more" image: cell 1
                // shows avatars[0] and cell 6 shows avatars[5], so entries beyond index 5 are
                // never shown.
                if (position == 0) {
                    FrescoLoader.load(avatarView, R.drawable.img_city_wide_practice_more);
                } else {
                    String avatarUrl = avatars.get(position - 1);
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        FrescoLoader.load(avatarView, avatarUrl);
                    } else {
                        FrescoLoader.load(avatarView, R.drawable.icon_user_default);
                    }

                }
            } else {
                // An empty URL falls back to the default user icon, both here and in the shifted
                // case above.
                String avatarUrl = avatars.get(position);
                if (!TextUtils.isEmpty(avatarUrl)) {
                    FrescoLoader.load(avatarView, avatarUrl);
                } else {
                    FrescoLoader.load(avatarView, R.drawable.icon_user_default);
                }
            }


        }
    }

    public static class HDHeadItemDecoration extends RecyclerView.ItemDecoration {
        private int offset;

        public HDHeadItemDecoration(int offset) {
            this.offset = offset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int childPosition = parent.getChildLayoutPosition(view);
            // Cell 0 gets no right offset; every other cell gets offset pixels on its right.
            if (childPosition != 0) {
                outRect.right = offset;
            }
        }
    }
}
