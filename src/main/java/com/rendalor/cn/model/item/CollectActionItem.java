/*
 * Shows one collected action as a list row and opens a detail screen for it on click. The row's
 * data comes from a JSON object that Gson parses into YogasanasBean.ActionBean. Which screen opens
 * depends on source_type, and both screens are started for a result with request code 0.
 */
package com.rendalor.cn.model.item;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.model.bean.YogasanasBean;
import com.rendalor.cn.module.course.action.ActionDetailActivity;
import com.rendalor.cn.module.course.action.ActionDetailsActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.utils.GsonUtil;

import org.json.JSONObject;

public class CollectActionItem extends BaseItem {
    private YogasanasBean.ActionBean mActionBean;

    public CollectActionItem(JSONObject itemJson) {
        // A null JSON gives an empty ActionBean instead. It is created through an instance of the
        // outer class because ActionBean is an inner class.
        if (itemJson != null) {
            mActionBean = GsonUtil.parseJson(itemJson.toString(), YogasanasBean.ActionBean.class);
        } else {
            mActionBean = new YogasanasBean().new ActionBean();
        }
    }

    @Override
    public boolean isInterceptClick() {
        return true;
    }

    @Override
    public void onClick(Activity a) {
        super.onClick(a);
        if (mActionBean != null) {
            // source_type 5 opens ActionDetailActivity with the id passed as its raw field value.
            // Every other value goes through ActionDetailsActivity.newIntent, with the id turned
            // into a String and the action_type passed along.
            if (mActionBean.source_type == 5) {
                Intent intent = new Intent(getActivity(), ActionDetailActivity.class);
                intent.putExtra("actionid", mActionBean.id);
                intent.putExtra("title",mActionBean.name);
                getActivity().startActivityForResult(intent, 0);
            } else {
                Intent intent = ActionDetailsActivity.newIntent(
                        getActivity(), mActionBean.id + "", mActionBean.action_type);
                getActivity().startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        View view = convertView;
        if (view == null) {
            // Inflated without a parent; a non-null convertView is reused as is.
            view = inflater.inflate(R.layout.item_collect_action, null);
        }

        SimpleDraweeView sdvCover = ViewHolder.get(view, R.id.sdv_cover);
        TextView tvName = ViewHolder.get(view, R.id.tv_name);
        TextView tvLevel = ViewHolder.get(view, R.id.tv_level);
        TextView tvLevelExtra = ViewHolder.get(view, R.id.tv_level_extra);

        if (mActionBean != null) {
            if (TextUtils.isEmpty(mActionBean.small_image)) {
                FrescoUtil.loadResource(sdvCover, R.drawable.shape_default);
            } else {
                FrescoUtil.loadImage(sdvCover, mActionBean.small_image);
            }

            // Both level texts are cleared first, because a reused view would otherwise keep the
            // previous row's level.
            tvLevel.setText("");
            tvLevelExtra.setText("");
            if (!TextUtils.isEmpty(mActionBean.level_title)) {
                // Drops the final character of level_title, e.g. "ab" shows "a". The extra line
                // then shows "级 " followed by the subtitle.
                tvLevel.setText(mActionBean.level_title.substring(0, mActionBean.level_title.length() - 1));
                tvLevelExtra.setText(String.format("级 %s", mActionBean.level_sub_title));
            } else if (!TextUtils.isEmpty(mActionBean.level_sub_title)) {
                tvLevelExtra.setText(mActionBean.level_sub_title);
            }
            tvName.setText(mActionBean.name);
        }
        return view;
    }
}
