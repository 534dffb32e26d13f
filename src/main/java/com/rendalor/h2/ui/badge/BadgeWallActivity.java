package com.rendalor.h2.ui.badge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.model.bean.TaInfo;
import com.rendalor.cn.model.bean.User;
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

import butterknife.ButterKnife;

/**
 * 奖章墙：一个用户按分类排列的奖章，点开分类看该分类的奖章列表；自己的墙可分享已得奖章。
 */
public class BadgeWallActivity extends BasicActivity implements BadgeWallView, BadgeActionListener {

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
    private WallAdapter adapter;
    private BadgeListDialog listDialog;
    private String visitorUid;
    private String username;
    private String avatar;
    private long createTime;
    private BadgeWallInfo wallInfo;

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
        username = getIntent().getStringExtra(EXTRA_USERNAME);
        avatar = getIntent().getStringExtra(EXTRA_AVATAR);
        createTime = getIntent().getLongExtra(EXTRA_CREATE_TIME, 0);
        User user = UserUtil.getCurrentUser();
        if (username == null && isSelf() && user != null) {
            username = user.nickName;
            avatar = user.getAvatar();
            createTime = user.createTime;
        }
        if (username != null) {
            mToolbar.setSubtitle(username);
        }
        if (!TextUtils.isEmpty(avatar)) {
            FrescoImageLoader.setImageUri(mSdvBg, avatar);
        }
        mToolbar.setNavigationOnClickListener(v -> finish());
        adapter = new WallAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mTvShare.setVisibility(isSelf() ? View.VISIBLE : View.GONE);
        mTvShare.setOnClickListener(v -> presenter.loadMyBadgeList());
        presenter = new BadgeWallPresenter(this, visitorUid);
        presenter.loadBadgeWall(username == null);
    }

    private boolean isSelf() {
        return visitorUid.equals(UserUtil.getUid());
    }

    @Override
    public void onCategorySelected(BadgeCategoryInfo categoryInfo) {
        presenter.loadBadgeList(categoryInfo);
    }

    @Override
    public void onRefresh() {
        presenter.loadBadgeWall(false);
    }

    @Override
    public void showTaInfo(TaInfo taInfo) {
        username = taInfo.username;
        createTime = taInfo.create_time;
        mToolbar.setSubtitle(username);
        if (taInfo.logo != null && !TextUtils.isEmpty(taInfo.logo.big)) {
            avatar = taInfo.logo.big;
            FrescoImageLoader.setImageUri(mSdvBg, avatar);
        }
        if (wallInfo != null) {
            showBadgeWall(wallInfo);
        }
    }

    @Override
    public void showBadgeWall(BadgeWallInfo data) {
        wallInfo = data;
        adapter.setItems(data.getData(username, avatar, createTime, isSelf()));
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

    /** The wall: its head, then its content. */
    private class WallAdapter extends BasicAdapter<Object> {
        private static final int TYPE_HEAD = 0;
        private static final int TYPE_CONTENT = 1;

        @Override
        public int getItemViewType(int position) {
            return getItems().get(position) instanceof BadgeWallInfo ? TYPE_CONTENT : TYPE_HEAD;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_HEAD) {
                return new BadgeWallHeadHolder(inflater.inflate(R.layout.item_badge_wall_head, parent, false), isSelf());
            }
            return new BadgeWallContentHolder(inflater.inflate(R.layout.item_badge_wall_content, parent, false), BadgeWallActivity.this);
        }
    }
}
