/*
 * Shows a yoga training camp page before the camp starts, with a day countdown, the signed-up
 * user's stage timeline, notices, rebate and share offers, an evaluation entry and order details.
 * The launching Intent supplies a YogaSchoolTransmitBean. Each onResume calls getSearchGroups,
 * which copies the server response field by field into that same bean and then calls updateView to
 * redraw. updateView skips the redraw while the signed-up state matches the previous load, unless
 * needRefresh was set by a successful date change that came back through onActivityResult. Sharing
 * goes through ShareHelper with shareSubject as its result stream, and a qualifying share result
 * claims a share award. Clicks on every bound view arrive in accept.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.listener.OnItemClickListener;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.ShareAwardBean;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.model.bean.YogaSchoolTransmitBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.DialogHelper;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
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
 * Renders the camp page and handles its clicks; bindListeners registers this activity as the
 * ViewClickHelper.ClickConsumer, so every bound view's click lands in accept.
 */
public class TrainingCampPreparingActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {
    /**
     * Compared with the int "from" extra to tell whether the page was opened from a practice flow.
     * That value shows the pay section, loads the share award and sends Back to the practice tab.
     */
    public static int fromPractice = 1;
    private LinearLayout payLayout;
    private ConstraintLayout noSignLayout;
    private LinearLayout hasSignLayout;
    private RecyclerView reportRecyclerView;
    private CampReportAdapter reportAdapter;
    private TextView shareContentView, shareTimeView;
    private Button wechatButton, wechatMomentButton;
    private SimpleDraweeView couponCoverView;
    private TextView purchaseCouponView, rebateView;
    private TextView firstDayView, secondDayView, startCourseView, getAwardView;
    private TextView firstDayReportView, secondDayReportView, changeDateView, changeDateUnfinishedView;
    private TextView aheadFirstDayReportView, aheadFirstDayView;
    private ConstraintLayout vipAddLayout;
    private TextView addVipView;
    private LoadingHelper loadingHelper;
    private YogaSchoolTransmitBean transmitBean;
    private String analyticsPage;
    /**
     * Set by updateRebateView only when the rebate amount is above zero. shareToPlatform checks
     * whether it is non-null to choose between sharing a rendered poster image and sharing a plain
     * link.
     */
    private SharePosterBuilder shareHelper;
    /**
     * Latest share-award response. It stays null until requestShareAward succeeds, and the award
     * button, award dialog and VIP-days text all read it.
     */
    private ShareAwardBean shareAward;
    /**
     * Optional pay result passed by createIntentWithResult. When its showDialog() is true,
     * updateView shows a dialog whose confirm button follows its link.
     */
    private PayResultBean payResult;
    /**
     * Carries share outcomes from ShareHelper back to the subscription made in initViews. Every
     * share call in this class passes it as the result sink.
     */
    private io.reactivex.subjects.PublishSubject<SharePlatform> shareSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Built in updateView as the page code, an underscore and the session id, e.g. "130_42" for id
     * 42. It is sent with the equipment ad-click analytics.
     */
    private String analyticsPageId = "";
    private ConstraintLayout evalLayout, evalContentLayout;
    private TextView toMeasureView;
    private ConstraintLayout measureResultLayout;
    private TextView evalScoreView;
    private TextView orderNumberView;
    private TextView orderIdView;
    private TextView openCourseView;
    private TextView closeCourseView;
    private TextView closeCampView;
    private TextView openCourseTimeView;
    private TextView closeCourseTimeView;
    private TextView closeCampTimeView;
    private ConstraintLayout hasSignNewLayout, campReportLayout;
    private LinearLayout orderInfoLayout;
    private Button goToCourseButton;
    private SeekBar progressBar1, progressBar2;
    private TextView current1View, current2View;
    private NestedScrollView scrollView;
    private ImageView noReportImage;
    private SimpleDraweeView rebateBannerView;
    /**
     * Signed-up state from the previous load: -1 before any load, 1 when user_report was true, 0
     * when false. It is set after updateView returns, so the test inside updateView always sees
     * the older value.
     */
    private int lastUserReportState = -1;
    /**
     * Forces the next updateView to redraw even when the signed-up state is unchanged. It is set
     * after a successful date change and cleared as soon as a redraw starts.
     */
    private boolean needRefresh = false;

    @Override
    public int getContentLayout() {
        return R.layout.act_training_camp_preparing;
    }

    /**
     * Builds the launch Intent with the transmit bean stored under its simple class name and the
     * boolean "gotoPractice" flag. onBackPressed reads that flag to open the practice tab.
     */
    public static Intent createIntent(Context context, YogaSchoolTransmitBean fragmentTransmitBean, boolean fromPractice) {
        Intent intent = new Intent(context, TrainingCampPreparingActivity.class);
        intent.putExtra(YogaSchoolTransmitBean.class.getSimpleName(), fragmentTransmitBean);
        intent.putExtra("gotoPractice",fromPractice);
        return intent;
    }

