/*
 * Drives one training-camp video item shown either as a collapsed banner image (any style but 2)
 * or as an inline CoachVideoView (style 2), and animates between the two. bind2 rebuilds the views
 * from a CampVideoBean and wires the player callbacks. On Wi-Fi with auto-play, it starts playback
 * once per bean, guarded by the content's first flag. The adapter drives the player from outside
 * through the SelectableCampItem returned by getInteractionListener, and fullscreen taps go to the
 * ActionHandler with the current progress and state. Expand and collapse switch the bean's style
 * between 2 and 1, so a later bind shows the same form.
 */
package com.rendalor.cn.module.course.yogaschool.campholder;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.CampVideoBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.course.yogaschool.TrainingCampAdapter;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.ActionHandler;
import com.rendalor.h2.widget.CoachVideoView;
import com.rendalor.h2.widget.CallbackAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

public class CampVideoHolder extends BasicViewHolder<Object> {
    /**
     * Captured at construction, not the bind position; 0 makes the expand and collapse reports use
     * block 10005 with frame 54, any other value block 10021 with frame 60.
     */
    private int position;
    private final CallbackAdapter seekBarListener;
    private CoachVideoView videoView;
    private CardView cardView;
    private ConstraintLayout moduleLayout;
    private TextView moduleTitleView;
    private CampVideoBean bean;

    private SimpleDraweeView bannerImage;
    private LinearLayout endLayout;
    private LinearLayout repeatLayout;
    private TextView configView;
    private TextView packUpView;
    private TextView videoTitleView;
    private ImageView playIcon;

    private ActionHandler playerListener;
    /**
     * Created once in the constructor and exposed via getInteractionListener; its selected flag is
     * cleared on every adapter holder when some video is first selected.
     */
    private SelectableCampItem interactionListener;
    private TrainingCampAdapter adapter;

    public CampVideoHolder(View itemView, int position, CallbackAdapter listener,
                           ActionHandler playerListener, TrainingCampAdapter adapter) {
        super(itemView);
        this.position = position;
        this.seekBarListener = listener;
        this.playerListener = playerListener;
        this.adapter = adapter;
        initViews(itemView);

        interactionListener = new SelectableCampItem() {
            @Override
            public void onPositionSelected(int playState) {
                if (videoView == null) return;
                // Each play-state code maps to one player action: 1 pauses, 2 starts playback and
                // clears the first flag, 4 stops, 3 destroys and 5 resets; any other code does
                // nothing.
                switch (playState) {
                    case 1:
                        videoView.pause();
                        break;
                    case 2:
                        releaseVideo(false);
                        bean.getContent().setFirst(false);
                        break;
                    case 4:
                        videoView.stop();
                        break;
                    case 3:
                        videoView.destroy();
                        break;
                    case 5:
                        videoView.reset(false);
                        break;
                }
            }

            @Override
            public void onItemUpdated(long progress, boolean instanceState, boolean purge) {
                if (videoView == null) return;
                // The order is reset (when purge) or stop, then resume or pause by instanceState,
                // then seek; for example, purge false with instanceState true stops, resumes and
                // seeks to progress.
                if (purge) {
                    videoView.reset(false);
                } else {
                    videoView.stop();
                }
                if (instanceState) {
                    videoView.resume();
                } else {
                    videoView.pause();
                }
                videoView.seekTo(progress);
            }
        };
    }

