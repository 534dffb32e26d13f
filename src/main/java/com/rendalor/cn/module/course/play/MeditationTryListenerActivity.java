/*
 * Plays one meditation audio track full screen from an intent-supplied path and title. It mirrors
 * MusicManager's playback callbacks into a circular progress ring, remaining-time text and a
 * play/pause icon. onCreate runs initViews, initData and initListeners in that order, so views
 * exist before data fills them, and playback starts only after background music is released and
 * the network receiver is registered. Progress callbacks are posted through the main-thread
 * handler before they touch views, and they also drive auto-hiding of the controls. While audio
 * plays, the background image pulses between two alpha animations that chain into each other until
 * the playing flag is cleared.
 */
package com.rendalor.cn.module.course.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.base.BasePlayActivity;
import com.rendalor.cn.module.music.BackMusicManager;
import com.rendalor.cn.user.MusicManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.HoloCircularProgressBar;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class MeditationTryListenerActivity extends BasePlayActivity implements SeekBar.OnSeekBarChangeListener, MusicManager.PlaybackCallback,
        ViewClickHelper.ClickConsumer<View> {

    private View rootLayout;
    private ImageView closeButton;
    private ImageView backgroundView;
    private TextView remainedTimeView;
    private HoloCircularProgressBar progressView;
    private TextView nameView;
    private TextView authorView;
    private ImageView playControlView;
    private LinearLayout volumeLayout;
    private SeekBar volumeSeekBar;
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    private TextView switchLanguageView;
    private NetworkChangeReceiver networkReceiver;
    /**
     * True after the controls were hidden by a root tap or by the auto-hide. Every path that shows
     * them resets it, so the next root tap while playing hides them again.
     */
    private boolean controlsHidden = false;
    /**
     * Gates the background pulse: the end of each animation starts the other only while this is
     * true, so clearing it in onPlayPaused stops the chain.
     */
    private boolean playing = true;
    /**
     * Counts consecutive progress callbacks while the controls are visible and audio plays;
     * reaching 10 auto-hides the controls. A volume drag resets it, so the controls stay up while
     * they are being used.
     */
    private int tapCount = 0;
    /**
     * Created with the activity on the main thread, so posting to it moves MusicManager callbacks
     * onto the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Last reported playback position; it is 0 at creation, so playDirect starts the track from
     * the beginning.
     */
    private float progress = 0f;
    private String audioPath = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_meditation_play);

        initViews();
        initData();
        initListeners();
    }

    // region [初始化]

    private void initViews() {
        rootLayout = findViewById(R.id.root_layout);
        closeButton = findViewById(R.id.iv_close);
        backgroundView = findViewById(R.id.iv_meditation_bg);
        remainedTimeView = findViewById(R.id.tv_remained_time);
        progressView = findViewById(R.id.hcp_meditation_progress);
        nameView = findViewById(R.id.tv_meditation_name);
        authorView = findViewById(R.id.tv_meditation_author);
        playControlView = findViewById(R.id.iv_play_controll);
        volumeLayout = findViewById(R.id.ll_meditation_volume);
        volumeSeekBar = findViewById(R.id.sb_meditation_volume);
        switchLanguageView = findViewById(R.id.tv_switch_language);
        // The author text and the language switch start hidden; showControls later makes the
        // author view visible but never the language switch.
        authorView.setVisibility(View.INVISIBLE);
        switchLanguageView.setVisibility(View.GONE);
    }

    private void initData() {
        readIntent();
        // Background music is released before playDirect, so only the meditation track is left
        // playing.
        stopMusicPlayer();
        registerNetworkReceiver();
        initAnimations();
        setTitleText();
        // Registers this activity as the playback callback, so onProgress2, onPlayStart,
        // onComplete and the other callbacks below fire for this track. audioPath may be null if
        // the extra was missing.
        MusicManager.getInstance().playDirect(audioPath, this, progress);
    }

    private void initListeners() {
        ViewClickHelper.bind(rootLayout).setConsumer(this);
        ViewClickHelper.bind(closeButton).setConsumer(this);
        ViewClickHelper.bind(playControlView).setConsumer(this);
        volumeSeekBar.setOnSeekBarChangeListener(this);
    }

    // endregion

    // region [DATA]

    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // getStringExtra returns null for a missing key, which replaces the empty-string defaults;
        // setTitleText tolerates that through TextUtils.isEmpty.
        audioPath = intent.getStringExtra("meditation_audio_path");
        title = intent.getStringExtra("title");
    }

    private void stopMusicPlayer() {
        BackMusicManager.getInstance().release();
    }

    private void registerNetworkReceiver() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    private void initAnimations() {
        // Both directions last 2500 ms and span alpha 0.3 to 1.0, so one full dim-and-brighten
        // cycle takes 5 seconds.
        fadeInAnimation = new AlphaAnimation(0.3f, 1.0f);
        fadeInAnimation.setDuration(2500);
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.3f);
        fadeOutAnimation.setDuration(2500);
    }

    private void setTitleText() {
        if (!TextUtils.isEmpty(title)) {
            nameView.setText(title);
        } else {
            nameView.setText("");
        }
    }

    /**
     * Runs on the main thread via onPlayStart. With checkPlay true it resets the ring to 0 and
     * shows the remaining time. Otherwise it calls togglePlayback(1, true), which resumes playback
     * and restarts the pulse only if audio is not already playing. The progress argument is not
     * read.
     */
    private void updateProgressUi(long progress, String remainedTime, boolean checkPlay) {
        if (checkPlay) {
            progressView.setProgress(0f);
            remainedTimeView.setText(remainedTime);

        } else {
            togglePlayback(1, true);
        }
    }

    // endregion

    // region [CALLBACK: ClickConsumer]

    @Override
    public void accept(View view) throws Exception {
        // Ids come from the three views bound in initListeners; any other id falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.iv_play_controll:
                togglePlayback(0, false);
                break;

            case R.id.iv_close:
                finish();
                break;

            case R.id.root_layout:
                // While paused, a root tap only shows the controls; while playing it toggles them
                // and flips controlsHidden to match.
                boolean isPlaying = MusicManager.getInstance().isPlaying();
                if (!isPlaying) {
                    controlsHidden = false;
                    showControls();
                } else {
                    if (controlsHidden) {
                        controlsHidden = false;
                        showControls();
                    } else {
                        controlsHidden = true;
                        hideControls();
                    }
                }
                break;
        }
    }

    // endregion

    private void togglePlayback(int type, boolean checkPlay) {
        // Type 0 is a plain toggle from the play button: it pauses if playing and resumes
        // otherwise, swapping the icon and stopping or starting the pulse. Type 1 only moves
        // toward the state checkPlay asks for: false pauses a playing track, true resumes a
        // stopped one, and a track already in that state is left unchanged.
        if (type == 0) {
            if (MusicManager.getInstance().isPlaying()) {
                MusicManager.getInstance().pause();
                onPlayPaused();
                playControlView.setImageResource(R.drawable.img_meditation_pause);
            } else {
                MusicManager.getInstance().resume();
                onPlayStarted();
                playControlView.setImageResource(R.drawable.img_meditation_play);
            }
        } else if (type == 1) {
            if (!checkPlay && MusicManager.getInstance().isPlaying()) {
                MusicManager.getInstance().pause();
                onPlayPaused();
                playControlView.setImageResource(R.drawable.img_meditation_pause);
            } else if (checkPlay && !MusicManager.getInstance().isPlaying()) {
                MusicManager.getInstance().resume();
                onPlayStarted();
                playControlView.setImageResource(R.drawable.img_meditation_play);
            }
        }
    }

    private void showControls() {
        closeButton.setVisibility(View.VISIBLE);
        nameView.setVisibility(View.VISIBLE);
        authorView.setVisibility(View.VISIBLE);
        playControlView.setVisibility(View.VISIBLE);
        volumeLayout.setVisibility(View.VISIBLE);

    }

    private void hideControls() {

        closeButton.setVisibility(View.INVISIBLE);
        nameView.setVisibility(View.INVISIBLE);
        authorView.setVisibility(View.INVISIBLE);
        playControlView.setVisibility(View.INVISIBLE);
        volumeLayout.setVisibility(View.INVISIBLE);
    }

    private void onPlayStarted() {
        playing = true;
        fadeOutView(backgroundView);
    }

    private void onPlayPaused() {
        playing = false;
        // Stops the running fade at once; with playing false, the end listener will not start the
        // next fade.
        backgroundView.clearAnimation();
    }

    // region [动画, 渐显渐隐]

    private void fadeOutView(View view) {
        if (view == null || fadeOutAnimation == null) {
            return;
        }

        // The listener is attached after startAnimation but before the animation can end, so
        // onAnimationEnd still fires for this run. Replacing it on each call keeps the captured
        // view current.
        view.startAnimation(fadeOutAnimation);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (playing) {
                    fadeInView(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void fadeInView(final View view) {
        if (view == null || fadeInAnimation == null) {
            return;
        }

        view.startAnimation(fadeInAnimation);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (playing) {
                    fadeOutView(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // endregion

    // region [CALLBACK: SeekBar & Listener]

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the volume. Programmatic setProgress calls from onKeyDown and
        // onResume return here, so their value is not fed back into MusicManager.
        if (!fromUser) {
            return;
        }

        tapCount = 0;
        // The seek bar range is treated as 0 to 100: a position of 40 sets volume 0.4f.
        MusicManager.getInstance().setVolume(progress / 100.0f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onProgress2(final float progress, float total, final String remainedTime, int musicPosition) {
        if (handler == null) {
            return;
        }

        // Auto-hide: each progress callback adds one while the play button is visible and audio
        // plays. On the tenth the count resets and hiding is posted to the main thread. Any other
        // state resets the count, so the ten callbacks must be consecutive.
        if (playControlView.getVisibility() == View.VISIBLE && MusicManager.getInstance().isPlaying()) {
            tapCount++;
            if (tapCount == 10) {
                tapCount = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideControls();
                        controlsHidden = true;
                    }
                });
            }
        } else {
            tapCount = 0;
        }

        // Fraction of the track for the ring; for example, 30 of 120 gives 0.25. With total 0,
        // float division yields NaN or Infinity rather than throwing.
        final float progressRatio = progress / total;

        // Stored before the post, so the field holds the latest callback's position even if the UI
        // update has not run yet.
        this.progress = progress;
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressView.setProgress(progressRatio);
                remainedTimeView.setText(remainedTime);
            }
        });
    }

    @Override
    public void onComplete(boolean release) {
        // Any completion closes the screen, whatever the release flag; onDestroy then releases
        // MusicManager.
        MeditationTryListenerActivity.this.finish();
    }

    @Override
    public void onPlayStart(final long progress, final String remainedTime, final boolean checkPlay) {
        if (handler == null) {
            return;
        }

        // Posted to the main-thread handler because updateProgressUi touches views.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateProgressUi(progress, remainedTime, checkPlay);
            }
        });
    }

    @Override
    public void onPlaybackPaused() {
        // Delegates to togglePlayPause, which flips playback and the icon but, unlike
        // togglePlayback, leaves the playing flag and the background pulse untouched.
        togglePlayPause();
    }

    // endregion

    // region [onKeyDown]

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Volume keys are consumed here by returning true, so they adjust MusicManager's own
            // volume. The seek bar is synced as volume × 100, truncated (0.55 becomes 55), and the
            // controls are shown. Any exception falls through to the default key handling.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                MusicManager.getInstance().adjustVolume(false);
                volumeSeekBar.setProgress((int) (MusicManager.getInstance().getVolume() * 100.0f));
                controlsHidden = false;
                showControls();
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                MusicManager.getInstance().adjustVolume(true);
                volumeSeekBar.setProgress((int) (MusicManager.getInstance().getVolume() * 100.0f));
                controlsHidden = false;
                showControls();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onKeyDown(keyCode, event);
    }


    // endregion

    public void togglePlayPause() {
        try {
            if (handler == null) {
                return;
            }

            boolean isPlaying = MusicManager.getInstance().isPlaying();
            if (isPlaying) {
                MusicManager.getInstance().pause();
                playControlView.setImageResource(R.drawable.img_meditation_pause);

            } else {
                MusicManager.getInstance().resume();
                playControlView.setImageResource(R.drawable.img_meditation_play);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // region [广播接收器:网络变化]

    private void checkNetwork() {
        // Shows the network-error toast when there is no active network, when it is unavailable,
        // or when its type name is empty; a working connection produces no message.
        NetworkInfo networkInfo = CommonUtil.getActiveNetworkInfo(YogaApp.getYoga());
        if (networkInfo == null || !networkInfo.isAvailable() || TextUtils.isEmpty(networkInfo.getTypeName())) {
            ToastUtil.showToast(R.string.err_net_toast);
        }
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Lets the Sensors Data SDK record the broadcast before it is handled.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

            try {
                String action = intent.getAction();
                // Only connectivity changes reach checkNetwork; an empty or different action
                // returns early.
                if (TextUtils.isEmpty(action)) {
                    return;
                } else {
                    if (!action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        return;
                    }
                }
                checkNetwork();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // endregion

    @Override
    protected void onResume() {
        super.onResume();
        // Guards a resume before the views are bound; otherwise it re-syncs the seek bar with the
        // current MusicManager volume, using the same × 100 truncation.
        if (volumeSeekBar == null) {
            return;
        }

        float volume = MusicManager.getInstance().getVolume();
        volumeSeekBar.setProgress((int) (100 * volume));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the meditation player and unregisters the receiver registered in initData;
        // nulling the field guards against unregistering twice.
        MusicManager.getInstance().release();

        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }
}
