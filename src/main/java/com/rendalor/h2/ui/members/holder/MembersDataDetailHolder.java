/*
 * Binds one MembersData.DataDetail into a large cover, a small inset cover, an icon, a name, a
 * level line and a description, and sends cover clicks to
 * BasicMembersDataDetailAdapter.handleDetailClick. bind2 passes the holder's own views to
 * bindViews. Because bindViews takes the views as parameters, a subclass can bind another set of
 * views by the same rules. The item's isSession() result decides which of the two covers carries
 * the item image.
 */
package com.rendalor.h2.ui.members.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 会员中心详情列表布局
 */
public class MembersDataDetailHolder extends BasicAdapter.BasicViewHolder<MembersData.DataDetail> {

    public SimpleDraweeView coverView, minCoverView;
    public ImageView iconView;
    public TextView nameView, levelView, describeView;
    /**
     * Supplied by the creating adapter and used only when a cover click is handled.
     */
    protected VipCenterCallback vipHelper;

    public MembersDataDetailHolder(View itemView, VipCenterCallback vipHelper) {
        super(itemView);
        initViews(itemView);
        this.vipHelper = vipHelper;
    }

    @Override
    public void bind2(MembersData.DataDetail item, int position) {
        bindViews(item, coverView, minCoverView, iconView, nameView, levelView, describeView);
    }

    protected void bindViews(MembersData.DataDetail item, SimpleDraweeView coverView,
                             SimpleDraweeView minCoverView,
                             ImageView iconView, TextView nameView, TextView levelView,
                             TextView describeView) {
        // A null item hides every view with INVISIBLE rather than GONE, so the cell keeps its size
        // and the surrounding layout does not shift.
        if (item == null) {
            coverView.setVisibility(View.INVISIBLE);
            minCoverView.setVisibility(View.INVISIBLE);
            iconView.setVisibility(View.INVISIBLE);
            nameView.setVisibility(View.INVISIBLE);
            levelView.setVisibility(View.INVISIBLE);
            describeView.setVisibility(View.INVISIBLE);
        } else {
            // All views are made visible first; the branches below then hide minCoverView or
            // describeView where the item calls for it.
            coverView.setVisibility(View.VISIBLE);
            minCoverView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            levelView.setVisibility(View.VISIBLE);
            describeView.setVisibility(View.VISIBLE);

            // Session items put a background on the large cover, chosen from link_content parsed
            // as an integer, and show the item image in the inset. Other items hide the inset and
            // put the image on the large cover. An empty image falls back to shape_default in both
            // cases.
            if (item.isSession()) {
                minCoverView.setVisibility(View.VISIBLE);

                FrescoImageLoader2.setResImage(coverView,
                        UiStyleUtils.getSessionBackground(CommonUtil.parseIntSafe(item.getLink().link_content)));
                if (TextUtils.isEmpty(item.image)) {
                    FrescoImageLoader2.setResImage(minCoverView, R.drawable.shape_default);
                } else {
                    FrescoImageLoader2.setImageUri(minCoverView, item.image, false);
                }
            } else {
                minCoverView.setVisibility(View.GONE);

                if (TextUtils.isEmpty(item.image)) {
                    FrescoImageLoader2.setResImage(coverView, R.drawable.shape_default);
                } else {
                    FrescoImageLoader2.setImageUri(coverView, item.image, false);
                }
            }

            iconView.setImageResource(item.getIconRes());
            nameView.setText(item.title);
            levelView.setText(item.subTitle);
            if (item.showDescribe && !TextUtils.isEmpty(item.describe)) {
                describeView.setText(item.describe);
                describeView.setVisibility(View.VISIBLE);
            } else {
                describeView.setVisibility(View.GONE);
            }

            // The click is bound on the cover passed in, not on the whole row.
            ViewClickHelper.bindClick(v -> onCoverClick(item, v), coverView);

            // the size is taken from this holder's own cover, not from the passed view
            int width = this.coverView.getLayoutParams().width;
            int height = this.coverView.getLayoutParams().height;
            // The inset takes the full cover height and a width of height × 1.33, capped by the
            // cover width. A cover 500 wide and 300 high gives an inset 399 wide; one 350 wide
            // gives 350. The cast means minCoverView must sit in a ConstraintLayout.
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) minCoverView.getLayoutParams();
            layoutParams.width = Math.min((int) ((height) * 1.33f), width);
            layoutParams.height = height;
            minCoverView.setLayoutParams(layoutParams);
        }
    }

    private void onCoverClick(MembersData.DataDetail item, View view) throws Exception {
        onDetailClick(item);
    }

    /**
     * Protected so a subclass can change what a cover click does. By default it runs the shared
     * handleDetailClick path with this holder's context and callback.
     */
    protected void onDetailClick(MembersData.DataDetail item) {
        BasicMembersDataDetailAdapter.handleDetailClick(vipHelper, getContext2(), item);
    }

    private void initViews(View itemView) {
        coverView = itemView.findViewById(R.id.sdv_cover);
        minCoverView = itemView.findViewById(R.id.sdv_min);
        iconView = itemView.findViewById(R.id.iv_icon);
        nameView = itemView.findViewById(R.id.tv_name);
        levelView = itemView.findViewById(R.id.tv_level);
        describeView = itemView.findViewById(R.id.tv_describe);
    }

}