    @Override
    public void bind2(Object model, int position) {
        CampVideoBean obtain = (CampVideoBean) model;
        this.bean = obtain;
        // bean is stored before this check, so a model without video content leaves the previous
        // bind's views and listeners in place.
        if (bean == null || bean.getContent() == null || bean.getContent().getVideo() == null)
            return;
        if (bannerImage.getContext().getResources().getBoolean(R.bool.isSw600)) {
            bannerImage.setAspectRatio(7.44f);
        }
        videoTitleView.setText(bean.getContent().getVideo().getVideoTitle());
        // The listener's position is the video's own index from the content, not the adapter
        // position passed to bind2.
        interactionListener.setPosition(bean.getContent().getVideo().getIndex());

        // The player starts hidden on each bind, and only the style 2 branch below shows it again.
        videoView.setVisibility(View.GONE);
        videoView.setSeekBarChangeListener(seekBarListener);
        videoView.setCoverUrl(bean.getContent().getVideo().getVideoCoverImage());
        videoView.setVideoPath(bean.getContent().getVideo().getVideoLink());
        videoView.setConfigAble(true);
        // A bean still marked first gets a reset player; the flag is cleared once playback is
        // started, so later binds skip the reset.
        if (bean.getContent().isFirst()) videoView.reset(false);
        //播放器的回调
        videoView.setOnInteractiveListener(new CoachVideoView.OnInteractiveListener() {
            @Override
            public void onVideoEnded() {
                // At the end of playback, the end overlay gets a no-op click handler, the link
                // button is hidden when the content has no link, and the repeat area restarts
                // playback.
                videoView.pause();
                endLayout.setVisibility(View.VISIBLE);
                ViewClickHelper.setOnClickListener(view -> onEmptyClick(view), endLayout);
                if (bean.getContent().getLink() == null)
                    configView.setVisibility(View.GONE);
                else {
                    configView.setText(bean.getContent().getLink().link_title);
                    ViewClickHelper.setOnClickListener(view -> onLinkClick(view), configView);
                }
                ViewClickHelper.setOnClickListener(view -> onLookClick(view), repeatLayout);
            }

            private void onLinkClick(View v) throws Exception {
                YogaJumpBean.jump(videoView.getContext(), bean.getContent().getLink());
            }

            private void onLookClick(View v) throws Exception {
                releaseVideo(true);
                // The per-user flag key is the fixed prefix plus the uid; it is also set on first
                // selection, on Wi-Fi auto-play and on a Wi-Fi expand.
                PersistenceUtils.putBoolean("training_camp_video_look" + UserUtil.getUid(), true);
                endLayout.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(int progress, int duration) {
                if (playerListener == null || videoView == null) return;
                // While the handler reports not ready, every progress tick pauses the player
                // again.
                if (!playerListener.isReady()) {
                    videoView.pause();
                }
            }

            @Override
            public void onFullscreenClick() {
                if (playerListener == null || videoView == null) return;
                // Passes what the handler needs to take over this playback: link, cover, current
                // progress, index, mute state and play state.
                playerListener.handle(bean.getContent().getVideo().getVideoLink(),
                        bean.getContent().getVideo().getVideoCoverImage(),
                        videoView.getCurrentProgress(),
                        bean.getContent().getVideo().getIndex(),
                        videoView.getMuteState(),
                        videoView.getPlayState());
            }

            @Override
            public void onPlayStarted(boolean isAuto) {
                if (playIcon != null && videoTitleView != null) {
                    playIcon.setVisibility(View.GONE);
                    videoTitleView.setVisibility(View.GONE);
                }

                /** 神策Tab内容入口事件 */
                AnalyticsUtil.trackClickGeneralWithDefaultBlock("2", 421, 0, "", 12, bean.getName());
                endLayout.setVisibility(View.GONE);
            }

            @Override
            public void onVideoSelected(boolean first) {
                // Only the first selection changes state: every holder in the adapter is
                // deselected and this one is marked, leaving it the single selected item.
                if (first) {
                    for (SelectableCampItem holder : adapter.getHolders()) {
                        holder.selected = false;
                    }
                    interactionListener.selected = true;
                    PersistenceUtils.putBoolean("training_camp_video_look" + UserUtil.getUid(), true);
                }
            }

            private void onEmptyClick(View v) throws Exception {
            }

        });
        // Style 2 shows the player. Any other value shows the banner image with expand and
        // collapse handlers.
        if (bean.getContent().getVideo().getStyle() == 2) {
            bannerImage.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams videoLp = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
            // A zero height, as a finished collapse leaves it, is replaced by a 16:9 height from
            // the screen width less 24dp; for example, 1080px at density 3 gives (1080 - 72) / 16
            // * 9 = 567px.
            if (videoLp.height == 0) {
                videoLp.height = Math.round(CommonUtil.divideIntsToFloat(CommonUtil.getScreenWidth() - CommonUtil.dpToPx(videoView.getContext(), 24), 16, 4) * 9);
                videoView.setLayoutParams(videoLp);
            }
            videoView.setAlpha(1.0f);
            // Auto-play needs both Wi-Fi and the bean's autoPlay flag. Playback starts only for a
            // bean still marked first while the adapter reports started, but the title and play
            // icon are hidden either way.
            if (NetworkUtil.isWifiConnected() && bean.getContent().getVideo().isAutoPlay()) {
                PersistenceUtils.putBoolean("training_camp_video_look" + UserUtil.getUid(), true);
                if (bean.getContent().isFirst() && adapter.isStarted()) {
                    releaseVideo(false);
                    bean.getContent().setFirst(false);
                }
                videoTitleView.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
            } else {
                // Without auto-play, the cover, title and play icon come back only if the player
                // is not already running, so a rebind does not cover a playing video.
                if (!videoView.isPlaying()) {
                    videoTitleView.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.VISIBLE);
                    videoView.showCover();
                }
            }
        } else {
            bannerImage.setVisibility(View.VISIBLE);
            bannerImage.setAlpha(1.0f);
            videoView.setVisibility(View.GONE);
            videoTitleView.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
            packUpView.setVisibility(View.GONE);
            // Tapping the banner expands and tapping the pack-up label collapses; the label stays
            // hidden until an expand shows it.
            ViewClickHelper.setOnClickListener(view -> onExpandClick(view), bannerImage);
            ViewClickHelper.setOnClickListener(view -> onCollapseClick(view), packUpView);

            FrescoImageLoader2.setImageUri(bannerImage, bean.getContent().getVideo().getBarImage());
        }

        moduleLayout.setVisibility((bean.getName() == null || bean.getName().isEmpty()) ? View.GONE : View.VISIBLE);
        if (bean.getName() != null) {
            moduleTitleView.setText(bean.getName());
        }
    }

