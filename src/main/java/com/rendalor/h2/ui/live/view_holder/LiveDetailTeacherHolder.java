/*
 * Binds a lecturer entry (LiveDetailBean.Teacher) into a row with avatar, name and description.
 * Items of any other type are ignored.
 */
package com.rendalor.h2.ui.live.view_holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.LiveDetailBean;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 讲师简介
 */
public class LiveDetailTeacherHolder extends BasicAdapter.BasicViewHolder<Object> {

    private SimpleDraweeView avatar;
    private TextView nameView;
    private TextView descView;

    public LiveDetailTeacherHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    @Override
    public void bind2(Object o, int position) {
        LiveDetailBean.Teacher teacher = o instanceof LiveDetailBean.Teacher ? (LiveDetailBean.Teacher) o : null;
        if (teacher == null) {
            return;
        }
        // A missing avatar URL falls back to the small default drawable, so a recycled row never
        // keeps the previous lecturer's picture.
        if (TextUtils.isEmpty(teacher.avatar)) {
            FrescoImageLoader2.setResImage(avatar, R.drawable.icon_user_default_small);
        } else {
            FrescoImageLoader2.setImageUri(avatar, teacher.avatar);
        }
        nameView.setText(teacher.name);
        descView.setText(teacher.desc);
    }

    /**
     * Runs once from the constructor, so bind2 can use the fields directly.
     */
    private void initViews(View itemView) {
        avatar = itemView.findViewById(R.id.sdv_avatar);
        nameView = itemView.findViewById(R.id.tv_name);
        descView = itemView.findViewById(R.id.tv_desc);
    }
}
