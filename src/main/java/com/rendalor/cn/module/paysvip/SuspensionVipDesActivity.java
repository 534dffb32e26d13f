/*
 * Explains how to pause a VIP membership and lets the user request the pause. initViews shows a
 * banner and binds the pause button. A tap opens a dialog built from the cached user's remaining
 * pause count. Confirming posts a pause request. On success, the result is pushed to an open
 * VipCenterNewActivity, a toast is shown and this screen closes.
 */
package com.rendalor.cn.module.paysvip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.VipPauseBean;
import com.rendalor.cn.utils.ActivityStackManager;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.components.observer.SimpleObserver;
import com.rendalor.h2.components.toast.ToastUtils;
import com.rendalor.h2.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.request.PostRequest;
import com.evvavo.http.scheduler.RxScheduler;

public class SuspensionVipDesActivity extends TitleBarActivity {

    /**
     * Assigned only in findViews, so it is null until initViews has called findViews.
     */
    private SimpleDraweeView bannerView;
    private TextView pauseButton;

    public static Intent newIntent(Context context) {
        return new Intent(context, SuspensionVipDesActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_suspension_vip_des;
    }

    public void findViews() {
        bannerView = (SimpleDraweeView) findViewById(R.id.simple_drawee_view);
    }

    @Override
    public void initViews() {
        // Must run before the banner load below, which would otherwise receive a null bannerView.
        findViews();
        setMiddleTitleRes(Integer.valueOf(R.string.suspension_vip_title));
        FrescoImageLoader.loadResource(bannerView, R.drawable.img_partner_together);
        pauseButton = (TextView) findViewById(R.id.tv_pause_vip);
        // Taps reach onPauseClick through ClickBinder rather than a direct listener.
        ClickBinder.bind(this::onPauseClick, pauseButton);
    }

    @SensorsDataInstrumented
    private void onPauseClick(View v) throws Exception {
        showPauseDialog();
        // Tracking runs after the dialog is shown, so an exception from showPauseDialog skips it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 暂停对话框
     */
    private void showPauseDialog() {
        // Records the click before either dialog is built, so it fires whether or not pauses
        // remain.
        AnalyticsUtil.trackClick("vip_info_activity", 32, 0, "", 0);
        YogaCommonDialog dialog;
        // A positive count, for example 2, gives the confirm dialog with 2 formatted into its
        // description. Zero or a negative count gives an information-only dialog that has no
        // confirm listener and sends no request.
        if (UserManager.getUser().getVipPause().remainder_times > 0) {
            String desc = String.format(context.getString(R.string.suspension_vip_dialog_des), UserManager.getUser().getVipPause().remainder_times);
            SpannableStringBuilder des = new SpannableStringBuilder(desc);
            // The span runs from 0 to the full length, so the whole description is coloured. With
            // EXCLUSIVE_INCLUSIVE, text appended at the end would take the colour too.
            des.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_sub_color)), 0, desc.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            dialog = new YogaCommonDialog.Builder(this)
                    .setTitle(getString(R.string.suspension_vip))
                    .setMessage(getString(R.string.suspension_vip_dialog_msg))
                    .setMessageTextSize(13.0F)
                    .setSubMessage(des)
                    .setPositiveText(getString(R.string.make_sure_suspension))
                    .setNegativeText(getString(R.string.cancel))
                    .setOnConfirmListener((YogaCommonDialog.SubmitListener) this::pauseVip)
                    .build();
        } else {
            // Single-button mode with no listener, so dismissing it changes nothing.
            dialog = new YogaCommonDialog.Builder(this)
                    .setTitle(getString(R.string.suspension_vip))
                    .setMessage(getString(R.string.suspension_vip_had_no_times))
                    .setButtonMode(1)
                    .setSingleButtonText(getString(R.string.yes_i_know))
                    .build();
        }
        dialog.show();
    }

    /**
     * 确定暂停
     */
    private void pauseVip() {
        AnalyticsUtil.trackClick("vip_info_activity", 33, 0, "", 0);
        // "pause" is the only status value this screen sends.
        postPauseStatus("pause");
    }

    private void postPauseStatus(String status) {
        // Loading stays visible until onPauseSuccess or onError hides it; neither the
        // subscription nor either handler takes it away sooner.
        showLoading(true);
        ((PostRequest) YogaHttp.post("user/setSVIPPauseStatus")
                .params("status", status))
                .generateObservable(VipPauseBean.class)
                .compose(RxScheduler.applyGlobalSchedulersDisk(getLifecycleTransformer()))
                .subscribe(new SimpleObserver<VipPauseBean>() {
                    @Override
                    public void onNext(VipPauseBean vipPauseBean) {
                        // Success handling, including hiding the loading indicator, is delegated
                        // so it runs in one place.
                        onPauseSuccess(vipPauseBean);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        // On failure the screen stays open with the server's message toasted, so
                        // the user can tap again.
                        showLoading(false);
                        ToastUtils.show(e.getMessage());
                    }
                });

    }

    private void onPauseSuccess(VipPauseBean bean) {
        showLoading(false);
        // Updates the VIP center only if it is still in the activity stack. The instanceof check
        // is also false for a null result, so a missing center is silently skipped.
        Activity activity = ActivityStackManager.findActivity(VipCenterNewActivity.class.getName());
        if (activity instanceof VipCenterNewActivity) {
            ((VipCenterNewActivity) activity).showPause(bean);
        }

        ToastUtils.show(getString(R.string.pause_vip_success_desc));
        // Closes this screen only after the toast is queued, returning the user to the updated
        // center when it exists.
        finish();
    }
}