    /**
     * Expands the banner into the player, or hides and pauses the player if it is already visible;
     * in both cases the style becomes 2 and an entry click is tracked.
     */
    private void onExpandClick(View v) throws Exception {
        BlockClick.pageBlockDetail(position == 0 ? 10005 : 10021, position == 0 ? 54 : 60, "展开");
        packUpView.setVisibility(View.VISIBLE);
        // The animator grows the player from 0 to the 16:9 height over 250 ms while crossfading;
        // only at the end is the player made visible and the banner hidden, and then both listener
        // sets are removed.
        if (videoView.getVisibility() == View.GONE) {
            int destHeight = Math.round(CommonUtil.divideIntsToFloat(CommonUtil.getScreenWidth() - CommonUtil.dpToPx(videoView.getContext(), 24), 16, 4) * 9);
            ValueAnimator heightAnimator = ValueAnimator.ofInt(0, destHeight);
            heightAnimator.addUpdateListener((animator) -> updateExpandHeight(destHeight, animator));
            heightAnimator.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    videoView.setVisibility(View.VISIBLE);
                    bannerImage.setVisibility(View.GONE);
                    heightAnimator.removeAllUpdateListeners();
                    heightAnimator.removeAllListeners();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            heightAnimator.setTarget(videoView); // 设置需要作用的控件
            heightAnimator.setDuration(250);
            heightAnimator.start();

            // On Wi-Fi, expanding also starts playback for a bean still marked first; without
            // Wi-Fi the player is paused instead.
            if (NetworkUtil.isWifiConnected()) {
                PersistenceUtils.putBoolean("training_camp_video_look" + UserUtil.getUid(), true);
                if (bean.getContent().isFirst()) {
                    releaseVideo(false);
                    bean.getContent().setFirst(false);
                }
            } else {
                videoView.pause();
            }
        } else {
            videoView.setVisibility(View.GONE);
            videoView.pause();
        }
        // Storing style 2 makes the next bind of this bean show the player form directly.
        bean.getContent().getVideo().setStyle(2);
        /** 神策Tab内容入口事件 */
        AnalyticsUtil.trackClickGeneralWithDefaultBlock("2", 421, 0, "", 12, bean.getName());
    }

