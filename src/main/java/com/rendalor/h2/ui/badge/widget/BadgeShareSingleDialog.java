/*
 * Shows one earned badge on a full-screen share card with the current user's avatar and nickname,
 * the badge image, the receive date, name and description, and lets the user share a snapshot of
 * that card. The badge, a topic list and a page name arrive through fragment arguments and are
 * unpacked in onCreate, and the views are filled in onActivityCreated. A tap on a share button
 * renders the scroll view's content into a bitmap file, then hands it to ShareSDK or to the
 * topic-creation screen. ShareSDK results return through shareSubject and the topic-creation
 * result through onActivityResult, and both are logged under the same badge key as the show and
 * click events.
 */
package com.rendalor.h2.ui.badge.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.model.bean.HotTopicListResultBean;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.utils.SharePlatformBase2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicDialogFragment;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.BadgeInfo;
import com.rendalor.h2.model.ClickSource;
import com.rendalor.h2.util.TopicOpenHelper;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 单张徽章分享弹窗
 */
public class BadgeShareSingleDialog extends BasicDialogFragment {

    private Toolbar toolbar;
    private NestedScrollView scrollView;
    private SimpleDraweeView sdvAvatar;
    private TextView tvNickname;
    private TextView tvDate;
    private SimpleDraweeView ivImage;
    private TextView tvMessage;
    private TextView tvTips;
    private ImageView ivQr;
    private TextView tvShareTips;
    private TextView tvShareText;
    private TextView tv1;
    private ImageView ivShareRendalor;
    private ImageView ivShareWechatM;
    private ImageView ivShareWechat;
    private ImageView ivShareSina;
    private ImageView ivShareQq;
    private SimpleDraweeView sdvTop;
    private AttributeConstraintLayout clBg;
    private AttributeView leftLine;
    private AttributeView rightLine;

    /**
     * Used only when the badge has no preformatted yearMonthDayReceiveTime; the pattern gives a
     * Chinese year-month-day string without leading zeros.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);
    private BadgeInfo badgeInfo;
    /**
     * Not shown on the card; it is handed unchanged to CreateTopicActivity when sharing in-app.
     */
    private ArrayList<HotTopicListResultBean> topicListResultBeans;

    /**
     * Page label passed to every AnalyticsUtil call so show, click and result events can be
     * grouped by the screen that opened the dialog.
     */
    private String pageName;
    /**
     * 分享的平台的事件
     */
    private PublishSubject<SharePlatform> shareSubject = PublishSubject.create();

