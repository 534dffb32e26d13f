/*
 * Shows a dismissible promotional bubble on the practice screen, using data from
 * session/practice/getFloatingWindow. start() sends the request and also renders whatever window
 * is already held. The response, or FloatingWindow.get() if the request fails, goes into
 * floatingWindow, and showFloatingWindow() renders it. Tapping the image navigates through
 * YogaJumpHelper. Tapping the close button stores a flag for the day and the window id, and every
 * later render checks that flag.
 */
package com.rendalor.h2.ui.practice.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.FloatingWindow;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.practice.PracticeView;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.sensor.SourceIndex;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;

/**
 * Extends PracticeViewDelegate so that getContext() and getLifecycleTransformer() come from the
 * hosting PracticeView.
 */
public class FloatingWindowHolder extends PracticeViewDelegate {
    private SimpleDraweeView operateImage;
    private ImageView cancelButton;
    private ConstraintLayout container;

    /**
     * Sent as the page name with both the view and the click analytics events.
     */
    private String pageName = "首页_右侧悬浮小气泡";

    private FloatingWindow floatingWindow;
    /**
     * The window last rendered by showFloatingWindow(). The click handler reads it, and it is
     * assigned before the container is made visible.
     */
    private FloatingWindow.Window window;

    /**
     * Limits the BlockView exposure event to the first successful render of this holder, while the
     * AnalyticsUtil view event fires on every render.
     */
    private boolean firstShow = true;

    public FloatingWindowHolder(View itemView, PracticeView listener) {
        super(listener);
        bindViews(itemView);
        // The image and the close button share one handler, which branches on the view id.
        ViewClickHelper.setOnClickListeners(this::onOperateClick, operateImage, cancelButton);
    }

    private void onOperateClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.sdv_operate_img:
                // Only source types 2 and 3 set SourceIndex before the jump; other types leave it
                // unchanged.
                if (window.sourceType == 2 || window.sourceType == 3) {
                    SourceIndex.setSource(18);
                }
                BlockClick.pageBlockIdTypeUrl(10000, 18, CommonUtil.parseIntSafe(window.getLinkContent().link_content), window.sourceType, window.getLinkContent().link_content);
                VipSourceUtil.getInstance().recordSource(30105, window.id);
                YogaJumpBean jumpBean = new YogaJumpBean();
                jumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                jumpBean.mYogaJumpSourceType = window.sourceType;
                jumpBean.mYogaJumpContent.mYogaJumpContentId = window.getLinkContent().id;
                jumpBean.mYogaJumpContent.mYogaJumpContentLink = window.getLinkContent().link_content;
                jumpBean.mYogaJumpContent.mTopicInfoList = window.getLinkContent().topic_list;
                jumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = window.need_login;
                jumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
                jumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = window.sourceType;
                jumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                // A test_version_id of "-1" attaches no A/B extra; any other value attaches
                // ABTestBean.getInstance for that id.
                if (!"-1".equals(window.test_version_id)) {
                    jumpBean.mYogaJumpContent.mYogaJumpExtra = ABTestBean.getInstance(window.test_version_id);
                }
                YogaJumpHelper.getInstance();
                YogaJumpHelper.jump(getContext(), jumpBean, 0, false);
                AnalyticsUtil.trackAdClickWithDefaults(
                        "7", 0, window.id, 0, "click_operation_recommend", window.getLinkContent().link_content,window.sourceType,
                        "",pageName,window.test_version_id,"-1");

                break;
            case R.id.iv_operate_cancel:
                // The key combines AppUtil.today() and the window id, so the dismissal hides only
                // this window, and only while today() returns the same value; showFloatingWindow()
                // checks the same key.
                PersistenceUtils.putBoolean("home_floating_window_closed"+ AppUtil.today()+window.id, true);
                container.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void start() {
        loadFloatingWindow();
        // Runs before the request returns, so it renders a window held from an earlier load, or
        // hides the container if none is held; onNext or onError renders again later.
        showFloatingWindow();
    }

    public void showFloatingWindow() {
        if (floatingWindow != null) {
            window = floatingWindow.window;

            // A window without an image is handled like no window and falls through to hiding the
            // container.
            if (window != null && !TextUtils.isEmpty(window.image)) {
                if (PersistenceUtils.getBoolean2("home_floating_window_closed" + AppUtil.today() + floatingWindow.window.id)) {
                    container.setVisibility(View.GONE);
                    return;
                }
                if (firstShow) {
                    firstShow = false;
                    BlockView.pageBlockIdTypeUrl(10000, 18, CommonUtil.parseIntSafe(window.getLinkContent().link_content), window.sourceType, window.getLinkContent().link_content);
                }
                container.setVisibility(View.VISIBLE);
                FrescoImageLoader2.setImageUri(operateImage, window.image);

                AnalyticsUtil.trackAdClickWithDefaults(
                        "7", 0, window.id, 0, "view_operation_recommend", window.getLinkContent().link_content, window.sourceType,
                        "",pageName,window.test_version_id,"-1");
                return;
            }
        }
        // Reached when there is no data, no window or no image.
        container.setVisibility(View.GONE);
    }

    private void loadFloatingWindow() {
        // The map step stores each response through FloatingWindow.save before onNext sees it, and
        // the host's lifecycle transformer binds the subscription to the host's lifecycle.
        YogaHttp.get("session/practice/getFloatingWindow")
                .generateObservable(FloatingWindow.class)
                .map(FloatingWindowHolder::saveWindow)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<FloatingWindow>() {
                    @Override
                    public void onNext(FloatingWindow floatingWindow) {
                        super.onNext(floatingWindow);
                        FloatingWindowHolder.this.floatingWindow = floatingWindow;
                        FloatingWindowHolder.this.showFloatingWindow();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        // On a failed request the holder renders FloatingWindow.get() in place of
                        // the response.
                        FloatingWindowHolder.this.floatingWindow = FloatingWindow.get();
                        FloatingWindowHolder.this.showFloatingWindow();
                    }
                });
    }

    /**
     * Static so it can serve as a method reference in map. It returns its argument unchanged after
     * saving it, and an exception from save fails the stream.
     */
    private static FloatingWindow saveWindow(FloatingWindow window) throws Exception {
        FloatingWindow.save(window);
        return window;
    }

    private void bindViews(View view) {
        operateImage=view.findViewById(R.id.sdv_operate_img);
        cancelButton=view.findViewById(R.id.iv_operate_cancel);
        container=view.findViewById(R.id.cl_operate);
    }
}
