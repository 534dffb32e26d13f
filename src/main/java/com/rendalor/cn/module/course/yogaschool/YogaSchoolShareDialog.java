/*
 * Shows a bottom dialog for sharing a yoga school session to WeChat friends or Moments. When the
 * session has pay-share data, the dialog shows the time window and promotional text and builds a
 * SharePosterBuilder, so the share is sent as a rendered poster image. Without that data it sends
 * a link card instead. Share results flow back through shareSubject, which ShareHelper is given,
 * and are handled on the main thread. Each result is tracked, and an action code of 1 reports the
 * share for reward points and closes the dialog.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.UploadData;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.model.YogaResult;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

public class YogaSchoolShareDialog extends Dialog implements ViewClickHelper.ClickConsumer {
    private static final String TAG = "e";
    private Context context;

    private SharePosterBuilder posterHelper;
    /**
     * The same subject is passed to every ShareHelper.share call, so all share results arrive at
     * the single subscription set up in the constructor.
     */
    private io.reactivex.subjects.PublishSubject<SharePlatform> shareSubject = io.reactivex.subjects.PublishSubject.create();
    private final YogaSchoolDetailResultBean sessionDetail;
    private TextView timeView;
    private TextView contentView;
    private LinearLayout momentsLayout;
    private LinearLayout wechatLayout;
    private Button cancelButton;
    private TextView rebateView;

    public YogaSchoolShareDialog(Context context, YogaSchoolDetailResultBean sessionDetail, LifecycleTransformer<SharePlatform> lifecycle) {
        super(context, R.style.cn_yoga_sweert_alert_dialog_style);
        this.context = context;
        this.sessionDetail = sessionDetail;
        // With no session detail, the dialog is dismissed before any content or click handling is
        // set up.
        if (sessionDetail == null) {
            dismiss();
            return;
        }

        setContentView(R.layout.dialog_yogaschool_share);
        timeView = findViewById(R.id.tv_time);
        contentView = findViewById(R.id.tv_content);
        wechatLayout = findViewById(R.id.btn_wechat);
        momentsLayout = findViewById(R.id.btn_wechat_moment);
        cancelButton = findViewById(R.id.btn_cancel);
        rebateView = findViewById(R.id.tv_rebate);

        YogaSchoolDetailResultBean.Pay share = sessionDetail.getPayShare();
        if (share == null) {
            timeView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            rebateView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            // The time row is hidden when either timestamp is 0, but its text is still formatted
            // below.
            timeView.setVisibility((share.begin_time == 0) || (share.end_time == 0) ? View.GONE : View.VISIBLE);
            SimpleDateFormat timeFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
            // The timestamps are multiplied by 1000, so they are treated as seconds since the
            // epoch.
            timeView.setText(String.format("限时%s - %s",
                    timeFormat.format(new Date(share.begin_time * 1000)),
                    timeFormat.format(new Date(share.end_time * 1000))
            ));

            SpannableString yogaSchoolShare;

            // Session type 1 shows the rebate link and uses a formatted money amount. The colour
            // span runs from character 7 and the size span from character 8, both to the end of
            // the text.
            if (sessionDetail.getSession_type() == 1) {
                rebateView.setVisibility(View.VISIBLE);
                String ss = String.format(getContext().getResources().getString(R.string.yoga_school_share_content), CommonUtil.formatDecimal(share.money));
                yogaSchoolShare = new SpannableString(ss);
                yogaSchoolShare.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cn_item_super_view_text_color)), 7, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                yogaSchoolShare.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.dp_22)), 8, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                rebateView.setVisibility(View.GONE);
                String ss = getContext().getResources().getString(R.string.yoga_school_share_content_other);
                yogaSchoolShare = new SpannableString(String.format(ss, share.money));
                // For other session types the spans use fixed offsets (colour from 18, size from
                // 25) whose ends grow with the money string's length. These offsets depend on how
                // the string resource is laid out.
                yogaSchoolShare.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cn_item_super_view_text_color)), 18, 22 + 4 + share.money.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                yogaSchoolShare.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.dp_22)), 25, 25 + share.money.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }
            contentView.setText(yogaSchoolShare);

            // A poster exists only when payShare is present, and that choice decides which share
            // path shareToPlatform takes.
            posterHelper = new SharePosterBuilder(context, share.share_image, sessionDetail.share_url);
        }

        // The rebate text is clickable too. Clicks are delivered to accept(Object).
        ViewClickHelper.bindClicks(this, new View[]{momentsLayout, wechatLayout, cancelButton, rebateView});

        shareSubject.compose(lifecycle)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SharePlatform>() {
                    @Override
                    public void accept(SharePlatform sharePlatform) throws Exception {
                        // Null results are ignored before tracking.
                        if (sharePlatform == null) {
                            return;
                        }
                        YogaSchoolShareDialog.this.trackShare(/*PIC_SHARE_TYPE*/1, sharePlatform, "");
                        // Results with any action other than 1 go to ShareHelper's shared result
                        // handler. Action 1 instead reports the share and closes the dialog.
                        if (sharePlatform.action != 1) {
                            ShareHelper.resultConsumer().accept(sharePlatform);
                        } else {
                            YogaSchoolShareDialog.this.reportShareAndRewardPoints(lifecycle);
                            YogaSchoolShareDialog.this.dismiss();
                        }
                    }
                }).isDisposed();
    }

    @Override
    public void accept(Object o) throws Exception {
        // The click helper sends the clicked View as an Object, so it is cast back before dispatch
        // by id.
        this.onButtonClick((View) o);
    }

    public void onButtonClick(View view) throws Exception {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_wechat:
                shareToPlatform(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.btn_wechat_moment:
                shareToPlatform(ShareSDK.getPlatform(WechatMoments.NAME));
                break;
            case R.id.tv_rebate:
                ActivityRouter.openWebBrowser(context, ApiUrls.getRebateRuleUrl(), true, "", 0, 0, false);
                break;
            default:
                break;
        }
    }

    private void shareToPlatform(Platform platform) {
        // The click is tracked before rendering, so it is recorded even when the poster cannot be
        // made.
        trackShare(/*PLATFORM_SHARE_TYPE*/0, null, ShareHelper.getPlatformCode(platform));
        if (posterHelper != null) {
            // The first render saves the file and later shares reuse it.
            File posterFile = posterHelper.renderToFile();
            // A null file means the poster snapshot could not be saved. A toast is shown and
            // nothing is shared.
            if (posterFile == null) {
                ToastUtil.showToast("分享失败");
                return;
            }
            ShareHelper.share(platform, null, null, null,
                    null, posterFile.getAbsolutePath(),
                    shareSubject);
        } else {
            // Link-card path, used when there is no poster. The session URL gets tracking
            // parameters with code 9.
            String content = "我在####参加" + sessionDetail.session_name + ",快来和我一起吧!@@@@";
            ShareHelper.share(platform, sessionDetail.session_name, content, sessionDetail.image,
                    ApiUrls.appendTrackParams(sessionDetail.share_url, 9),
                    null,
                    shareSubject);

        }
    }

    @Override
    public void show() {
        // The window is made full width, content height and anchored to the bottom before
        // super.show() applies it.
        Window window = getWindow();
        if (null != window) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = dm.widthPixels;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.BOTTOM;
            attributes.windowAnimations = R.style.dialog_enter_exit;//添加底部的动画
        }
        super.show();
    }

    private void trackShare(int type, SharePlatform sharePlatform, String platform) {
        // Both click tracking and result tracking are skipped when the session has no
        // action_effect.
        if (sessionDetail == null || TextUtils.isEmpty(sessionDetail.action_effect)) {
            return;
        }

        switch (type) {
            case 0:
                AnalyticsUtil.trackShareClick(sessionDetail.getPageName(), "" + sessionDetail.id, platform);
                break;
            case 1:
                // Type 1 is only called from the subscription, which has already filtered out null
                // results.
                AnalyticsUtil.trackShareResult(sessionDetail.getPageName(), "" + sessionDetail.id, ShareHelper.getPlatformCode(sharePlatform.platform), sharePlatform.action);
                break;
        }
    }


    private void reportShareAndRewardPoints(LifecycleTransformer<SharePlatform> lifecycle) {
        if (!MemberManager.getInstance().isLoggedIn()) {
            // 游客不上报也没有积分
            return;
        }
        // The report is sent with type "50" and the session id as objId.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("type", "50");
        params.put("objId", String.valueOf(sessionDetail.id));
        YogaHttpCommonRequest.uploadData(lifecycle, params, new ApiObserver<YogaResult>() {
            @Override
            public void onNext(YogaResult value) {
                onRewardResponse(value);
            }

            private void onRewardResponse(YogaResult result) {
                UploadData data = GsonUtil.parseJson(result.getResult(), UploadData.class);
                // Points are added to the locally stored total only when the status is "success".
                // A zero award still shows a plain success toast.
                if (data != null && "success".equals(data.getStatus())) {
                    int point = data.getPoints();
                    MemberManager.getInstance().setPoints(MemberManager.getInstance().getPoints() + point);
                    if (point > 0) {
                        CommonUtil.showPointsToast("分享成功, +" + point + "瑜币!", "+" + point);
                    } else {
                        ToastUtil.showToast("分享成功");
                    }
                }
            }
        });
    }
}
