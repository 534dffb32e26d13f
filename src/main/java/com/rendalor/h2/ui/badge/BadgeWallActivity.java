package com.rendalor.h2.ui.badge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.model.bean.TaInfo;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.BadgeCategoryInfo;
import com.rendalor.h2.model.BadgeListForm;
import com.rendalor.h2.model.BadgeWallInfo;
import com.rendalor.h2.ui.badge.widget.BadgeListDialog;
import com.rendalor.h2.ui.badge.widget.BadgeShareDialog;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.h2.widget.YogaRecyclerView;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * 奖章墙：一个用户按分类排列的奖章，点开分类看该分类的奖章列表；自己的墙可分享已得奖章。
 */
public class BadgeWallActivity extends BasicActivity implements BadgeWallView {

    private static final String EXTRA_UID = "visitor_uid";
    private static final String EXTRA_USERNAME = "username";
    private static final String EXTRA_AVATAR = "avatar";
    private static final String EXTRA_CREATE_TIME = "create_time";

    SimpleDraweeView mSdvBg;
    FrameLayout mFlMain;
    YogaRecyclerView mRecyclerView;
    Toolbar mToolbar;
    AttributeTextView mTvShare;

    private BadgeWallPresenter presenter;
    private UserBadgeAdapter adapter;
    private BadgeListDialog listDialog;
    private String visitorUid;

    public static Intent intentForSelf(Context context) {
        return intentForUid(context, UserUtil.getUid());
    }

    public static Intent intentForUid(Context context, String uid) {
        return new Intent(context, BadgeWallActivity.class).putExtra(EXTRA_UID, uid);
    }

    public static Intent intentForUser(Context context, String uid, long createTime, String username, String avatar) {
        return intentForUid(context, uid)
                .putExtra(EXTRA_CREATE_TIME, createTime)
                .putExtra(EXTRA_USERNAME, username)
                .putExtra(EXTRA_AVATAR, avatar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_badge_wall);
        ButterKnife.bind(this);
        visitorUid = getIntent().getStringExtra(EXTRA_UID);
        if (TextUtils.isEmpty(visitorUid)) {
            visitorUid = UserUtil.getUid();
        }
        String username = getIntent().getStringExtra(EXTRA_USERNAME);
        if (username != null) {
            mToolbar.setSubtitle(username);
        }
        String avatar = getIntent().getStringExtra(EXTRA_AVATAR);
        if (!TextUtils.isEmpty(avatar)) {
            FrescoImageLoader.setImageUri(mSdvBg, avatar);
        }
        mToolbar.setNavigationOnClickListener(v -> finish());
        adapter = new UserBadgeAdapter(1);
        adapter.setItemClickListener((BasicAdapter.OnItemClickListener) (v, position) -> onCategoryClick(position));
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(adapter);
        mTvShare.setVisibility(isSelf() ? View.VISIBLE : View.GONE);
        mTvShare.setOnClickListener(v -> presenter.loadMyBadgeList());
        presenter = new BadgeWallPresenter(this, visitorUid);
        presenter.loadBadgeWall(username == null && !isSelf());
    }

    private boolean isSelf() {
        return visitorUid.equals(UserUtil.getUid());
    }

    private void onCategoryClick(int position) {
        BadgeCategoryInfo categoryInfo = (BadgeCategoryInfo) adapter.getItems().get(position);
        presenter.loadBadgeList(categoryInfo);
    }

    @Override
    public void showTaInfo(TaInfo taInfo) {
        mToolbar.setSubtitle(taInfo.username);
        if (taInfo.logo != null && !TextUtils.isEmpty(taInfo.logo.big)) {
            FrescoImageLoader.setImageUri(mSdvBg, taInfo.logo.big);
        }
    }

    @Override
    public void showBadgeWall(BadgeWallInfo data) {
        adapter.setItems(data.badge_category_list == null ? new ArrayList<>() : data.badge_category_list);
    }

    @Override
    public void showCategoryBadges(BadgeListForm data, BadgeCategoryInfo categoryInfo) {
        listDialog = BadgeListDialog.newInstance(data, categoryInfo, isSelf(), visitorUid, 0);
        listDialog.show(getSupportFragmentManager(), BadgeListDialog.class.getSimpleName());
    }

    @Override
    public void showBadgeList(BadgeListForm data) {
        BadgeShareDialog.newInstance(data).show(getSupportFragmentManager(), BadgeShareDialog.class.getSimpleName());
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        setLoading(isLoading);
    }

    @Override
    public void onFinish() {
        listDialog = null;
    }

    public void dismissListDialog() {
        if (listDialog != null) {
            listDialog.dismissAllowingStateLoss();
            listDialog = null;
        }
    }
}
