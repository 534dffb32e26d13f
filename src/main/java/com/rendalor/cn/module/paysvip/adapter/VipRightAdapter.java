/*
 * Shows VIP benefit entries as a list of icon-and-name cells that open the entry's link and report
 * the click when tapped. The adapter holds a style number and a callback, and hands both to every
 * holder it inflates, so all rows of one adapter look alike. Style 1 gives white text at the
 * layout's own width. Any other style gives grey text and sets each cell to a quarter of the
 * screen width.
 */
package com.rendalor.cn.module.paysvip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.TopAreaBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.ui.members.holder.BasicMembersDataDetailAdapter;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 这是VIP中心权益标签的适配器
 */
public class VipRightAdapter extends BasicAdapter {

    /**
     * Style handed to each holder: 1 selects the white-text look, and any other value selects the
     * grey quarter-width look. The constructor always overwrites this default.
     */
    int viewType = 1;
    private VipCenterCallback source;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public VipRightAdapter(int viewType, VipCenterCallback source) {
        this.viewType = viewType;
        this.source = source;
    }

    /**
     * The viewType argument from RecyclerView is ignored. The holder gets the adapter's own style
     * field instead, so every row built by one adapter shares one style.
     */
    public BasicViewHolder<TopAreaBean.BenefitListBean> createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_right_packaging,
                parent, false);
        return new VipRightHolder(itemView, this.viewType, source);
    }


    public static class VipRightHolder extends BasicAdapter.BasicViewHolder<TopAreaBean.BenefitListBean> {
        SimpleDraweeView iconView;
        TextView descView;
        ConstraintLayout mainLayout;
        int style = 1;
        private VipCenterCallback source;

        public VipRightHolder(View view, int style, VipCenterCallback source) {
            super(view);
            iconView = view.findViewById(R.id.sdv_icon);
            descView = view.findViewById(R.id.tv_desc);
            mainLayout = view.findViewById(R.id.cl_main);
            this.style = style;
            this.source = source;
        }

        @Override
        public void bind2(TopAreaBean.BenefitListBean data, int position) {
            // A null item returns before anything is set, so the cell keeps whatever it showed
            // from its previous binding.
            if (data == null) {
                return;
            }
            FrescoImageLoader2.setImageUri(iconView, data.getIconUrl());
            descView.setText(data.getName());
            if (style == 1) {
                descView.setTextColor(getContext2().getResources().getColor(R.color.cn_white_base_color));
            } else {
                descView.setTextColor(getContext2().getResources().getColor(R.color.color_5C5E66));
                ViewGroup.LayoutParams lp = mainLayout.getLayoutParams();
                // For example, a 1080-pixel-wide screen gives 270-pixel cells, four across.
                // Integer division drops any remainder.
                lp.width = CommonUtil.getScreenWidth() / 4;
                mainLayout.setLayoutParams(lp);
            }
            ViewClickHelper.setClickListener(v -> {
                YogaJumpBean.jump(getContext2(), data.getLink());
                // The number and label sent with the click both follow the style: style 1 sends
                // 466 with an empty label, and other styles send 463 with a fixed label string.
                BasicMembersDataDetailAdapter.reportLinkClickAt(style == 1 ? 466 : 463, source, data.getLink(), style == 1 ? "" : "福利特权", data.getName());
            }, itemView);
        }
    }
}
