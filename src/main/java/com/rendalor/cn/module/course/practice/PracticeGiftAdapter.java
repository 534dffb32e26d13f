/*
 * Shows gift banners in a list. Each banner loads its image, reports an exposure when bound and,
 * when tapped, jumps to its link through JumpManager and reports the click. Callers supply the
 * gifts and a pixel width together through setGifts, and the width is applied to each image when
 * its holder is created, not when it is bound.
 */
package com.rendalor.cn.module.course.practice;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.components.image.ImageLoader;
import com.rendalor.cn.components.stat.StatTracker;
import com.rendalor.cn.jump.JumpManager;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 我的练习里面 礼包列表
 */
public class PracticeGiftAdapter extends BaseAdapter {
    /**
     * Stored by setGifts and read only in GiftViewHolder's constructor, so holders that already
     * exist keep the width they were built with.
     */
    private float giftWidth;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return onCreateBaseViewHolder(viewGroup, viewType);
    }

    public void setGifts(List<UserMemberFreeTipResultBean.Gifts> gifts, float giftWidth) {
        super.setItems(gifts);
        this.giftWidth = giftWidth;
    }

    @NonNull
    public BaseViewHolder onCreateBaseViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_gift, viewGroup, false);
        return new GiftViewHolder(view);
    }

    private class GiftViewHolder extends BaseViewHolder {

        private SimpleDraweeView imageView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            // -1 is MATCH_PARENT, so the image fills the row's height. Its width is the supplied
            // value truncated to int, so 120.7 becomes 120. New params are created only when the
            // inflated view has none.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams((int) giftWidth, -1);
            } else {
                params.width = (int) giftWidth;
                params.height = -1;
            }
            imageView.setLayoutParams(params);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // Exposure is tracked on every bind, so a recycled item reports again, and the adapter
            // position is sent as the slot index.
            UserMemberFreeTipResultBean.Gifts gifts = (UserMemberFreeTipResultBean.Gifts) items.get(position);
            ImageLoader.display(imageView, gifts.image_url);
            // 曝光统计
            StatTracker.track(Yoga.getInstance(), "7", 0, "", position, "view_operation_recommend", gifts.link_content, gifts.link_type, "");
            ClickBinder.bind(new ClickBinder.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View view) throws Exception {
                    // The jump reuses link_content as both the content id and the link, with
                    // link_type as the source type. The login flag is 0 and the VIP source fields
                    // are fixed values.
                    YogaJumpBean yogaJumpBean = new YogaJumpBean();
                    yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    yogaJumpBean.mYogaJumpSourceType = gifts.link_type;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = gifts.link_content;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = gifts.link_content;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 20003;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                    JumpManager.getInstance().jump(itemView.getContext(), yogaJumpBean, 0, false, false);
                    // 点击统计
                    StatTracker.track(Yoga.getInstance(), "7", 0, "", position, "click_operation_recommend", gifts.link_content, gifts.link_type, "");
                    // The click is reported to both StatTracker and AnalyticsUtil with the same
                    // arguments.
                    AnalyticsUtil.track("7", 0, "", position, "click_operation_recommend", gifts.link_content, gifts.link_type, "");
                }
            }, itemView);
        }
    }
}
