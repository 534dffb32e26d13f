/*
 * Row view with an optional title header above its content, both inside one vertical wrapper.
 */
package com.rendalor.cn.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class TitledItemView extends BaseItemView {

    public View mHeaderView;
    public boolean isNeedTitle = false;

    public abstract boolean handleTitle(View contentValue, String title);

    public abstract void onInitData(View convertView);

    public abstract int getresourceid();

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        // New rows wrap mHeaderView, which the host must set beforehand, as child 0 and the
        // inflated content as child 1; reused rows recover the header as child 0, so that order
        // must stay.
        if (convertView == null) {
            LinearLayout contentWrapper = new LinearLayout(getActivity());
            contentWrapper.setOrientation(LinearLayout.VERTICAL);
            contentWrapper.addView(mHeaderView);
            contentWrapper.addView(inflater.inflate(getresourceid(), null));
            convertView = contentWrapper;
        } else {
            mHeaderView = ((ViewGroup)convertView).getChildAt(0);
        }
        onInitData(convertView);
        return convertView;
    }
}
