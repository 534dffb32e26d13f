/*
 * RecyclerView adapter that shows badge category images in one of two item layouts and reports
 * taps to a single listener. The layout is fixed at construction by layoutType. Each holder loads
 * its category's image on bind and forwards clicks on the whole item, with no position or item
 * data attached.
 */
package com.rendalor.h2.ui.badge;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.BadgeCategoryInfo;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserBadgeAdapter extends BasicAdapter {

    /**
     * 1 inflates item_user_badge_40; any other value inflates item_user_badge_28.
     */
    public int layoutType;
    /**
     * May be null, in which case taps are ignored.
     */
    public OnItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed along but not used, so all rows share one holder type and one layout.
        return this.createBadgeViewHolder(parent, viewType);
    }

    public UserBadgeAdapter(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public BasicViewHolder<BadgeCategoryInfo> createBadgeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutType == 1 ? R.layout.item_user_badge_40 : R.layout.item_user_badge_28, parent, false);
        return new UserBadgeHolder(view);
    }

    public class UserBadgeHolder extends BasicViewHolder<BadgeCategoryInfo> {

        SimpleDraweeView image;

        UserBadgeHolder(View view) {
            super(view);
            image = view.findViewById(R.id.sdv_img);
        }

        @Override
        public void bind2(BadgeCategoryInfo categoryInfo, int position) {
            // A null or empty URL skips the load and leaves the image view as it was.
            String url = categoryInfo.getBadgeImageUrl();
            if (!TextUtils.isEmpty(url)) {
                FrescoImageLoader.setImageUri(image, url);
            }
            ViewClickHelper.setClickListeners(v -> {
                onItemClicked(v);
            }, itemView);
        }

        private void onItemClicked(View view) throws Exception {
            if (listener != null) {
                listener.onItemClick();
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

}
