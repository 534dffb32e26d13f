/*
 * Shows a section header title taken from an ActiveCenterItem. ActiveAdapter creates this holder
 * only for items whose isHeader is true, and the unchecked cast in bind2 depends on that.
 */
package com.rendalor.h2.ui.active.adapter;

import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.ui.active.ActiveCenterItem;

public class HeaderViewHolder extends BasicAdapter.BasicViewHolder<Object> {

    TextView titleView;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
    }


    @Override
    public void bind2(Object item, int position) {
        ActiveCenterItem centerItem = (ActiveCenterItem) item;
        titleView.setText(centerItem.getTitle());
    }
}
