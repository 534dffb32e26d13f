/*
 * Binds a member-activity section: a title, an optional "more" link and a nested vertical list of
 * activity banners. bind2 pushes the section's detail list into a single InnerAdapter that is
 * created once per holder. That adapter creates MyViewHolders, each given the item count at
 * creation time so the last banner can get a taller bottom shadow. A banner click reports through
 * the callback, then does one of three things: for members-only activities and users whose type is
 * below 2, it hides via onVisibilityChange (if VIP is paused) or shows a dialog offering
 * membership; otherwise it jumps to the banner's link.
 */
package com.rendalor.cn.module.paysvip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.ui.members.holder.BasicMembersDataDetailAdapter;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class MemberActivityHolder extends BasicAdapter.BasicViewHolder<MembersData> {
    private TextView titleText;
    private TextView moreText;
    private RecyclerView recyclerView;
    private MemberActivityHolder.InnerAdapter innerAdapter;

    private VipCenterCallback vipListener;

    public MemberActivityHolder(@NonNull View itemView, VipCenterCallback vipCenterCallback) {
        super(itemView);
        bindViews(itemView);
        vipListener = vipCenterCallback;

        // Turns off nested scrolling so the inner list does not scroll on its own inside the outer
        // scrolling list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        // Created once per holder and reused across binds; bind2 only swaps its data.
        innerAdapter = new MemberActivityHolder.InnerAdapter(vipCenterCallback);
        recyclerView.setAdapter(innerAdapter);
    }

    @Override
    public void bind2(MembersData data, int position) {
        titleText.setText(data.appTitle);
        moreText.setVisibility(data.hasMore ? View.VISIBLE : View.GONE);

        // The parent MembersData is passed with the detail list so the inner adapter keeps the
        // section context.
        innerAdapter.setDataList(data.getDetailList(), data);

        ViewClickHelper.setOnClickListener(view -> onMoreClick(data, view), moreText);
    }

    private void onMoreClick(MembersData data, View view) throws Exception {
        // The link click is reported before the jump to the same link.
        BasicMembersDataDetailAdapter.reportLinkClick(vipListener, data.getLink(), data.appTitle);
        YogaJumpBean.jump(itemView.getContext(), data.getLink());
    }

    private void bindViews(View itemView) {
        titleText = itemView.findViewById(R.id.tv_title);
        moreText = itemView.findViewById(R.id.tv_more);
        recyclerView = itemView.findViewById(R.id.recycler_view);
    }

    public static class MyViewHolder extends BasicAdapter.BasicViewHolder<MembersData.DataDetail> {
        SimpleDraweeView coverImage;
        ImageView shadowImage;
        /**
         * Holds the adapter's item count at creation, not a position; bind2 compares it with the
         * bound position to detect the last row.
         */
        private int position;
        protected VipCenterCallback vipListener;

        public MyViewHolder(@NonNull View itemView, int position, VipCenterCallback vipCenterCallback) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.sdv_cover);
            shadowImage = itemView.findViewById(R.id.iv_shadow);
            this.position = position;
            this.vipListener = vipCenterCallback;
        }

        @Override
        public void bind2(MembersData.DataDetail data, int position) {
            ViewGroup.LayoutParams layoutParams = shadowImage.getLayoutParams();
            int margin;
            // The last row (position == count - 1) gets the bottom shadow at dp_20 height; for
            // example, with 3 items only position 2 does. Other rows get the middle shadow at
            // dp_12. The count is the one captured when this holder was created.
            if (position == this.position - 1) {
                // margin holds a dimension resource id, which is resolved to pixels below.
                margin = R.dimen.dp_20;
                shadowImage.setImageResource(R.drawable.icon_vip_center_bottom_shadow);
            } else {
                margin = R.dimen.dp_12;
                shadowImage.setImageResource(R.drawable.icon_vip_center_bottom_shadow_middle);
            }

            layoutParams.height = (int) getResources2().getDimension(margin);
            shadowImage.setLayoutParams(layoutParams);

            if (getResources2().getBoolean(R.bool.isSw600)) {
                // Tablets use the 1536:360 aspect and the pad image; phones use 1125:270 and the
                // Android phone image.
                coverImage.setAspectRatio(CommonUtil.divideIntsToFloat(1536, 360, 5));
                FrescoImageLoader2.setImageUri(coverImage, data.image_pad);
            } else {
                coverImage.setAspectRatio(CommonUtil.divideIntsToFloat(1125, 270, 5));
                FrescoImageLoader2.setImageUri(coverImage, data.image_android_phone);
            }

            ViewClickHelper.setOnClickListener(view -> onItemClick(data, view), coverImage);
        }

        private void onItemClick(MembersData.DataDetail data, View view) throws Exception {
            Link link = new Link();
            link.link_type = data.linkType;
            link.link_content = data.linkContent;
            // Reported on every click before any branch. vipListener is not null-checked here, so
            // the holder needs a non-null callback.
            vipListener.onPayResult(CommonUtil.parseIntSafe(link.link_content),
                    link.link_content, link.link_type, data.appTitle);
            // Applies to users whose type is below 2 when showNoVip is set: if the current user
            // exists and their VIP is paused, the callback is told to hide; otherwise the next
            // branch shows the members-only dialog.
            if (UserUtil.getUserType() < 2 && data.showNoVip && UserUtil.getCurrentUser() != null && UserUtil.getCurrentUser().getVipPause().is_pause) {
                vipListener.onVisibilityChange(false);
            } else if (UserUtil.getUserType() < 2 && data.showNoVip) {
                // Confirming the dialog runs onVipConfirm; cancelling only closes the dialog.
                YogaCommonDialog.newBuilder(getContext2()).setMessage("该活动仅限会员参与")
                        .setSubmitListener(() -> onVipConfirm(data))
                        .setSubmitText("开通会员").setCancelText(getResources2().getString(R.string.cancel)).build().show();
            } else {
                // Everyone else jumps straight to the link, with content id and link both set to
                // linkContent and the title passed along.
                YogaJumpBean yogaJumpBean = new YogaJumpBean();
                yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                yogaJumpBean.mYogaJumpSourceType = link.link_type;
                yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = data.title;
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = link.link_content;
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = link.link_content;
                YogaJumpHelper.getInstance().jump(getContext2(), yogaJumpBean, 0, false);
            }
        }

        private void onVipConfirm(MembersData.DataDetail data) {
            // Records source 30073 with the activity id before asking the callback to show its
            // membership offer.
            VipSourceUtil.getInstance().recordSource(30073, data.id);
            vipListener.onShow();
        }
    }

    public static class InnerAdapter extends BasicMembersDataDetailAdapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return this.createItemHolder(parent, viewType);
        }

        public InnerAdapter(VipCenterCallback vipCenterCallback) {
            super(vipCenterCallback);
        }

        public BasicAdapter.BasicViewHolder<MembersData.DataDetail> createItemHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_activity_detail, parent, false);
            // getItemCount() is read when the holder is created, which is the count MyViewHolder
            // uses to detect the last row.
            return new MemberActivityHolder.MyViewHolder(inflate, getItemCount(), vipHelper);
        }
    }
}
