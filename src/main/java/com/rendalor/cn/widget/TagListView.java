package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rendalor.cn.listener.TagClickListener;
import com.rendalor.cn.model.bean.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags (search history, hot words, record labels) as TagViews that fill a line and wrap to the next; a click
 * on one hands its tag to the listener.
 */
public class TagListView extends FlowLayout {

    public interface OnTagClickListener {
        void onTagClick(Tag tag, View view);
    }

    private final List<Tag> tags = new ArrayList<>();
    private OnTagClickListener listener;
    private boolean checkEnable = true;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTagList(List<Tag> list) {
        tags.clear();
        if (list != null) tags.addAll(list);
        removeAllViews();
        for (Tag tag : tags) addView(createTagView(tag));
    }

    public void setTagList(List<Tag> list, OnTagClickListener listener) {
        this.listener = listener;
        setTagList(list);
    }

    /** The older form: a listener that hears only the tag. */
    public void setTags(List<Tag> list, TagClickListener clickListener) {
        setTagList(list, clickListener == null ? null : (tag, view) -> clickListener.onTagClick(tag));
    }

    /** The tags again, keeping the listener; with checkEnable false a tag no longer stays checked. */
    public void setTags(List<Tag> list, boolean checkEnable) {
        this.checkEnable = checkEnable;
        setTagList(list);
    }

    public List<Tag> getTags() {
        return tags;
    }

    private View createTagView(Tag tag) {
        TagView view = new TagView(getContext());
        view.setText(tag.getText());
        view.setTextOn(tag.getText());
        view.setTextOff(tag.getText());
        if (tag.getIcon() != 0) view.setCompoundDrawablesWithIntrinsicBounds(tag.getIcon(), 0, 0, 0);
        if (tag.getBackgroundResource() != -1) view.setBackgroundResource(tag.getBackgroundResource());
        view.setCheckEnable(checkEnable);
        view.setChecked(tag.isSelected());
        view.setOnClickListener(v -> {
            if (listener != null) listener.onTagClick(tag, v);
        });
        return view;
    }
}
