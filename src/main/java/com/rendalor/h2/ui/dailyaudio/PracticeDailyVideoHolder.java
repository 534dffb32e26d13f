/*
 * Shows a practice-page card for the newest audio of a subscribed daily audio group and mirrors
 * that audio's playback state. The constructor binds the views and hooks up attach events, then
 * loads the first locally stored group. loadData later replaces that group with the server copy
 * through requestGroup. Every path ends in updateView, which hides the card unless a subscribed
 * group with a new audio exists, and otherwise fills the texts and calls updatePlayState. Player
 * state comes from the presenter set through setPresenter. Listener registration with
 * DailyAudioManager follows the card's attach and detach.
 */
package com.rendalor.h2.ui.dailyaudio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.DisplayUtil;
import com.rendalor.cn.widget.ClickHelper;
import com.rendalor.h2.components.observer.BaseHttpObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.DailyAudio;
import com.rendalor.h2.model.DailyAudioForm;
import com.rendalor.h2.permission.PermissionChecker;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.ui.practice.PracticeContext;
import com.rendalor.h2.ui.practice.holder.BaseHolder;
import com.rendalor.h2.util.AudioUtil;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.PrefUtil;
import com.rendalor.h2.util.PrefsUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.AudioRotateImageView;
import com.rendalor.h2.widget.RateView;
import com.rendalor.h2.widget.RingView;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;

import java.util.List;

