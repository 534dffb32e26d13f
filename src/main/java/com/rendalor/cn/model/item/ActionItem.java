/*
 * Shows one action from an action list as a list row with a cover image sized in code, a title,
 * and a header text set by handleTitle. Clicking the row opens ActionDetailActivity with the
 * action id and title.
 */
package com.rendalor.cn.model.item;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.base.TitledItemView;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.model.bean.ActionListResultBean;
import com.rendalor.cn.module.course.action.ActionDetailActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class ActionItem extends TitledItemView {
    private String image;
    private String title;
    private int id;
    private int width, hight;

    public ActionItem(ActionListResultBean.ListBean item) {
        // A null item leaves title and image null and id 0.
        if (item != null) {
            this.title = item.getTitle();
            this.image = item.getImage();
            this.id = item.getId();
        }
    }

    @Override
    public void onInitData(View view) {
        SimpleDraweeView action_cover_sdav = (SimpleDraweeView) ViewHolder.get(view, R.id.sdv_act_icon);
        TextView act_title = (TextView) ViewHolder.get(view, R.id.act_title);
        // The cover is 93dp wide and three quarters as tall. If dip2px returns 279, the height is
        // 279 * 3 / 4 = 209 with integer division.
        width = CommonUtil.dip2px(YogaApp.getContext(), 93);
        hight = width * 3 / 4;
        // The cast requires the cover's parent in item_action_list to be a LinearLayout; any other
        // parent type throws ClassCastException here.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) action_cover_sdav
                .getLayoutParams();
        lp.width = width;
        lp.height = hight;
        action_cover_sdav.setLayoutParams(lp);
        FrescoUtil.loadImage(action_cover_sdav, image);
        act_title.setText(title);
    }

    @Override
    public boolean handleTitle(View view, String str) {
        TextView headerText = ((TextView) ViewHolder.get(view, R.id.header));
        headerText.setText(str);
        return true;
    }

    @Override
    public int getresourceid() {
        return R.layout.item_action_list;
    }

    @Override
    public boolean isInterceptClick() {
        return true;
    }

    @Override
    public void onClick(Activity a) {
        super.onClick(a);
        Intent intent = new Intent();
        intent.setClass(getActivity(), ActionDetailActivity.class);
        // The id is sent as a String extra, so the receiver has to read it as a String.
        intent.putExtra("actionid", "" + id);
        intent.putExtra("title", title);
        getActivity().startActivity(intent);
    }
}
