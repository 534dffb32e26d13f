/*
 * Drives the home card for the newest audio of a subscribed daily audio group. bind2 hands it a
 * group; refreshData picks the newest audio, registers it as pending with DailyAudioManager, may
 * start the tips animation, and sets texts and click targets. updatePlayState then draws either a
 * play icon or the wave for that audio. Play-state changes come back through onPlayingChanged, and
 * card taps pass network, controller and login checks before the controller plays the audio.
 */
package com.rendalor.h2.ui.dailyaudio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.DailyAudio;
import com.rendalor.h2.model.DailyAudioForm;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.practice.PracticeView;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.RateView;
import com.rendalor.h2.widget.RingView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Home-page card for the daily audio column. It listens to the shared player only while attached,
 * and redraws its play or wave state from the controller given through setPresenter.
 */
public class PracticeDailyVideoHolderV9 extends BasicAdapter.BasicViewHolder<Object> implements View.OnAttachStateChangeListener, PlayerCallback<PlayerCallback.PlayerController> {
    private ConstraintLayout rootLayout;
    private View topView;
    private TextView historyText;
    private RateView waveView;
    private ImageView tipsView;
    private ImageView playIcon;
    private RingView ringView;
    private TextView titleText;
    private TextView stageText;
    private PlayerCallback.PlayerController playController;
    private DailyAudio audio;
    private DailyAudioForm.DailyAudioGroup group;
    /**
     * Limits the block exposure event to the first subscribed refresh of this holder.
     */
    private boolean firstShow = true;
    /**
     * True from the start of the tips animation until the tips are hidden, so repeated refreshes
     * do not restart it.
     */
    private boolean updateShown;
    private PracticeView practicePage;

    public PracticeDailyVideoHolderV9(@NonNull View itemView, PracticeView practicePage) {
        super(itemView);
        bindViews(itemView);

        this.practicePage=practicePage;
        // Until refreshData runs, the top area opens the detail screen without a group;
        // refreshData then replaces this handler with openGroupDetail.
        ViewClickHelper.setOnClick(this::openHistory, topView);
        rootLayout.addOnAttachStateChangeListener(this);
    }

    private void openHistory(View v) throws Exception {
        BlockClick.pageBlockDetail(20001, 107, "往期内容");
        AnalyticsUtil.trackClickGeneral("7", 189, 0, "", 0);

        startActivitySafely(DailyAudioDetailActivity.newIntent(getContext2()));
    }