    private void updateExpandHeight(int destHeight, ValueAnimator animation) {

        // ofInt produces Integer values, read back here through their string form.
        int height = Integer.parseInt(animation.getAnimatedValue() + "");
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
        lp.height = height;
        videoView.setLayoutParams(lp);

        // The share of the final height drives the crossfade: at 283 of 567px both views sit near
        // alpha 0.5, and at full height the banner is transparent.
        float rate = CommonUtil.divideIntsToFloat(height, destHeight, 2);
        bannerImage.setAlpha(1 - rate);
        videoView.setAlpha(rate);
    }

    /**
     * Reverses the expand: the banner becomes visible at alpha 0 under the player, playback
     * pauses, style becomes 1, and the player shrinks from its current height to 0 over 250 ms
     * before being hidden.
     */
    private void onCollapseClick(View v) throws Exception {
        BlockClick.pageBlockDetail(position == 0 ? 10005 : 10021, position == 0 ? 54 : 60, "收起");

        bannerImage.setAlpha(0f);
        bannerImage.setVisibility(View.VISIBLE);
        packUpView.setVisibility(View.GONE);
        videoView.pause();
        bean.getContent().getVideo().setStyle(1);

        int startHeight = videoView.getHeight();
        ValueAnimator heightAnimator = ValueAnimator.ofInt(startHeight, 0);
        heightAnimator.addUpdateListener((animator) -> updateCollapseHeight(startHeight, animator));
        heightAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                heightAnimator.removeAllUpdateListeners();
                heightAnimator.removeAllListeners();
                videoView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        heightAnimator.setTarget(videoView); // 设置需要作用的控件
        heightAnimator.setDuration(250);
        heightAnimator.start();
    }

    private void updateCollapseHeight(int startHeight, ValueAnimator animation) {

        int height = Integer.parseInt(animation.getAnimatedValue() + "");
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
        lp.height = height;
        videoView.setLayoutParams(lp);

        // The fraction falls from 1 to 0 here, so the banner fades in as the player fades out;
        // startHeight is the player's height when the collapse began.
        float rate = CommonUtil.divideIntsToFloat(height, startHeight, 2);
        bannerImage.setAlpha(1 - rate);
        videoView.setAlpha(rate);
    }

    /**
     * Starts playback with startPlay(false); when fromLook is true, as from the repeat area, the
     * player is stopped first.
     */
    private void releaseVideo(boolean fromLook) {
        if (fromLook) videoView.stop(); // 跳转重播只停止
        videoView.startPlay(false);
    }

    /**
     * Chooses between the two labels by whether the pack-up view is visible; a missing view gives
     * the same label as a hidden one.
     */
    public String getToggleText() {
        if (packUpView == null) {
            return "收起";
        } else {
            return packUpView.getVisibility() == View.VISIBLE ? "展开" : "收起";
        }
    }

    public SelectableCampItem getInteractionListener() {
        return interactionListener;
    }

    private void initViews(View view) {
        videoView = view.findViewById(R.id.coachVideoView);
        cardView = view.findViewById(R.id.cardView);
        moduleLayout = view.findViewById(R.id.module_name);
        moduleTitleView = view.findViewById(R.id.tv_module_name);

        bannerImage = view.findViewById(R.id.iv_video_banner);
        endLayout = view.findViewById(R.id.ll_end);
        repeatLayout = view.findViewById(R.id.ll_repeat);
        configView = view.findViewById(R.id.tv_config);
        packUpView = view.findViewById(R.id.tv_pack_up);
        videoTitleView = view.findViewById(R.id.tv_title);
        playIcon = view.findViewById(R.id.iv_play_icon);
    }
}