//练习页每日音频卡片
public class PracticeDailyVideoHolder extends BaseHolder implements View.OnAttachStateChangeListener, PlayerCallback<PlayerCallback.PlayerController> {
    /**
     * While this is null, the card stays in the default state, and clicks stop after the network
     * check.
     */
    private PlayerCallback.PlayerController presenter;
    private DailyAudioForm.DailyAudioGroup audioGroup;
    @BindView(R.id.cl_daily_audio)
    AttributeConstraintLayout mClDailyAudio;
    @BindView(R.id.view_top)
    View mViewTop;
    @BindView(R.id.tv_history)
    TextView mTvHistory;
    @BindView(R.id.sdv_wave)
    RateView mSdvWave;
    @BindView(R.id.sdv_icon)
    AudioRotateImageView mSdvIcon;
    @BindView(R.id.dailyAudioTipsView)
    ImageView mDailyAudioTipsView;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.ringView)
    RingView mRingView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_stage)
    TextView mTvStage;
    /**
     * Makes the show analytics event fire once per holder, the first time the card becomes
     * visible.
     */
    private boolean firstShow = true;

    /**
     * This is assigned as a side effect of updateView's visibility condition, and onCardClick and
     * updatePlayState read it.
     */
    private DailyAudio dailyAudio;
    /**
     * This is true from the start of the tip animation until setTipsVisible(false) runs, so
     * repeated updateView calls do not restart the animation.
     */
    private boolean tipsShowing;
    private BaseHolderListener playListener;

    public PracticeDailyVideoHolder(@NonNull View itemView, @NonNull PracticeContext context,BaseHolderListener playListener) {
        super(context);
        ButterKnife.bind(this, itemView);
        this.playListener = playListener;
        mSdvIcon.setElementParams(((int) getResources().getDimension(R.dimen.dp_44)), ((int) getResources().getDimension(R.dimen.dp_22)));
        ClickHelper.setOnClickListener(this::openHistory, mViewTop);
        // Adding and removing this holder as a DailyAudioManager listener is tied to the card
        // view's attach and detach callbacks.
        mClDailyAudio.addOnAttachStateChangeListener(this);
        // The database read happens inside the emitter, so it runs on whatever scheduler
        // applySchedulers picks. applyGroup is called only if at least one cached group exists.
        Observable.create(PracticeDailyVideoHolder::loadLocalAudio)
                .compose(RxScheduler.applySchedulers())
                .subscribe(this::applyGroup, Throwable::printStackTrace)
                .isDisposed();
        // audioGroup is still null here, so this call hides the card until a cached or fetched
        // group arrives.
        updateView();
    }

    private void openHistory(View view) {
        AnalyticsUtil.trackClick(10000,6,"往期内容", 0, 0, "");
        AnalyticsUtil.trackPageClick("7", 189,0,"",0);
        startActivity(DailyAudioDetailActivity.newIntent(getContext()));
    }

    // 读取本地缓存的第一个音频分组
    private static void loadLocalAudio(io.reactivex.ObservableEmitter<DailyAudioForm.DailyAudioGroup> emitter) {
        List<DailyAudioForm.DailyAudioGroup> list = YogaDatabase.getInstance().dailyAudioDao().getGroups();
        // A null or empty list emits nothing and only completes, which leaves the card hidden.
        if (list != null && !list.isEmpty()) {
            emitter.onNext(list.get(0));
        }
        emitter.onComplete();
    }

    private void applyGroup(DailyAudioForm.DailyAudioGroup audioGroup) {
        // The cached row's subscription flag is replaced by the value requestGroup last stored, so
        // an older cache still reflects the latest known subscription.
        audioGroup.is_subscribe = PrefUtil.getBoolean("daily_audio_subscribe");
        this.audioGroup = audioGroup;
        updateView();
    }

    /**
     * With true, the chain plays the ring animation, resets the sweep angle, fades the tip in over
     * 2000 ms, waits 2000 ms and then calls this method with false. With false, the tip fades out
     * over 200 ms, tipsShowing is cleared and dailyAudio is saved.
     */
    private void setTipsVisible(boolean visible) {
        if (mDailyAudioTipsView == null) return;
        if (visible) {
            mRingView.playAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The null checks here and before postDelayed cover callbacks that fire after
                    // the bound views were cleared.
                    if (mRingView == null) return;
                    mRingView.setSweepAngle(0);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mDailyAudioTipsView, View.ALPHA, 0, 1);
                    animator.setDuration(2000);
                    animator.start();
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (mDailyAudioTipsView == null) return;
                            mDailyAudioTipsView.postDelayed(this::hideTips, 2000);
                        }

                        private void hideTips() {
                            PracticeDailyVideoHolder.this.setTipsVisible(false);
                        }
                    });
                }
            }, 800);
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mDailyAudioTipsView, View.ALPHA, 0);
            animator.setDuration(200);
            animator.start();
            tipsShowing = false;
            if (dailyAudio != null) {
                dailyAudio.save();
            }
        }
    }

    private void requestGroup() {
        DailyAudioPresenter.fetchGroupDetail(null)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new BaseHttpObserver<DailyAudioForm.DailyAudioGroup>() {
                    @Override
                    public void onNext(DailyAudioForm.DailyAudioGroup audioGroup) {
                        super.onNext(audioGroup);
                        // This stores the flag that applyGroup later copies onto cached groups.
                        PrefUtil.putBoolean("daily_audio_subscribe", audioGroup.is_subscribe);
                        // The red point is shown at most once per user: only when the per-user key
                        // (for uid 42, "daily_audio_red_point_tab42") is unset and the group is
                        // new and not subscribed.
                        if (!PrefsUtil.getBoolean("daily_audio_red_point_tab" + UserUtil.getUid()) && audioGroup.is_new && !audioGroup.is_subscribe) {
                            PrefsUtil.putBoolean("daily_audio_red_point", true);
                            PrefsUtil.putBoolean("daily_audio_red_point_tab" + UserUtil.getUid(), true);
                            PracticeDailyVideoHolder.this.showRedPoint();
                        }
                        PracticeDailyVideoHolder.this.audioGroup = audioGroup;

                        // A subscribed group resets a stored close-tips flag to false.
                        if (audioGroup.is_subscribe && PrefsUtil.getBoolean("daily_audio_close_tips")) {
                            PrefsUtil.putBoolean("daily_audio_close_tips", false);
                        }
                        PracticeDailyVideoHolder.this.updateView();
                    }
                });
    }

    /**
     * The group is re-requested on every call. The form is fetched only on refresh, and its result
     * goes to a plain BaseHttpObserver.
     */
    public void loadData(boolean isRefresh) {
        requestGroup();
        if (!isRefresh) return;
        DailyAudioPresenter.fetchForm()
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new BaseHttpObserver<>());
    }

    private void updateView() {
        // The card hides when there is no group, when getNew returns null (which also sets
        // dailyAudio to null), or when the group is not subscribed.
        if (audioGroup == null || (dailyAudio = audioGroup.getNew()) == null || !audioGroup.is_subscribe) {
            mClDailyAudio.setVisibility(View.GONE);
            return;
        }
        if (firstShow) {
            firstShow = false;
            AnalyticsUtil.trackShow(10000, 6);
        }
        mClDailyAudio.setVisibility(View.VISIBLE);
        // dailyAudio.showUpdate decides whether the update tip animation runs.
        if (!tipsShowing && dailyAudio.showUpdate()) {
            tipsShowing = true;
            setTipsVisible(true);
        }

        mSdvIcon.setImageUrl(dailyAudio.image);

        mTvTitle.setText(dailyAudio.title);
        mTvStage.setText(audioGroup == null ? "" : audioGroup.column_name);
        updatePlayState();
        mClDailyAudio.setOnClickListener(this::onCardClick);
    }

    private void onCardClick(View view) {
        // The click is tracked before any check, so clicks without a network or presenter are
        // counted too.
        AnalyticsUtil.trackClick(10000,6,"文字区域", DisplayUtil.toInt(dailyAudio.id), 0, "");
        if (!NetworkUtil.isConnected()) {
            ToastUtil.show(R.string.err_net_toast);
            return;
        }
        // mSdvWave is visible only while the presenter's current audio equals dailyAudio, so
        // tapping the card for the already loaded audio does nothing.
        if (presenter == null || mSdvWave.isShown()) return;

        if (!PermissionChecker.hasPermissions(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            // After requesting permissions the method returns without playing, so the user must
            // tap again once permission is granted.
            PermissionsUtil.requestPermissions(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
            return;
        }

        if(!AudioUtil.canPlay(getContext(), mPracticeContext)) return;
        presenter.play(dailyAudio, "首页点击播放", getContext());
        presenter.selectGroup(audioGroup);
        playListener.onPlay();
    }

    /**
     * The default look is used when there is no presenter, the player is idle, or a different
     * audio is current. Otherwise the title is highlighted, the play icon is hidden, and the wave
     * shows, animating only while playing.
     */
    private void updatePlayState() {
        if (presenter == null || presenter.isIdle()) {
            showDefaultState();
            return;
        }
        if (mTvTitle == null) return;
        if (!DailyAudio.equals(presenter.getCurrentAudio(), dailyAudio)) {
            showDefaultState();
            return;
        }
        mTvTitle.setTextColor(getResources().getColor(R.color.yoga_base_color));
        mIvPlay.setVisibility(View.INVISIBLE);
        mSdvWave.setVisibility(View.VISIBLE);
        if (presenter.isPlaying()) {
            mTvTitle.setSelected(!true);
            mTvTitle.setFocusableInTouchMode(!true);
            mTvTitle.setFocusable(!true);
            mSdvWave.startAnimation();
        } else {
            mTvTitle.setSelected(true);
            mTvTitle.setFocusableInTouchMode(true);
            mTvTitle.setFocusable(true);
            mSdvWave.stopAnimation();
        }
    }

    @Override
    public void onPlayingChanged(boolean loadingView) {
        updatePlayState();
    }

    /**
     * Restores the title colour, selection and focus, shows the play icon, and hides and stops the
     * wave.
     */
    private void showDefaultState() {
        if (mTvTitle == null) return;
        mTvTitle.setTextColor(getResources().getColor(R.color.cn_textview_theme_color));
        mTvTitle.setSelected(true);
        mTvTitle.setFocusableInTouchMode(true);
        mTvTitle.setFocusable(true);

        mIvPlay.setImageResource(R.drawable.icon_audio_play);
        mIvPlay.setVisibility(View.VISIBLE);
        mSdvWave.setVisibility(View.GONE);
        mSdvWave.stopAnimation();
    }

    @Override
    public void setPresenter(PlayerCallback.PlayerController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        DailyAudioManager.getInstance().addListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        DailyAudioManager.getInstance().removeListener(this);
    }
}