    /**
     * The arguments Bundle is how the data survives fragment re-creation; the keys are the class
     * names, and onCreate must read with the same keys.
     */
    public static BadgeShareSingleDialog newInstance(BadgeInfo badgeInfo,
                                                     ArrayList<HotTopicListResultBean> topicListResultBeans,
                                                     String pageName) {
        BadgeShareSingleDialog fragment = new BadgeShareSingleDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BadgeInfo.class.getName(), badgeInfo);
        bundle.putSerializable(HotTopicListResultBean.class.getName(), topicListResultBeans);
        bundle.putString("page_name", pageName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With no arguments, badgeInfo stays null, and onActivityCreated then dismisses the dialog
     * before any view is filled.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransDialogIsNotFloatingStyle);
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }
        badgeInfo = (BadgeInfo) bundle.getSerializable(BadgeInfo.class.getName());
        topicListResultBeans = (ArrayList<HotTopicListResultBean>) bundle.getSerializable(HotTopicListResultBean.class.getName());
        pageName = bundle.getString("page_name");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_badge_share_single, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // Back closes the dialog, but a touch outside the card does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        // Every later step dereferences badgeInfo, so the dialog closes at once instead of showing
        // an empty card.
        if (badgeInfo == null) {
            dismissAllowingStateLoss();
            return;
        }

        // The badge key is category_name and badge_desc joined by an underscore; the click and
        // result events build the same string so they line up with this show event.
        AnalyticsUtil.logShareShow(pageName, badgeInfo.category_name + "_" + badgeInfo.badge_desc);

        // Forces these two views to draw in software rather than through hardware acceleration.
        leftLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        rightLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Without a logged-in user, the avatar and nickname are left as the layout defines them.
        if (UserUtil.getCurrentUser() != null) {
            tvNickname.setText(UserUtil.getCurrentUser().nickName);
            FrescoImageLoader2.setImageUri(sdvAvatar, UserUtil.getCurrentUser().getAvatar());
        }

        FrescoImageLoader2.setImageUri(ivImage, badgeInfo.getHighImg());

        // Prefers the server-formatted date string and falls back to formatting the receive time
        // with dateFormat.
        String date = TextUtils.isEmpty(badgeInfo.yearMonthDayReceiveTime) ? badgeInfo.getReceiveTime(dateFormat) : badgeInfo.yearMonthDayReceiveTime;
        tvDate.setText(String.format("%s获得了", date));
        tvMessage.setText(badgeInfo.badge_name);

        tvTips.setText(badgeInfo.badge_desc);

        toolbar.setSubtitleTextColor(getResources().getColor(R.color.cn_white_base_color));

        toolbar.setNavigationOnClickListener(v -> dismissOnClick(v));

        // All five share icons route to onShareClick, which branches on the view id.
        ViewClickHelper.setOnClickListeners(this::onShareClick,
                new View[]{ivShareRendalor, ivShareWechatM, ivShareWechat, ivShareSina, ivShareQq}
        );

        // Moves share results, which ShareHelper pushes into shareSubject, onto the main thread
        // before onSharePlatform runs.
        shareSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSharePlatform).isDisposed();

    }

    private void dismissOnClick(View view) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The in-app branch writes the snapshot and opens CreateTopicActivity with it plus a link back
     * to the user's badge wall; its outcome arrives in onActivityResult under request code 112.
     * The platform branches go through shareWith, and only the Weibo branch supplies a prefilled
     * text built from badge_desc.
     */
    private void onShareClick(View view) throws Exception {
        switch (view.getId()) {
            case R.id.toolbar://关闭
                dismissAllowingStateLoss();
                break;
            case R.id.iv_share_rendalor://每日瑜伽
                // The snapshot is made before the click is logged, so a failed render shows a
                // toast and records no click.
                File shareFile = createShareFile();
                if (shareFile == null) {
                    ToastUtil.showToast(R.string.share_faild);
                    return;
                }

                AnalyticsUtil.logShareClick(pageName, badgeInfo.category_name + "_" + badgeInfo.badge_desc, SharePlatformBase2.platformTag);

                LinkModel linkModel = new LinkModel(91, "看看Ta的徽章墙>", UserUtil.getUid());
                Intent intent = CreateTopicActivity.createIntent(getContext(), 2, shareFile.getAbsolutePath(), linkModel, topicListResultBeans);
                ClickSource clickSource = new ClickSource(92);
                intent.putExtra(ClickSource.class.getName(), clickSource);
                // 112 must match the check in onActivityResult, or the in-app share result is
                // never logged.
                startActivityForResult(intent, 112);
                break;
            case R.id.iv_share_wechat_m://朋友圈
                shareWith(ShareSDK.getPlatform(WechatMoments.NAME), "");
                break;
            case R.id.iv_share_wechat://微信好友
                shareWith(ShareSDK.getPlatform(Wechat.NAME), "");
                break;
            case R.id.iv_share_sina://新浪微博
                String msg = "我在每日瑜伽获得了" + badgeInfo.badge_desc + "徽章~#每日瑜伽dailyyoga#";
                shareWith(ShareSDK.getPlatform(SinaWeibo.NAME), msg);
                break;
            case R.id.iv_share_qq://QQ
                shareWith(ShareSDK.getPlatform(QQ.NAME), "");
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the result to ShareHelper's shared consumer first, then logs it with the platform
     * code and action that ShareHelper reported.
     */
    private void onSharePlatform(SharePlatform sharePlatform) throws Exception {
        ShareHelper.resultConsumer().accept(sharePlatform);
        AnalyticsUtil.logShareResult(pageName,  badgeInfo.category_name + "_" + badgeInfo.badge_desc, ShareHelper.getPlatformCode(sharePlatform.platform), sharePlatform.action);
    }

    /**
     * The file path is the only image data passed; the other string arguments are empty.
     * shareSubject is handed over so the result reaches onSharePlatform.
     */
    private void shareWith(Platform platform, String text) {
        final File shareFile = createShareFile();
        if (shareFile == null) {
            ToastUtil.showToast(R.string.share_faild);
            return;
        }

        ShareHelper.share(platform, "", text, "", "", shareFile.getAbsolutePath(), shareSubject);

        AnalyticsUtil.logShareClick(pageName, badgeInfo.category_name + "_" + badgeInfo.badge_desc, ShareHelper.getPlatformCode(platform));
    }

    /**
     * Renders the whole scroll content, not just the visible part, into one bitmap, writes it to a
     * file and compresses it a second time. Returns null when writing throws IOException, which
     * callers turn into a failure toast.
     */
    public File createShareFile() {
        // Passing true squares off the background and top image corners, so the snapshot is drawn
        // with sharp edges.
        setBlurEnabled(true);

        // Summing child heights gives the full content height; the scroll view's own height would
        // cut off whatever is scrolled out of view.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }

        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);

        try {
            // The rounded corners come back right after drawing, since the bitmap already holds
            // the square-cornered frame.
            setBlurEnabled(false);
            File shareFile = ImageUtils.compressBitmapToFile(getContext(), bitmap, 500);
            // 图片压缩！！！
            shareFile = ImageUtils.compressFile(getContext(), shareFile);
            bitmap.recycle();
            return shareFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A true isClear sets the background corner radius to zero and drops the top image rounding;
     * false restores the 6dp radius on both, with a transparent zero-width border on the image.
     */
    private void setBlurEnabled(boolean isClear) {
        Drawable drawable = clBg.getBackground();
        float radius = getResources().getDimension(R.dimen.dp_6);
        // Only a GradientDrawable background can have its radius changed here; any other
        // background is left as it is.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setCornerRadius(isClear ? 0f : radius);
        }
        if (isClear) {
            FrescoImageLoader2.clearRoundingParams(sdvTop);
        } else {
            FrescoImageLoader2.setRoundedBorder(sdvTop, radius, getResources().getColor(R.color.transparent), getResources().getDimensionPixelOffset(R.dimen.dp_0));
        }
    }

    /**
     * Only request 112, the in-app topic share, is handled here; ShareSDK platform results come
     * through shareSubject instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 112) {
            // Action 1 means the topic was posted and 2 covers cancel or any other result code.
            int action = resultCode == Activity.RESULT_OK ? 1 : 2;
            AnalyticsUtil.logShareResult(pageName,  badgeInfo.category_name + "_" + badgeInfo.badge_desc, "rendalor", action);

            // After a successful post, the returned Topic, when present, is opened in the notebook
            // guide.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Topic topic = data.getParcelableExtra(Topic.class.getName());
                if (topic != null) {
                    TopicOpenHelper.openNotebookGuide(getContext(), topic);
                }
            }
        }
    }

    /**
     * Must run before onActivityCreated, because every later method uses these fields without null
     * checks.
     */
    private void initViews(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        scrollView = (NestedScrollView) view.findViewById(R.id.view_bg);
        sdvAvatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
        tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        ivImage = (SimpleDraweeView) view.findViewById(R.id.iv_image);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        ivQr = (ImageView) view.findViewById(R.id.iv_qr);
        tvShareTips = (TextView) view.findViewById(R.id.tv_share_tips);
        tvShareText = (TextView) view.findViewById(R.id.tv_share_text);
        tv1 = (TextView) view.findViewById(R.id.tv_1);
        ivShareRendalor = (ImageView) view.findViewById(R.id.iv_share_rendalor);
        ivShareWechatM = (ImageView) view.findViewById(R.id.iv_share_wechat_m);
        ivShareWechat = (ImageView) view.findViewById(R.id.iv_share_wechat);
        ivShareSina = (ImageView) view.findViewById(R.id.iv_share_sina);
        ivShareQq = (ImageView) view.findViewById(R.id.iv_share_qq);
        sdvTop = (SimpleDraweeView) view.findViewById(R.id.sdv_top);
        clBg = (AttributeConstraintLayout) view.findViewById(R.id.cl_bg);
        leftLine = (AttributeView) view.findViewById(R.id.left_line);
        rightLine = (AttributeView) view.findViewById(R.id.right_line);
    }
}
