/*
 * Shows a row of tags, each as one text item, and highlights the tag whose id equals selectedId.
 * setTags replaces the contents and refreshes the list. A tap, throttled to one per second, moves
 * the selection to the tapped tag and reports its id to the OnTagClickListener when it changed.
 * Depending on sourceType, the tap is also tracked with the tag's text.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.TagList;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class YogaSchoolHeaderTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the adapter's own list. setTags copies into it, so later changes to the caller's
     * list do not affect the rows.
     */
    private List<TagList> tags = new ArrayList<>();
    private int selectedId;
    private int sourceType;
    private YogaSchoolAdapter.OnTagClickListener tagClickListener;

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_school_tag, parent, false);
        return new HeaderTagViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((HeaderTagViewHolder) holder).bind(tags.get(position));
    }

    /**
     * A null argument is treated as an empty list, so calling with null clears all tags.
     */
    public void setTags(List<TagList> tags) {
        if (null == tags) {
            tags = new ArrayList<>();
        }
        YogaSchoolHeaderTagAdapter.this.tags.clear();
        YogaSchoolHeaderTagAdapter.this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    YogaSchoolHeaderTagAdapter(YogaSchoolAdapter.OnTagClickListener tagClickListener, int selectedId, int sourceType) {
        this.tagClickListener = tagClickListener;
        this.selectedId = selectedId;
        this.sourceType = sourceType;
    }

    public  class HeaderTagViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        HeaderTagViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_tag_title);
        }

        /**
         * The selected state of a row is decided only here, from selectedId at bind time.
         */
        public void bind(TagList item) {
            if (null == item) {
                return;
            }
            if (TextUtils.isEmpty(item.tag_name)) {
                titleView.setText("");
            } else {
                titleView.setText(item.tag_name);
            }
            if (item.id == YogaSchoolHeaderTagAdapter.this.selectedId) {
                titleView.setSelected(true);
            } else {
                titleView.setSelected(false);
            }
            // The throttle drops repeat taps within one second, which keeps quick double taps from
            // firing the listener twice.
            ViewClickHelper.of(titleView).throttle(1L, TimeUnit.SECONDS).subscribe(v -> onTagClick(item, v));
        }

        /**
         * Without a listener the tap does nothing, not even tracking. Tapping the already selected
         * tag skips the listener but is still tracked.
         */
        private void onTagClick(TagList tagList, View v) throws Exception {
            if (null == YogaSchoolHeaderTagAdapter.this.tagClickListener) return;
            if (tagList.id != YogaSchoolHeaderTagAdapter.this.selectedId) {
                YogaSchoolHeaderTagAdapter.this.selectedId = tagList.id;
                YogaSchoolHeaderTagAdapter.this.tagClickListener.onTagClick(YogaSchoolHeaderTagAdapter.this.selectedId);
            }

            // Only source types 1 and 2 are tracked, each with its own event value. Other sources
            // track nothing.
            if (sourceType == 1) {
                AnalyticsUtil.trackClickGeneral("111", 194, 0, titleView.getText().toString(), 0);
            } else if (sourceType == 2) {
                AnalyticsUtil.trackClickGeneral("111", 196, 0, titleView.getText().toString(), 0);
            }
        }
    }
}
