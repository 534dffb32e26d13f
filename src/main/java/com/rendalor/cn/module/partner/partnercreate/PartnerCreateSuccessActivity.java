/*
 * Shows the team just created and lets its creator invite people to it. initViews runs four steps
 * in order: read the Intent extras into fields, bind views and build the presenter and friend
 * adapter, attach click, scroll and invite listeners, then fill the header and request the first
 * page of friend suggestions. The presenter reports back through the PartnerFriendView callbacks,
 * which refresh the adapter and mark invited rows. Share buttons hand content to ShareHelper along
 * with shareSubject, whose results are logged per platform. Scrolling fades the title bar from a
 * clear overlay with white text into an opaque white bar with dark text.
 */
package com.rendalor.cn.module.partner.partnercreate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.PartnerFriendBean;
import com.rendalor.cn.model.bean.PartnerInfo;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.module.partner.PartnerFriendAdapter;
import com.rendalor.cn.module.partner.partnercreate.mvp.PartnerFriendView;
import com.rendalor.cn.module.partner.partnercreate.mvp.PartnerInvitePresenter;
import com.rendalor.cn.module.partner.partnertask.PartnerTaskDetailsActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.ChatMessageHelper;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.CanListenerScrollView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.exception.ApiException;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 展示创建小分队成功，点击邀请其他结伴人，页面跳转
 */

public class PartnerCreateSuccessActivity extends TitleBarActivity implements PartnerFriendView, ViewClickHelper.ClickConsumer<View> {

    /**
     * Parcelled in by newIntent; its activity_id keys every presenter call and navigation, and
     * team_id and activity_share_url go into the shared content.
     */
    private PartnerInfo partnerInfo;

    private TextView rightTitleView;

    private CanListenerScrollView scrollView;

    private SimpleDraweeView teamIconView;

    private TextView partnerInfoView;

    private TextView changeView;

    private RecyclerView friendRecyclerView;

    private TextView inviteOtherAppView;

    private ImageButton shareWxPyqButton;

    private ImageButton shareWxButton;

    private ImageButton shareSinaButton;

    private ImageButton shareQqButton;

    private String teamName;

    private String planName;

    private String partnerDays;

    private String partnerTime;

    private String teamLogo;

    private PartnerFriendAdapter friendAdapter;

    /**
     * Holds the last list passed to onFriendsLoaded; onInviteSent indexes into it by adapter
     * position, so it must be loaded before any invite completes.
     */
    private List<PartnerFriendBean> friendList;

    private PartnerInvitePresenter presenter;

    /**
     * Passed to every ShareHelper.share call; its emissions are observed in setupContent.
     */
    private io.reactivex.subjects.PublishSubject<SharePlatform> shareSubject = io.reactivex.subjects.PublishSubject.create();

    /**
     * Header height in pixels, from 190 dp; the fade thresholds in updateTitleAlpha are derived
     * from it.
     */
    private int titleBarHeight;

    /**
     * Stays 1 in this class, so every load, including the change button, asks for page 1.
     */
    private int pageIndex = 1;

    /**
     * Only four suggestions are requested at a time.
     */
    private final int pageSize = 4;

