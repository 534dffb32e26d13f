/*
 * Runs a live-session screen. It reads a session id from the launching intent, asks
 * LivePlayPresenter for the session info, and then, by liveStatus, shows a countdown (0), starts
 * the stream (1) or shows an ended message (any other value). Stacked overlay views share the
 * screen: playView's event callbacks show or hide prepareView, errorView and timeView, while the
 * child views report user actions back through the LivePlayListener methods. A SmartScreenFragment
 * casts the stream and calls back through ProgressListener; muting and the stay dialog link the
 * two. Back, detail, topic and stay-dialog exits all end in leaveLive, which tracks the exit, sets
 * a result after long stays, releases the player and finishes.
 */
package com.rendalor.h2.ui.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.fragment.app.FragmentResultListener;

import com.rendalor.cn.R;
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.HotTopicListResultBean;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.smartscreen.SmartScreenFragment;
import com.rendalor.h2.components.smartscreen.ProgressListener;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ClickSource;
import com.rendalor.h2.model.GoodsBean;
import com.rendalor.h2.model.LivePlayBean;
import com.rendalor.h2.model.LiveShopBean;
import com.rendalor.h2.ui.live.presenter.LivePlayPresenter;
import com.rendalor.h2.ui.live.view2.LivePlayListener;
import com.rendalor.h2.ui.live.dialog.LiveShopFragment;
import com.rendalor.h2.ui.live.view.LivePlayControlView;
import com.rendalor.h2.ui.live.view.LivePlayEndView;
import com.rendalor.h2.ui.live.view.LivePlayErrorView;
import com.rendalor.h2.ui.live.view.LivePlayPrepareView;
import com.rendalor.h2.ui.live.view.LivePlayTimeView;
import com.rendalor.h2.ui.live.view.LivePlayView;
import com.rendalor.h2.util.BindPhoneHelper;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.EditInputDialog;
import com.rendalor.h2.widget.LiveDiscountsDialog;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.concurrent.TimeUnit;

/**
 * 直播播放页面，由播放、计时、准备、错误、结束、控制等视图组成
 */
public class LivePlayActivity extends BasicActivity implements ProgressListener, LivePlayListener {

    /**
     * Player surface; its PlayEventListener, set in bindListeners, decides when the loading, error
     * and timer overlays appear or disappear.
     */
    private LivePlayView playView;
    private LivePlayPrepareView prepareView;
    private LivePlayControlView controlView;
    private LivePlayTimeView timeView;
    private LivePlayEndView endView;
    private LivePlayErrorView errorView;
    private SmartScreenFragment smartScreenFragment;

    /**
     * Created in initSession with this activity as callback target and the session id from the
     * intent.
     */
    private LivePlayPresenter presenter;
    /**
     * Null until onLiveInfoLoaded gets a non-null bean; many handlers test it with liveStatus == 1
     * and a GONE endView to mean "live and still playing".
     */
    private LivePlayBean liveBean;
    private EditInputDialog commentDialog;
    private YogaScaleDialog stayDialog;
    private YogaCommonDialog commonDialog;
    private String sessionId;
    private LiveDiscountsDialog frameDialog;
    /**
     * Stored by onShopInfo; onWatchTimeChanged sends watch analytics only once this is set.
     */
    private LiveShopBean shopBean;

    /**
     * Set when playback begins; zero means it never began, which leaveLive uses to skip the
     * long-stay result.
     */
    private long enterTime = 0;
    /**
     * Raised in onPositionChanged when casting is interrupted and cleared by
     * resumeSmartScreenIfPending, so the cast panel is restored at most once per interruption.
     */
    private boolean pendingSmartScreen;

