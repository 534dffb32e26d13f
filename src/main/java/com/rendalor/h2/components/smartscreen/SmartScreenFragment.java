/*
 * Hosts the casting dialog and switches its child panels in response to the controller. onCreate
 * creates the ScreenCastHolder, onCreateView binds the panels, and onActivityCreated wires the
 * controller callbacks and the host listener into each panel. castScreen needs all three to have
 * run. It then shows cached devices or starts a scan. Browse events move between loading, device
 * list and error, but never replace a visible connected panel. Connect events show loading, the
 * connected panel or the error panel, and a successful connection starts playing the stored
 * session URL. onDestroy detaches the callbacks and releases the controller.
 */
package com.rendalor.h2.components.smartscreen;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.h2.basic.BasicDialogFragment;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 投屏主界面 Fragment。
 * 管理设备扫描、连接、播放和错误状态的视图切换。
 */
public class SmartScreenFragment extends BasicDialogFragment {

    private ConstraintLayout rootView;
    private View basicView;
    private SmartScreenLoadingView loadingView;
    private SmartScreenErrorView errorView;
    private SmartScreenDeviceView deviceView;
    private SmartScreenConnectedView connectedView;
    private SmartScreenTipsView tipsView;

    /**
     * The URL last passed to castScreen, already rewritten by toHttpUrl. onConnected plays it.
     */
    private String sessionUrl;
    private ScreenCastHolder controller;

    /**
     * Tracks only the last showPanel or hidePanel call. It is not read from the actual view state.
     */
    private boolean visible;
    /**
     * Null when the hosting context does not implement ProgressListener. The panels then skip
     * their listener calls.
     */
    private ProgressListener hostListener;

    // 监听扫描状态：加载中 -> 设备列表 -> 错误
    private ScreenCastController.BrowseCallback scanCallback = new ScreenCastController.BrowseCallback() {
        @Override
        public void onSearchStarted() {
            // Once the connected panel is visible, scan events are ignored so a background scan
            // cannot replace active playback. stopPlayback hides that panel again.
            if (connectedView != null && connectedView.getVisibility() == View.VISIBLE) return;

            hideAllStates();
            if (loadingView == null) return;

            loadingView.setVisibility(View.VISIBLE);
            // false selects the scanning message rather than the connecting one.
            loadingView.setLoading(false);
        }

        @Override
        public void onDevicesFound(List<ScreenDevice> devices) {
            if (connectedView != null && connectedView.getVisibility() == View.VISIBLE) return;

            hideAllStates();
            if (deviceView == null) return;

            deviceView.setVisibility(View.VISIBLE);
            deviceView.showDevices(devices);
        }

        @Override
        public void onSearchFailed(String errorMessage) {
            AnalyticsUtil.trackThrowingScreen(3, errorMessage);
            if (connectedView != null && connectedView.getVisibility() == View.VISIBLE) return;

            hideAllStates();
            if (errorView == null) return;

            errorView.setVisibility(View.VISIBLE);
            errorView.updateState(false);
        }
    };

    // 监听连接状态：连接中 -> 已连接 -> 错误
    private ScreenCastController.ConnectCallback connectCallback = new ScreenCastController.ConnectCallback() {
        @Override
        public void onConnectStarted() {
            // A reconnect from the connected panel keeps that panel and shows its buffering
            // layout. A first connection shows the loading panel in connecting mode.
            if (connectedView != null && connectedView.getVisibility() == View.VISIBLE) {

                connectedView.showConnecting();
            } else {
                hideAllStates();
                if (loadingView == null) return;

                loadingView.setVisibility(View.VISIBLE);
                loadingView.setLoading(true);
            }
        }

        @Override
        public void onConnected(ScreenDevice device, int duration) {
            AnalyticsUtil.trackThrowingScreen(2, sessionUrl);
            hideAllStates();
            if (connectedView == null) return;

            connectedView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(sessionUrl)) {
                // Playback starts only when castScreen has supplied a non-empty URL. Otherwise the
                // connected panel is shown without playing anything.
                controller.getController().play(sessionUrl);
            }
        }

