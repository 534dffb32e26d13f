/*
 * Feeds the discover list shown in a staggered grid: getItemViewType maps each item's class, and
 * for inserted items its type string, to view types 1 to 4, and newViewHolder inflates the
 * matching holder. hasBanner is set as a side effect of getItemViewType and passed into holders
 * built later, so it relies on RecyclerView querying a position's type before creating its holder.
 * A banner at position 0 is stretched across all columns when attached.
 */
package com.rendalor.h2.ui.discover;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.module.topic.main.TopicItemListener;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.InsertDetailBean;
import com.rendalor.h2.ui.discover.holder.ChosenAdvertHolder;
import com.rendalor.h2.ui.discover.holder.ChosenBannerHolder;
import com.rendalor.h2.ui.discover.holder.ChosenPostHolder;
import com.rendalor.h2.ui.discover.holder.ForumActiveHolder;

public class CarefullyChosenAdapter extends BasicAdapter {
    /**
     * Once any Banner's view type is queried, this stays true for the adapter's lifetime;
     * clearItems does not reset it.
     */
    private boolean hasBanner = false;
    private TopicItemListener listener;
    private String categoryTitle;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The cast holds because newViewHolder only returns BasicViewHolder subclasses.
        onViewAttached((BasicViewHolder) holder);
    }

    public CarefullyChosenAdapter(String title) {
        this.categoryTitle = title;
    }

    public void setListener(TopicItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAttached(@NonNull BasicViewHolder holder) {
        super.onViewAttached(holder);
        // Only a banner in the first position gets full span; a banner elsewhere occupies one
        // column.
        if (holder.getLayoutPosition() == 0 && holder instanceof ChosenBannerHolder) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object bean = getItems().get(position);
        if (bean instanceof HotTopicBean) {
            // 普通item（帖子item）
            return 3;
        } else if (bean instanceof InsertDetailBean) {
            // 插入的item
            switch (((InsertDetailBean) bean).type) {
                // Inserted types outside these five fall out of the switch and reach the final
                // return 3, so, for example, a type of "video" renders as a post.
                case "forum_active":
                case "highlight":
                case "topic":
                    return 1;
                case "meishu":
                case "advertisement":
                    // 美数item/广告item
                    return 2;
            }
        } else if (bean instanceof Banner) {
            hasBanner = true;
            return 4;
        }

        // Any other item class is also shown as a post.
        return 3;
    }

    public BasicViewHolder<Object> newViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new ForumActiveHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chosen_forum_active, parent, false), hasBanner);
            case 2:
                return new ChosenAdvertHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chosen_advert, parent, false), listener, hasBanner);
            case 4:
                return new ChosenBannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chosen_banner, parent, false));
            // View type 3 and any unknown type fall back to the post holder.
            case 3:
            default:
                return new ChosenPostHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chosen_post, parent, false), listener, hasBanner, categoryTitle);
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }
}
