/*
 * Gets the ViewPager pages from a list of items. An item that AppUtil.isListOf reports as a list
 * of PoseChallengeLevel becomes a level page, and any other item becomes an update page.
 * instantiateItem gets a holder from createHolder, attaches its itemView, binds the item and
 * returns that view as the page key; isViewFromObject compares keys by identity and destroyItem
 * detaches them. Clicks on either page type go to the single PageActionListener passed to the
 * constructor.
 */
package com.rendalor.h2.components.posechallenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.viewpager.widget.PagerAdapter;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.PoseChallengeLevel;
import com.rendalor.h2.util.AppUtil;

import java.util.List;

public class MainPageAdapter extends PagerAdapter {

    private List<Object> pageItems;
    private PageActionListener listener;
    /**
     * Holders keyed by page position, holding at most 20 entries; createHolder looks here before
     * inflating anything.
     */
    private LruCache<Integer, BasicAdapter.BasicViewHolder<Object>> holderCache = new LruCache<>(20);

    public MainPageAdapter(List<Object> pageItems, PageActionListener listener) {
        this.pageItems = pageItems;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    public void setItems(List<Object> pageItems) {
        this.pageItems = pageItems;
        // After this the pager asks getItemPosition about each live page, and the answer is
        // POSITION_NONE, so every current page is destroyed and rebuilt from the new list.
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BasicAdapter.BasicViewHolder<Object> holder =
                createHolder(container, container.getContext(), position);
        container.addView(holder.itemView);
        // Binding happens after the view is added to the container, using the item at the same
        // position the holder was chosen for.
        holder.bind2(pageItems.get(position), position);
        // The View itself is the key object, which is why destroyItem can cast it to View and
        // isViewFromObject can use ==.
        return holder.itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone means a data change never keeps an old page in place.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public BasicAdapter.BasicViewHolder<Object> createHolder(ViewGroup parent,
                                                             Context context,
                                                             int position) {
        // A holder cached for this position is returned as is, with no check of the item's current
        // type.
        BasicAdapter.BasicViewHolder<Object> viewHolder = holderCache.get(position);
        if (viewHolder != null) {
            return viewHolder;
        }

        // The layout is chosen from the item's content, not from its position. For example, a List
        // of PoseChallengeLevel gets the level layout, and any other object gets the update
        // layout.
        if (AppUtil.isListOf(pageItems.get(position), PoseChallengeLevel.class)) {
            View contentView = LayoutInflater.from(context)
                    .inflate(R.layout.item_pose_challenge_main, parent, false);
            viewHolder = new PagePointViewHolder(contentView, listener);
        } else {
            View contentView = LayoutInflater.from(context)
                    .inflate(R.layout.item_pose_challenge_update, parent, false);
            viewHolder = new PageUpdateViewHolder(contentView);
        }
        return viewHolder;
    }


    public interface PageActionListener {
        void onLevelClick(PoseChallengeLevel level);

        void onUpdateClick();
    }

    public class PageUpdateViewHolder extends BasicAdapter.BasicViewHolder<Object> {

        View updateIcon;

        public PageUpdateViewHolder(@NonNull View itemView) {
            super(itemView);
            updateIcon = itemView.findViewById(R.id.iv_update);
        }

        @Override
        public void bind2(Object item, int position) {
            // The item is not read; binding only wires the update icon to onUpdateClicked.
            ViewClickHelper.setOnClickListener(this::onUpdateClicked, new View[]{updateIcon});
        }

        private void onUpdateClicked(View view) throws Exception {
            // The listener may be null because the constructor accepts any value.
            if (listener != null) {
                listener.onUpdateClick();
            }
        }
    }
}
