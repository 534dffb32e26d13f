/*
 * Draws up to three filter groups, each made of a title and a horizontal row of selectable tags.
 * The outer adapter creates one ViewHolder per group, and each holder owns a nested TagAdapter
 * that is refilled with that group's filters on every bind. Tapping a tag runs
 * PracticeFilterForm.magicClick over the row's items, redraws the row and calls the TagListener.
 * Tapping a group title that has an icon reports onTagIconClick. The same listener instance is
 * passed from the outer adapter down to every nested adapter.
 */
package com.rendalor.cn.module.course.practice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.PracticeFilterForm;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;

public class AllPracticeTagAdapter extends BasicAdapter {
    private TagListener listener;

    /**
     * Both callbacks have empty defaults, so a listener implements only the ones it needs.
     */
    public interface TagListener {
        default void onTagSelected() {
        }

        default void onTagIconClick() {
        }
    }

    public AllPracticeTagAdapter(TagListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public BasicViewHolder<PracticeFilterForm.PracticeFilter> createHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_all_practice_tag, viewGroup, false);
        return new ViewHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // Caps the visible groups at three: 5 groups give 3 rows, and 2 groups give 2.
        return itemCount > 3 ? 3 : itemCount;
    }

    public static class ViewHolder extends BasicViewHolder<PracticeFilterForm.PracticeFilter> {
        TextView titleText;
        RecyclerView recyclerView;
        private TagAdapter tagAdapter;
        private TagListener listener;

        public ViewHolder(View view, TagListener listener) {
            super(view);
            titleText = view.findViewById(R.id.tv_title);
            recyclerView = view.findViewById(R.id.recyclerView);
            this.listener = listener;
            // Each group row gets its own nested adapter, created once with the holder and
            // refilled on every bind, so a recycled row shows the new group's filters.
            tagAdapter = new TagAdapter(listener);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext2(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(tagAdapter);
        }

        @Override
        public void bind2(PracticeFilterForm.PracticeFilter item, int position) {
            titleText.setText(item.name);
            // The trailing drawable appears only when has_icon is true; passing 0 clears it on
            // recycled rows.
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.has_icon ? R.drawable.icon_session_level_introduction : 0, 0);
            tagAdapter.setItems(item.getList());
            ViewClickHelper.of(titleText).onClick(v -> { onTitleClick(item, v); });
        }

        private void onTitleClick(PracticeFilterForm.PracticeFilter item, View v) throws Exception{
            // Titles without the icon ignore clicks, even though a handler is attached on every
            // bind.
            if (!item.has_icon) return;
            if (listener != null) {
                listener.onTagIconClick();
            }
        }
    }

    public static class TagAdapter extends BasicAdapter {
        private TagListener listener;

        public TagAdapter(TagListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            // Binding goes through bindItem so the cast to Filter happens in one place.
            bindItem((BasicViewHolder) holder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        public BasicViewHolder<PracticeFilterForm.Filter> createHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_all_practice_tag_item, viewGroup, false);
            return new TagViewHolder(view);
        }

        @Override
        public void bindItem(BasicViewHolder holder, int i) {
            ((TagViewHolder) holder).bind2((PracticeFilterForm.Filter) items.get(i), i);
        }

        /**
         * Declared inner rather than static so it can reach the enclosing TagAdapter's items,
         * notifyDataSetChanged and listener.
         */
        public class TagViewHolder extends BasicViewHolder<PracticeFilterForm.Filter> {
            TextView titleText, tagText;

            public TagViewHolder(View view) {
                super(view);
                titleText = view.findViewById(R.id.tv_title);
                tagText = view.findViewById(R.id.tv_tag);
            }

            @Override
            public void bind2(PracticeFilterForm.Filter item, int position) {
                // The layout's tv_title is always hidden here; only tv_tag shows the filter name.
                tagText.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
                tagText.setText(item.name);
                // Selected tags get the primary rounded background and white text; the others get
                // the search background and the normal text colour.
                tagText.setBackgroundResource(item.isSelected() ? R.drawable.selector_primary_radius48 : R.drawable.shape_bg_search);
                tagText.setTextColor(getResources2().getColor(item.isSelected() ? R.color.cn_white_base_color : R.color.cn_textview_normal_color));
                ViewClickHelper.bindClick(view -> onTagClick(item, view), new View[]{tagText});

            }

            private void onTagClick(PracticeFilterForm.Filter data, View view) throws Exception{
                // magicClick receives the whole row, not just this filter. The full refresh that
                // follows rebinds every tag, so each tag's styling is read again from isSelected
                // after magicClick runs.
                PracticeFilterForm.magicClick(data, getItems());
                notifyDataSetChanged();
                if (listener != null) {
                    // The listener is told only after the row has been redrawn.
                    listener.onTagSelected();
                }
            }
        }

    }
}
