/*
 * Lists tags as selectable chips and reports a changed selection to a listener. The adapter keeps
 * one selected tag id: 0 means none, and the first bind then adopts the first item's id. A tap is
 * throttled, logged and, if it picks a different tag with a listener set, updates the id, notifies
 * the listener and redraws every row so exactly the chosen chip shows selected.
 */
package com.rendalor.h2.ui.tag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.TagList;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.ui.widget.AttributeTextView;

import java.util.concurrent.TimeUnit;

public class TagListAdapter extends BasicAdapter {
    /**
     * Id of the highlighted tag. It is shared by all rows and read on each bind to set the chip's
     * selected state.
     */
    private int selectedTagId;
    private OnTagSelectedListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    public void setOnTagSelectedListener(OnTagSelectedListener listener) {
        this.listener = listener;
    }

    class TagViewHolder extends BasicViewHolder<TagList> {
        AttributeTextView tagTitleView;
        TagViewHolder(View itemView) {
            super(itemView);
            tagTitleView = itemView.findViewById(R.id.tv_tag_title);
        }

        @Override
        public void bind2(TagList tagList, int position) {
            // Falls back to the first tag whenever no id is selected yet, so some chip is
            // highlighted without a tap.
            if (selectedTagId == 0 && getDataList().size() > 0) {
                selectedTagId = getDataList().get(0).id;
            }
            tagTitleView.setText(tagList.tag_name);
            if (tagList.id == selectedTagId) {
                tagTitleView.setSelected(true);
            }else {
                tagTitleView.setSelected(false);
            }

            // throttleFirst passes the first click and drops further clicks for one second.
            ClickBinder.clicks(tagTitleView).throttleFirst(1, TimeUnit.SECONDS).subscribe((v) -> onTagClick(tagList, position, v));
        }

        private void onTagClick(TagList tagList, int position, View v) throws Exception {
            String elementName = tagList.tag_name;
            // The event is logged before the checks, so a tap on the selected tag or with no
            // listener is still tracked.
            AnalyticsUtil.trackEvent(283, 0, elementName, 0,"");
            if (listener == null) {
                return;
            }

            if (tagList.id == selectedTagId) {
                return;
            }

            selectedTagId = tagList.id;
            listener.onTagSelected(selectedTagId, position);
            // A full refresh is needed because both the old and the new chip change their selected
            // state.
            notifyDataSetChanged();
        }
    }

    public BasicViewHolder<TagList> createTagViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_list, parent, false);
        return new TagViewHolder(view);
    }
}
