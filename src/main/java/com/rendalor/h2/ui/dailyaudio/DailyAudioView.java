/*
 * A floating mini player pinned to the bottom of the activity's content frame, hosting an
 * ExoPlayer PlayerView, a rotating cover icon and a title; it can slide to the right edge so only
 * its left strip stays visible. obtainView finds or creates a single instance by its content
 * description and slides it up from below. dismissView slides it down and detaches it, but closes
 * an open text sheet first. The push button asks the presenter for the current audio's details;
 * onAudioInfoLoaded then opens a DailyAudioTextView, whose hidden-state callback clears textView
 * and finishes any pending dismissal. The current audio and docking state come from the
 * DailyAudioManager singleton.
 */
package com.rendalor.h2.ui.dailyaudio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.DailyAudio;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.widget.AudioRotateImageView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * 每日音频代理播放视图
 *
 */
public class DailyAudioView extends ConstraintLayout implements DailyAudioHost, PlaybackPreparer {

    //播放控件
    private PlayerView playerView;
    //内容容器
    private View contentView;
    //播放图标
    private AudioRotateImageView iconView;
    //播放标题
    private TextView titleView;
    //关闭按钮
    private ImageView cancelButton;
    //推送按钮
    private ImageView pushButton;

    /**
     * Kept so refreshState can read the playing state; set to null on dismissal.
     */
    private ExoPlayer player;
    //文字浮窗控件
    private DailyAudioTextView textView;

    /**
     * Built during field initialization, before the constructor body runs, with this view as its
     * host.
     */
    private DailyAudioPresenter presenter = new DailyAudioPresenter(this);

    //文字浮窗隐藏后是否移除当前View
    private boolean removePending;

    /**
     * hiddenTranslationY is the downward offset that places the view off-screen.
     * hiddenTranslationX is the horizontal offset used for docking at the edge.
     */
    private float hiddenTranslationY, hiddenTranslationX;