    private void setTipsVisible(boolean visible) {
        ImageView tipsView = this.tipsView;
        if (tipsView == null) return;
        if (visible) {
            // ring animation first, then fade the tips in and hide them again after a delay
            ringView.playAnimation(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Each later step checks its view for null again before using it.
                    if (ringView == null) return;
                    ringView.setSweepAngle(0);
                    // The fade-in lasts 2000 ms and the hide is posted 2000 ms after it ends, so
                    // the tips stay fully shown for about two seconds before a 200 ms fade-out.
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(PracticeDailyVideoHolderV9.this.tipsView, View.ALPHA, 0f, 1.0f);
                    alpha.setDuration(2000L);
                    alpha.start();
                    alpha.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (PracticeDailyVideoHolderV9.this.tipsView == null) return;
                            PracticeDailyVideoHolderV9.this.tipsView.postDelayed(() -> hideTips(), 2000);
                        }

                        private void hideTips() {
                            setTipsVisible(false);
                        }
                    });
                }
            }, 800);
        } else {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(tipsView, View.ALPHA, 0f);
            alpha.setDuration(200);
            alpha.start();
            // Clearing updateShown lets a later refresh show the tips again if the audio still
            // reports an update; the current audio is also saved here.
            updateShown = false;
            if (audio != null) {
                audio.save();
            }
        }

    }

    @Override
    public void bind2(Object data, int position) {
        // Any other item type is ignored and leaves the previous state in place.
        if (data instanceof DailyAudioForm.DailyAudioGroup) {
            this.group = (DailyAudioForm.DailyAudioGroup) data;
            refreshData();
        }
    }

    public void refreshData() {
        if (group == null) return;
        DailyAudio newest = group.getNew();
        if (newest == null) return;
        this.audio = newest;
        // audio is stored even for an unsubscribed group, but the card's texts, play state and
        // click handlers are not updated in that case.
        if (!group.is_subscribe) return;
        if (firstShow) {
            firstShow = false;
            BlockView.pageBlock(20001, 107);
        }

        DailyAudioManager.getInstance().setPendingAudio(audio);
        // Tips start only when the audio reports an update and no tips run is already in progress.
        if (!updateShown && audio.showUpdate()) {
            updateShown = true;
            setTipsVisible(true);
        }

        titleText.setText(audio.title);
        stageText.setText(group == null ? "" : group.column_name);
        updatePlayState();

        // Click handlers are set here rather than in the constructor because they use group and
        // audio.
        rootLayout.setOnClickListener(this::onPlayClick);

        ViewClickHelper.setOnClick(this::openGroupDetail, topView);
    }

    private void onPlayClick(View v) {
        BlockClick.pageBlockDetailId(20001, 107, "文字区域", CommonUtil.parseIntSafe(audio.id));
        if (!NetworkUtil.isConnected()) {
            ToastUtil.show(R.string.err_net_toast);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // A visible wave means this card's audio is already the player's current audio, so the tap
        // does nothing. Each early return still reports the click to the tracking helper.
        if (playController == null || waveView.isShown()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // When login is required, the method stops here, with practicePage passed as the login
        // callback.
        if (!UserUtil.requireLoginWithCallback(getContext2(), practicePage)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        playController.play(audio, "首页点击播放", getContext2());
        playController.selectGroup(group);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openGroupDetail(View v) throws Exception {
        BlockClick.pageBlockDetail(20001, 107, "往期内容");
        AnalyticsUtil.trackClickGeneral("7", 189, 0, "", 0);

        startActivitySafely(DailyAudioDetailActivity.newIntent(getContext2(), group));
    }

    private void updatePlayState() {
        // A missing or idle controller always leads to the play icon.
        if (playController == null || playController.isIdle() || titleText == null) {
            showPlayIcon();
            return;
        }

        // Only a card whose audio equals the player's current audio shows the wave. While playing,
        // the wave animates and the title's selected and focusable flags are cleared; while
        // paused, the wave stops and those flags are set, as in showPlayIcon.
        if (DailyAudio.equals(playController.getCurrentAudio(), audio)) {
            titleText.setTextColor(getResources2().getColor(R.color.yoga_base_color));
            playIcon.setVisibility(View.INVISIBLE);
            waveView.setVisibility(View.VISIBLE);

            if (playController.isPlaying()) {
                titleText.setSelected(false);
                titleText.setFocusableInTouchMode(false);
                titleText.setFocusable(false);
                waveView.startAnimation();
            } else {
                titleText.setSelected(true);
                titleText.setFocusableInTouchMode(true);
                titleText.setFocusable(true);
                waveView.stopAnimation();
            }
        } else {
            showPlayIcon();
        }
    }

    /**
     * Until this is called, playController is null, so taps are ignored and the play icon is
     * shown.
     */
    @Override
    public void setPresenter(PlayerCallback.PlayerController playerController) {
        playController = playerController;
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        updatePlayState();
    }

    private void showPlayIcon() {
        if (titleText == null) return;
        titleText.setTextColor(getResources2().getColor(R.color.cn_textview_theme_color));
        titleText.setSelected(true);
        titleText.setFocusableInTouchMode(true);
        titleText.setFocusable(true);
        playIcon.setImageResource(R.drawable.icon_audio_play);
        playIcon.setVisibility(View.VISIBLE);
        waveView.setVisibility(View.GONE);
        waveView.stopAnimation();
    }

    /**
     * Registering only while attached keeps DailyAudioManager from calling back into a card that
     * is off screen; this must stay paired with the removal on detach.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        DailyAudioManager.getInstance().addListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        DailyAudioManager.getInstance().removeListener(this);
    }

    private void bindViews(@NonNull View itemView) {
        rootLayout = itemView.findViewById(R.id.cl_daily_audio);
        topView = itemView.findViewById(R.id.view_top);
        historyText = itemView.findViewById(R.id.tv_history);
        waveView = itemView.findViewById(R.id.sdv_wave);
        tipsView = itemView.findViewById(R.id.dailyAudioTipsView);

        playIcon = itemView.findViewById(R.id.iv_play);
        ringView = itemView.findViewById(R.id.ringView);
        titleText = itemView.findViewById(R.id.tv_title);
        stageText = itemView.findViewById(R.id.tv_stage);
    }
}
