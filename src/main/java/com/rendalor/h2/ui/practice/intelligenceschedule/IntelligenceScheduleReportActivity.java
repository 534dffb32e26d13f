/*
 * Shows the report for a finished stage of a scheduled training plan and lets the user share it as
 * an image. The activity reads an IntelligenceReportJumpBean from its launch intent, fetches the
 * report by its id and fills five optional stat cards from the response. The weight, progress and
 * VIP sections are filled from the bean itself. Sharing draws the report layout and the QR-code
 * layout into one bitmap and caches it in a file for the share dialog. Updating the weight returns
 * through onActivityResult, which stores the new value in the bean and fetches the report again.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.IntelligenceReportJumpBean;
import com.rendalor.h2.model.IntelligenceScheduleReport;
import com.rendalor.h2.ui.intellgence.IntelligenceGuideUtil;
import com.rendalor.h2.ui.intellgence.IntelligenceRecordWeightActivity;
import com.rendalor.h2.util.AppBarUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.cn.widget.CircleImageView;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class IntelligenceScheduleReportActivity extends BasicActivity {
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private ConstraintLayout reportShareLayout;
    private ConstraintLayout qrCodeShareLayout;
    private CircleImageView avatarView;
    private TextView personNameText;
    private TextView completeSessionText;
    private ImageView shareButton;
    private TextView titleText1;
    private TextView tipsText1;
    private TextView describeText1;
    private ConstraintLayout layout1;
    private TextView titleText2;
    private TextView tipsText2;
    private TextView describeText2;
    private ConstraintLayout layout2;
    private TextView titleText3;
    private TextView tipsText3;
    private TextView describeText3;
    private ConstraintLayout layout3;
    private TextView titleText4;
    private TextView tipsText4;
    private TextView describeText4;
    private ConstraintLayout layout4;
    private TextView titleText5;
    private TextView tipsText5;
    private TextView describeText5;
    private TextView extraTipsText;
    private ConstraintLayout layout5;
    private TextView targetTitleText;
    private TextView updateWeightText;
    private TextView targetPersonText;
    private TextView progressText;
    private ProgressBar progressBar;
    private TextView targetDescText;
    private TextView nextButton;
    private ImageView vipImage;
    private AttributeTextView openVipText;
    private ConstraintLayout vipLayout;

    private LoadingHelper loadingHelper;
    /**
     * Launch data read in onCreate; every later step reads weights, progress, ids and VIP state
     * from it, so it must be set before any handler runs.
     */
    private IntelligenceReportJumpBean jumpBean;

    /**
     * Holds the first share image that was built; later share clicks reuse it rather than drawing
     * the layouts again.
     */
    private File shareImageFile;  //截图文件

    /**
     * Puts the bean into the extras under the key "data", which is the same key onCreate reads
     * back.
     */
    public static Intent createIntent(Context context, IntelligenceReportJumpBean jumpBean) {
        Intent intent = new Intent(context, IntelligenceScheduleReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", jumpBean);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_intelligence_schedule_report);
        bindViews();
        // Keeps the app bar collapsed until showReport expands it once report data has arrived.
        AppBarUtil.setExpanded(appBarLayout, false);

        if (getIntent() != null && getIntent().getExtras() != null) {
            jumpBean = (IntelligenceReportJumpBean) getIntent().getExtras().getSerializable("data");
        }
        // Without a bean the page stays as inflated: no loading helper, click handlers or request
        // are set up.
        if (this.jumpBean == null) {
            return;
        }
        setupShareView();
        bindClickListeners();
        loadReport();
    }

    private void setupShareView() {
        // The helper wraps the report share layout. Its isUserLoggedIn override reloads the report
        // when the base check passes and the helper is already assigned, and it always reports
        // true.
        loadingHelper = new LoadingHelper(this, R.id.layout_report_share) {
            @Override
            public boolean isUserLoggedIn() {
                if(super.isUserLoggedIn()&&loadingHelper!=null){
                    loadReport();
                }
                return true;
            }
        };
        // The avatar and nickname are only filled when a current user exists; everything else on
        // the page still loads without one.
        if (UserUtil.getCurrentUser() == null) return;
        if (!TextUtils.isEmpty(UserUtil.getCurrentUser().getAvatar())) {
            FrescoImageLoader2.loadImageWithListener(
                    getContext(), UserUtil.getCurrentUser().getAvatar(), url -> loadAvatar(url));
        }
        this.personNameText.setText(UserUtil.getCurrentUser().nickName);
    }

    private void loadAvatar(File url){
        // Posts the decode and the image update onto the Android main thread through
        // scheduleDirect, so the view is touched on the UI thread even though the loader hands the
        // file to a listener.
        AndroidSchedulers.mainThread().scheduleDirect(()->setAvatarBitmap(url));
    }

    private void setAvatarBitmap(File file){
        Bitmap bitmap = FrescoImageLoader2.decodeFile(file.getAbsolutePath());
        // A failed decode returns null and leaves the previous avatar in place.
        if(bitmap != null && this.avatarView != null) {
            this.avatarView.setImageBitmap(bitmap);
        }
    }

    private void bindClickListeners() {
        ViewClickHelper.setOnClickListeners(this::onShareClick, shareButton);
        ViewClickHelper.setOnClickListeners(this::onNextClick, nextButton);
        ViewClickHelper.setOnClickListeners(this::onUpdateWeightClick, updateWeightText);
        ViewClickHelper.setOnClickListeners(this::onOpenVipClick, openVipText);
    }

    private void onShareClick(View view) throws Exception {
        this.onPreDownloadFinish();
    }

    /**
     * A progress value of 100 or more starts a new plan with entry type 4 for the schedule id.
     * Below that, it opens the feedback page with the planned loss, initial weight minus goal
     * weight, e.g. 65 and 58 give 7.
     */
    private void onNextClick(View view) throws Exception {
        if (jumpBean.getProcessText() >= 100) {
            IntelligenceGuideUtil.getInstance().setEntryType(4);
            startActivity(IntelligenceCreateActivity.createIntentForSchedule(context, jumpBean.getUserScheduleId()));
        } else {
            AnalyticsUtil.trackClickGeneral("0", 263, 0, "", 0);
            startActivity(IntelligenceScheduleFeedbackActivity.createIntent(getContext(), CommonUtil.subtractFloat(jumpBean.getInitWeight(), jumpBean.getGoalWeight())));
        }
    }

    private void onUpdateWeightClick(View view) throws Exception {
        // Request code 1004 is the one onActivityResult checks before applying the returned
        // weight.
        startActivityForResult(
                IntelligenceRecordWeightActivity.createIntent(context, jumpBean),
                1004);
    }

    private void onOpenVipClick(View view) throws Exception {
        YogaScaleDialog.Builder builder = YogaScaleDialog.create(this)
                .setType(21)
                .setConfirmListener(this::navigateToVip);
        // The builder is null-checked before build, so no dialog is shown when none is returned.
        if (builder != null) {
            builder.build().show();
        }
    }

    /**
     * 前往开通VIP
     */
    private void navigateToVip() {
        ActivityRouter.openVipCenterAfterLogin(getContext(), 0, 0, 0, false, 1);
    }

    private void loadReport() {
        // Shows the loading state over the report layout before the request; it is hidden on
        // success and replaced by a network error view on failure.
        loadingHelper.showLoading();
        HttpParams params = new HttpParams();
        // The report is selected only by the bean's report id; the weight and progress figures
        // shown later come from the bean, not from this response.
        params.put("report_id", jumpBean.getReportId());
        YogaHttp.get("session/IntelligenceSchedule/report").params(params)
                .generateObservable(IntelligenceScheduleReport.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<IntelligenceScheduleReport>() {
                    @Override
                    public void onNext(IntelligenceScheduleReport result) {
                        handleReport(result);
                    }

                    @Override
                    public void onError(YogaApiException yogaApiException) {
                        super.onError(yogaApiException);
                        if (loadingHelper != null) {
                            // Shows the error description from the API exception in the empty
                            // network view, after the base observer's own handling.
                            loadingHelper.showEmptyNetwork(yogaApiException.getErrorDesc());
                        }
                    }

                    public void handleReport(IntelligenceScheduleReport report) {
                        if (loadingHelper != null) {
                            loadingHelper.hideLoading();
                        }
                        showReport(report);
                    }
                });
    }

    private void showReport(IntelligenceScheduleReport report) {
        // A null toolbar means the views were never bound, so nothing is filled.
        if (this.toolbar == null) return;
        AppBarUtil.setExpanded(appBarLayout, true);
        this.toolbar.setNavigationIcon(R.drawable.icon_menu_back_white);
        this.completeSessionText.setText(buildDescribeText(report.getPracticeInfo().getFinishedSessionText().top, R.color.yoga_base_color, R.dimen.dp_22));

        // Each stat card gets its own group of views; a null block from the response hides its
        // card rather than failing.
        bindDuration(report.getPracticeInfo().duration, this.layout1, this.titleText1, this.tipsText1, this.describeText1);
        bindDuration(report.getPracticeInfo().calorie, this.layout2, this.titleText2, this.tipsText2, this.describeText2);
        bindDuration(report.getPracticeInfo().dailyDuration, this.layout3, this.titleText3, this.tipsText3, this.describeText3);
        bindDuration(report.getPracticeInfo().longDuration, this.layout4, this.titleText4, this.tipsText4, this.describeText4);
        bindDuration(report.getPracticeInfo().timeInterval, this.layout5, this.titleText5, this.tipsText5, this.describeText5);

        // Positive means weight was lost since the stage began, zero means no change and negative
        // means weight was gained.
        float subtractFloat = jumpBean.getInitWeight() - jumpBean.getCurrentWeight();

        if (subtractFloat > 0) {
            targetTitleText.setText(buildWeightChangeText("本阶段已减重", subtractFloat));

            // The percentile text steps by the size of the loss: 3.2 gives 78, 7 gives 90, and 12
            // or any loss of 10 or more gives 98.
            int percent = 98;
            if (subtractFloat < 5) {
                percent = 78;
            } else if (subtractFloat < 10) {
                percent = 90;
            }
            targetPersonText.setText(String.format(Locale.CHINA, "超过%d%%用户", percent));
        } else if (subtractFloat == 0) {
            targetTitleText.setText("体重没有变化哦");
            targetPersonText.setText("下个阶段要好好练习呀！建议清淡饮食。");
        } else {
            // For a gain the sign is dropped, so the number shows as a positive amount after the
            // gain heading.
            targetTitleText.setText(buildWeightChangeText("本阶段增重", Math.abs(subtractFloat)));
            targetPersonText.setText("竟然变重了，是这个阶段饮食没有控制？");
        }

        // The label uses getProcessText while the bar uses getProgress, so the two may show
        // different values if the bean holds different numbers.
        progressText.setText(String.format(Locale.CHINA, "%d%%", jumpBean.getProcessText()));
        progressBar.setMax(100);
        progressBar.setProgress(jumpBean.getProgress());


        // The same 100 threshold as onNextClick picks the button label, so the label matches what
        // the click does.
        if (jumpBean.getProcessText() >= 100) {
            nextButton.setText(getString(R.string.recreate_intelligence));
        } else {
            nextButton.setText(getString(R.string.start_next_intelligence));
        }

        int processText = jumpBean.getProcessText();
        // Description bands: 10 or less uses text 1, 11 to 49 text 2, 50 to 99 text 3, and 100 or
        // more text 4.
        if (processText <= 10) {
            targetDescText.setText(getString(R.string.intelligence_report_target_desc1));
        } else if (processText < 50) {
            targetDescText.setText(getString(R.string.intelligence_report_target_desc2));
        } else if (processText < 100) {
            targetDescText.setText(getString(R.string.intelligence_report_target_desc3));
        } else {
            targetDescText.setText(getString(R.string.intelligence_report_target_desc4));
        }

        // The VIP promotion is hidden when either the bean or the current user marks VIP; with no
        // current user only the bean decides.
        vipLayout.setVisibility((jumpBean.isVip() || (UserUtil.getCurrentUser() != null && UserUtil.getCurrentUser().userIsVip())) ? View.GONE : View.VISIBLE);

        // Large-screen layouts, those with the isSw600 flag set, get the pad version of the VIP
        // image.
        boolean isSw600 = getResources().getBoolean(R.bool.isSw600);
        this.vipImage.setImageResource(isSw600 ? R.drawable.img_intelligence_schedule_report_vip_pad :
                R.drawable.img_intelligence_schedule_report_vip);
    }

    /**
     * The card is hidden when the block is null and shown otherwise, so a card hidden on one load
     * reappears on a later load that returns its data.
     */
    private void bindDuration(IntelligenceScheduleReport.Duration duration, ConstraintLayout layout, TextView titleText, TextView tipsText, TextView describeText) {
        layout.setVisibility(duration == null ? View.GONE : View.VISIBLE);
        if (duration == null) return;
        titleText.setText(buildDescribeText(duration.top, R.color.yoga_base_color, R.dimen.dp_22));
        // Color id 0 skips the color span, so the center line gets only the larger text size.
        tipsText.setText(buildDescribeText(duration.center, 0, R.dimen.dp_22));
        describeText.setText(duration.center.content);
        // Only the fifth card has the extra tips view; it takes the title of the block's bottom
        // message.
        if (layout == this.layout5) {
            extraTipsText.setText(duration.getBottom().title);
        }
    }

    /**
     * Builds styled text from the message's split title. The first piece is plain, followed by a
     * space when it is not empty. Each later piece gets a trailing space, and pieces at odd
     * indexes are styled together with that space. For example ["Done", "12", "times"] gives "Done
     * 12 times " with only "12 " colored and sized.
     */
    private CharSequence buildDescribeText(IntelligenceScheduleReport.DescribeMessage describeMessage, @ColorRes int
            foregroundColorId, @DimenRes int textSizeId) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        try {
            List<String> list = describeMessage.getTitleSplit();
            int beforeLength = 0;
            for (int i = 0; i < list.size(); i++) {
                String text = list.get(i);
                if (i == 0) {
                    spannable.append(text);
                    if (!TextUtils.isEmpty(text)) {
                        spannable.append(" ");
                    }
                    // beforeLength marks where the next piece starts, so each span covers just one
                    // piece and its space.
                    beforeLength = spannable.length();
                } else {
                    spannable.append(text);
                    spannable.append(" ");
                    // (i + 1) % 2 == 0 holds for i = 1, 3, 5…, so the pieces alternate between
                    // styled and plain.
                    if ((i + 1) % 2 == 0) {
                        if (foregroundColorId != 0) {
                            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(foregroundColorId)), beforeLength, spannable.length(), Spannable
                                    .SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (textSizeId != 0) {
                            spannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(textSizeId)), beforeLength, spannable.length(), Spannable
                                    .SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    beforeLength = spannable.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannable;
    }

    private CharSequence buildWeightChangeText(String tips, float subtractFloat) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//构建方式当中描述了精确到小数点后几位
        // Whole numbers print without a decimal, e.g. 3.0 gives "3". Other values go through the
        // one-decimal format, e.g. 2.56 gives "2.6". The value is then followed by "KG".
        int roundFloat = (int) subtractFloat;
        String value = subtractFloat == roundFloat ? String.valueOf(roundFloat) : decimalFormat.format(subtractFloat);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(tips);
        int start = builder.length();
        builder.append(value).append("KG");
        int end = builder.length();
        // Only the number and unit are colored; the leading heading keeps the view's own color.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), start, end, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    private void onPreDownloadFinish() {
        // The share button is hidden while the image is made and the dialog opened, then shown
        // again at the end of this method.
        this.shareButton.setVisibility(View.GONE);
        if (shareImageFile == null) {
            shareImageFile = this.createShareImage();
        }
        // A null file means drawing or compressing failed, so a failure toast is shown and no
        // dialog opens.
        if (shareImageFile == null) {
            ToastUtil.showToast("分享失败");
            return;
        }
        OneKeyShareDialog oneKeyShareDialog = new OneKeyShareDialog(IntelligenceScheduleReportActivity.this,
                null, null, null, null, 0, true);
        oneKeyShareDialog.setImagePath(shareImageFile.getAbsolutePath());
        oneKeyShareDialog.showDialog();
        shareButton.setVisibility(View.VISIBLE);
    }

    /**
     * Public so the share component can report the chosen platform; the analytics work is posted
     * to the UI thread.
     */
    public void onSharePlatformSelected(int requestCode, SharePlatform sharePlatform) {
        runOnUiThread(() -> trackShare(sharePlatform, requestCode));
    }

    private static void trackShare(SharePlatform sharePlatform, int requestCode) {
        AnalyticsUtil.trackShare("204", "", ShareHelper.getPlatformCode(sharePlatform.platform));
        // Request code 1 marks a finished share action: the result is shown and a result event
        // with the action is tracked, on top of the plain share event.
        if (requestCode == 1) {
            ShareHelper.showShareResult(sharePlatform);
            AnalyticsUtil.trackShareResult("204", "", ShareHelper.getPlatformCode(sharePlatform.platform), sharePlatform.action);
        }
    }

    /**
     * The report layout goes on top and the QR-code layout below. The merged bitmap is compressed
     * into a file, and any Throwable, including an out-of-memory error, turns into a null return.
     */
    public File createShareImage() {
        try {
            Bitmap top = this.captureReportLayout();
            // The QR section is read from the view's drawing cache, while the report section is
            // drawn into a new bitmap by captureReportLayout.
            this.qrCodeShareLayout.setDrawingCacheEnabled(true);
            this.qrCodeShareLayout.buildDrawingCache();
            Bitmap bottom = this.qrCodeShareLayout.getDrawingCache();
            return ImageUtils.compressBitmapToFile(getContext(), mergeBitmaps(top, bottom));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    public Bitmap captureReportLayout() {
        // Uses the layout's current size, so it must run after layout. A zero width or height
        // makes createBitmap throw, and createShareImage catches that.
        Bitmap bitmap = Bitmap.createBitmap(this.reportShareLayout.getWidth(), this.reportShareLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.reportShareLayout.draw(canvas);
        return bitmap;
    }

    /**
     * The result is as wide as the top bitmap and as tall as both together, e.g. 1080×1500 over
     * 1080×300 gives 1080×1800. A wider bottom is clipped and a narrower one leaves unpainted
     * space.
     */
    public static Bitmap mergeBitmaps(Bitmap top, Bitmap bottom) {
        int width = top.getWidth();
        int height = top.getHeight() + bottom.getHeight();

        // RGB_565 keeps no alpha, so transparent areas of either source do not stay transparent in
        // the merged image.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(top, 0, 0, null);
        // The bottom bitmap starts exactly at the top bitmap's height, so the two are stacked with
        // no gap or overlap.
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the weight page's result (1004) with RESULT_OK and data is handled; a cancelled
        // return leaves the page unchanged.
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK && data != null) {
            String newWeight = data.getStringExtra("weight");
            // An empty weight string keeps the old weight, but the report is still fetched again
            // below.
            if (jumpBean != null && !TextUtils.isEmpty(newWeight)) {
                jumpBean.setCurrentWeight(CommonUtil.parseFloatSafe(newWeight));
            }
            loadReport();
        }
    }

    /**
     * Looks up every view that showReport, bindDuration and the share code use; it runs right
     * after setContentView and before anything reads these fields.
     */
    private void bindViews() {
        this.toolbar = findViewById(R.id.toolbar);
        this.appBarLayout = findViewById(R.id.appBarLayout);
        this.reportShareLayout = findViewById(R.id.layout_report_share);
        this.qrCodeShareLayout = findViewById(R.id.layout_qrcode_share);
        this.avatarView = findViewById(R.id.sdv_avatar);
        this.personNameText = findViewById(R.id.tv_person_name);
        this.completeSessionText = findViewById(R.id.tv_complete_session);
        this.shareButton = findViewById(R.id.iv_share);
        this.titleText1 = findViewById(R.id.tv_title_1);
        this.tipsText1 = findViewById(R.id.tv_tips_1);
        this.describeText1 = findViewById(R.id.tv_describe_1);
        this.layout1 = findViewById(R.id.cl_1);
        this.titleText2 = findViewById(R.id.tv_title_2);
        this.tipsText2 = findViewById(R.id.tv_tips_2);
        this.describeText2 = findViewById(R.id.tv_describe_2);
        this.layout2 = findViewById(R.id.cl_2);
        this.titleText3 = findViewById(R.id.tv_title_3);
        this.tipsText3 = findViewById(R.id.tv_tips_3);
        this.describeText3 = findViewById(R.id.tv_describe_3);
        this.layout3 = findViewById(R.id.cl_3);
        this.titleText4 = findViewById(R.id.tv_title_4);
        this.tipsText4 = findViewById(R.id.tv_tips_4);
        this.describeText4 = findViewById(R.id.tv_describe_4);
        this.layout4 = findViewById(R.id.cl_4);
        this.titleText5 = findViewById(R.id.tv_title_5);
        this.tipsText5 = findViewById(R.id.tv_tips_5);
        this.describeText5 = findViewById(R.id.tv_describe_5);
        this.extraTipsText = findViewById(R.id.tv_extra_tips);
        this.layout5 = findViewById(R.id.cl_5);
        this.targetTitleText = findViewById(R.id.tv_target_title);
        this.updateWeightText = findViewById(R.id.tv_update_current_weight);
        this.targetPersonText = findViewById(R.id.tv_target_person);
        this.progressText = findViewById(R.id.tv_progress);
        this.progressBar = findViewById(R.id.progressBar);
        this.targetDescText = findViewById(R.id.tv_target_desc);
        this.nextButton = findViewById(R.id.tv_next);
        this.vipImage = findViewById(R.id.iv_vip);
        this.openVipText = findViewById(R.id.tv_open_vip);
        this.vipLayout = findViewById(R.id.cl_vip);
    }
}
