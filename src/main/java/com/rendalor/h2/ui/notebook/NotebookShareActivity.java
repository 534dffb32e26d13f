/*
 * Shows a share poster of the current user's notebook and sends it either into an in-app post or
 * to QQ, Weibo, WeChat or WeChat Moments. onCreate reads the visitor uid and binds data from
 * NotebookManager's base bean, closing the screen if that bean is absent. Each click on a share
 * icon renders a poster file through NotebookSharePoster. Social-platform results come back
 * through platformSubject to onPlatformSelected. In-app posting returns through onActivityResult
 * with request code 1001. Analytics calls tag each action 主态 when visitorUid is empty or matches
 * the logged-in uid, and 客态 otherwise.
 */
package com.rendalor.h2.ui.notebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ClickSource;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.util.NotebookManager;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.Locale;

public class NotebookShareActivity extends BasicActivity implements ViewClickHelper.ClickConsumer<View> {

    private Toolbar toolbar;
    private SimpleDraweeView bgView;
    private ImageView shareRendalorView;
    private ImageView shareWechatMomentsView;
    private ImageView shareWechatView;
    private ImageView shareSinaView;
    private ImageView shareQqView;
    private TextView dayText;
    private TextView countText;
    private TextView badgeText;
    private ConstraintLayout badgeLayout;
    private TextView nameText;
    private SimpleDraweeView avatarView;

    /**
     * Uid passed in the intent. It only selects the analytics label and the target of the in-app
     * post's link.
     */
    private String visitorUid;
    private NotebookSharePoster shareImageHelper;


    /**
     * Passed to ShareHelper.share for platform shares. Anything emitted on it is handled on the
     * main thread by onPlatformSelected until the lifecycle transformer ends the subscription.
     */
    private io.reactivex.subjects.PublishSubject<SharePlatform> platformSubject = io.reactivex.subjects.PublishSubject.create();
    private NotebookBaseBean notebook;

    public static Intent newIntent(Context context, String visitorUid) {
        Intent intent = new Intent(context, NotebookShareActivity.class);
        intent.putExtra("visitor_uid", visitorUid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notebook_share);
        initViews();

        visitorUid = getIntent().getStringExtra("visitor_uid");
        bindData();

        bindListeners();

    }