    public DailyAudioView(Context context, float translationY) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.view_daily_audio_proxy, this, true);
        bindViews(root);

        hiddenTranslationY = translationY;
        iconView.setElementParams((int) getResources().getDimension(R.dimen.dp_60),
                (int) getResources().getDimension(R.dimen.dp_30));

        //贴边播放的X轴移动偏移量
        hiddenTranslationX = getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.dp_50);

        iconView.setOnClickListener(this::onIconClick);
        cancelButton.setOnClickListener(DailyAudioView::onCancelClick);

        playerView.requestFocus();
        playerView.setErrorMessageProvider(new PlaybackErrorProvider());
        // Registers this view so the player view's controls can call preparePlayback.
        playerView.setPlaybackPreparer(this);

        // The push button and the whole content area both open the text sheet.
        ViewClickHelper.setOnClickListener(view -> onPushClick(view),
                pushButton, contentView);
    }

    //播放控制
    private void onIconClick(View view) {
        // The float comparison is exact, so only the exact docked offset counts as docked;
        // positions mid-animation are treated as not docked and forward the tap to the content
        // area.
        if (getTranslationX() != hiddenTranslationX) {
            contentView.performClick();
        } else {
            DailyAudioManager.getInstance().collapseViews();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private static void onCancelClick(View view) {
        DailyAudioManager.getInstance().release();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onPushClick(View v) throws Exception {
        // Ignores pushes while a sheet is open, so only one sheet request is made at a time.
        if (textView != null) return;
        DailyAudio audio = DailyAudioManager.getInstance().getCurrentAudio();
        presenter.loadAudioInfo(audio);
    }

    /**
     * dismissView passes null here after removal, which detaches the player view. When there is no
     * current audio, the method returns before refreshState runs.
     */
    public void setPlayer(ExoPlayer player) {
        this.player = player;
        playerView.setPlayer(player);
        playerView.showController();
        DailyAudio audio = DailyAudioManager.getInstance().getCurrentAudio();
        if (audio == null) return;
        iconView.setImageUrl(audio.image);
        titleView.setText(audio.title);
        //根据当前View是否停靠在边缘展示状态
        if (DailyAudioManager.getInstance().isScrolled()) {
            setTranslationX(hiddenTranslationX);
            contentView.setAlpha(0);
        } else {
            setTranslationX(0);
            contentView.setAlpha(1);
        }
        refreshState();
    }

    /**
     * The selected state lets the title's TextView run a marquee when it is configured for one.
     */
    public void refreshState() {
        if (player != null && player.isPlaying()) {
            iconView.startRotation();
            titleView.setSelected(true);
        } else {
            iconView.stopRotation();
            titleView.setSelected(false);
        }
        DailyAudio audio = DailyAudioManager.getInstance().getCurrentAudio();
        if (audio == null) return;
        iconView.setImageUrl(audio.image);
    }

    /**
     * 从屏幕边缘移回中间位置
     */
    public void slideIn() {
        // Runs only from the exact docked offset. It restores clickability and, over 300ms, moves
        // to 0 while fading the content to full opacity.
        if (getTranslationX() != hiddenTranslationX) return;
        setClickable(true);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(
                this, View.TRANSLATION_X, 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentView, View.ALPHA, 1);
        animatorSet.setDuration(300L);
        animatorSet.play(translationAnimator).with(alphaAnimator);
        animatorSet.start();
    }

    /**
     * 移动到屏幕侧面停靠
     */
    public void slideOut() {
        // Runs only from exactly 0. Clicks are disabled before the view moves and fades out toward
        // hiddenTranslationX.
        if (getTranslationX() != 0) return;
        setClickable(false);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(
                this, View.TRANSLATION_X, hiddenTranslationX);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentView, View.ALPHA, 0);
        animatorSet.setDuration(300L);
        animatorSet.play(translationAnimator).with(alphaAnimator);
        animatorSet.start();
    }

    public boolean isTextShowing() {
        return textView != null;
    }

    /**
     * Sets removePending so the sheet's hidden-state callback also removes this player; the sheet
     * itself is only collapsed here.
     */
    public void dismissTextView() {
        if (textView == null) return;
        removePending = true;
        textView.hideBottomSheet();
    }

    @Override
    public void preparePlayback() {
        // Restarts the current audio through the manager; does nothing when there is no current
        // audio.
        DailyAudio audio = DailyAudioManager.getInstance().getCurrentAudio();
        if (audio == null) return;
        DailyAudioManager.getInstance().autoPlay(audio);
    }

    public void startActivity(Intent intent) {

    }

    @Override
    public void onAudioInfoLoaded(DailyAudio audio) {
        // An audio with empty text gets a toast instead of a sheet.
        if (TextUtils.isEmpty(audio.text)) {
            ToastUtil.show("内容即将上线，敬请期待~");
            return;
        }
        // The share bar is offered only in FrameworkActivity, the same host that gets the extra
        // bottom tab margin in obtainView.
        boolean needShare = getContext() instanceof FrameworkActivity;
        // obtainView may return an already attached sheet rather than a new one.
        textView = DailyAudioTextView.obtainView(getContext(), audio, needShare);
        textView.setPushView(pushButton);
        textView.setBottomSheetCallback(newState ->
                DailyAudioView.this.onSheetStateChanged(newState));
    }

    /**
     * textView must be cleared before dismissView runs. Otherwise isTextShowing would still be
     * true, and dismissView would only collapse the sheet again instead of removing this view.
     */
    private void onSheetStateChanged(int newState) {
        // 5：隐藏
        if (newState != 5) return;
        textView = null;
        if (removePending) {
            dismissView(this);
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer() {
        BasicActivity activity = (BasicActivity) getContext();
        return activity.getLifecycleTransformer();
    }

    public Observable<?> lifecycle() {
        BasicActivity activity = (BasicActivity) getContext();
        return activity.lifecycle();
    }

    @Override
    public void setLoading(boolean show) {
        BasicActivity activity = (BasicActivity) getContext();
        activity.setLoading(show);
    }

    private void bindViews(View root) {
        playerView = root.findViewById(R.id.player_view);
        contentView = root.findViewById(R.id.content);
        iconView = root.findViewById(R.id.sdv_icon);
        titleView = root.findViewById(R.id.tv_title);
        cancelButton = root.findViewById(R.id.iv_cancel);
        pushButton = root.findViewById(R.id.iv_push);
    }

    //根据传入参数，选择性是在Activity中显示
    public static DailyAudioView obtainView(Context context, boolean needShow) {
        // Returns null for contexts that are neither an Activity nor a ContextWrapper whose base
        // is one. Only one level of wrapping is unwrapped.
        if (!isActivityContext(context)) return null;
        Activity activity = context instanceof Activity
                ? (Activity) context : (Activity) ((ContextWrapper) context).getBaseContext();
        FrameLayout rootView = (FrameLayout)
                activity.getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
        ArrayList<View> views = new ArrayList<>();
        rootView.findViewsWithText(views, "audio_view_content_description", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (!views.isEmpty() && views.get(0) instanceof DailyAudioView) {
            return (DailyAudioView) views.get(0);
        }
        // With needShow false, the method only looks up an existing view and never creates one.
        if (!needShow) return null;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //FrameworkActivity 底部额外留出间距
        int tabHeight = 0;
        if (activity instanceof FrameworkActivity) {
            tabHeight = (int) activity.getResources().getDimension(R.dimen.dp_55);
        }
        int bottomMargin = (int) activity.getResources().getDimension(R.dimen.dp_12) + tabHeight;
        params.setMargins(0, 0, 0, bottomMargin);
        params.gravity = Gravity.BOTTOM;
        // Example at 3px per dp in FrameworkActivity: bottomMargin = 36 + 165 = 201, and
        // translationY = 228 + 201 = 429. That moves the view fully below its resting spot, so the
        // slide to 0 brings it up.
        float translationY = activity.getResources().getDimension(R.dimen.dp_76) + params.bottomMargin;
        DailyAudioView dailyAudioView = new DailyAudioView(activity, translationY);
        dailyAudioView.setContentDescription("audio_view_content_description");
        dailyAudioView.setTranslationY(translationY);
        rootView.addView(dailyAudioView, params);
        //弹出音频View动画
        createSlideAnimator(dailyAudioView, 0);
        return dailyAudioView;
    }

    public static void dismissView(DailyAudioView instance) {
        // While a sheet is open, dismissal is deferred. onSheetStateChanged calls this method
        // again once the sheet reports hidden.
        if (!isActivityContext(instance.getContext())) return;
        if (instance.isTextShowing()) {
            instance.dismissTextView();
            return;
        }
        final FrameLayout rootView = (FrameLayout) ((Activity) instance.getContext()).getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
        ObjectAnimator animator = createSlideAnimator(instance, instance.hiddenTranslationY);
        // A null animator means the view is already at the hidden offset, so it is removed
        // immediately. Otherwise removal waits for the slide to end; the listener is attached
        // after start but still receives the end callback on a later frame.
        if (animator == null) {
            rootView.removeView(instance);
            instance.setPlayer(null);
        } else {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rootView.removeView(instance);
                    instance.setPlayer(null);
                }
            });
        }
    }

    //检测是否可显示View的传入类型
    private static boolean isActivityContext(Context context) {
        if (context instanceof Activity) {
            return true;
        } else if (context instanceof ContextWrapper) {
            return ((ContextWrapper) context).getBaseContext() instanceof Activity;
        }
        return false;
    }

    /**
     * Starts a 300ms slide of translationY to offset and returns it. If the view already sits at
     * offset, nothing is started and null is returned; callers treat null as "act now".
     */
    private static ObjectAnimator createSlideAnimator(DailyAudioView instance, float offset) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                instance, View.TRANSLATION_Y, offset);
        if (instance.getTranslationY() == offset) {
            return null;
        }
        animator.setDuration(300L);
        animator.start();
        return animator;
    }

    /**
     * Reports every playback error with code 0 and a fixed message. The cast requires errors to be
     * ExoPlaybackException instances.
     */
    private class PlaybackErrorProvider implements ErrorMessageProvider {
        @Override
        public Pair getErrorMessage(Throwable e) {
            return buildErrorMessage((ExoPlaybackException) e);
        }

        public Pair<Integer, String> buildErrorMessage(ExoPlaybackException exception) {
            String errorString = "Playback failed";
            if (exception.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = exception.getRendererException();
            }
            return Pair.create(0, errorString);
        }
    }
}
