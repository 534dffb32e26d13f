/*
 * Shows an advertising card in a list row as either a still image or a muted inline video, and
 * drives the video through a small state machine. bind2 stores the ad, flags whether it differs
 * from the previous one, picks video or image mode, and sizes the card to the screen width minus
 * dp_24 while keeping the ad's aspect ratio. It then reports a view event and requests every
 * impression-tracking URL. The owner calls onScrolledIn, onScrolledOut, onFragmentVisible and
 * onFragmentGone, which move playState between idle, playing, paused and complete. Those moves
 * start, pause or stop the player, take or release audio focus, and refresh the overlays through
 * updatePlayerViews.
 */
package com.rendalor.h2.ui.practice.holder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.databinding.ItemAdvertisingBinding;
import com.rendalor.cn.media.IMediaPlayer;
import com.rendalor.cn.media.PlayerOptions;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AudioUtils;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.AnalyticsEvent;
import com.rendalor.h2.components.analytics.PlayEventBuilder;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.advertising.AdvertingDetailActivity;
import com.rendalor.h2.ui.advertising.AdvertingMediaView;
import com.rendalor.h2.ui.practice.listener.PracticeActionListener;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.plugin.droidassist.LogTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Callbacks from the media view, which displayVideo attaches with this holder as its listener,
 * arrive through the MediaListener overrides below.
 */
public class AdvertisingHolder extends BasicAdapter.BasicViewHolder<Object> implements AdvertingMediaView.MediaListener {
    private static final String TAG = "com.rendalor.h2.ui.practice.holder.AdvertisingHolder";
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int PLAYBACK_COMPLETE = 3;
    private final ItemAdvertisingBinding binding;
    private final PracticeActionListener callback;
    private UserMemberFreeTipResultBean.Advertising advertising;
    /**
     * Holds one of the four state constants and starts at STATE_IDLE, so the first
     * updatePlayerViews shows the banner image and the media view's idle display.
     */
    private int playState = 0;
    /**
     * Set by each bind2 to whether the ad differs from the previous one; isDataChanged and
     * setDataChanged let callers read and reset it.
     */
    private boolean dataChanged;

    public AdvertisingHolder(View itemView, PracticeActionListener callback) {
        super(itemView);
        binding = ItemAdvertisingBinding.bind(itemView);
        this.callback = callback;
        // Both channels are zeroed so inline video starts silent; raiseVolume is the path in this
        // class that unmutes the media view.
        binding.videoView.setVolume(0f, 0f);
        PlayerOptions mPlayerOptions = new PlayerOptions();
        mPlayerOptions.setPlayerType(2);
        mPlayerOptions.setRenderViewType(0);
        binding.videoView.setPVOptions(mPlayerOptions);
        binding.videoView.setOnCompletionListener(this::onCompletion);
    }

    /**
     * On completion, audio focus is released and playState becomes PLAYBACK_COMPLETE so the banner
     * image and completion view return; only then is playback stopped. Afterwards
     * onFragmentVisible, onFragmentGone and onMaterialClick leave the finished clip alone, while
     * onScrolledIn reloads it and plays it again.
     */
    private void onCompletion(final IMediaPlayer player) {
        AudioUtils.setAudioFocus(getContext2(), false);
        playState = PLAYBACK_COMPLETE;
        LogTransform.d("com.rendalor.h2.ui.practice.holder.AdvertisingHolder.lambda$new$0(com.rendalor.cn.media.IMediaPlayer)",
                TAG, "onCompletion()--mCurrentState:" + playState);
        updatePlayerViews();
        binding.videoView.stopPlayback();
    }

