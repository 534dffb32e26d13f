/*
 * Detail adapter used by MembersDataHolder for type 15, a vertical list. Each
 * MembersData.DataDetail is laid out as a cover image beside its title, subtitle and activity
 * time. DetailHolder is an inner, non-static class, so bind2 can read the adapter's item count
 * through getItems() and pass clicks to the inherited jumpToDetail, which runs handleDetailClick.
 */
package com.rendalor.h2.ui.members.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.rendalor.h2.util.AbTestManager;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 使用左侧图片，右侧描述的详情列表适配器
 *
 */
public class LeftImgRightDescDetailAdapter extends BasicMembersDataDetailAdapter {

    public LeftImgRightDescDetailAdapter(VipCenterCallback vipHelper) {
        super(vipHelper);
    }

    @Override
    public BasicViewHolder<MembersData.DataDetail> onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_left_img_right_desc_detail, parent, false);
        return new DetailHolder(itemView);
    }

    public class DetailHolder extends BasicViewHolder<MembersData.DataDetail> {

        SimpleDraweeView coverView;
        ImageView iconView;
        ImageView playView;
        TextView nameView;
        TextView describeView;
        TextView timeView;
        View shadowView;

        DetailHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.sdv_cover);
            iconView =  itemView.findViewById(R.id.iv_icon);
            playView =  itemView.findViewById(R.id.iv_play);
            nameView =  itemView.findViewById(R.id.tv_name);
            describeView =  itemView.findViewById(R.id.tv_describe);
            timeView =  itemView.findViewById(R.id.tv_time);
            shadowView =  itemView.findViewById(R.id.iv_shadow);
        }

        @Override
        public void bind2(MembersData.DataDetail item, int position) {
            // A null or empty image falls back to shape_default, so a recycled row never keeps the
            // previous cover.
            if (TextUtils.isEmpty(item.image)) {
                FrescoImageLoader2.setResImage(this.coverView, R.drawable.shape_default);
            } else {
                FrescoImageLoader2.setImageUri(this.coverView, item.image);
            }

            // The VIP tag is shown only when isVip is set, while its drawable comes from the
            // AB-test value: "0" gives ic_vip_single_tag and any other value gives
            // img_session_upgrade_vip.
            this.iconView.setVisibility(item.isVip ? View.VISIBLE : View.GONE);
            if (AbTestManager.getInstance().getSessionPayContentDefine().equals("0")) {
                this.iconView.setImageResource(R.drawable.ic_vip_single_tag);
            } else {
                this.iconView.setImageResource(R.drawable.img_session_upgrade_vip);
            }
            nameView.setText(item.title);
            describeView.setText(item.subTitle);
            // The label is always formatted, but the view is hidden when active is null or empty,
            // so a "null" time never appears.
            timeView.setText(String.format("活动时间:\t%s", item.active));
            timeView.setVisibility(TextUtils.isEmpty(item.active) ? View.GONE : View.VISIBLE);
            playView.setVisibility(item.showPlay ? View.VISIBLE : View.GONE);

            // The last row gets a taller shadow: with 5 items, position 4 uses dp_20 and positions
            // 0 to 3 use dp_12.
            ViewGroup.LayoutParams layoutParams = shadowView.getLayoutParams();
            layoutParams.height = (int) getResources2()
                    .getDimension(position == getItems().size() - 1 ? R.dimen.dp_20 : R.dimen.dp_12);
            shadowView.setLayoutParams(layoutParams);

            // Binding the click again on each bind keeps the lambda pointed at the item this
            // recycled row now shows.
            ViewClickHelper.bindClick(view -> onItemClick(item, view), itemView);
        }

        private void onItemClick(MembersData.DataDetail item, View view) throws Exception {
            jumpToDetail(getContext2(), item);
        }
    }
}
