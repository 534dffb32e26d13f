/*
 * Shows a section subtitle: bind2 copies RelatedSubTitleBean.title into the title view. Items of
 * any other type are ignored, so the previous text stays.
 */
package com.rendalor.cn.module.course.plan;

import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.RelatedSubTitleBean;
import com.rendalor.h2.basic.BasicAdapter;

public class RelatedSubTitleHolder extends BasicAdapter.BasicViewHolder<Object> {
    private TextView titleText;

    public RelatedSubTitleHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    @Override
    public void bind2(Object item, int adapterPosition) {
        if (item instanceof RelatedSubTitleBean) {
            RelatedSubTitleBean bean = (RelatedSubTitleBean) item;
            titleText.setText(bean.title);
        }
    }

    private void bindViews(View itemView) {
        titleText = itemView.findViewById(R.id.tv_title);
    }
}
