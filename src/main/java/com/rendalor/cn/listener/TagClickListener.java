package com.rendalor.cn.listener;

import com.rendalor.cn.model.bean.Tag;

/** Hears a click on a tag of a TagListView (its older form, without the view). */
public interface TagClickListener {
    void onTagClick(Tag tag);
}
