/*
 * Renders the member activity module of the VIP list. bind2 takes a RecommendVipActive from the
 * row's source object, shows its title and optional subtitle, and hands its detail_list to an
 * inner adapter. That adapter draws one cover image per activity in a vertical nested list.
 * Clicking a cover reports it to the listener, then takes one of three paths: call showVipPause,
 * show a members-only dialog whose confirm calls openVip, or build a YogaJumpBean for JumpManager.
 * The inner view holders read vipActive and listener from the outer holder, so they act on the
 * most recently bound module.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.jump.JumpManager;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.recommend.RecommendVipActive;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.ui.vip.VipActionListener;
import com.rendalor.h2.util.SourceTypeUtil;
import com.rendalor.h2.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipCenterMemberActiveHolder extends BasicAdapter.BasicViewHolder<VipRecommendBean.VipRecommendSource> {

    /**
     * Kept between binds; the cover click handler reads its app_title for tracking.
     */
    private RecommendVipActive vipActive;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sub_title)
    TextView mTvSubTitle;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private MemberActiveAdapter adapter;
    private VipActionListener listener;

    /**
     * ButterKnife.bind must run first because the following lines use mRecyclerView. The layout
     * manager and adapter are created once per holder, and later binds only pass a new data list.
     * Nested scrolling is turned off so the inner list leaves scrolling to its parent.
     */
    VipCenterMemberActiveHolder(View view,VipActionListener listener) {
        super(view);
        ButterKnife.bind(this, view);
        this.listener = listener;
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new MemberActiveAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void bind2(VipRecommendBean.VipRecommendSource data, int position) {
        // Any other source object type keeps the module from the previous bind.
        if (data.object instanceof RecommendVipActive){
            vipActive = (RecommendVipActive) data.object;
        }
        // With no entries, the title, subtitle and list keep whatever an earlier bind set.
        if (vipActive == null || !vipActive.hasData()) {
            return;
        }
        mTvTitle.setText(vipActive.app_title);
        // An empty or null subtitle hides its view. Visibility is set in both branches because
        // holders are reused.
        if (TextUtils.isEmpty(vipActive.app_subtitle)){
            mTvSubTitle.setVisibility(View.GONE);
        }else {
            mTvSubTitle.setVisibility(View.VISIBLE);
            mTvSubTitle.setText(vipActive.app_subtitle);
        }
        adapter.setDataList(vipActive.detail_list);
    }

    /**
     * Adapter over the ActiveBean list; items returned by getDataList are cast to ActiveBean in
     * bind.
     */
    private class MemberActiveAdapter extends BaseAdapter {

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // Only ActiveViewHolder rows are bound, and onCreateViewHolder always creates that
            // type.
            if (holder instanceof ActiveViewHolder){
                ((ActiveViewHolder)holder).bind(position);
            }
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_vip_center_active_member, viewGroup, false);
            return new ActiveViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return getDataList().size();
        }

        class ActiveViewHolder extends BaseViewHolder{
            SimpleDraweeView cover;
            View bottomView;
            Context context;
            ActiveViewHolder(View itemView) {
                super(itemView);
                cover = itemView.findViewById(R.id.sdv_cover);
                bottomView = itemView.findViewById(R.id.bottom_view);
                context = itemView.getContext();
            }

            public void bind(final int position){
                // The divider under each cover is hidden on the last row only. It is set in both
                // branches since rows are recycled.
                if (position == MemberActiveAdapter.this.getDataList().size() - 1){
                    bottomView.setVisibility(View.GONE);
                }else {
                    bottomView.setVisibility(View.VISIBLE);
                }

                final RecommendVipActive.ActiveBean bean = (RecommendVipActive.ActiveBean) MemberActiveAdapter.this.getDataList().get(position);
                // A null entry leaves the row's image and click handler from its previous use.
                if (bean == null) return;

                // isSw600 devices use the pad image at a 1536 by 360 ratio; other devices use the
                // phone image at 1125 by 270.
                if (context.getResources().getBoolean(R.bool.isSw600)){
                    cover.setAspectRatio(CommonUtils.getAspectRatio(1536,360,5));
                    FrescoImageLoader.loadImage(cover,bean.image_pad);
                }else {
                    cover.setAspectRatio(CommonUtils.getAspectRatio(1125,270,5));
                    FrescoImageLoader.loadImage(cover,bean.image_android_phone);
                }

                ClickBinder.bind( view -> onCoverClick(bean,view), cover);
            }

            /**
             * The click is always reported first. Then an account_type 1 entry is blocked for a
             * member level below 2: a paused membership goes to showVipPause, and otherwise a
             * dialog offers to open membership. All other cases jump to the entry's link.
             */
            private void onCoverClick(RecommendVipActive.ActiveBean bean,View view) throws Exception {
                if (listener != null){
                    listener.trackActiveClick(CommonUtils.parseInt(bean.link_content),bean.link_content,bean.link_type
                            ,vipActive.app_title);
                }

                if (UserManager.getVipLevel() < 2 && bean.account_type == 1 && UserManager.getUser().getVipPause().is_pause){
                    //跳转暂停会员页面
                    if (listener != null){
                        listener.showVipPause(false);
                    }
                }else if (UserManager.getVipLevel() < 2 && bean.account_type == 1) {
                    // The dialog's submit action sets the source type with the entry id and then
                    // asks the listener to open VIP.
                    YogaCommonDialog.newBuilder(context)
                            .setMessage("该活动仅限会员参与")
                            .setSubmitListener(() -> trackVipRequired(bean)).setSubmitText("开通会员")
                            .setCancelText(context.getString(R.string.cancel)).build().show();
                } else {
                    // link_content serves as both the content id and the link, and the entry title
                    // becomes the jump title.
                    YogaJumpBean jumpBean = new YogaJumpBean();
                    jumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    jumpBean.mYogaJumpSourceType = bean.link_type;
                    jumpBean.mYogaJumpContent.mYogaJumpConetntTitle = bean.title;
                    jumpBean.mYogaJumpContent.mYogaJumpContentId = bean.link_content;
                    jumpBean.mYogaJumpContent.mYogaJumpContentLink = bean.link_content;
                    JumpManager.getInstance().jump(context, jumpBean, 0, false, false);
                }
            }
            /**
             * Sets the source type with this entry's id before the listener opens VIP.
             */
            private void trackVipRequired(RecommendVipActive.ActiveBean bean){
                SourceTypeUtil.getInstance().setSourceType(30073, bean.id);
                if (listener != null){
                    listener.openVip();
                }
            }
        }
    }
}
