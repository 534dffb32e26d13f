/*
 * Lays out a horizontal row of shortcut icons. bindDistricts derives a per-item width and side
 * padding from the shorter screen side and gives that width to InnerAdapter together with the
 * list. Each ViewHolder is constructed with that width, forces it on its view, loads the icon,
 * name and an optional sub-icon, and on a tap logs the click and jumps using the district's link
 * type and content.
 */
package com.rendalor.h2.ui.practice.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.ui.practice.PracticeContext;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 首页-练习页，区域金刚的viewholder
 */

public class VajraDistrictViewHolder extends PracticeBaseViewHolder {

    private RecyclerView recyclerView;

    private InnerAdapter adapter;

    public VajraDistrictViewHolder(@NonNull View itemView, PracticeContext fragment) {
        super(fragment);
        bindViews(itemView);

        adapter = new InnerAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Nested scrolling is off so the horizontal row does not take part in nested scrolling
        // with the page list.
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void bindDistricts(List<ClientConfig.VajraDistrict> districts) {
        // A null or empty list returns early, leaving the previous items and padding in place.
        if (districts == null || districts.isEmpty()) {
            return;
        }
        boolean isSw600 = getResources().getBoolean(R.bool.isSw600);
        int disTially = isSw600 ? 7 : 5;//超过此数后第一个和最后一个只展现一半

        int totalCount = districts.size();
        int margin = 0;
        int itemW = 0;
        // The shorter screen side is used, so the result is the same in either orientation.
        int screenWidth = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        if (totalCount > disTially) {
            // Above the threshold, the space left after the icons and 24dp is shared by
            // threshold+1 gaps. For example, if dp_48 is 144 px and dp_24 is 72 px on a 1080 px
            // screen with threshold 5: (1080-720-72)/6=48, so margin=24 and itemW=144+48=192.
            float tmpItemW = (screenWidth - getResources().getDimension(R.dimen.dp_48) * disTially - getResources().getDimension(R.dimen.dp_24)) / (disTially + 1);
            margin = (int) (tmpItemW) / 2;
            itemW = (int) (getResources().getDimension(R.dimen.dp_48) + margin * 2);
        } else {
            // At or below the threshold the items fill the width exactly. For example, 4 items:
            // (1080-576)/5 is 100 once truncated, margin=50, itemW=(1080-100)/4=245, and 4×245
            // plus 100 of padding equals 1080.
            margin = (int) ((screenWidth - getResources().getDimension(R.dimen.dp_48) * totalCount) / (float) (totalCount + 1));
            //该变量提供创建itemView时使用，因此此处先计算出一个item的宽度
            margin = margin / 2;
            int marginAll = margin * 2;
            itemW = (screenWidth - marginAll) / totalCount;
        }

        recyclerView.setPadding(margin, 0, margin, 0);
        adapter.setItems(districts, itemW);
    }

    private void bindViews(@NonNull View itemView) {
        recyclerView = itemView.findViewById(R.id.rv_vajra_district);
    }

    public static class ViewHolder extends BasicAdapter.BasicViewHolder<ClientConfig.VajraDistrict> {
        SimpleDraweeView iconImage;
        TextView nameText;
        SimpleDraweeView subIconImage;

        /**
         * Fixed when the holder is created, so holders built before a later bindDistricts keep the
         * earlier width.
         */
        private int itemWidth;//从父布局计算得出

        public ViewHolder(@NonNull View itemView, int itemWidth) {
            super(itemView);

            iconImage = itemView.findViewById(R.id.sdv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            subIconImage = itemView.findViewById(R.id.iv_sub_icon);
            this.itemWidth = itemWidth;
        }

        @Override
        public void bind2(ClientConfig.VajraDistrict vajraDistrict, int position) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemWidth;
            itemView.setLayoutParams(params);

            FrescoLoader.load(iconImage, vajraDistrict.icon);
            nameText.setText(vajraDistrict.name);
            if (TextUtils.isEmpty(vajraDistrict.subIcon)) {
                subIconImage.setVisibility(View.GONE);
            } else {
                subIconImage.setVisibility(View.VISIBLE);
                FrescoLoader.load(subIconImage, vajraDistrict.subIcon);
            }

            ClickBinder.bind(v -> onDistrictClick(vajraDistrict, v), itemView);
        }

        /**
         * Logs the click under block position 4 and analytics event 410, both by name. It then
         * builds the jump bean using link_content as both the link and the id.
         */
        private void onDistrictClick(ClientConfig.VajraDistrict vajraDistrict, View v) throws Exception {
            BlockClick.pageBlockDetail(10000, 4 , vajraDistrict.name);

            AnalyticsUtil.logEvent(410, 0, vajraDistrict.name, 0, "");
            YogaJumpBean yogaJumpBean = new YogaJumpBean();
            yogaJumpBean.mYogaJumpSourceType = vajraDistrict.getLink().link_type;
            YogaJumpBean.YogaJumpContent content = new YogaJumpBean.YogaJumpContent();
            content.mYogaJumpContentLink = vajraDistrict.getLink().link_content;
            content.mYogaJumpContentId = vajraDistrict.getLink().link_content;
            yogaJumpBean.mYogaJumpContent = content;
            YogaJumpHelper.getInstance().jump(getContext2(),yogaJumpBean,0,false);
        }
    }

    /**
     * itemWidth is only read in onCreateViewHolder, so a width set by setItems affects only
     * holders created afterwards.
     */
    public static class InnerAdapter extends BasicAdapter {

        private int itemWidth;

        @NonNull
        @Override
        public BasicAdapter.BasicViewHolder<ClientConfig.VajraDistrict> onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_vajra_district, viewGroup, false);
            return new ViewHolder(itemView,itemWidth);
        }

        public void setItems(List<ClientConfig.VajraDistrict> districts, int itemWidth) {
            super.setItems(districts);
            this.itemWidth = itemWidth;
        }
    }
}
