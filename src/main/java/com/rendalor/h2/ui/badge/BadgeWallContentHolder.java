package com.rendalor.h2.ui.badge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.BadgeCategoryInfo;
import com.rendalor.h2.model.BadgeWallInfo;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * 奖章墙主体：最新获得的奖章，按分类排列的奖章（点开看分类的奖章列表），奖章说明和反馈入口。
 */
public class BadgeWallContentHolder extends BasicAdapter.BasicViewHolder<Object> {

    RecyclerView mRecyclerView;
    AttributeTextView mTvOtherBottom;
    AttributeTextView mTvMyBottom;
    TextView mTvAbout;
    TextView mTvFeedback;
    TextView mTvAllBadge;
    FrameLayout mFlEmpty;
    TextView mTvNewestBadgeTitle;
    SimpleDraweeView mIvNewestBadge;
    TextView mTvBadgeName;
    TextView mTvBadgeDescribe;
    TextView mTv_badge_data;
    View view;

    private final BasicAdapter<BadgeCategoryInfo> categoryAdapter;

    public BadgeWallContentHolder(View itemView, BadgeActionListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        categoryAdapter = new BasicAdapter<BadgeCategoryInfo>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_badge_wall_badge, parent, false);
                return new BadgeHolder(cell, listener, true);
            }
        };
        mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(categoryAdapter);
    }

    @Override
    public void bind2(Object data, int position) {
        BadgeWallInfo info = (BadgeWallInfo) data;
        categoryAdapter.setItems(info.badge_category_list == null ? new ArrayList<>() : info.badge_category_list);
        mFlEmpty.setVisibility(categoryAdapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);

        BadgeWallInfo.LatestBadgeBean latest = info.getLatestBadge();
        int latestVisibility = latest == null ? View.GONE : View.VISIBLE;
        mTvNewestBadgeTitle.setVisibility(latestVisibility);
        mIvNewestBadge.setVisibility(latestVisibility);
        mTvBadgeName.setVisibility(latestVisibility);
        mTvBadgeDescribe.setVisibility(latestVisibility);
        mTv_badge_data.setVisibility(latestVisibility);
        view.setVisibility(latestVisibility);
        if (latest != null) {
            FrescoImageLoader.setImageUri(mIvNewestBadge, latest.getHighLightImageUrl());
            mTvBadgeName.setText(latest.getBadgeName());
            mTvBadgeDescribe.setText(latest.getBadgeDesc());
            mTv_badge_data.setText(CommonUtil.formatDateSeconds(latest.getReceiveTime()));
        }

        // 自己的墙和别人的墙底部各有一句；在别人的墙上可以去看自己的。
        mTvMyBottom.setVisibility(info.is_main ? View.VISIBLE : View.GONE);
        mTvOtherBottom.setVisibility(info.is_main ? View.GONE : View.VISIBLE);
        mTvOtherBottom.setOnClickListener(v -> startActivitySafely(BadgeWallActivity.intentForSelf(getContext2())));
        bindLink(mTvAbout, info.introduce_info);
        bindLink(mTvFeedback, info.feedback_info);
    }

    private void bindLink(TextView textView, Link link) {
        textView.setVisibility(link == null ? View.GONE : View.VISIBLE);
        textView.setOnClickListener(v -> YogaJumpBean.jump(getContext2(), link));
    }
}