    /**
     * Builds a launch Intent that also carries a pay result and an int origin. Passing
     * fromPractice as from turns on the pay section and the return to the practice tab on Back.
     */
    public static Intent createIntentWithResult(Context context, YogaSchoolTransmitBean fragmentTransmitBean, PayResultBean payResultBean, int from) {
        Intent intent = new Intent(context, TrainingCampPreparingActivity.class);
        intent.putExtra(YogaSchoolTransmitBean.class.getSimpleName(), fragmentTransmitBean);
        intent.putExtra("result", payResultBean);
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * Looks up all views, wires the share-result stream and the loading helper, and keeps the
     * scroll view hidden until updateView first renders real data.
     */
    @Override
    public void initViews() {
        firstDayView = (TextView) this.findViewById(R.id.tv_first_day);
        secondDayView = (TextView) this.findViewById(R.id.tv_second_day);
        startCourseView = (TextView) this.findViewById(R.id.tv_start_course);
        getAwardView = (TextView) this.findViewById(R.id.tv_get_award);
        payLayout = (LinearLayout) this.findViewById(R.id.ll_pay);
        noSignLayout = (ConstraintLayout) this.findViewById(R.id.cl_no_sign);
        hasSignLayout = (LinearLayout) this.findViewById(R.id.ll_has_sign);
        reportRecyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        shareContentView = (TextView) this.findViewById(R.id.tv_share_content);
        shareTimeView = (TextView) this.findViewById(R.id.tv_share_time);
        wechatButton = (Button) this.findViewById(R.id.btn_wechat);
        wechatMomentButton = (Button) this.findViewById(R.id.btn_wechat_moment);
        couponCoverView = (SimpleDraweeView) this.findViewById(R.id.sdv_coupon_cover);
        purchaseCouponView = (TextView) this.findViewById(R.id.tv_puchase_coupon);
        rebateView = (TextView) this.findViewById(R.id.tv_rebate);
        vipAddLayout = (ConstraintLayout) this.findViewById(R.id.cl_vip_add);
        addVipView = (TextView) this.findViewById(R.id.tv_add_vip);
        evalLayout = (ConstraintLayout) this.findViewById(R.id.cl_eval);
        evalContentLayout = (ConstraintLayout) this.findViewById(R.id.cl_eval_content);
        toMeasureView = (TextView) this.findViewById(R.id.tv_to_measure);
        measureResultLayout = (ConstraintLayout) this.findViewById(R.id.cl_measure_result);
        evalScoreView = (TextView) this.findViewById(R.id.tv_eval_score);
        orderNumberView = (TextView) this.findViewById(R.id.tv_order_number);
        orderIdView = (TextView) this.findViewById(R.id.tv_order_id);
        openCourseView = (TextView) this.findViewById(R.id.tv_open_course);
        closeCourseView = (TextView) this.findViewById(R.id.tv_close_course);
        closeCampView = (TextView) this.findViewById(R.id.tv_close_camp);
        openCourseTimeView = (TextView) this.findViewById(R.id.tv_open_course_time);
        closeCourseTimeView = (TextView) this.findViewById(R.id.tv_close_course_time);
        closeCampTimeView = (TextView) this.findViewById(R.id.tv_close_camp_time);
        hasSignNewLayout = (ConstraintLayout) this.findViewById(R.id.cl_has_sign_new);
        campReportLayout = (ConstraintLayout) this.findViewById(R.id.cl_camp_report);
        orderInfoLayout = (LinearLayout) this.findViewById(R.id.ll_order_info);
        goToCourseButton = (Button) this.findViewById(R.id.btn_go_to_course);
        aheadFirstDayReportView = (TextView) this.findViewById(R.id.tv_ahead_first_day_report);
        aheadFirstDayView = (TextView) this.findViewById(R.id.tv_ahead_first_day);
        firstDayReportView = (TextView) this.findViewById(R.id.tv_first_day_report);
        secondDayReportView = (TextView) this.findViewById(R.id.tv_second_day_report);
        progressBar1 = (SeekBar) this.findViewById(R.id.sb_progress1);
        progressBar2 = (SeekBar) this.findViewById(R.id.sb_progress2);
        current1View = (TextView) this.findViewById(R.id.tv_current1);
        current2View = (TextView) this.findViewById(R.id.tv_current2);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        noReportImage = (ImageView) this.findViewById(R.id.iv_no_report);
        changeDateUnfinishedView = (TextView) this.findViewById(R.id.tv_change_date_unfinished);
        rebateBannerView = (SimpleDraweeView) this.findViewById(R.id.sdv_rebate_banner);
        changeDateView = (TextView) this.findViewById(R.id.tv_change_date);

        // progress bars are display-only
        progressBar1.setOnTouchListener((v, event) -> true);
        progressBar2.setOnTouchListener((v, event) -> true);

        // Each share outcome goes to ShareHelper's result consumer and is tracked under page "185"
        // with the session id. When the action is 1 and the flag is set, receiveShareAward claims
        // the award. The lifecycle transformer ends the stream with the activity, and handling on
        // the main thread lets the award callbacks touch views.
        shareSubject
                .compose(getLifecycleTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sharePlatform -> {
                    if (sharePlatform == null) {
                        return;
                    }
                    ShareHelper.resultConsumer().accept(sharePlatform);
                    AnalyticsUtil.trackShareResult("185", transmitBean.id,
                            ShareHelper.getPlatformCode(sharePlatform.platform), sharePlatform.action);
                    if (sharePlatform.action == 1 && sharePlatform.flag) {
                        receiveShareAward();
                    }
                }).isDisposed();
        // The overridden login check reloads the session data whenever the base helper reports a
        // logged-in user. The null check skips that fetch while the field is still unassigned, for
        // example if the check runs during the helper's own construction.
        loadingHelper = new LoadingHelper(this, R.id.fl_main) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingHelper != null) {
                    getSearchGroups();
                }
                return super.isUserLoggedIn();
            }
        };
        // The scroll view stays hidden until updateView runs with data, so no half-filled layout
        // shows during the first load.
        scrollView.setVisibility(View.GONE);
        reportAdapter = new CampReportAdapter();
        // Vertical scrolling is turned off so the notice list lays out all its items inside the
        // outer NestedScrollView instead of scrolling on its own.
        reportRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        reportRecyclerView.setAdapter(reportAdapter);
    }

    /**
     * Redraws the page from transmitBean after each successful session load. The int "from" extra
     * decides two things: whether the pay section shows, and how the not-signed-up layout is
     * anchored.
     */
    private void updateView() {
        if (loadingHelper != null) {
            loadingHelper.hideLoading();
        }
        int from = getIntent().getIntExtra("from", 0);
        if (transmitBean == null) {
            return;
        }
        // skip re-rendering while the sign-up state is unchanged since the last load
        if (!needRefresh && transmitBean.user_report == true && lastUserReportState == 1) {
            return;
        } else if (!needRefresh && transmitBean.user_report == false && lastUserReportState == 0) {
            return;
        }
        // Clearing the flag here means a date change forces exactly one full redraw. Later loads
        // go back to the state comparison above.
        needRefresh = false;
        scrollView.setVisibility(View.VISIBLE);
        // Only the practice origin shows the pay section and fetches the share award, so the award
        // button never appears for other origins.
        if (from == fromPractice) {
            payLayout.setVisibility(View.VISIBLE);
            requestShareAward();
        } else {
            payLayout.setVisibility(View.GONE);
        }
        setMiddleTitle(transmitBean.session_name);
        analyticsPage = "130";
        analyticsPageId = analyticsPage + "_" + transmitBean.id;
        firstDayView.setVisibility(View.VISIBLE);
        secondDayView.setVisibility(View.VISIBLE);
        // The countdown shows one digit per view. Below 10 the first view shows "0", so 7 becomes
        // "0","7". Below 100 both digits show, so 42 becomes "4","2". Otherwise the extra leading
        // view appears, so 123 becomes "1","2","3". The report section's copies get the same
        // digits.
        String countDown = String.valueOf(transmitBean.count_down);
        if (transmitBean.count_down < 10) {
            aheadFirstDayReportView.setVisibility(View.GONE);
            aheadFirstDayView.setVisibility(View.GONE);
            firstDayView.setText("0");
            secondDayView.setText(String.valueOf(countDown.charAt(0)));
            firstDayReportView.setText("0");
            secondDayReportView.setText(String.valueOf(countDown.charAt(0)));
        } else if (transmitBean.count_down < 100) {
            aheadFirstDayReportView.setVisibility(View.GONE);
            aheadFirstDayView.setVisibility(View.GONE);
            firstDayView.setText(String.valueOf(countDown.charAt(0)));
            secondDayView.setText(String.valueOf(countDown.charAt(1)));
            firstDayReportView.setText(String.valueOf(countDown.charAt(0)));
            secondDayReportView.setText(String.valueOf(countDown.charAt(1)));
        } else {
            aheadFirstDayReportView.setVisibility(View.VISIBLE);
            aheadFirstDayView.setVisibility(View.VISIBLE);
            aheadFirstDayView.setText(String.valueOf(countDown.charAt(0)));
            firstDayView.setText(String.valueOf(countDown.charAt(1)));
            secondDayView.setText(String.valueOf(countDown.charAt(2)));
            aheadFirstDayReportView.setText(String.valueOf(countDown.charAt(0)));
            firstDayReportView.setText(String.valueOf(countDown.charAt(1)));
            secondDayReportView.setText(String.valueOf(countDown.charAt(2)));
        }
        startCourseView.setVisibility(View.VISIBLE);
        // The start line is the string-resource prefix followed by session_start_time, formatted
        // as month and day by CommonUtil.
        startCourseView.setText(String.format("%s%s", getResources().getString(R.string.cn_yoga_school_start_time_text), CommonUtil.formatDateToMonthDay(transmitBean.session_start_time)));
        if (transmitBean.user_report) {
            noSignLayout.setVisibility(View.GONE);
            hasSignLayout.setVisibility(View.VISIBLE);
            hasSignNewLayout.setVisibility(View.VISIBLE);
            // Stage times are multiplied by 1000 before formatting, so the stage fields hold
            // seconds and the formatter takes milliseconds.
            openCourseTimeView.setText(CommonUtil.formatMonthDayMillis(transmitBean.userReportStage.startTime * 1000L));
            closeCourseTimeView.setText(CommonUtil.formatMonthDayMillis(transmitBean.userReportStage.finish * 1000L));
            closeCampTimeView.setText(CommonUtil.formatMonthDayMillis(transmitBean.userReportStage.endTime * 1000L));
            // Stage timeline: before startTime nothing is marked. Between startTime and finish,
            // the first bar shows the elapsed share of that span. Between finish and endTime, the
            // first bar is full and the second shows progress. From endTime on, both bars are full
            // and all three labels are selected with white text.
            if (transmitBean.userReportStage.current >= transmitBean.userReportStage.startTime) {
                if (transmitBean.userReportStage.current < transmitBean.userReportStage.finish) {
                    openCourseView.setSelected(true);
                    openCourseView.setTextColor(ContextCompat.getColor(this, R.color.white));
                    // Example: startTime 1000, finish 2000 and current 1250 give 250 of 1000, a
                    // ratio of 0.25 and progress 25. The current date label appears under the
                    // first bar.
                    int totalDuration = (int) (transmitBean.userReportStage.finish - transmitBean.userReportStage.startTime);
                    int currentDuration = (int) (transmitBean.userReportStage.current - transmitBean.userReportStage.startTime);
                    float percentage = CommonUtil.divideIntsToFloat(currentDuration, totalDuration, 2);
                    progressBar1.setProgress(Math.round(percentage * 100));
                    current1View.setVisibility(View.VISIBLE);
                    current1View.setText(CommonUtil.formatMonthDayMillis(transmitBean.userReportStage.current * 1000L));
                } else if (transmitBean.userReportStage.current < transmitBean.userReportStage.endTime) {
                    openCourseView.setSelected(true);
                    closeCourseView.setSelected(true);
                    openCourseView.setTextColor(ContextCompat.getColor(this, R.color.white));
                    closeCourseView.setTextColor(ContextCompat.getColor(this, R.color.white));
                    // The second span works the same way with longs. Example: finish 2000, endTime
                    // 3000 and current 2600 give 600 of 1000, a ratio of 0.6 and progress 60 on
                    // the second bar.
                    long totalDuration = transmitBean.userReportStage.endTime - transmitBean.userReportStage.finish;
                    long currentDuration = transmitBean.userReportStage.current - transmitBean.userReportStage.finish;
                    float percentage = CommonUtil.divideFloat(currentDuration, totalDuration, 2);
                    progressBar1.setProgress(100);
                    progressBar2.setProgress(Math.round(percentage * 100));
                    current2View.setVisibility(View.VISIBLE);
                    current2View.setText(CommonUtil.formatMonthDayMillis(transmitBean.userReportStage.current * 1000L));
                } else {
                    openCourseView.setSelected(true);
                    closeCourseView.setSelected(true);
                    closeCampView.setSelected(true);
                    openCourseView.setTextColor(ContextCompat.getColor(this, R.color.white));
                    closeCourseView.setTextColor(ContextCompat.getColor(this, R.color.white));
                    closeCampView.setTextColor(ContextCompat.getColor(this, R.color.white));
                    progressBar1.setProgress(100);
                    progressBar2.setProgress(100);
                }
            }
            // The notice list shows only when it has items; null and empty both hide it.
            if (transmitBean.sessionNoticeList != null && transmitBean.sessionNoticeList.size() > 0) {
                reportRecyclerView.setVisibility(View.VISIBLE);
                reportAdapter.setItems(transmitBean.sessionNoticeList);
            } else {
                reportRecyclerView.setVisibility(View.GONE);
            }
            updateRebateView();
            // The equipment cover appears only when an image URL was copied from equipment_info;
            // otherwise it is hidden.
            if (!TextUtils.isEmpty(transmitBean.mEquipmentImage)) {
                couponCoverView.setVisibility(View.VISIBLE);
                FrescoImageLoader2.setImageUri(couponCoverView, transmitBean.mEquipmentImage);
            } else {
                couponCoverView.setVisibility(View.GONE);
            }
        } else {
            // Not signed up and not from practice: the order info is re-anchored below the camp
            // report, and the camp report is pinned to the top of the not-signed-up block. Setting
            // the other constraint to -1, ConstraintLayout's unset value, leaves each view with
            // one vertical anchor.
            if (from != fromPractice) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) orderInfoLayout.getLayoutParams();
                params.topToBottom = R.id.cl_camp_report;
                params.topToTop = -1;
                orderInfoLayout.setLayoutParams(params);
                ConstraintLayout.LayoutParams reportParams = (ConstraintLayout.LayoutParams) campReportLayout.getLayoutParams();
                reportParams.topToTop = R.id.cl_no_sign;
                reportParams.topToBottom = -1;
                campReportLayout.setLayoutParams(reportParams);
                noReportImage.setVisibility(View.VISIBLE);
            } else {
                noReportImage.setVisibility(View.GONE);
            }
            hasSignLayout.setVisibility(View.GONE);
            noSignLayout.setVisibility(View.VISIBLE);
            hasSignNewLayout.setVisibility(View.GONE);
        }
        // The pay-result dialog appears on every full redraw while payResult stays set and
        // showDialog() is true.
        if (payResult != null && payResult.showDialog()) {
            YogaCommonDialog.newBuilder(context)
                    .setTitle(payResult.base_config.title)
                    .setContent(payResult.base_config.desc)
                    .setCancelText(getString(R.string.cancel))
                    .setConfirmText(payResult.base_config.button_content)
                    .setOnConfirmListener(() -> onPayDialogConfirm())
                    .build()
                    .show();
        }
        // The order block formats the current user id and the order id into string resources; it
        // fills for both signed-up states.
        orderIdView.setText(String.format(getString(R.string.user_id_camp_pay), UserUtil.getUid()));
        orderNumberView.setText(String.format(getString(R.string.order_number_camp_pay), transmitBean.order_id));
        getPageSource();
        // The change-date entries are hidden only for an empty list. A null list leaves their
        // visibility as the layout set it.
        if (transmitBean.campDateList != null && transmitBean.campDateList.isEmpty()) {
            changeDateView.setVisibility(View.GONE);
            changeDateUnfinishedView.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the pay result again before following its link, because the confirm listener runs
     * after the dialog is shown.
     */
    private void onPayDialogConfirm() {
        if (payResult != null && payResult.showDialog()) {
            YogaJumpBean.jump(context, payResult.base_config.link);
        }
    }

    /**
     * Reads the transmit bean and the optional pay result from the launch Intent. Either may be
     * null, and updateView returns early when there is no bean.
     */
    @Override
    public void initData() {
        transmitBean = (YogaSchoolTransmitBean) getIntent().getSerializableExtra(YogaSchoolTransmitBean.class.getSimpleName());
        payResult = (PayResultBean) getIntent().getSerializableExtra("result");
    }

    /**
     * Shows the evaluation block only for signed-up users in sessions that need an evaluation. A
     * finished evaluation shows its score; otherwise the prompt to measure shows. setEvalScore
     * calls this again to refresh only this block.
     */
    private void getPageSource() {
        if (transmitBean.isNeedEval() && transmitBean.user_report) {
            evalLayout.setVisibility(View.VISIBLE);
            if (transmitBean.isHasEval()) {
                toMeasureView.setVisibility(View.GONE);
                measureResultLayout.setVisibility(View.VISIBLE);
                // A fixed locale keeps the score's digit formatting independent of the device
                // locale.
                evalScoreView.setText(String.format(Locale.CHINA, "%d", transmitBean.eval_score));
            } else {
                toMeasureView.setVisibility(View.VISIBLE);
                measureResultLayout.setVisibility(View.GONE);
            }
        } else {
            evalLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the session detail for transmitBean.id and copies it into transmitBean. It runs on
     * each resume and from the loading helper's login check. On failure, the network-error empty
     * state replaces the page.
     */
    private void getSearchGroups() {
        loadingHelper.showLoading();
        HttpParams params = new HttpParams();
        params.put("session_id", String.valueOf(transmitBean.id));
        // is_order is always 0. need_verify is sent as 0 only when the bean is marked as coming
        // from practice; otherwise it is left out.
        params.put("is_order", 0);
        if (transmitBean.from_practice) {
            params.put("need_verify", 0);
        }

        YogaHttpCommonRequest.getSchoolSessionInfo(getLifecycleTransformer(), params, new ApiObserver() {
            @Override
            public void onNext(Object o) {
                handleResult((YogaSchoolDetailResultBean) o);
            }

            // Copies the response field by field into the shared bean, so click handlers, sharing
            // and later redraws all read the latest values.
            public void handleResult(YogaSchoolDetailResultBean result) {
                transmitBean.user_report_qr = result.user_report_qr;
                transmitBean.session_name = result.session_name;
                transmitBean.id = "" + result.id;
                transmitBean.count_down = result.count_down;
                transmitBean.session_start_time = result.session_start_time;
                // The pay-share image wins when the response has a non-empty one; otherwise the
                // session's own image is used.
                if (result.getPayShare() != null && !TextUtils.isEmpty(result.getPayShare().share_image)) {
                    transmitBean.image = result.getPayShare().share_image;
                } else {
                    transmitBean.image = result.image;
                }
                transmitBean.rebate_info = result.rebate_info;
                transmitBean.share_url = result.share_url;
                transmitBean.session_type = result.getSession_type();
                // Equipment image and link keep their earlier values when the response has no
                // equipment_info.
                if (result.equipment_info != null) {
                    transmitBean.mEquipmentImage = result.equipment_info.image;
                    transmitBean.mEquimentUrl = result.equipment_info.link_url;
                }
                transmitBean.user_report = result.user_report;
                transmitBean.user_report_qr = result.user_report_qr;
                transmitBean.session_notice_obj = result.session_notice_obj;
                transmitBean.eval_url = result.eval_url;
                transmitBean.eval_need = result.eval_need;
                transmitBean.eval_status = result.eval_status;
                transmitBean.eval_score = result.eval_score;
                transmitBean.eval_before_score = result.eval_before_score;
                transmitBean.userReportStage = result.userReportStage;
                transmitBean.sessionNoticeList = result.sessionNoticeList;
                transmitBean.link = result.link;
                transmitBean.order_id = result.order_id;
                transmitBean.campDateList = result.campDateList;
                transmitBean.message = result.message;
                // updateView runs before lastUserReportState is updated, so its skip test compares
                // the new user_report with the previous load. The first load always renders
                // because the state starts at -1.
                updateView();
                lastUserReportState = result.user_report ? 1 : 0;
            }

            @Override
            public void onError(YogaApiException e) {
                // After the base error handling, the loading helper switches to its network-error
                // empty state.
                super.onError(e);
                if (loadingHelper != null) {
                    loadingHelper.showEmptyNetworkDefault();
                }
            }
        });
    }

    /**
     * Fetches the share award for share_type 4. Errors are ignored on purpose here, which leaves
     * the award button as it was.
     */
    private void requestShareAward() {
        HttpParams params = new HttpParams();
        params.put("share_type", 4);
        YogaHttp.get("share/getshareaward")
                .params(params)
                .generateObservable(ShareAwardBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ShareAwardBean) o);
                    }

                    public void handleResult(ShareAwardBean result) {
                        shareAward = result;
                        // The award button appears only with non-empty button text and WeChat
                        // installed, since claiming the award goes through a WeChat Moments share.
                        if (shareAward != null && !TextUtils.isEmpty(shareAward.btn_text) &&
                                CommonUtil.isWeChatInstalled(context)) {
                            getAwardView.setVisibility(View.VISIBLE);
                            getAwardView.setText(shareAward.btn_text);
                        } else {
                            getAwardView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(YogaApiException e) {
                    }
                });

    }

    /**
     * Shows the rebate section only when pay_after exists and its money parses to more than zero;
     * otherwise all four rebate views are hidden. A positive amount also creates shareHelper,
     * which switches the share buttons to poster mode.
     */
    private void updateRebateView() {
        if (transmitBean.rebate_info != null && transmitBean.rebate_info.pay_after != null) {
            if (CommonUtil.parseFloatSafe(transmitBean.rebate_info.pay_after.money) > 0) {
                shareTimeView.setVisibility(View.VISIBLE);
                shareContentView.setVisibility(View.VISIBLE);
                rebateBannerView.setVisibility(View.VISIBLE);
                rebateView.setVisibility(View.VISIBLE);
                YogaSchoolDetailResultBean.Pay pay = transmitBean.rebate_info.pay_after;
                // The time range is hidden when either bound is zero, but its text is still set on
                // the next lines.
                shareTimeView.setVisibility(pay.begin_time == 0 || pay.end_time == 0 ? View.GONE : View.VISIBLE);
                // Begin and end times are seconds, multiplied by 1000 for Date, and shown as
                // month, day and 24-hour time.
                SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
                shareTimeView.setText(String.format("限时%s - %s",
                        format.format(new Date(pay.begin_time * 1000L)),
                        format.format(new Date(pay.end_time * 1000L))));
                // The span offsets follow the fixed prefix, in which index 7 is the ¥ sign. The
                // color span covers "¥" plus the amount, and the size span covers only the amount.
                // If the amount formats as 9.9, "¥9.9" is colored and "9.9" is enlarged.
                String mShareContent = "推荐好友报名赚¥" + CommonUtil.formatDecimal(pay.money);
                SpannableString spannableString = new SpannableString(mShareContent);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_item_super_view_text_color)), 7, mShareContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_22)), 8, mShareContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                shareContentView.setText(spannableString);
                // Built from the rebate share image. shareToPlatform rebuilds it from
                // transmitBean.image before rendering, so here it mainly marks poster mode.
                shareHelper = new SharePosterBuilder(context, pay.share_image, transmitBean.share_url);
            } else {
                shareTimeView.setVisibility(View.GONE);
                shareContentView.setVisibility(View.GONE);
                rebateView.setVisibility(View.GONE);
                rebateBannerView.setVisibility(View.GONE);
            }
        } else {
            shareTimeView.setVisibility(View.GONE);
            shareContentView.setVisibility(View.GONE);
            rebateBannerView.setVisibility(View.GONE);
            rebateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindListeners() {
        // Both calls route clicks to accept, which switches on the view id.
        ViewClickHelper.bindClicks(this, purchaseCouponView, wechatButton, wechatMomentButton, rebateView, getAwardView, evalContentLayout, goToCourseButton);
        ViewClickHelper.bindClicks(this, changeDateUnfinishedView,changeDateView);
    }

    /**
     * Records VIP source 30060 and a page view on every resume, then reloads the session. This
     * reload also picks up the new session id set by onActivityResult.
     */
    @Override
    protected void onResume() {
        super.onResume();
        VipSourceUtil.getInstance().recordSource(30060, "");
        AnalyticsUtil.trackPageViewLegacy("270","");
        getSearchGroups();
    }

    /**
     * Offers a single "save to phone" option. Picking it requests external-storage read and write
     * permission. When granted, the image is loaded through Fresco's cache and a toast is posted;
     * when refused, the permission explanation shows.
     */
    public void showSaveImageDialog(final String imageUrl) {
        ArrayList<String> images = new ArrayList<>();
        images.add(getString(R.string.save_photo_to_phone));
        new DialogHelper(context).showMiddleDialog(images, new OnItemClickListener() {
            @Override
            public void onItemClick(int page) {
                PermissionRequester permissionRequester = new PermissionRequester(TrainingCampPreparingActivity.this);
                permissionRequester.checkPermissions(
                        TrainingCampPreparingActivity.this
                        , permissions -> requestPermission(permissionRequester, imageUrl, permissions)
                        , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
            }

            private void requestPermission(PermissionRequester permissionRequester, final String imageUrl, String[] strings) {
                permissionRequester.request(strings)
                        .subscribe(permissionResult -> saveImage(imageUrl, permissionResult), throwable -> {
                        }).isDisposed();
            }

            // Declared as throwing so it fits the Rx consumer lambda. The empty error callback in
            // requestPermission swallows any failure from the permission stream.
            private void saveImage(String imageUrl, PermissionResult permissionResult) throws Exception {
                if (!permissionResult.granted) {
                    PermissionsUtil.show(TrainingCampPreparingActivity.this, permissionResult.getNameParts());
                    return;
                }
                FrescoImageLoader2.loadImageWithCache(context, imageUrl, true, new FrescoImageLoader2.LoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // The Fresco callback's result is posted with runOnUiThread so the toast
                        // is shown from the main thread; failure does the same with the error
                        // toast.
                        runOnUiThread(() -> saveToGallery());
                    }

                    private void saveToGallery() {
                        try {
                            ToastUtil.show(R.string.save_photo_to_phone_path);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(R.string.cn_save_bitmap_error_text);
                        }
                    }

                    @Override
                    public void onFailure() {
                        runOnUiThread(() -> showSaveError());
                    }

                    private void showSaveError() {
                        ToastUtil.show(R.string.cn_save_bitmap_error_text);
                    }
                });

            }
        });
    }


    /**
     * Single click handler for every view registered in bindListeners, dispatched by view id.
     */
    @Override
    public void accept(View v) {
        switch (v.getId()) {
            case R.id.btn_wechat:
                // Both WeChat buttons go through shareToPlatform, which shares a poster or a link
                // depending on shareHelper.
                shareToPlatform(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.btn_wechat_moment:
                shareToPlatform(ShareSDK.getPlatform(WechatMoments.NAME));
                break;
            case R.id.tv_rebate:
                // Opens the rebate-rules page in the in-app browser.
                ActivityRouter.openWebBrowser(context, ApiUrls.getRebateRuleUrl(), true, "", 0, 0, false);
                break;
            case R.id.tv_puchase_coupon:
                // The click is tracked first. The store page opens only when transmitBean and its
                // equipment URL are present.
                AnalyticsUtil.trackAdClickWithPosition(analyticsPage, 0, transmitBean.mEquimentUrl,
                        0, "click_operation_recommend", "",
                        14, analyticsPageId,
                        transmitBean.test_version_id, "-1");
                if (transmitBean == null || TextUtils.isEmpty(transmitBean.mEquimentUrl)) {
                    return;
                }
                ActivityRouter.openYouZanSpecial(context, transmitBean.mEquimentUrl, 0, false);
                break;
            case R.id.tv_get_award:
                // The award dialog appears only when an award with content is loaded. Its button
                // shares to WeChat Moments, and a qualifying share result then claims the award
                // through shareSubject.
                if (shareAward != null && !TextUtils.isEmpty(shareAward.content)) {
                    AnalyticsUtil.trackClickGeneral(analyticsPage, 218, 0, "", 0);
                    List<String> contents = new ArrayList<>();
                    contents.add(shareAward.content);
                    YogaScaleDialog.create(context)
                            .setGravity(19)
                            .setTitle(shareAward.title)
                            .setContents(contents)
                            .setButtonText(getString(R.string.share_to_wxPyq))
                            .setOnButtonClickListener(() -> shareToWechatMoments())
                            .build()
                            .show();
                }
                break;
            case R.id.btn_go_to_course:
                YogaJumpBean.jump(this, transmitBean.link);
                break;
            case R.id.tv_save:
                showSaveImageDialog(transmitBean.user_report_qr);
                break;
            case R.id.cl_eval_content:
                if (transmitBean == null) {
                    return;
                }
                // The click is tracked with the evaluated state. A finished evaluation only shows
                // a toast. Otherwise the evaluation URL opens with to_train_detail=0 and
                // before_score appended.
                AnalyticsUtil.trackClickSourceGeneral(372, 0, transmitBean.isHasEval() ? "已测评" : "未测评", 0, "");
                if (transmitBean.isHasEval()) {
                    ToastUtil.showText("你已完成课前准备，请等待课程开始 ^_^");
                } else {
                    // "&" is used when the URL already has a query. For example, "/eval?a=1"
                    // becomes "/eval?a=1&to_train_detail=0&before_score=60", and "/eval" becomes
                    // "/eval?to_train_detail=0&before_score=60".
                    StringBuilder builder = new StringBuilder(transmitBean.eval_url);
                    if (transmitBean.eval_url.contains("?")) {
                        builder.append("&");
                    } else {
                        builder.append("?");
                    }
                    builder.append("to_train_detail=0").append("&before_score=").append(transmitBean.eval_before_score);
                    ActivityRouter.openWebBrowser(context, builder.toString(), true, "", 0, 0, false);
                }
                break;
            // Both change-date entries open the date-change screen with the dates, message and
            // session id. On return, onActivityResult checks only the result code, not request
            // code 0.
            case R.id.tv_change_date:
            case R.id.tv_change_date_unfinished:
                //改期
                startActivityForResult(CampChangeDateActivity.newIntent(this,transmitBean.campDateList,transmitBean.message, transmitBean.id), 0);
                break;
            default:
                break;
        }
    }

    /**
     * Shares the award's title, content, image and link to WeChat Moments. It is reached only from
     * the award dialog, after shareAward was checked to be non-null with content.
     */
    private void shareToWechatMoments() {
        AnalyticsUtil.trackShare(analyticsPage, transmitBean.id, "weixin_zone");
        ShareHelper.shareContent(ShareSDK.getPlatform(WechatMoments.NAME),
                shareAward.share_title, shareAward.share_content, shareAward.share_image, shareAward.url, "", true, shareSubject);
    }

    /**
     * Poster mode applies when shareHelper exists. Otherwise the session name, a text built around
     * it, the image and the share URL are shared as a link. Both paths report results through
     * shareSubject.
     */
    private void shareToPlatform(Platform platform) {
        if (transmitBean == null) {
            return;
        }
        // The builder is replaced by one made from transmitBean.image and the share URL, then
        // rendered to a file. A null file shows a failure toast and nothing is shared.
        if (shareHelper != null) {
            shareHelper = new SharePosterBuilder(context, transmitBean.image, transmitBean.share_url);
            File file = shareHelper.renderToFile();
            if (file == null) {
                ToastUtil.showText("分享失败");
                return;
            }
            ShareHelper.share(platform, null, null, null, null, file.getAbsolutePath(), shareSubject);
        } else {
            String shareText = "我在####参加" + transmitBean.session_name + ",快来和我一起吧!@@@@";
            ShareHelper.share(platform, transmitBean.session_name, shareText, transmitBean.image, transmitBean.share_url, null, shareSubject);
        }

    }


    /**
     * Runs the default Back handling first, then may open the practice tab.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The practice origin opens the tab with the session id. Otherwise the "gotoPractice" flag
        // opens the tab without an id.
        if(getIntent().getIntExtra("from",0)==fromPractice) {
            Intent tabIntent = FrameworkActivity.createTabIntent(context, BottomTabConfig.create("practice"));
            tabIntent.putExtra("session_id", transmitBean.id);
            startActivity(tabIntent);
        }else if(getIntent().getBooleanExtra("gotoPractice", false)){
            startActivity(FrameworkActivity.createTabIntent(context, BottomTabConfig.create("practice")));
        }
    }

    /**
     * Claims the share award for share_type 4 and the current order. There is no onError override,
     * so failures get ApiObserver's default handling and the award button stays visible.
     */
    private void receiveShareAward() {
        HttpParams params = new HttpParams();
        params.put("share_type", 4);
        params.put("order_id", transmitBean.order_id);
        YogaHttp.get("share/receiveshareaward")
                .params(params)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((String) o);
                    }

                    public void handleResult(String result) {
                        ToastUtil.show(R.string.receive_success);
                        // The VIP-days line needs the loaded award for its day count. The award
                        // button is hidden either way, so the award cannot be claimed twice from
                        // this screen.
                        if(shareAward != null) {
                            vipAddLayout.setVisibility(View.VISIBLE);
                            addVipView.setText(String.format(getString(R.string.add_vip_days),shareAward.vip_days));
                        }
                        getAwardView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Public hook that records a finished evaluation score. It sets eval_status to 1 and redraws
     * only the evaluation block through getPageSource.
     */
    public void setEvalScore(int score) {
        if (transmitBean == null) {
            return;
        }
        transmitBean.eval_score = score;
        transmitBean.eval_status = 1;
        getPageSource();
    }

    /**
     * A successful date change swaps in the returned session id and sets needRefresh. onResume
     * runs after this and reloads with the new id, and the flag makes updateView redraw even
     * though the signed-up state is unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == CampChangeDateActivity.RESULT_CHANGED && data != null) {
            if (data.getBooleanExtra("change_succeed", false)) {
                needRefresh = true;
                transmitBean.id = data.getStringExtra("session_id");
            }
        }
    }
}
