/*
 * Binds a row holding a horizontal tag list. bind sets the title and divider by type, gives a
 * fresh YogaSchoolHeaderTagAdapter the click listener, selected tag id and type, then scrolls the
 * list to the selected tag.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.model.bean.TagList;

import java.util.List;

/**
 * 瑜伽学校TagHolder
 */
public class YogaSchoolTagHolder extends BaseViewHolder {

    private View dividerView;
    private TextView titleView;
    private RecyclerView recyclerView;
    private YogaSchoolHeaderTagAdapter tagAdapter;

    YogaSchoolTagHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private void initViews(View rootView) {
        dividerView = rootView.findViewById(R.id.view);
        titleView = rootView.findViewById(R.id.tv_title);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    /**
     * Type 1 hides the title and shows the divider, and type 2 sets the training-course title.
     * Other types leave both views as they already are. Each call replaces the layout manager and
     * adapter.
     */
    public void bind(List<TagList> tagList,
                     int type,
                     int selTagId,
                     YogaSchoolAdapter.OnTagClickListener listener,boolean isLive) {
        int selectIndex = 0;
        if (type == 1) {
            titleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            titleView.setText(R.string.train_course);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new YogaSchoolHeaderTagAdapter(listener, selTagId, type);
        recyclerView.setAdapter(tagAdapter);
        // With a null list the fresh adapter stays empty and no scroll happens.
        if (tagList == null) {
            return;
        }
        tagAdapter.setTags(tagList);
        // Scrolls to the first tag whose id equals selTagId, and does not scroll if none matches.
        // For example, ids [4, 7, 9] with selTagId 7 scroll to index 1.
        for (; selectIndex < tagList.size(); selectIndex++) {
            if (selTagId == tagList.get(selectIndex).id) {
                recyclerView.scrollToPosition(selectIndex);
                break;
            }
        }
    }

}
