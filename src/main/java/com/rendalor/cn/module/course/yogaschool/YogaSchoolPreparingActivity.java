/*
 * Shows the screen after a yoga school session purchase, driven by a YogaSchoolTransmitBean and an
 * optional PayResultBean read from the intent. initData uses the views found in initViews. It
 * picks which rows show from session_type and sets the analytics sourceId and the award shareType.
 * It also builds the referral-rebate text and poster builder, loads the share award when shareType
 * is non-zero, and may show a pay-result dialog. Every share call reports to the one shareSubject,
 * whose subscriber handleShareResult claims the award through getPageSource after a successful
 * flagged share.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.ShareAwardBean;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.model.bean.YogaSchoolTransmitBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 瑜伽学院准备页
 */
public class YogaSchoolPreparingActivity extends TitleBarActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView remindFirstView;
    private TextView remindSecondView;
    private TextView dayView;
    private LinearLayout startLayout;
    private TextView startTimeView;
    private TextView kolRemindView;
    private SimpleDraweeView coverView;
    private TextView shareContentView;
    private TextView shareTimeView;
    private Button wechatButton;
    private Button wechatMomentButton;
    private LinearLayout viewNowLayout;
    private TextView remindView;
    private AttributeTextView viewNowView;
    /**
     * Null when the intent lacks the extra; initData then returns before configuring anything.
     */
    private YogaSchoolTransmitBean transmitBean;
    /**
     * Only created when the session has a pay_after rebate; its presence makes shareTo share a
     * rendered poster instead of a link.
     */
    private SharePosterBuilder shareHelper;
    private TextView getAwardView;
    private ConstraintLayout vipAddLayout;
    private TextView addVipView;

    /**
     * Filled by loadShareAward; stays null until that response arrives, so showShareDialog does
     * nothing and getPageSource skips the VIP row.
     */
    private ShareAwardBean shareAward;

    private PayResultBean payResult;
    /**
     * Shared by every share path (buttons and award dialog), so all share outcomes funnel into
     * handleShareResult.
     */
    private io.reactivex.subjects.PublishSubject<SharePlatform> shareSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Analytics source id, default "108"; session types 2, 3 and 4 overwrite it, while type 5 and
     * unknown types keep the default.
     */
    private String sourceId = "108";
    private String extraText = "";
    /**
     * Zero means no share award applies; only session types 3 and 4 set it (to 3 and 5), which
     * enables loadShareAward and is sent with the award claim.
     */
    private int shareType = 0;

    /**
     * The extra key is the bean's simple class name, the same key initData reads back.
     */
    public static Intent createIntent(Context context, YogaSchoolTransmitBean transmitBean) {
        Intent intent = new Intent(context, YogaSchoolPreparingActivity.class);
        intent.putExtra(YogaSchoolTransmitBean.class.getSimpleName(), transmitBean);
        return intent;
    }

    /**
     * The pay result goes under the key "result", matching the read in initData.
     */
    public static Intent createIntent(Context context, YogaSchoolTransmitBean transmitBean, PayResultBean payResultBean) {
        Intent intent = new Intent(context, YogaSchoolPreparingActivity.class);
        intent.putExtra(YogaSchoolTransmitBean.class.getSimpleName(), transmitBean);
        intent.putExtra("result", payResultBean);
        return intent;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_title);
        remindFirstView = findViewById(R.id.tv_remind_first);
        remindSecondView = findViewById(R.id.tv_remind_second);
        dayView = findViewById(R.id.tv_day);
        startLayout = findViewById(R.id.ll_start);
        startTimeView = findViewById(R.id.tv_start_time);
        kolRemindView = findViewById(R.id.tv_kol_remind);
        coverView = findViewById(R.id.sdv_cover);
        shareContentView = findViewById(R.id.tv_share_content);
        shareTimeView = findViewById(R.id.tv_share_time);
        wechatButton = findViewById(R.id.btn_wechat);
        wechatMomentButton = findViewById(R.id.btn_wechat_moment);
        viewNowLayout = findViewById(R.id.ll_view_now);
        remindView = findViewById(R.id.tv_remind);
        viewNowView = findViewById(R.id.tv_view_now);
        getAwardView = findViewById(R.id.tv_get_award);
        vipAddLayout = findViewById(R.id.cl_vip_add);
        addVipView = findViewById(R.id.tv_add_vip);
        // The lifecycle transformer ends the subscription with the activity, and results are moved
        // to the main thread because handling them can touch views.
        shareSubject.compose(getLifecycleTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleShareResult).isDisposed();
    }

    /**
     * Forwards the result to the shared ShareHelper consumer before tracking it under source "185"
     * with the platform code. Only action 1 with flag set triggers the award claim.
     */
    private void handleShareResult(SharePlatform shareResult) throws Exception {
        if (shareResult == null) {
            return;
        }
        ShareHelper.resultConsumer().accept(shareResult);
        AnalyticsUtil.trackShareResult("185",
                transmitBean.id,
                ShareHelper.getPlatformCode(shareResult.platform),
                shareResult.action);
        if (shareResult.action == 1 && shareResult.flag) {
            getPageSource();
        }
    }

    @Override
    public void initData() {
        // Both extras use the keys written by the createIntent overloads; a missing pay result
        // simply leaves payResult null.
        transmitBean = (YogaSchoolTransmitBean) getIntent().getSerializableExtra(YogaSchoolTransmitBean.class.getSimpleName());
        payResult = (PayResultBean) getIntent().getSerializableExtra("result");
        // Without the bean, views keep their layout defaults and shareType stays 0, so no award
        // request is made.
        if (transmitBean == null) {
            return;
        }
        // The session name title is later cleared for types 2 and 3.
        setMiddleTitle(transmitBean.session_name);
        switch (transmitBean.session_type) {
            case 2:// 线下培训
                setMiddleTitle("");
                sourceId = "132";
                titleView.setText("线下培训开始还剩：");
                remindFirstView.setVisibility(View.VISIBLE);
                remindSecondView.setVisibility(View.VISIBLE);
                dayView.setVisibility(View.VISIBLE);
                startLayout.setVisibility(View.VISIBLE);
                kolRemindView.setVisibility(View.GONE);
                // Splits the remaining count into two digit views. For example, 7 shows "0" and
                // "7" and 23 shows "2" and "3", while 123 would put "12" in the first view and "3"
                // in the second.
                if (transmitBean.count_down < 10) {
                    remindFirstView.setText("0");
                    remindSecondView.setText(String.format(Locale.CHINA, "%d", transmitBean.count_down));
                } else {
                    remindFirstView.setText(String.format(Locale.CHINA, "%d", (transmitBean.count_down / 10)));
                    remindSecondView.setText(String.format(Locale.CHINA, "%d", (transmitBean.count_down % 10)));
                }
                startTimeView.setVisibility(View.VISIBLE);
                // Joins the resource prefix, the formatted start time and a fixed suffix into one
                // line.
                startTimeView.setText(String.format("%s%s%s", getResources().getString(R.string.cn_yoga_school_start_time_text),
                        CommonUtil.formatDateSeconds(transmitBean.session_start_time), " ,请按时参加线下培训"));
                viewNowLayout.setVisibility(View.VISIBLE);
                // The label depends on whether intro videos exist, but tapping it always just
                // calls onBackPressed in onClick.
                if (transmitBean.hasIntroductionVideoList()) {
                    remindView.setText(getString(R.string.under_line_has_remind));
                    viewNowView.setText(getString(R.string.view_now));
                } else {
                    remindView.setText(getString(R.string.under_line_no_remind));
                    viewNowView.setText(getString(R.string.ok));
                }
                break;
            case 3:// 大咖课
                setMiddleTitle("");
                shareType = 3;
                sourceId = "131";
                titleView.setVisibility(View.GONE);
                remindFirstView.setVisibility(View.GONE);
                startLayout.setVisibility(View.GONE);
                remindSecondView.setVisibility(View.GONE);
                dayView.setVisibility(View.GONE);
                startTimeView.setVisibility(View.GONE);
                kolRemindView.setVisibility(View.VISIBLE);
                kolRemindView.setText("可前往首页-名师课堂-查看课程，或个人订单界面查看");
                viewNowLayout.setVisibility(View.GONE);
                break;
            case 4:
                shareType = 5;
                sourceId = "133";
                titleView.setText(R.string.cn_yoga_school_success_text);
                startLayout.setVisibility(View.VISIBLE);
                remindFirstView.setVisibility(View.GONE);
                remindSecondView.setVisibility(View.GONE);
                dayView.setVisibility(View.GONE);
                startTimeView.setVisibility(View.VISIBLE);
                startTimeView.setText("可前往首页-选修课-查看课程，或个人订单界面查看");
                viewNowLayout.setVisibility(View.GONE);
                kolRemindView.setVisibility(View.GONE);
                break;
            case 5:
                titleView.setText(R.string.cn_yoga_school_success_text);
                remindFirstView.setVisibility(View.GONE);
                remindSecondView.setVisibility(View.GONE);
                dayView.setVisibility(View.GONE);
                startTimeView.setVisibility(View.VISIBLE);
                startLayout.setVisibility(View.VISIBLE);
                startTimeView.setText("可前往首页-查看课程，或个人订单界面-其他查看");
                viewNowLayout.setVisibility(View.GONE);
                kolRemindView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // The rebate row appears only when both rebate_info and its pay_after exist; otherwise
        // both share texts are hidden.
        if (transmitBean.rebate_info != null && transmitBean.rebate_info.pay_after != null) {
            final YogaSchoolDetailResultBean.Pay pay_after = transmitBean.rebate_info.pay_after;
            shareTimeView.setVisibility(View.VISIBLE);
            shareContentView.setVisibility(View.VISIBLE);
            // Overrides the VISIBLE just set: the time range is hidden if either bound is 0,
            // although its text is still filled.
            shareTimeView.setVisibility((pay_after.begin_time == 0 || pay_after.end_time == 0) ?
                    View.GONE : View.VISIBLE);
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
            // The bounds are treated as epoch seconds and multiplied by 1000L so the millisecond
            // value is computed as a long.
            shareTimeView.setText(String.format("限时%s - %s",
                    format.format(new Date(pay_after.begin_time * 1000L)),
                    format.format(new Date(pay_after.end_time * 1000L))));
            // The fixed prefix is 14 characters, so index 14 is the ¥ sign and the amount starts
            // at 15. The colour span therefore covers "¥" plus the amount, while the larger size
            // span covers only the amount.
            String contentString = "推荐好友购买后，每人赚得现金\u00a5" + pay_after.money;
            SpannableString spannableString = new SpannableString(String.format(contentString, pay_after.money));
            spannableString.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.cn_item_super_view_text_color)),
                    14,
                    contentString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_22)),
                    15,
                    contentString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            shareContentView.setText(spannableString);
            // Creating this switches shareTo into poster mode, built from the rebate share image
            // and the session share URL.
            shareHelper = new SharePosterBuilder(context,
                    pay_after.share_image, transmitBean.share_url);
        } else {
            shareTimeView.setVisibility(View.GONE);
            shareContentView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(transmitBean.image)) {
            coverView.setVisibility(View.VISIBLE);
            FrescoImageLoader2.setImageUri(coverView, transmitBean.image);
        } else {
            coverView.setVisibility(View.GONE);
        }
        // Only session types 3 and 4 request an award, since only they set shareType.
        if (shareType != 0) {
            loadShareAward();
        }
        // Confirming opens the pay result's configured link through jumpToPayLink; cancelling just
        // closes the dialog.
        if (payResult != null && payResult.showDialog()) {
            YogaCommonDialog.newBuilder(context)
                    .setTitle(payResult.base_config.title).setContent(payResult.base_config.desc)
                    .setNegativeText(getString(R.string.cancel)).setPositiveText(payResult.base_config.button_content)
                    .setOnConfirmListener(this::jumpToPayLink)
                    .build().show();
        }
    }

    /**
     * Re-checks the same condition that allowed the dialog before jumping.
     */
    private void jumpToPayLink() {
        if (payResult != null && payResult.showDialog()) {
            YogaJumpBean.jump(context, payResult.base_config.link);
        }
    }

    @Override
    public void bindListeners() {
        wechatButton.setOnClickListener(this);
        wechatMomentButton.setOnClickListener(this);
        viewNowView.setOnClickListener(this);
        // The award button goes through ViewClickHelper instead of the onClick switch, so its taps
        // reach showShareDialog directly.
        ViewClickHelper.setClickListener(this::showShareDialog, getAwardView);
    }

    /**
     * Does nothing until the award has loaded with non-empty content. It then logs click 218 under
     * the current sourceId and offers a single-text dialog whose button starts the Moments share.
     */
    private void showShareDialog(View v) throws Exception {
        if (shareAward == null || TextUtils.isEmpty(shareAward.content)) {
            return;
        }
        AnalyticsUtil.trackClickGeneral(sourceId,
                218,
                0, "", 0
        );
        final List<String> dialogTexts = new ArrayList<>();
        dialogTexts.add(this.shareAward.content);
        YogaScaleDialog.create(context).setType(19)
                .setTitle(this.shareAward.title)
                .setContents(dialogTexts)
                .setButtonText(getString(R.string.share_to_wxPyq))
                .setOnButtonClickListener(this::getSearchGroups)
                .build().show();
    }

    /**
     * Shares the award's own title, text, image and URL to WeChat Moments. The outcome flows
     * through shareSubject, so a successful flagged share leads to getPageSource claiming the
     * award.
     */
    private void getSearchGroups() {
        AnalyticsUtil.trackShare(sourceId, transmitBean.id, "weixin_zone");
        ShareHelper.shareContent(ShareSDK.getPlatform(WechatMoments.NAME),
                shareAward.share_title,
                shareAward.share_content,
                shareAward.share_image,
                shareAward.url,
                "",
                true,
                shareSubject);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a share or the pay link records the source
        // again.
        VipSourceUtil.getInstance().recordSource(30060, "");
    }

    @Override
    public void onClick(View view) {
        // Only the two share buttons and the view-now label are handled here; the award button is
        // wired separately.
        switch (view.getId()) {
            case R.id.btn_wechat:
                shareTo(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.btn_wechat_moment:
                shareTo(ShareSDK.getPlatform(WechatMoments.NAME));
                break;
            case R.id.tv_view_now:
                onBackPressed();
                break;
        }
        // Runs after the switch for every click, including ids the switch does not match.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Poster mode shares only the rendered image file, and a null render shows a failure toast and
     * aborts. Otherwise a link share is built from the session name, cover image and share URL.
     */
    private void shareTo(Platform platform) {
        if (transmitBean == null) {
            return;
        }
        if (shareHelper != null) {
            File bitmapFile = shareHelper.renderToFile();
            if (bitmapFile == null) {
                ToastUtil.showMessage("分享失败");
                return;
            }
            ShareHelper.share(platform, null, null,
                    null, null,
                    bitmapFile.getAbsolutePath(), shareSubject);
        } else {
            String shareText = "我在####参加" + transmitBean.session_name + ",快来和我一起吧!@@@@";
            ShareHelper.share(platform, transmitBean.session_name, shareText,
                    transmitBean.image, transmitBean.share_url,
                    null, shareSubject);
        }
    }

    /**
     * Asks the server for the award matching shareType. The button is shown only when a button
     * text exists and WeChat is installed; otherwise it becomes INVISIBLE, keeping its space in
     * the layout.
     */
    private void loadShareAward() {
        HttpParams params = new HttpParams();
        params.put("share_type", shareType);
        YogaHttp.get("share/getshareaward").params(params)
                .generateObservable(ShareAwardBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<ShareAwardBean>() {

                    @Override
                    public void onNext(ShareAwardBean bean) {
                        shareAward = bean;
                        if (shareAward != null &&
                                !TextUtils.isEmpty(shareAward.btn_text) &&
                                CommonUtil.isWeChatInstalled(context)) {
                            getAwardView.setVisibility(View.VISIBLE);
                            getAwardView.setText(shareAward.btn_text);
                        } else {
                            getAwardView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * Claims the award with shareType and the order id. On success it shows a toast, shows the
     * added VIP days if the award was loaded, and hides the award button.
     */
    private void getPageSource() {
        HttpParams params = new HttpParams();
        params.put("share_type", shareType);
        params.put("order_id", transmitBean.order_id);
        YogaHttp.get("share/receiveshareaward").params(params)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<String>() {

                    @Override
                    public void onNext(String s) {
                        ToastUtil.showMessageRes(R.string.receive_success);
                        if (shareAward != null) {
                            vipAddLayout.setVisibility(View.VISIBLE);
                            addVipView.setText(String.format(getString(R.string.add_vip_days), shareAward.vip_days));
                        }
                        getAwardView.setVisibility(View.INVISIBLE);
                    }
                });
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_yoga_school_preparing;
    }
}