    @Override
    public void bind2(Object t, int position) {
        // The item must be an Advertising; any other type makes the cast throw.
        final UserMemberFreeTipResultBean.Advertising advertising = (UserMemberFreeTipResultBean.Advertising) t;
        // On the first bind this.advertising is null, so under the usual equals contract the
        // comparison is false and dataChanged becomes true.
        this.dataChanged = !advertising.equals(this.advertising);
        this.advertising = advertising;
        // Video mode needs fileType 2; every other file type shows the static image.
        if (canPlayVideo()) {
            displayVideo();
        } else {
            showImage();
        }

        final ViewGroup.LayoutParams params = binding.cardView.getLayoutParams();
        // Width is the screen width minus dp_24 in pixels, and the height keeps the ad's own ratio
        // in integer math. For example, with a 1080px screen, dp_24 at 72px and a 690x300 ad, the
        // width is 1008 and the height is 1008*300/690 = 438.
        params.width = ((int) (getResources2().getDisplayMetrics().widthPixels - getResources2().getDimension(R.dimen.dp_24)));
        params.height = params.width * advertising.height / advertising.width;
        binding.cardView.setLayoutParams(params);

        // The banner image is loaded in both modes because it serves as the poster while the video
        // is idle or complete.
        FrescoLoader.load(binding.bannerImage, advertising.imageUrl);
        binding.advertImage.setVisibility(advertising.hasAd == 1 ? View.VISIBLE : View.GONE);

        // The lambda captures this bind's position, which is passed to the callback when the ad is
        // closed.
        ClickBinder.bind(v -> onCloseClick(position, v), binding.bannerCloseImage);

        // Runs on every bind, so rebinding the same ad reports the view event and fires the
        // tracking URLs again.
        buildAnalyticsEvent().report("view_operation_banner");
        reportImpressionTracking();
    }

    /**
     * Reports the close, stops playback and releases audio focus before marking the ad closed. It
     * then hands the ad and the bound position to the callback, if one was given.
     */
    private void onCloseClick(int position, View v) throws Exception {
        buildAnalyticsEvent().report("close_operation_banner");

        binding.videoView.stopPlayback();
        AudioUtils.setAudioFocus(getContext2(), false);

        advertising.close();
        if (callback != null) {
            callback.onAdvertisingClose(advertising, position);
        }
    }

    /**
     * Attaches the video view to the media view, refreshes the overlays for the current playState,
     * and wires the completion view's replay and brand buttons. A tap on the row then goes to
     * onMaterialClick.
     */
    private void displayVideo() {
        binding.mediaView.attach(binding.videoView, this);
        updatePlayerViews();
        LogTransform.d("com.rendalor.h2.ui.practice.holder.AdvertisingHolder.displayVideo()", TAG,
                "displayVideo()--mCurrentState:" + playState);

        binding.completionView.setAdvertising(advertising, this::onVideoClick, this::onBrandClick);
        ClickBinder.bind(this::onMaterialClick, itemView);
    }