        @Override
        public void onConnectError(String errorMessage) {
            AnalyticsUtil.trackThrowingScreen(3, errorMessage);
            if (connectedView == null) return;

            // 当连接失败后，区分是在初次连接还是重连
            if (connectedView.getVisibility() == View.VISIBLE) {
                connectedView.showReconnect();
            } else {
                hideAllStates();
                errorView.setVisibility(View.VISIBLE);
                errorView.updateState(true);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host context that implements ProgressListener receives exit and progress reports.
        if (context instanceof ProgressListener) {
            hostListener = (ProgressListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller lives from onCreate to onDestroy, so casting state survives the view
        // being hidden and shown.
        controller = new ScreenCastHolder(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View root = inflater.inflate(R.layout.fr_smart_screen, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog cannot be dismissed by back or outside touches. It closes only through the
        // panels' listener callbacks.
        setCancelable(false);

        // 绑定控制器和各视图的交互回调
        controller.getController().setBrowseCallback(scanCallback);
        controller.getController().setConnectCallback(connectCallback);

        // Every panel gets the same host listener, which may be null.
        errorView.bind(controller, tips -> showTips(tips), hostListener);
        deviceView.bindController(controller);
        // Returning from the tips panel only makes the error panel visible again. It does not hide
        // the tips panel itself.
        tipsView.setSmartScreenTipsListener(() -> showErrorView());
        connectedView.bind(controller, hostListener);
        loadingView.setInteractionListener(hostListener);
        errorView.setInteractionListener(hostListener);
        deviceView.setInteractionListener(hostListener);

        rootView.setOnClickListener(v -> onRootClick(v));
    }

    private void showTips(boolean helpMode) {
        hideAllStates();
        tipsView.setVisibility(View.VISIBLE);
        tipsView.setHelpMode(helpMode);
    }

    private void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
    }

    private static void onRootClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 取消内容区域的固定宽高比。
     */
    public void resetRatio() {
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) basicView.getLayoutParams();
        // A null ratio removes the fixed aspect constraint, leaving the content sized by its other
        // constraints.
        params.dimensionRatio = null;
        basicView.setLayoutParams(params);
    }

    public void pausePlayback() {
        // Pauses the current playback on the controller.
        controller.getController().pause();
    }

    /**
     * 停止投屏播放并隐藏已连接视图。
     */
    public void stopPlayback() {
        controller.getController().stop();
        // Hiding the connected panel also lifts the guard in the browse callbacks, so later scan
        // results are shown again.
        connectedView.setVisibility(View.GONE);
    }

    public void showPanel(FragmentManager fm) {
        // commitAllowingStateLoss lets the panel be shown even after the host's state has been
        // saved, at the cost of losing the change on restore.
        fm.beginTransaction()
                .setCustomAnimations(R.anim.anim_alpha_1, 0)
                .show(this)
                .commitAllowingStateLoss();
        visible = true;
    }

    public void hidePanel(FragmentManager fm, boolean animate) {
        fm.beginTransaction()
                .setCustomAnimations(0, animate ? R.anim.anim_alpha_2 : 0)
                .hide(this)
                .commitAllowingStateLoss();
        visible = false;
    }

    /**
     * 当前是否可见。
     */
    public boolean isShown() {
        return visible;
    }

    /**
     * 为指定课程会话启动投屏会话。
     */
    public void castScreen(String sessionName,
                           int courseId,
                           int sessionId,
                           int courseDate,
                           int instructorId,
                           String url) {
        // Only the URL is used for casting. The other arguments appear only in the log line.
        sessionUrl = toHttpUrl(url);
        Logger.t("SMART_SCREEN").d("throwScreen()--title:" + sessionName +
                "--planId:" + courseId +
                "--sessionId:" + sessionId +
                "--sessionIndex:" + courseDate +
                "--subSessionIndex:" + instructorId +
                "--url:" + sessionUrl);
        AnalyticsUtil.trackThrowingScreen(1, sessionUrl);

        // 淡入动画展示投屏面板
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(rootView, View.ALPHA, 0.0F, 1.0F);
        alphaAnim.setDuration(1000);
        alphaAnim.start();

        // Devices already known from an earlier scan are shown at once through the same callback a
        // scan would use. A new scan starts only when the list is empty.
        if (controller.getController().getDevices().isEmpty()) {
            controller.getController().startBrowse();
        } else {
            scanCallback.onDevicesFound(controller.getController().getDevices());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseCallbacks();
    }

    private void releaseCallbacks() {
        // controller is null if onCreate never ran.
        if (controller == null) return;

        // The three callbacks are detached before stop and release, so this fragment no longer
        // takes part in the controller's later events.
        controller.getController().setBrowseCallback(null);
        controller.getController().setConnectCallback(null);
        controller.getController().setPlayerCallback(null);
        controller.getController().stop();
        controller.getController().release();
    }

    public void hideAllStates() {
        // The views are bound together in bindViews, so a null loading view means none are bound
        // yet.
        if (loadingView == null) return;

        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        deviceView.setVisibility(View.GONE);
        tipsView.setVisibility(View.GONE);
        connectedView.setVisibility(View.GONE);
    }

    private String toHttpUrl(String url) {
        return (url != null && url.startsWith("https://")) ? url.replaceFirst("https://", "http://") : url;
    }

    private void bindViews(View view) {
        rootView = view.findViewById(R.id.root_view);
        basicView = view.findViewById(R.id.basic);
        loadingView = view.findViewById(R.id.cl_loading);
        errorView = view.findViewById(R.id.cl_error);
        deviceView = view.findViewById(R.id.cl_devices);
        connectedView = view.findViewById(R.id.cl_connected);
        tipsView = view.findViewById(R.id.cl_tips);
    }
}