    private void bindData() {
        notebook = NotebookManager.getInstance().getBaseBean();
        if (notebook == null) {
            finish();
            return;
        }

        toolbar.setSubtitle("分享我的瑜伽日记");
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.cn_white_base_color));
        toolbar.setNavigationIcon(R.drawable.icon_menu_close_white);

        FrescoImageLoader2.setResImage(bgView, R.drawable.bg_notebook_share_view);
        shareImageHelper = new NotebookSharePoster(context, notebook);

        nameText.setText(notebook.nick_name);
        dayText.setText(notebook.total_record_day_num);
        countText.setText(notebook.total_record_count);
        // The badge block is hidden when the badge count is zero, and the count is formatted as a
        // plain integer.
        badgeLayout.setVisibility(notebook.badge_category_info.obtain_badge_num == 0 ? View.GONE : View.VISIBLE);
        badgeText.setText(String.format(Locale.CHINA, "%d", notebook.badge_category_info.obtain_badge_num));
        if (TextUtils.isEmpty(notebook.avatar)) {
            FrescoImageLoader2.setResImage(avatarView, R.drawable.icon_user_default);
        } else {
            FrescoImageLoader2.setImageUri(avatarView, notebook.avatar);
        }
    }

    private void bindListeners() {
        ViewClickHelper.setOnClickListener(this, shareRendalorView, shareWechatMomentsView, shareWechatView,
            shareSinaView, shareQqView);

        platformSubject.compose(getLifecycleTransformer())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onPlatformSelected).isDisposed();
    }

    /**
     * Forwards each platform result to ShareHelper's result consumer, then logs the platform code
     * and action with the 主态/客态 label. The label logic is the same as in share, written with the
     * test inverted.
     */
    private void onPlatformSelected(SharePlatform p) throws Exception {
        if (p == null) return;
        ShareHelper.resultConsumer().accept(p);
        String share_source_type = (!TextUtils.isEmpty(visitorUid) && !visitorUid.equals(UserUtil.getUid())) ?
            "客态" : "主态";
        AnalyticsUtil.shareResult("255", share_source_type,
            ShareHelper.getPlatformCode(p.platform), p.action);
    }

    @Override
    public void accept(View view) throws Exception {
        // Only the Weibo share uses this text. It embeds the record-day count and the tracking URL
        // from ApiUrls.getTrackUrl(2). Every branch passes an empty link.
        String sinaText = String.format(Locale.CHINA,
            "我在每日瑜伽坚持记录了%s天，拥有一本自己的瑜伽日记，你也来看看吧~#每日瑜伽dailyyoga#%s",
            NotebookManager.getInstance().getBaseBean().total_record_day_num, ApiUrls.getTrackUrl(2));
        switch (view.getId()) {
            case R.id.iv_share_rendalor:
                share(null, "", "");
                break;
            case R.id.iv_share_qq:
                share(ShareSDK.getPlatform(QQ.NAME), "", "");
                break;
            case R.id.iv_share_sina:
                share(ShareSDK.getPlatform(SinaWeibo.NAME), sinaText, "");
                break;
            case R.id.iv_share_wechat:
                share(ShareSDK.getPlatform(Wechat.NAME), "", "");
                break;
            case R.id.iv_share_wechat_m:
                share(ShareSDK.getPlatform(WechatMoments.NAME), "", "");
                break;
        }
    }

    /**
     * Renders the poster first, and a null file stops with a failure toast. A null platform means
     * the in-app option: it opens CreateTopicActivity with the poster path, a link model for
     * visitorUid and the notebook's topic list. A ClickSource extra is attached, and the result is
     * awaited with request 1001. Any other platform goes to ShareHelper with the poster path and
     * platformSubject.
     */
    private void share(Platform platform, String sinaText, String link) {
        File file = shareImageHelper.createShareImage();

        if (file == null) {
            ToastUtil.showTextRes(R.string.share_faild);
        } else if (platform == null) {
            AnalyticsUtil.shareClick("255",
                (TextUtils.isEmpty(visitorUid) || visitorUid.equals(UserUtil.getUid())) ? "主态" : "客态",
                "rendalor");
            LinkModel model = new LinkModel(103, "查看Ta的瑜伽日记>", visitorUid);
            Intent intent = CreateTopicActivity.createIntent(getContext(), 2,
                file.getAbsolutePath(), model, notebook.post_info.topic_list);
            ClickSource source = new ClickSource(103, visitorUid, "");
            intent.putExtra(ClickSource.class.getName(), source);
            startActivityForResult(intent, 1001);

        } else {
            // 发布到社交平台
            String share_source_type = (TextUtils.isEmpty(visitorUid) || visitorUid.equals(UserUtil.getUid())) ?
                "主态" : "客态";
            AnalyticsUtil.shareClick("255", share_source_type, ShareHelper.getPlatformCode(platform));
            ShareHelper.share(platform, "", sinaText, "", link, file.getAbsolutePath(), platformSubject);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs the in-app share as result 1 when the post activity returns RESULT_OK and 2
        // otherwise. Only a successful post is passed back to this screen's caller as RESULT_OK.
        if (requestCode == 1001) {
            String share_source_type = (TextUtils.isEmpty(visitorUid) || visitorUid.equals(UserUtil.getUid())) ?
                "主态" : "客态";
            AnalyticsUtil.shareResult("255", share_source_type,
                "rendalor",
                resultCode == RESULT_OK ? 1 : 2
            );
            if (resultCode == RESULT_OK) setResult(RESULT_OK);
        }

    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        bgView = findViewById(R.id.iv_bg);
        shareRendalorView = findViewById(R.id.iv_share_rendalor);
        shareWechatMomentsView = findViewById(R.id.iv_share_wechat_m);
        shareWechatView = findViewById(R.id.iv_share_wechat);
        shareSinaView = findViewById(R.id.iv_share_sina);
        shareQqView = findViewById(R.id.iv_share_qq);
        dayText = findViewById(R.id.tv_day);
        countText = findViewById(R.id.tv_count);
        badgeText = findViewById(R.id.tv_badge);
        badgeLayout = findViewById(R.id.cl_badge);
        nameText = findViewById(R.id.tv_name);
        avatarView = findViewById(R.id.sdv_avatar);
    }


}
