package com.rendalor.h2.ui.badge;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.BadgeWallInfo;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.ButterKnife;

/**
 * 奖章墙头部：头像、昵称、已得奖章数和注册日期。
 */
public class BadgeWallHeadHolder extends BasicAdapter.BasicViewHolder<Object> {

    ImageView ivBackground;
    ConstraintLayout clRoot;
    SimpleDraweeView mSdvAvatar;
    TextView mTvNickname;
    TextView mTvBadgeCount;
    AttributeTextView mTvBottom;
    TextView mTvTime;

    private final boolean self;

    public BadgeWallHeadHolder(View itemView, boolean self) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.self = self;
    }

    @Override
    public void bind2(Object data, int position) {
        BadgeWallInfo.BadgeHeadInfo info = (BadgeWallInfo.BadgeHeadInfo) data;
        if (!TextUtils.isEmpty(info.avatar)) {
            FrescoImageLoader.setImageUri(mSdvAvatar, info.avatar);
        }
        mTvNickname.setText(info.user_name);
        mTvBadgeCount.setText(getResources2().getString(R.string.badge_wall_count, info.badge_count));
        mTvTime.setVisibility(info.create_time > 0 ? View.VISIBLE : View.GONE);
        mTvTime.setText(getResources2().getString(R.string.badge_wall_join_time, CommonUtil.formatDateSeconds(info.create_time)));
        mTvBottom.setText(self ? R.string.my_badge : R.string.ta_badge);
    }
}
