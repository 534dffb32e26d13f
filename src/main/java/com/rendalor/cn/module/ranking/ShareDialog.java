/*
 * Shows a non-cancellable ranking share dialog. For each platform button it shares an image of a
 * matching off-screen ShareCardView built from the same arguments. Button clicks arrive through
 * ViewClickHelper into accept, which routes them by view id either to dismissal or to
 * shareToPlatform. Share results come back on platformSubject, are observed on the main thread
 * until dismissSubject fires from the dismiss listener, and are reported to analytics; one action
 * value also closes the dialog. The bind methods fill the visible texts and set the analytics code
 * used for click events.
 */
package com.rendalor.cn.module.ranking;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.model.bean.RankingForm;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ShareDialog extends Dialog implements ViewClickHelper.ClickConsumer {

    /**
     * Built in the constructor with the dialog's arguments; its image is created on the first
     * share and reused for later ones.
     */
    private final ShareCardView shareCard;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("M.d", Locale.CHINA);

    private SimpleDraweeView avatarView;
    private TextView tipsView;
    private TextView rankView;
    private TextView minuteView;
    private ImageView cancelView;
    private TextView wechatView;
    private TextView qqView;
    private TextView blogView;

    /**
     * Emits once per dismissal; the first emission ends the platform result subscription for good,
     * since that subscription is set up only in the constructor.
     */
    private io.reactivex.subjects.PublishSubject<Object> dismissSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Passed to ShareHelper.share as the sink for share results.
     */
    private io.reactivex.subjects.PublishSubject<SharePlatform> platformSubject = io.reactivex.subjects.PublishSubject.create();

    /**
     * Set by the bind methods; it stays null when type, subType or monthType match no case.
     */
    private String analyticsCode;

    @Override
    public void accept(Object o) throws Exception {
        // Entry point for all four click subscriptions, which it dispatches by view id.
        onViewClicked(((View) o));
    }

    public ShareDialog(Context context, int type, int subType, int monthType, RankingForm.UserTopInfo userTopInfo) {
        super(context, R.style.cn_yoga_sweert_alert_dialog_style);
        // With back-key and outside-touch cancelling disabled, this class closes the dialog only
        // through the cancel view or a share result with action 1.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_ranking_share);
        shareCard = new ShareCardView(context, type, subType, monthType, userTopInfo);
        avatarView = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        rankView = (TextView) findViewById(R.id.tv_rank);
        minuteView = (TextView) findViewById(R.id.tv_minute);
        cancelView = (ImageView) findViewById(R.id.iv_cancel);
        wechatView = (TextView) findViewById(R.id.tv_wechat);
        qqView = (TextView) findViewById(R.id.tv_qq);
        blogView = (TextView) findViewById(R.id.tv_blog);
        if (userTopInfo != null) {
            rankView.setText(String.format("NO.%s", userTopInfo.ranking == 0 ? "--" : userTopInfo.ranking));
            // The dialog shows the entry's own logo, whereas the share card loads the current
            // member's avatar.
            FrescoImageLoader2.setImageUri(avatarView, userTopInfo.getUserinfo().logo);
        }
        Calendar calendar = Calendar.getInstance();
        if (userTopInfo != null) {
            // Same seconds-to-month derivation as in ShareCardView: duration_end times 1000, then
            // the zero-based MONTH plus one.
            calendar.setTimeInMillis(userTopInfo.duration_end * 1000L);
        }
        int month = calendar.get(Calendar.MONTH) + 1;
        switch (type) {
            case 1:
                bindMonthlyInfo(monthType, month, userTopInfo);
                break;
            case 2:
                bindWeeklyInfo(subType, month, userTopInfo);
                break;
        }

        // Each click stream is subscribed with this object as its consumer, so accept receives the
        // clicked view.
        ViewClickHelper.of(cancelView).subscribe(this);
        ViewClickHelper.of(wechatView).subscribe(this);
        ViewClickHelper.of(qqView).subscribe(this);
        ViewClickHelper.of(blogView).subscribe(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Feeds takeUntil on the result stream, which ends that stream.
                dismissSubject.onNext(new Object());
            }
        });

        // share results are only observed until the dialog is dismissed
        platformSubject.compose(new ObservableTransformer<SharePlatform, SharePlatform>() {

            @Override
            public ObservableSource<SharePlatform> apply(Observable<SharePlatform> upstream) {
                return upstream.takeUntil(dismissSubject);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handlePlatform(((SharePlatform) o));
                    }

                    public void handlePlatform(SharePlatform sharePlatform) throws Exception {
                        if (sharePlatform == null) {
                            return;
                        }
                        // The result code is rebuilt from type and subType. Type 2 gives 34 for
                        // subType 2 and 35 otherwise; any other type gives 38 for subType 2 and 37
                        // otherwise. For type 1 this reads subType, while analyticsCode follows
                        // monthType, so the click code and the result code match only when those
                        // two arguments agree.
                        String code;
                        if (type == 2) {
                            if (subType == 2) {
                                code = "34";
                            } else {
                                code = "35";
                            }
                        } else {
                            if (subType == 2) {
                                code = "38";
                            } else {
                                code = "37";
                            }
                        }
                        // The shared result consumer receives every non-null result before it is
                        // logged here.
                        ShareHelper.resultConsumer().accept(sharePlatform);
                        // The action value is passed to analytics unchanged; only action 1 also
                        // dismisses, and values outside 0 to 2 are not logged.
                        switch (sharePlatform.action) {
                            case 0:
                                AnalyticsUtil.onShareResult(
                                        code
                                        , ""
                                        , ShareHelper.getPlatformCode(sharePlatform.platform)
                                        , 0);
                                break;
                            case 1:
                                AnalyticsUtil.onShareResult(
                                        code
                                        , ""
                                        , ShareHelper.getPlatformCode(sharePlatform.platform)
                                        , 1);
                                // Dismissing ends the result subscription through dismissSubject,
                                // so no later results reach this handler.
                                dismiss();
                                break;
                            case 2:
                                AnalyticsUtil.onShareResult(
                                        code
                                        , ""
                                        , ShareHelper.getPlatformCode(sharePlatform.platform)
                                        , 2);
                                break;
                        }
                    }
                });
    }

    private void bindMonthlyInfo(int monthType, int month, RankingForm.UserTopInfo userTopInfo) {
        switch (monthType) {
            case 1:
                analyticsCode = "37";
                tipsView.setText(String.format(getContext().getResources().getString(R.string.monthly_practice_all_rankings), month));
                minuteView.setText(String.format(getContext().getResources().getString(R.string.monthly_practice_minutes), month, userTopInfo != null ? userTopInfo.getCountValue() : 0));
                break;
            case 2:
                analyticsCode = "38";
                tipsView.setText(String.format(getContext().getResources().getString(R.string.monthly_popularity_rankings), month));
                minuteView.setText(String.format(getContext().getResources().getString(R.string.monthly_harvest_like), month, userTopInfo != null ? userTopInfo.count_value : 0));
                break;
        }
    }

    private void bindWeeklyInfo(int weekType, int month, RankingForm.UserTopInfo userTopInfo) {
        switch (weekType) {
            // Weekly practice shows an M.d-M.d range formatted from duration_start and
            // duration_end in seconds, or -- without an entry.
            case 2:
                analyticsCode = "34";
                String weekString = "--";
                if (userTopInfo != null) {
                    weekString = dateFormat.format(new Date(userTopInfo.duration_start * 1000L)) + "-" + dateFormat.format(new Date(userTopInfo.duration_end * 1000L));
                }
                // is_lock picks the previous-week label over the current-week one.
                tipsView.setText(userTopInfo != null && userTopInfo.is_lock ? R.string.previous_week_practice_rank : R.string.week_practice_rank);
                minuteView.setText(String.format(getContext().getResources().getString(R.string.practice_minutes), weekString, userTopInfo != null ? userTopInfo.getCountValue() : 0));
                break;
            case 3:
                // The friends ranking falls under the weekly type, yet it shows the month and the
                // monthly minutes.
                analyticsCode = "35";
                tipsView.setText(String.format(getContext().getResources().getString(R.string.month_friends_practice_ranking), month));
                minuteView.setText(String.format(getContext().getResources().getString(R.string.monthly_practice_minutes), month, userTopInfo != null ? userTopInfo.getCountValue() : 0));
                break;
        }
    }


    public void onViewClicked(View view) throws Exception {
        switch (view.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.tv_wechat:
                shareToPlatform(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.tv_qq:
                // The tv_qq view shares to WechatMoments (its word says so), not to QQ.
                shareToPlatform(ShareSDK.getPlatform(WechatMoments.NAME));
                break;
            case R.id.tv_blog:
                shareToPlatform(ShareSDK.getPlatform(SinaWeibo.NAME));
                break;

        }
    }

    private void shareToPlatform(Platform targetPlatform) {
        // The first share renders and saves the card; later shares reuse that file.
        File shareImage = shareCard.createShareImage();
        // A failed render stops the share with a toast, and no analytics click event is sent.
        if (shareImage == null) {
            ToastUtil.showToast(R.string.share_faild);
            return;
        }
        AnalyticsUtil.onShareClick(analyticsCode, "", ShareHelper.getPlatformCode(targetPlatform));
        // Empty strings fill the text fields, so only the image path carries content; results flow
        // back through platformSubject.
        ShareHelper.share(targetPlatform, "", "", "", "", shareImage.getAbsolutePath(), platformSubject);
    }
}