    /**
     * Builds the launch Intent; the bundle keys must match the ones loadIntentData reads.
     */
    public static Intent newIntent(Context context, PartnerInfo partnerInfo, String teamName, String planName,
                                   String planId, String partnerDays,
                                   String partnerTime, String teamLogo) {
        Intent intent = new Intent(context, PartnerCreateSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("partnerInfo", partnerInfo);
        bundle.putString("team_name", teamName);
        bundle.putString("plan_name", planName);
        bundle.putString("plan_id", planId);
        bundle.putString("partner_days", partnerDays);
        bundle.putString("partner_time", partnerTime);
        bundle.putString("team_logo", teamLogo);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_partner_create_success;
    }

    @Override
    public void initViews() {
        // Order matters: setupContent reads the fields loadIntentData fills and uses the presenter
        // and adapter getPageSource creates, and getSearchGroups attaches listeners to views bound
        // in getPageSource.
        loadIntentData();
        getPageSource();
        getSearchGroups();
        setupContent();
    }

    private void loadIntentData() {
        // A missing partnerInfo is treated as bad data: a toast is shown and the activity is asked
        // to finish, leaving all the fields null.
        if (getIntent() == null || getIntent().getExtras() == null || getIntent().getExtras().getParcelable("partnerInfo") == null) {
            ToastUtil.show(R.string.data_error);
            finish();
        } else {
            partnerInfo =  getIntent().getExtras().getParcelable("partnerInfo");
            teamName =getIntent().getExtras().getString("team_name");
            planName =getIntent().getExtras().getString("plan_name");
            partnerDays =getIntent().getExtras().getString("partner_days");
            partnerTime =getIntent().getExtras().getString("partner_time");
            teamLogo = getIntent().getExtras().getString("team_logo");
        }
    }

    private void getPageSource() {
        // The title bar starts over the header image, so it begins with a white back icon and
        // text; updateTitleAlpha swaps these as the user scrolls.
        setBackIconRes(R.drawable.icon_menu_back_white_shadow);
        setLeftTitleColor(R.color.cn_white_base_color);
        rightTitleView = findViewById(R.id.tv_right_title);
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setTextColor(getResources().getColor(R.color.cn_white_base_color));
        rightTitleView.setText(R.string.enter_partner_task);
        titleBarHeight = CommonUtil.dpToPx(this, 190.0F);
        scrollView = findViewById(R.id.scroll_view);
        teamIconView = findViewById(R.id.sdv_team_icon);
        partnerInfoView = findViewById(R.id.tv_partner_info);
        changeView = findViewById(R.id.tv_change);
        friendRecyclerView = findViewById(R.id.friend_recycle_view);
        inviteOtherAppView = findViewById(R.id.tv_invite_other_app);
        shareWxPyqButton = findViewById(R.id.ib_share_wx_pyq);
        shareWxButton = findViewById(R.id.ib_share_wx);
        shareSinaButton = findViewById(R.id.ib_share_sina);
        shareQqButton = findViewById(R.id.ib_share_qq);
        // Presenter and adapter must exist before getSearchGroups attaches the invite listener and
        // setupContent requests friends.
        presenter = new PartnerInvitePresenter(this, getLifecycleTransformer(), lifecycle());
        friendAdapter = new PartnerFriendAdapter(context);
        friendRecyclerView.setAdapter(friendAdapter);
    }

    private void getSearchGroups() {
        ViewClickHelper.setOnClickListeners(this, rightTitleView, changeView, inviteOtherAppView, shareWxPyqButton,
                shareWxButton, shareSinaButton, shareQqButton);
        scrollView.setOnScrollListener(new CanListenerScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                onScrollY(t);
            }
        });
        // Applies the unscrolled state once, so the title bar is styled before any scroll event
        // arrives.
        onScrollY(0);
        friendAdapter.setOnInviteListener(new PartnerFriendAdapter.InviteListener() {
            @Override
            public void onInvite(int position, String selectedId) {
                AnalyticsUtil.trackClickGeneral("66", 97, 0, "", 0);
                // The adapter supplies the row position, which comes back in onInviteSent to mark
                // that row as invited.
                presenter.inviteFriend(position, partnerInfo.activity_id, selectedId);
            }
        });
    }

    private void setupContent() {
        setLeftTitle(teamName);
        if (!TextUtils.isEmpty(teamLogo)) {
            FrescoImageLoader2.setImageUri(teamIconView, teamLogo);
        } else {
            FrescoImageLoader2.setResImage(teamIconView, R.drawable.icon_partner_create_team_logo_default);
        }
        // partnerTime is reformatted to month and day, then the info template gets date, days and
        // plan name in that order.
        String date = CommonUtil.formatDateToMonthDay(partnerTime);

        partnerInfoView.setText(String.format(getString(R.string.partner_create_success_info), date,
                partnerDays, planName));

        // Requests the first page of four suggestions; the result arrives in onFriendsLoaded or
        // onFriendsError.
        presenter.loadInviteUsers(1, pageIndex, pageSize, partnerInfo.activity_id);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        friendRecyclerView.setLayoutManager(linearLayoutManager);

        // Share outcomes are observed on the main thread for the activity's lifetime: each goes to
        // ShareHelper's result consumer, then action 0, 1 or 2 is logged with the platform code,
        // and any other action is only passed to the consumer.
        shareSubject.compose(getLifecycleTransformer())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SharePlatform>() {
            @Override
            public void accept(SharePlatform sharePlatform) throws Exception {
                handleShareResult(sharePlatform);
            }

            public void handleShareResult(SharePlatform sharePlatform) throws Exception {
                ShareHelper.resultConsumer().accept(sharePlatform);
                switch (sharePlatform.action) {
                    case 0:
                        AnalyticsUtil.trackShareResult("66", "", ShareHelper.getPlatformCode(sharePlatform.platform), 0);
                        break;
                    case 1:
                        AnalyticsUtil.trackShareResult("66", "", ShareHelper.getPlatformCode(sharePlatform.platform), 1);
                        break;
                    case 2:
                        AnalyticsUtil.trackShareResult("66", "", ShareHelper.getPlatformCode(sharePlatform.platform), 2);
                        break;

                    default:
                        break;
                }
            }
        }).isDisposed();
        ChatMessageHelper.initChat(context);
    }

    @Override
    public void accept(View view) throws Exception {
        // Clicks from the seven views registered in getSearchGroups arrive here.
        switch (view.getId()) {
            case R.id.tv_right_title:
                // Opening the task details also closes this screen, so Back from there does not
                // return here.
                startActivity(PartnerTaskDetailsActivity.createIntent(context, partnerInfo.activity_id));
                finish();
                break;
            case R.id.tv_change:
                // Reloads with the same pageIndex and pageSize as the first request in
                // setupContent.
                presenter.loadInviteUsers(1, pageIndex, pageSize, partnerInfo.activity_id);
                break;
            case R.id.tv_invite_other_app:
                startActivity(PartnerInviteFriendActivity.newIntent(context, partnerInfo.activity_id));
                break;
            case R.id.ib_share_wx_pyq:
                AnalyticsUtil.trackShare("66", "", "weixin_zone");
                // A version code of -1 means the WeChat package is not installed, so a toast
                // replaces the share; only the two WeChat buttons make this check.
                if (CommonUtil.getPackageVersionCode(context, "com.tencent.mm") == -1) {
                    ToastUtil.show(R.string.err_install_wx);
                } else {
                    String content_zone = "快来和我一起加入晨光健身" + teamName + "结伴小分队一起结伴练习吧～我们的小分队id是" + partnerInfo.team_id;
                    ShareHelper.share(ShareSDK.getPlatform(WechatMoments.NAME),
                            "", content_zone, teamLogo, partnerInfo.activity_share_url, null, shareSubject);
                }
                break;
            case R.id.ib_share_wx:
                AnalyticsUtil.trackShare("66", "", "weixin_fri");
                if (CommonUtil.getPackageVersionCode(context, "com.tencent.mm") == -1) {
                    ToastUtil.show(R.string.err_install_wx);
                } else {
                    String content_wechat = "邀请你加入" + teamName + "小分队，相互监督，拒绝懒惰";
                    ShareHelper.share(ShareSDK.getPlatform(Wechat.NAME),
                            "和晨光健身一起来线上结伴", content_wechat, teamLogo, partnerInfo.activity_share_url, null, shareSubject);
                }
                break;
            case R.id.ib_share_sina:
                AnalyticsUtil.trackShare("66", "", "weibo");
                // Weibo and QQ shares go out without an install check; all four shares pass
                // teamLogo and activity_share_url along with their own text.
                String content_sina = "一个人练习瑜伽总是坚持不下去？邀请你加入" + teamName + "小分队，搜索小分队id："
                        + partnerInfo.team_id
                        + "，和@晨光健身SunriseFit一起来线上结伴吧～相互监督，拒绝懒惰＃结伴练瑜伽＃";
                ShareHelper.share(ShareSDK.getPlatform(SinaWeibo.NAME), "", content_sina, teamLogo, partnerInfo.activity_share_url,
                        null, shareSubject);
                break;
            case R.id.ib_share_qq:
                AnalyticsUtil.trackShare("66", "", "qq");
                String content_qq = "快来和我一起加入晨光健身" + teamName + "结伴小分队一起结伴练习吧～我们的小分队id是" + partnerInfo.team_id;
                ShareHelper.share(ShareSDK.getPlatform(QQ.NAME),
                        "和晨光健身一起来线上结伴", content_qq, teamLogo, partnerInfo.activity_share_url, null, shareSubject);
                break;
            default:
                break;
        }
    }

    /**
     * The absolute offset is used, so a negative offset is treated like the same positive one.
     */
    private void onScrollY(int scrollY) {
        updateTitleAlpha(Math.abs(scrollY));
    }

    // 根据滚动距离调整标题栏的透明度和颜色
    private void updateTitleAlpha(int abs) {
        // setImageAlpha needs API 16, so older devices keep the initial title bar. The fade range
        // is the header height minus the bar height StatusBarUtil reports. Example with a 400 px
        // range: at 100 px the dark layer and white text get alpha 255 - 100/200*255 = 127; at 300
        // px the white layer and dark text get (300-200)/200*255 = 127; past 400 px all is opaque.
        // At exactly half the range every layer is at alpha 0, which hides the swap of colours and
        // back icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            float totalScrollY = titleBarHeight - StatusBarUtil.getTotalBarHeight(this);
            float scrollY = abs;
            if (scrollY > totalScrollY) {
                setTitleBarBackgroundColor(R.color.cn_white_base_color);
                // mutate() gives this view its own drawable state, so changing its alpha does not
                // change other users of the same background.
                getTitleBarLayout().getBackground().mutate().setAlpha(255);
                getLeftTitleView().setTextColor(Color.argb((255), 51, 51, 51));
                rightTitleView.setTextColor(Color.argb((255), 51, 51, 51));
                setBackIconRes(R.drawable.icon_menu_back_black);
                getBackIcon().setImageAlpha(255);
            } else if (scrollY >= totalScrollY / 2) {
                setTitleBarBackgroundColor(R.color.cn_white_base_color);
                Drawable drawable = getTitleBarLayout().getBackground().mutate();
                int alpha = (int) ((scrollY - totalScrollY / 2) / (totalScrollY / 2) * 255);
                drawable.setAlpha(alpha);
                getLeftTitleView().setTextColor(Color.argb((alpha), 51, 51, 51));
                rightTitleView.setTextColor(Color.argb((alpha), 51, 51, 51));
                setBackIconRes(R.drawable.icon_menu_back_black);
                getBackIcon().setImageAlpha(alpha);
            } else {
                setTitleBarBackgroundColor(R.color.cn_black_0_color);
                Drawable drawable = getTitleBarLayout().getBackground().mutate();
                int alpha = (int) (255 - scrollY / (totalScrollY / 2) * 255);
                drawable.setAlpha(alpha);
                getLeftTitleView().setTextColor(Color.argb((alpha), 255, 255, 255));
                rightTitleView.setTextColor(Color.argb((alpha), 255, 255, 255));
                setBackIconRes(R.drawable.icon_menu_back_white_shadow);
                getBackIcon().setImageAlpha(alpha);
            }

        }
    }

    @Override
    public void onFriendsLoaded(List<PartnerFriendBean> data) {
        // Keeps the list for onInviteSent; each load replaces the previous suggestions rather than
        // appending to them.
        friendList = data;
        friendAdapter.setFriends(data);
    }

    @Override
    public void onFriendsError(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void onInviteSent(int selectedPosition, String name) {
        ToastUtil.show(R.string.invite_success);
        // Marks the row invited and re-sets the whole list so the adapter redraws it.
        friendList.get(selectedPosition).is_invited = 1;
        friendAdapter.setFriends(friendList);
    }

    @Override
    public void onInviteError(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void setLoading(boolean loading) {
        // Forwards to onLoadingChanged, which does nothing here, so no loading indicator is shown
        // on this screen.
        onLoadingChanged(loading);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }

    @Override
    public void onError2(ApiException e) {
    }

    @Override
    public int getContentPosition() {
        return 2;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_question_more_right_title;
    }

    @Override
    public boolean isStatusBarFullScreenEnabled() {
        return true;
    }
}
