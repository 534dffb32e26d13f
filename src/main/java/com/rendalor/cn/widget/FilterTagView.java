/*
 * Lays out filter tags as a vertical stack of rows, each with tagsPerRow fixed-width text cells
 * separated by equal flexible gaps. setTagList rebuilds every row and pads the last one with blank
 * Filter placeholders that draw transparent. Each cell stores its Filter as its view tag, so
 * refreshTagStyles can restyle all cells from their current selected flags without rebuilding.
 * Clicks go to whatever TagClickListener is set when the click happens, passing the Filter as a
 * Tag, and every click is also tracked.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.PracticeFilterForm;
import com.rendalor.cn.model.bean.Tag;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 按行等宽排列的简化版本TagView
 */
public class FilterTagView extends LinearLayout {

    /**
     * Fixed at construction: 6 cells per row when the isSw600 resource is true, otherwise 4.
     */
    private int tagsPerRow ;
    private TagClickListener tagClickListener;

    public FilterTagView(Context context) {
        this(context, null);
    }

    public FilterTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
        tagsPerRow = getResources().getBoolean(R.bool.isSw600) ? 6 : 4 ;
    }

    public void setOnTagClickListener(TagClickListener listener) {
        tagClickListener = listener;
    }

    public void setTagList(List<PracticeFilterForm.Filter> tagList, TagClickListener listener) {
        setOnTagClickListener(listener);
        setTagList(tagList);
    }

    public void setTagList(List<PracticeFilterForm.Filter> tagList) {
        // A null list keeps the existing rows; an empty list clears them and adds none.
        if (tagList == null) {
            return;
        }

        removeAllViews();
        // This is ceiling division. Example: 10 tags at 4 per row give 2 rows plus 1 for the
        // remainder, and the third row holds 2 tags and 2 placeholders.
        int numRow = tagList.size() / tagsPerRow;
        if (tagList.size() % tagsPerRow != 0) {
            numRow++;
        }
        for (int i = 0; i < numRow; i++) {
            List<PracticeFilterForm.Filter> rowTags = new ArrayList<>();
            for (int j = 0; j < tagsPerRow; j++) {
                int tagIndex = i * tagsPerRow + j;
                // Indices past the end get a blank Filter, so every row has exactly tagsPerRow
                // cells and the columns line up.
                if (tagIndex >= tagList.size()) {
                    // 空白占位
                    rowTags.add(new PracticeFilterForm.Filter());
                } else {
                    rowTags.add(tagList.get(tagIndex));
                }
            }
            addRow(this, rowTags);
        }

    }

    private void addRow(View view, List<PracticeFilterForm.Filter> tagList) {
        LinearLayout rowLayout = new LinearLayout(view.getContext());
        int height = (int) view.getResources().getDimension(R.dimen.dp_39);
        // Each row is the full screen width, not the parent's, and 39dp tall. Its top padding
        // makes the gap between rows.
        rowLayout.setLayoutParams(new ViewGroup.LayoutParams(view.getResources().getDisplayMetrics().widthPixels, height));
        rowLayout.setOrientation(HORIZONTAL);

        int padding = (int) view.getResources().getDimension(R.dimen.table_padding);
        int top = (int) view.getResources().getDimension(R.dimen.dp_8);
        rowLayout.setPadding(padding,top,padding,0);

        // Every cell is a fixed 76dp wide; the zero-size weighted spaces share out whatever width
        // remains.
        int maxItemWidth = (int) view.getResources().getDimension(R.dimen.dp_76);

        for (int i = 0; i < tagList.size(); i++) {
            addTagView(rowLayout, maxItemWidth, tagList.get(i));
            // Spaces go only between cells, so n cells get n-1 spaces and the outer cells sit
            // against the row padding.
            if (i != tagList.size() - 1 ){
                addSpace(rowLayout);
            }
        }

        addView(rowLayout);
    }


    private void addTagView(ViewGroup layout, int maxItemWidth, PracticeFilterForm.Filter tag) {
        /**
         * 添加内容
         */

        TextView tagView = new TextView(layout.getContext());
        // A height of -1 is MATCH_PARENT, so the cell fills the row below its top padding.
        tagView.setLayoutParams(new ViewGroup.LayoutParams(maxItemWidth, -1));
        tagView.setText(tag.getText());
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(12);
        tagView.setTag(tag);
        updateTagStyle(tagView,tag);
        // Placeholders get this listener too, so a click on an empty cell reaches onTagClick with
        // a blank Filter.
        tagView.setOnClickListener(view -> onTagClicked(tag, tagView, view));
        layout.addView(tagView);
    }

    private void onTagClicked(PracticeFilterForm.Filter tag, TextView tagView, View view) {
        if (tagClickListener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        tagClickListener.onTagClick(tag, tagView);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void updateTagStyle(TextView textView,PracticeFilterForm.Filter tag) {
        if (textView == null || tag == null) {
            return;
        }

        // Blank text, as on placeholders, gets a transparent background. Otherwise the selected
        // flag picks the filled or the outlined drawable.
        if (TextUtils.isEmpty(tag.getText())) {
            textView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            textView.setBackgroundResource(tag.isSelected() ? R.drawable.selector_primary_radius48 : R.drawable.shape_bg_search);
        }

        textView.setTextColor(textView.getResources().getColor(tag.isSelected() ? R.color.cn_white_base_color : R.color.cn_textview_theme_color));
    }


    private void addSpace(ViewGroup layout) {
        Space space = new Space(layout.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        params.weight = 1;
        space.setLayoutParams(params);
        layout.addView(space);
    }

    /**
     * Call this after changing the selected flags on the Filter objects. Space children fail the
     * TextView check and are skipped.
     */
    public void refreshTagStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row instanceof LinearLayout) {
                for (int j = 0; j < ((LinearLayout) row).getChildCount(); j++) {
                    View tagView = ((LinearLayout) row).getChildAt(j);
                    if (tagView instanceof TextView) {
                        updateTagStyle(((TextView) tagView),(PracticeFilterForm.Filter)tagView.getTag());
                    }
                }
            }
        }
    }


    public interface TagClickListener {
        void onTagClick(Tag tag, View view);
    }


}