    /**
     * Replay reloads the URI and goes through play, so on a non-Wi-Fi network it falls back to
     * idle instead of starting.
     */
    private void onVideoClick(View v) {
        buildAnalyticsEvent().setClickName("重播").report("click_operation_banner");

        binding.videoView.setVideoURI(Uri.parse(advertising.videoSrc), CommonUtil.getRequestHeaders());
        play();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onBrandClick(View v) {
        buildAnalyticsEvent().setClickName("品牌按钮").report("click_operation_banner");

        final Intent intent = AdvertingDetailActivity.a(getContext2(), advertising, false, 0);
        onDetailClickIntent(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Row taps are ignored while the clip is complete, leaving the completion view's buttons to
     * act. Otherwise the current playback position is read and put into the detail intent before
     * onFragmentGone stops the player.
     */
    private void onMaterialClick(View v) throws Exception {
        if (playState == PLAYBACK_COMPLETE) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        buildAnalyticsEvent().setClickName("广告物料").report("click_operation_banner");

        final int position = binding.videoView.getCurrentPosition();
        final Intent intent = AdvertingDetailActivity.a(getContext2(), advertising, true, position);
        onDetailClickIntent(intent);

        onFragmentGone();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Maps playState to overlays: idle and complete show the banner image while playing and paused
     * hide it, and only complete shows the completion view. Any value outside the constants falls
     * to the idle branch, which passes the current Wi-Fi state to the media view.
     */
    private void updatePlayerViews() {
        switch (playState) {
            case PLAYBACK_COMPLETE: {
                binding.bannerImage.setVisibility(View.VISIBLE);
                binding.mediaView.hide();
                binding.completionView.setVisibility(View.VISIBLE);
                break;
            }
            case STATE_PLAYING: {
                binding.bannerImage.setVisibility(View.GONE);
                binding.mediaView.setPlaying(true);
                binding.completionView.setVisibility(View.GONE);
                break;
            }
            case STATE_PAUSED: {
                binding.bannerImage.setVisibility(View.GONE);
                binding.mediaView.setPlaying(false);
                binding.completionView.setVisibility(View.GONE);
                break;
            }
            default: {
                binding.bannerImage.setVisibility(View.VISIBLE);
                binding.mediaView.showIdle(NetworkUtil.isWifiConnected(), advertising);
                binding.completionView.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Image mode hides the video, media view and completion view, and routes row taps to
     * onImageClick.
     */
    private void showImage() {
        binding.videoView.setVisibility(View.GONE);
        binding.bannerImage.setVisibility(View.VISIBLE);
        binding.mediaView.hide();
        binding.completionView.setVisibility(View.GONE);

        ClickBinder.bind(this::onImageClick, itemView);
    }

    private void onImageClick(View v) throws Exception {
        YogaJumpBean.jump(getContext2(), advertising.getLink());
        buildAnalyticsEvent().report("click_operation_banner");
        BlockClick.pageBlockFrameId(10000, 83, "1", CommonUtil.parseInt(advertising.id));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sends one request per imgtracking URL on each call; a missing ad, link or list sends
     * nothing.
     */
    private void reportImpressionTracking() {
        if (advertising == null || advertising.link == null || advertising.link.imgtracking == null) {
            return;
        }

        for (String url : advertising.link.imgtracking) {
            YogaHttpCommonRequest.request(url);
        }
    }

    public void trackExposure() {
        // The key matches the block id and frame id below, so FirstShowFilter can report each
        // ad once per page.
        final String v = "83_1_" + CommonUtil.parseInt(advertising.id);
        // An id that parses to 57 gives the key 83_1_57, and only the first markFirstShown call
        // that returns true sends the BlockView event.
        if (FirstShowFilter.markFirstShown(10000, v)) {
            BlockView.pageBlockFrameId(10000, 83, "1", CommonUtil.parseInt(advertising.id));
        }
    }

    private boolean canPlayVideo() {
        return advertising != null && advertising.fileType == 2 && binding != null;
    }

    /**
     * A paused clip resumes in place, reporting a play event and taking audio focus without
     * checking Wi-Fi. From any other state, complete included, the URI is reloaded and play
     * decides whether to start.
     */
    public void onScrolledIn() {
        if (!canPlayVideo()) {
            return;
        }

        LogTransform.d("com.rendalor.h2.ui.practice.holder.AdvertisingHolder.onScrolledIn()", TAG,
                "onScrolledIn()--mCurrentState:" + playState);
        if (playState == STATE_PAUSED) {
            playState = STATE_PLAYING;
            updatePlayerViews();
            reportPlayEvent();
            binding.videoView.start();
            AudioUtils.setAudioFocus(getContext2(), true);
        } else {
            binding.videoView.setVideoURI(Uri.parse(advertising.videoSrc), CommonUtil.getRequestHeaders());
            play();
        }
    }

    /**
     * Only a playing clip is paused, with audio focus released; idle and complete keep their
     * state, but the overlays are refreshed in every case.
     */
    public void onScrolledOut() {
        if (!canPlayVideo()) {
            return;
        }

        LogTransform.d("com.rendalor.h2.ui.practice.holder.AdvertisingHolder.onScrolledOut()", TAG,
                "onScrolledOut()--mCurrentState:" + playState);
        if (playState == STATE_PLAYING) {
            playState = STATE_PAUSED;
            binding.videoView.pause();
            AudioUtils.setAudioFocus(getContext2(), false);
        }
        updatePlayerViews();
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    /**
     * Starts only on Wi-Fi; otherwise playState drops to idle so the media view shows its idle
     * display. Each caller sets the video URI before calling this.
     */
    private void play() {
        LogTransform.d("com.rendalor.h2.ui.practice.holder.AdvertisingHolder.play()", TAG, advertising.videoSrc);
        if (NetworkUtil.isWifiConnected()) {
            playState = STATE_PLAYING;
            reportPlayEvent();
            binding.videoView.start();
            AudioUtils.setAudioFocus(getContext2(), true);
        } else {
            playState = STATE_IDLE;
        }

        LogTransform.d("com.rendalor.h2.ui.practice.holder.AdvertisingHolder.play()", TAG,
                "play()--mCurrentState:" + playState);
        updatePlayerViews();
    }

    /**
     * Does nothing unless the ad is a video and the media view is visible; otherwise it unmutes
     * and reports the unmute through onVolumeToggle(false).
     */
    public void raiseVolume() {
        if (!canPlayVideo() || binding.mediaView.getVisibility() != View.VISIBLE) {
            return;
        }
        LogTransform.d("com.rendalor.h2.ui.practice.holder.AdvertisingHolder.raiseVolume()", TAG,
                "raiseVolume()--mCurrentState:" + playState);
        binding.mediaView.unmute();
        onVolumeToggle(false);
    }

    @Override
    public void onDetailClick() {
        // Unlike a row tap, this opens the detail screen with position 0 and leaves the inline
        // player running.
        final Intent intent = AdvertingDetailActivity.a(getContext2(), advertising, true, 0);
        onDetailClickIntent(intent);
    }

    @Override
    public void onVolumeToggle(boolean muted) {
        // The muted flag only chooses which of the two click names is reported.
        buildAnalyticsEvent().setClickName(muted ? "关闭声音" : "打开声音").report("click_operation_banner");
    }

    @Override
    public boolean canAutoPlay() {
        // Without a callback, auto-play is refused.
        return callback != null && callback.canAutoPlay();
    }

    /**
     * Stops only a playing or paused clip, returning it to idle and releasing audio focus. Idle
     * and complete return early, so a finished clip keeps its completion view.
     */
    @Override
    public void onFragmentGone() {
        if (!canPlayVideo()) {
            return;
        }
        LogTransform.d("com.rendalor.h2.ui.practice.holder.AdvertisingHolder.onFragmentGone()", TAG,
                "onFragmentGone()--mCurrentState:" + playState);
        if (playState == PLAYBACK_COMPLETE || playState == STATE_IDLE) {
            return;
        }
        playState = STATE_IDLE;
        updatePlayerViews();
        binding.videoView.stopPlayback();

        AudioUtils.setAudioFocus(getContext2(), false);
    }

    /**
     * Reloads the URI and calls play from any state except complete, so a paused clip also goes
     * through the Wi-Fi check.
     */
    public void onFragmentVisible() {
        if (!canPlayVideo()) {
            return;
        }

        LogTransform.d("com.rendalor.h2.ui.practice.holder.AdvertisingHolder.onFragmentVisible()", TAG,
                "onFragmentVisible()--mCurrentState:" + playState);
        if (playState == PLAYBACK_COMPLETE) {
            return;
        }
        binding.videoView.setVideoURI(Uri.parse(advertising.videoSrc), CommonUtil.getRequestHeaders());
        play();
    }

    /**
     * Every analytics event carries the same fixed first argument and page name, a 1 or 0
     * third-party flag, and the ad id.
     */
    private AnalyticsEvent buildAnalyticsEvent() {
        final AnalyticsEvent event = AnalyticsEvent.create("7", advertising.isThirdParty ? 1 : 0, advertising.id);
        return event.setPageName("首页下方banner");
    }

    private void reportPlayEvent() {
        // Play events use the same fixed page name, plus type 2, status 1 and the video URL.
        PlayEventBuilder.create("7", advertising.id, "首页下方banner", advertising.videoSrc).setType(2).setStatus(1).report();
    }
}