    /**
     * The "session_id" extra put here is the one initSession reads back.
     */
    public static Intent newIntent(Context context, String sessionId) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra("session_id", sessionId);
        return intent;
    }

    /**
     * Both stay null when the smart-screen fragment is missing, because initSmartScreen returns
     * early; hideControls and toggleControls check for that.
     */
    private AlphaAnimation showAnimation;
    private AlphaAnimation hideAnimation;
    /**
     * Becomes true once onLiveEnded runs and is reported as "1" or "0" in the exit tracking.
     */
    private boolean liveWatched;
    /**
     * Built in onWatchTimeChanged; for example a time of "05:20" becomes "05分20秒".
     */
    private String watchDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        // Order matters: views must be bound before initSmartScreen touches controlView, and
        // initSession must set sessionId before bindListeners hands it to timeView.
        bindViews();
        initSmartScreen();
        initSession();
        bindListeners();
    }

    private void initSmartScreen() {
        // If the fragment is absent, the early return also skips hiding the controls, building the
        // fade animations, immersive mode and keep-screen-on.
        smartScreenFragment = (SmartScreenFragment) getSupportFragmentManager().findFragmentById(R.id.smartScreenFragment);
        if (smartScreenFragment == null) return;
        smartScreenFragment.resetRatio();
        smartScreenFragment.hidePanel(getSupportFragmentManager(), false);
        controlView.hideControls();
        // Half-second fades shared by toggleControls and hideControls.
        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setDuration(500);
        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setDuration(500);
        UiStyleUtils.setImmersiveMode(getWindow());
        UiStyleUtils.setKeepScreenOn(context, true);
    }

    private void initSession() {
        if (getIntent() == null) return;
        sessionId = getIntent().getStringExtra("session_id");
        presenter = new LivePlayPresenter(this, sessionId);
        loadData();
    }

    private void loadData() {
        // The loading state shown here stays until the first frame, a play error, or a status
        // other than 0 or 1 hides it.
        prepareView.startLoading();
        presenter.loadPlayInfo();
    }

    private void bindListeners() {
        timeView.setListener(this, sessionId);
        controlView.setListener(this);
        prepareView.setListener(this);
        errorView.setListener(this);
        endView.setListener(this);

        //播放区域点击
        ViewClickHelper.throttleClick(view -> {
            // Taps on the video toggle the controls only while the session is live; throttled to
            // one handled tap per 500 ms.
            if (liveBean != null && liveBean.liveStatus == 1)
                toggleControls();
        }, 500, TimeUnit.MILLISECONDS, playView);

        //直播商品点击回调
        getSupportFragmentManager().setFragmentResultListener("LIVE_SHOP", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String s, Bundle bundle) {
                GoodsBean bean = (GoodsBean) bundle.getSerializable("LIVE_SHOP_BEAN");
                startActivity(LiveShopPayActivity.createIntent(context, bean));
            }
        });

        //播放器状态回调（播放器与ui隔离）
        playView.setPlayEventListener(new LivePlayView.PlayEventListener() {
            @Override
            public void onFirstFrame() {
                // The first decoded frame clears both the initial loading view and any buffering
                // state on errorView.
                prepareView.stopLoadingAnimation();
                prepareView.setVisibility(View.GONE);
                errorView.stopLoading();
                errorView.setVisibility(View.GONE);
            }

            @Override
            public void onPlayBegin() {
                // Reports the playing state for this session and starts the clock leaveLive uses
                // for its four-minute check.
                YogaHttpCommonRequest.reportLiveStatus(1, 1, sessionId);
                timeView.setVisibility(View.VISIBLE);
                enterTime = System.currentTimeMillis();
                //播放开始
            }

            @Override
            public void onPlayEnd() {
                onLiveEnded();
            }

            @Override
            public void onLoading() {
                // Buffering reuses errorView's loading state; onFirstFrame hides it again when
                // frames arrive.
                errorView.setVisibility(View.VISIBLE);
                errorView.startLoading();
            }

            @Override
            public void onPlayError() {
                //播放错误
                prepareView.stopLoadingAnimation();
                // On a play error the prepare view is dismissed and errorView shows a retry
                // message instead of loading.
                prepareView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.showError("连接异常，请重试", "重试");
                playView.stopPlayback(true);
            }
        });
    }

    /**
     * 播放直播结束处理
     */
    private void onLiveEnded() {
        // Shared by the player's end event and onPlayFinished; making endView visible changes back
        // handling so it leaves directly instead of showing the stay dialog.
        liveWatched = true;
        //播放完成
        playView.pausePlay(); // 停止播放
        controlView.hideSmartScreen();
        endView.setVisibility(View.VISIBLE);
        endView.showWithAnimation();
        showFrameDialog();
        refreshDetailPages();
    }

    @Override
    public void onLiveInfoLoaded(LivePlayBean bean) {
        // A null bean is ignored, leaving the loading view as it was.
        if (bean == null) return;
        this.liveBean = bean;
        controlView.bindData(liveBean);

        if (liveBean.liveStatus == 0) {
            // 未开播：倒计时
            prepareView.startCountdown(Math.abs(liveBean.startTime - liveBean.currentTime));
            String time = prepareView.formatMinuteSecond(Math.abs(liveBean.startTime - liveBean.currentTime));
            //开播前打点
            AnalyticsUtil.trackViewLiveShow(CommonUtil.parseIntSafe(sessionId), "not begin", time,
                    String.valueOf(liveBean.sessionMainType), false);
        } else if (liveBean.liveStatus == 1) {
            // 直播中 - 开始建立播放连接
            CrashReportUtils.reportCatchedMessage("mCurrentTime:" + liveBean.currentTime + " mStartTime:"
                    + liveBean.startTime + " mEndTime:" + liveBean.endTime);
            // The timer view gets the session data and starts counting before the stream
            // connection is opened.
            timeView.setData(liveBean);
            timeView.startPlayTimer();
            playView.startPlay(bean.pullUrl, bean.playType);
        } else {
            // Any status other than 0 or 1 is treated as finished: loading stops and errorView
            // shows the ended text with an empty button label.
            prepareView.stopLoadingAnimation();
            prepareView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorView.showError("直播已结束", "");
        }
    }

    @Override
    public void onLiveInfoError(YogaApiException e) {
        // Info load failure is shown on the prepare view, not on errorView.
        prepareView.showLoadFailed();
    }

    @Override
    public void onShopInfo(LiveShopBean shopBean, boolean isShowShop) {
        // Stored before the timeView check so onWatchTimeChanged can use it even if the rest is
        // skipped.
        this.shopBean = shopBean;
        if (timeView == null) return;
        // The shop sheet opens only when isShowShop is passed and the bean allows it; if the bean
        // does not, a data-error toast is shown instead.
        if (isShowShop) {
            if (this.shopBean.isShow()) {
                LiveShopFragment.newInstance(this.shopBean, sessionId)
                        .show(getSupportFragmentManager(), LiveShopFragment.class.getName());
            } else {
                //商城数据异常
                ToastUtil.show(getString(R.string.data_exception));
            }
        }
        timeView.setShopInfo(shopBean);
        // If a watch duration already exists, the live-view event is sent again with the shop's
        // visibility.
        if (!TextUtils.isEmpty(watchDuration)) {
            AnalyticsUtil.trackViewLiveShow(CommonUtil.parseIntSafe(sessionId), "live", watchDuration,
                    String.valueOf(liveBean.sessionMainType), this.shopBean.isShow());
        }
    }

    @Override
    public void reloadLive() {
        // Reloads session info from the start and also refreshes any live-related pages below this
        // one in the stack.
        loadData();
        refreshDetailPages();
        //直播重连
    }

    @Override
    public void resumeLive() {
        //直播错误后重新请求播放
        if (liveBean != null && liveBean.liveStatus == 1) {
            playView.startPlay(liveBean.pullUrl, liveBean.playType);
        } else {
            errorView.showError("直播已结束", "");
        }
    }

    @Override
    public void openLiveDetail() {
        //直播结束后打开直播详情
        ActivityStackUtil.finishActivity(LiveDetailActivity.class.getName());
        Intent intent = LiveDetailActivity.sessionIntent(context, sessionId);
        startActivity(intent);

        leaveLive();
    }

    @Override
    public void onCommentClick() {
        // When the phone-binding dialog is shown the comment box is not opened; the listener
        // passed here leaves the live room.
        if (BindPhoneHelper.showBindDialogWithListener(context, () -> leaveLive())) {
            return;
        }
        // Prefills the input with text saved under "live_comment_message"; the entered text is
        // passed to sendComment.
        commentDialog = new EditInputDialog(context, SpUtil.getString("live_comment_message", ""), 30, this::sendComment);
        commentDialog.show();
    }

    private void sendComment(String message) {
        // Empty messages, or a missing timeView, send nothing; otherwise timeView posts the
        // message to the group.
        if (TextUtils.isEmpty(message)) return;
        //判断 timeView
        if (timeView == null) return;
        timeView.sendGroupMessage(message);
    }

    @Override
    public void refreshLive() {
        // Shows the loading state and asks the presenter for shop data with the show flag set,
        // which reaches onShopInfo as isShowShop.
        setLoading(true);
        presenter.loadShop(true);
    }

    @Override
    public void onShareClick() {
        OneKeyShareDialog sharePopWindow = new OneKeyShareDialog(this, null, getString(R.string.live_room_share),
                "http://static.example/live_share_img.jpg", null, 1, true);
        sharePopWindow.setShareDialogClickListener(this::shareToPlatform);
        sharePopWindow.showDialog();
    }

    private void shareToPlatform(String name) {
        // While live and not ended, playback stops and the timer hides before the share target
        // opens; onSharePlatformSelected restarts it under the same condition.
        if (liveBean != null && liveBean.liveStatus == 1 && endView.getVisibility() == View.GONE) {
            playView.stopPlayback(false);
            timeView.setVisibility(View.GONE);
        }
        // State 0 records the share click using the platform code looked up from the chosen name.
        onShareResult(0, ShareHelper.getPlatformCodeByName(context, name), null);
    }

    @Override
    public void onCastScreen() {
        //投屏
        if (smartScreenFragment == null || liveBean == null) return;
        smartScreenFragment.showPanel(getSupportFragmentManager());
        playView.setMute(true);
        smartScreenFragment.castScreen(liveBean.title, 0, 0, 0, 0, liveBean.castScreenUrl);
    }

    @Override
    public void onTopicClick() {
        //发帖
        if (liveBean == null) return;
        LinkModel linkModel = new LinkModel(129, liveBean.title, liveBean.liveSessionMainId);
        linkModel.mergeLive(sessionId);
        Intent intent = CreateTopicActivity.createIntent(context, linkModel, HotTopicListResultBean.transformTopicList(liveBean.hotTopic), true);
        ClickSource source = new ClickSource(129, String.valueOf(liveBean.liveSessionMainId));
        intent.putExtra(ClickSource.class.getName(), source);
        startActivity(intent);
        // Opening the post composer leaves the live room, running the same exit tracking and
        // teardown as back.
        leaveLive();
    }

    @Override
    public void onBackClick() {
        // Same rule as onBackPressed: while actively watching, ask before leaving; otherwise leave
        // at once.
        if (liveBean != null && liveBean.liveStatus == 1 && endView.getVisibility() == View.GONE) {
            showStayDialog();
        } else {
            leaveLive();
        }
    }

    //播放时返回键返回弹窗

    private void showStayDialog() {
        // The dialog is built once and reused, and is not shown again while already visible.
        if (stayDialog != null && stayDialog.isShowing()) return;
        if (stayDialog == null) {
            stayDialog = YogaScaleDialog.create(context)
                    .setType(27)
                    .setTopBgRes(R.drawable.bg_dialog_top_stay_while_playing)
                    .setDoubleSubmitText(getString(R.string.keep_training))
                    .setDoubleCancelText(getString(R.string.end_training))
                    .setConfirmListener(this::resumeSmartScreenIfPending)
                    .setCancelListener(this::delayFinish)
                    .setCancelable3(false)
                    .setCanceledOnTouchOutside3(false)
                    .build();
        }
        stayDialog.show();
    }

    private void delayFinish() {
        // Leaves the room 300 ms later on the main scheduler, not immediately from the cancel
        // click.
        RxScheduler.main().scheduleDirect(this::finishPage, 300, TimeUnit.MILLISECONDS);
    }

    private void resumeSmartScreenIfPending() {
        // The flag is cleared first, so a second confirm without a new interruption does nothing.
        if (smartScreenFragment != null && pendingSmartScreen) {
            pendingSmartScreen = false;
            smartScreenFragment.pausePlayback();
            smartScreenFragment.showPanel(getSupportFragmentManager());
        }
    }

    private void finishPage() {
        leaveLive();
    }

    @Override
    public void onPlayFinished() {
        onLiveEnded();
    }

    @Override
    public void onBackPressed() {
        // System back follows the same stay-or-leave rule as the on-screen back button.
        if (liveBean != null && liveBean.liveStatus == 1 && endView.getVisibility() == View.GONE) {
            showStayDialog();
        } else {
            leaveLive();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //smartScreen回调

    @Override
    public void onFinished() {
        // End of casting: hides the cast panel and unmutes the local player muted in onCastScreen.
        if (smartScreenFragment == null) return;
        smartScreenFragment.hidePanel(getSupportFragmentManager(), true);
        playView.setMute(false);
    }

    @Override
    public void onDurationChanged(long duration) {
        if (smartScreenFragment == null) return;
        // A new confirm dialog is built on each call; cancel pauses the fragment's playback,
        // submit stops it and runs onFinished.
        commonDialog = new YogaCommonDialog.CommonDialogBuilder(this)
                .setMessage(getString(R.string.if_exit_smart_screen))
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.conform))
                .setCancelListener(this::keepSmartScreen)
                .setSubmitListener(this::exitSmartScreen)
                .build();
        commonDialog.show();
    }

    private void keepSmartScreen() {
        smartScreenFragment.pausePlayback();
    }

    private void exitSmartScreen() {
        smartScreenFragment.stopPlayback();
        onFinished();
    }

    @Override //进度发生改变
    public void onPositionChanged(long pos, long duration) {
        // A cast position change unmutes local playback, hides the cast panel, marks casting as
        // pending and asks whether to keep watching.
        playView.setMute(false);
        smartScreenFragment.hidePanel(getSupportFragmentManager(), true);
        pendingSmartScreen = true;
        showStayDialog();
    }

    @Override
    public void hideControls() {
        // INVISIBLE keeps the controls' layout space; the fade runs only if initSmartScreen
        // created it.
        controlView.setVisibility(View.INVISIBLE);
        if (hideAnimation != null) {
            controlView.startAnimation(hideAnimation);
        }
    }

    @Override
    public void onWatchTimeChanged(String time) {
        // Every colon becomes "分" and "秒" is appended, as in "12:30" to "12分30秒".
        watchDuration = time.replace(":", "分") + "秒";
        // Also reads liveBean.sessionMainType, so it relies on session info having been loaded.
        if (shopBean != null) {
            AnalyticsUtil.trackViewLiveShow(CommonUtil.parseIntSafe(sessionId), "live", watchDuration,
                    String.valueOf(liveBean.sessionMainType), shopBean.isShow());
        }
    }

    @Override
    public void updateControlProgress(int progress) {
        //更新当前进度
        if (controlView == null) return;
        // The progress value is shown as the popularity figure on the control bar.
        controlView.updatePopularity(progress);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback pauses whenever the screen stops and resumes in onResume; both skip if views
        // were never bound.
        if (playView == null) return;
        playView.pausePlay(); // 暂停播放
    }

    private void hideNavigationBar(View view) {
        //屏幕不会因为出现虚拟按键而像素挤压，并且隐藏了虚拟按键 ( API 19 以上才有效果 )
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(flags);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failure here is only logged, so playback still resumes.
        try {
            hideNavigationBar(getWindow().getDecorView());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (playView == null) return;
        playView.resumePlay(); // 恢复播放
    }

    public void toggleControls() {
        // Showing the controls turns on the timer view's auto-hide; hiding them turns it off.
        if (controlView.getVisibility() != View.VISIBLE) {
            controlView.setVisibility(View.VISIBLE);
            if (showAnimation != null) {
                controlView.startAnimation(showAnimation);
            }
            timeView.setAutoHide(true);
        } else {
            controlView.setVisibility(View.INVISIBLE);
            if (hideAnimation != null) {
                controlView.startAnimation(hideAnimation);
            }
            timeView.setAutoHide(false);
        }
    }

    private void refreshDetailPages() {
        //刷新下层直播相关页面
        Activity detailActivity = ActivityStackUtil.findActivity(LiveDetailActivity.class.getName());
        if (detailActivity instanceof LiveDetailActivity) {
            ((LiveDetailActivity) detailActivity).reload();
        }
        Activity yogaActivity = ActivityStackUtil.findActivity(YogaLiveActivity.class.getName());
        if (yogaActivity instanceof YogaLiveActivity) {
            ((YogaLiveActivity) yogaActivity).refreshSessions();
        }
        Activity sessionActivity = ActivityStackUtil.findActivity(UserLiveSessionActivity.class.getName());
        if (sessionActivity instanceof UserLiveSessionActivity) {
            ((UserLiveSessionActivity) sessionActivity).load();
        }
    }

    public void onShareResult(int state, String action, SharePlatform platform) {
        // State 0 records a share click; state 1 records a result and needs a platform; other
        // states do nothing.
        switch (state) {
            case 0: {
                AnalyticsUtil.trackShare("303", sessionId, action);
                break;
            }
            case 1: {
                if (platform == null) return;
                AnalyticsUtil.trackShareResult("303", sessionId,
                        ShareHelper.getPlatformCodeByName(context, action), platform.action);
                break;
            }
        }
    }

    public void onSharePlatform(final SharePlatform platform) {
        // A null platform is ignored; the work is posted to the UI thread because it touches
        // views.
        if (platform == null) return;
        runOnUiThread(() -> onSharePlatformSelected(platform));
    }

    //分享结果回调
    private void onSharePlatformSelected(SharePlatform sharePlatform) {
        ShareHelper.showShareResult(sharePlatform);
        onShareResult(1, ShareHelper.getPlatformCode(sharePlatform.platform), sharePlatform);

        // After sharing, a live session reconnects, showing errorView's loading state until the
        // first frame hides it.
        if (liveBean != null && liveBean.liveStatus == 1 && endView.getVisibility() == View.GONE) {
            errorView.setVisibility(View.VISIBLE);
            errorView.startLoading();
            playView.startPlay(liveBean.pullUrl, liveBean.playType);
        }
    }

    private void leaveLive() {
        //当在直播间逗留时间超过4分钟，回传节点
        if (System.currentTimeMillis() - enterTime > 240000 && enterTime != 0) {
            Intent intent = new Intent().putExtra("more_than_4_minute", true);
            setResult(RESULT_OK, intent);
        }

        // Exit tracking depends on status: 0 sends the prepare wait time, 1 sends watch and play
        // times, any other status sends nothing.
        if (liveBean != null) {
            if (liveBean.liveStatus == 0) {
                //开播前打点
                AnalyticsUtil.trackViewExitLiveShow(CommonUtil.parseIntSafe(sessionId), "not begin", "-1", "-1",
                        "-1", prepareView.getWaitTime(), String.valueOf(liveBean.sessionMainType));
            } else if (liveBean.liveStatus == 1) {
                //开播中打点
                AnalyticsUtil.trackViewExitLiveShow(CommonUtil.parseIntSafe(sessionId), "live", watchDuration,
                        timeView.getTime(), liveWatched ? "1" : "0", timeView.getPlayTime(),
                        String.valueOf(liveBean.sessionMainType));
            }
        }
        // Releases the player, hides casting, stops the countdown and clears animations before
        // finishing.
        playView.release();
        controlView.hideSmartScreen();
        prepareView.stopCountdown();
        controlView.clearAnimation();
        finish();
    }

    /**
     * 显示直播结束弹窗
     */
    private void showFrameDialog() {
        // Nothing is shown without a frame config; the dialog is built once from the first
        // config's button text and image and reused.
        if (liveBean == null || liveBean.getLiveFrameConfig() == null) return;

        if (frameDialog == null) {
            frameDialog = new LiveDiscountsDialog(this,
                    liveBean.getLiveFrameConfig().getFrameButtonText(), liveBean.getLiveFrameConfig().getFrameImage(),
                    this::jumpToFrameLink);
        }
        frameDialog.setCanceledOnTouchOutside(false);
        frameDialog.show();

        AnalyticsUtil.trackPageViewLegacy("318", "");
    }

    // 弹窗跳转链接
    private void jumpToFrameLink() {
        // Records the VIP source, tracks the click and jumps to the configured link, then finishes
        // directly without leaveLive's exit tracking and teardown.
        VipSourceUtil.getInstance().recordSource(30120, liveBean.session_id);
        //点击打点
        AnalyticsUtil.trackClickGeneral("318", 424,
                CommonUtil.parseIntSafe(liveBean.getLiveFrameConfig().getLink().link_content),
                liveBean.getLiveFrameConfig().getLink().link_content, liveBean.getLiveFrameConfig().getLink().link_type);
        YogaJumpBean.jump(this, liveBean.getLiveFrameConfig().getLink());
        finish();
    }

    private void bindViews() {
        // Every view used elsewhere is looked up here, so this must run before any other setup
        // step.
        playView = findViewById(R.id.view_play);
        timeView = findViewById(R.id.view_time);
        prepareView = findViewById(R.id.view_prepare);
        errorView = findViewById(R.id.view_error);
        endView = findViewById(R.id.view_end);
        controlView = findViewById(R.id.view_control);
    }
}
