/*
 * Shows an auto-running banner carousel as a list row: one BannerController per item is created
 * lazily, then on every bind it gets the banner list, restarts auto-run and jumps to the stored
 * position before its view is placed in the row's container.
 */
package com.rendalor.cn.model.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.model.bean.Banner;

import java.util.ArrayList;

public class TopBannerItem extends BaseItem {
    /**
     * Last position given through setPosition; it reaches the controller only on the next
     * onCreateView.
     */
    private int position = 0;
    private ArrayList<Banner> mList;
    public TopBannerItem(ArrayList<Banner> mList){
        this.mList = mList;
    }
    public void setDatas(ArrayList<Banner> mList){
        this.mList = mList;
    }

    private BannerController mBannerController;

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.topic_banner_layout, null);
        }

        LinearLayout container = ViewHolder.get(convertView,
                R.id.container);

        if (mBannerController == null) {
            mBannerController = new BannerController(getActivity());
        }
            mBannerController.setData(mList);
            mBannerController.startAutoRun();
            mBannerController.setPosition(position);

        int width = Yoga.getInstance().getResources().getDisplayMetrics().widthPixels;
        // Banner height is 4/9 of the screen width, e.g. 1080 px gives 480; when R.bool.isSw600 is
        // true it is 440/1536 of the width instead, so 1536 px gives 440.
        int height = width * 4 / 9;
        if (Yoga.getInstance().getResources().getBoolean(R.bool.isSw600)) {
            height = width * 440 / 1536;
        }

        try {
            if (container != null)
                container.removeAllViews();
            container.addView(mBannerController.getView(),
                    new ViewGroup.LayoutParams(width,
                            height));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }
}
