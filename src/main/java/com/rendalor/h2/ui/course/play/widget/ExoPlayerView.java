/*
 * Hosts a video surface, a buffering spinner, an error view and a control view supplied from
 * outside, all inside an aspect-ratio frame. The constructor inflates the layout, adds a
 * TextureView as the video surface and swaps the error placeholder for a PlayerErrorView.
 * setController must install the control view before setPlayer runs, because setPlayer and the
 * update helpers call into controller. setPlayer unhooks the surface and listeners from the
 * previous player and hooks them to the new one. One shared PlayerListener then receives player,
 * video and layout events: it refreshes buffering and error visibility, rotates the texture and
 * resizes the frame.
 */
package com.rendalor.h2.ui.course.play.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rendalor.cn.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.spherical.SphericalGLSurfaceView;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.video.VideoListener;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ExoPlayerView extends FrameLayout {
    /**
     * Source-only marker for the int passed to setShowBuffering; it declares no values, and
     * updateBufferingView acts only on 1 and 2.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowBuffering {
    }

    private final AspectRatioFrameLayout contentFrame;
    private final View shutterView;
    /**
     * Final and assigned only in the constructor, where it is a TextureView; the instanceof checks
     * elsewhere choose how a player is bound to or unbound from it.
     */
    private final View videoSurface;
    private final View bufferingView;
    private final View errorPlaceholder;
    /**
     * Starts as the layout's placeholder and becomes the controller in setController, so a later
     * setController call replaces the previous controller at the same child index.
     */
    private View controllerPlaceholder;
    private PlayerErrorView errorView;
    private DefaultPlayerControlView controller;

    private Player player;
    /**
     * 1 shows the spinner only while buffering with play-when-ready set, 2 shows it whenever
     * buffering, and any other value keeps it hidden.
     */
    private int bufferingMode = 1;
    private boolean videoComponentEnabled = true;
    private ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider;
    /**
     * Last unapplied rotation the player reported, in degrees; while it is nonzero,
     * componentListener is registered as a layout listener on the surface.
     */
    private int videoRotation;
    /**
     * A single instance serves as player, video and layout listener, so setPlayer and
     * onVideoSizeChanged can remove exactly the reference they added.
     */
    private final PlayerListener componentListener = new PlayerListener();

    public ExoPlayerView(Context context) {
        this(context, null);
    }

    public ExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view attaches the children, which lets the findViewById calls below
        // resolve them.
        LayoutInflater.from(context).inflate(R.layout.view_exo_player, this);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        contentFrame = findViewById(R.id.root_content_frame);
        applyResizeMode(contentFrame, AspectRatioFrameLayout.RESIZE_MODE_FIT);
        shutterView = findViewById(R.id.view_shutter);
        shutterView.setVisibility(GONE);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoSurface = new TextureView(context);
        videoSurface.setLayoutParams(layoutParams);
        // Index 0 places the surface behind any other children of the content frame, so they draw
        // on top of the video.
        contentFrame.addView(videoSurface, 0);

        bufferingView = findViewById(R.id.view_buffering);
        bufferingView.setVisibility(GONE);
        errorPlaceholder = findViewById(R.id.view_error_placeholder);
        // Needs errorPlaceholder assigned first, because the replacement takes its parent, index
        // and layout params.
        replaceErrorPlaceholder();

        controllerPlaceholder = findViewById(R.id.view_controller_placeholder);
    }

    /**
     * Puts a new PlayerErrorView at the placeholder's index with the placeholder's layout params,
     * which keeps its position and drawing order; it stays invisible until updateErrorView
     * decides.
     */
    private void replaceErrorPlaceholder() {
        errorView = new PlayerErrorView(getContext(), null, 0);
        errorView.setLayoutParams(errorPlaceholder.getLayoutParams());
        ViewGroup parent = (ViewGroup) errorPlaceholder.getParent();
        int index = parent.indexOfChild(errorPlaceholder);
        parent.removeView(errorPlaceholder);
        parent.addView(errorView, index);
        errorView.setVisibility(INVISIBLE);
    }


    public void setMirror(boolean isMirror) {
        // A scale of -1 flips the video horizontally around the view's pivot; 1 restores normal
        // orientation.
        videoSurface.setScaleX(isMirror ? -1F : 1F);
    }

    public Player getPlayer() {
        return this.player;
    }

    public void setPlayer(Player player) {
        // Both checks throw unless the call comes from the main thread and the player, if any,
        // uses the main application looper.
        Assertions.checkState(Looper.myLooper() == Looper.getMainLooper());
        Assertions.checkArgument(
                player == null || player.getApplicationLooper() == Looper.getMainLooper());
        // Passing the same instance again, including null twice, returns early, so listeners are
        // never registered twice.
        if ( this.player == player) {
            return;
        }
        Player oldPlayer =  this.player;
        // The old player is detached first so it stops rendering into the shared surface and stops
        // calling componentListener.
        if (oldPlayer != null) {
            oldPlayer.removeListener(componentListener);
            Player.VideoComponent oldVideoComponent = oldPlayer.getVideoComponent();
            if (oldVideoComponent != null) {
                oldVideoComponent.removeVideoListener(componentListener);
                View videoSurface = this.videoSurface;
                if (videoSurface instanceof TextureView) {
                    oldVideoComponent.clearVideoTextureView((TextureView) videoSurface);
                } else if (videoSurface instanceof SphericalGLSurfaceView) {
                    ((SphericalGLSurfaceView) videoSurface).setVideoComponent(null);
                } else if (videoSurface instanceof SurfaceView) {
                    oldVideoComponent.clearVideoSurfaceView((SurfaceView) videoSurface);
                }
            }
        }
        this.player = player;
        // controller must already be set through setController; a null player is passed through to
        // it as well.
        controller.setPlayer(player);
        updateBufferingView();
        updateErrorView();
        Player.VideoComponent newVideoComponent = player != null ? player.getVideoComponent() : null;
        // When the video component is disabled, no surface is bound and no video listener is
        // added, but the player listener is still added below; setVideoComponentEnable only takes
        // effect at the next setPlayer.
        if (newVideoComponent != null && videoComponentEnabled) {
            View videoSurface = this.videoSurface;
            if (videoSurface instanceof TextureView) {
                newVideoComponent.setVideoTextureView((TextureView) videoSurface);
            } else if (videoSurface instanceof SphericalGLSurfaceView) {
                ((SphericalGLSurfaceView) videoSurface).setVideoComponent(newVideoComponent);
            } else if (videoSurface instanceof SurfaceView) {
                newVideoComponent.setVideoSurfaceView((SurfaceView) videoSurface);
            }
            newVideoComponent.addVideoListener(componentListener);
        }
        if (player != null) {
            player.addListener(componentListener);
        }
    }

    public void setErrorMessageProvider(
            ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider) {
        // Compares by reference and refreshes the error view only when the provider actually
        // changes.
        if (this.errorMessageProvider != errorMessageProvider) {
            this.errorMessageProvider = errorMessageProvider;
            updateErrorView();
        }
    }

    /**
     * Replaces the current placeholder in its parent with the given view, using the same index and
     * layout params; the view starts INVISIBLE, and onRenderedFirstFrame later calls its show().
     */
    public void setController(DefaultPlayerControlView view) {
        controller = view;
        controller.setLayoutParams(controllerPlaceholder.getLayoutParams());
        ViewGroup parent = (ViewGroup) controllerPlaceholder.getParent();
        int index = parent.indexOfChild(controllerPlaceholder);
        parent.removeView(controllerPlaceholder);
        parent.addView(controller, index);
        controller.setVisibility(INVISIBLE);
        // Storing the controller as the placeholder lets a later call find and replace it.
        controllerPlaceholder = controller;
    }

    public DefaultPlayerControlView getController() {
        return controller;
    }


    /**
     * Read only in setPlayer, so it must be set before the player is attached.
     */
    public void setVideoComponentEnable(boolean enable) {
        videoComponentEnabled = enable;
    }

    /**
     * Re-evaluates the spinner only when the mode actually changes.
     */
    public void setShowBuffering(@ExoPlayerView.ShowBuffering int showBuffering) {
        if (bufferingMode != showBuffering) {
            bufferingMode = showBuffering;
            updateBufferingView();
        }
    }

    /**
     * A spherical surface gets ratio 0, which AspectRatioFrameLayout treats as unset and leaves
     * unconstrained; every other surface gets the video's ratio.
     */
    protected void updateAspectRatio(float videoAspectRatio, AspectRatioFrameLayout contentFrame, View videoSurface) {
        if (contentFrame != null) {
            contentFrame.setAspectRatio(videoSurface instanceof SphericalGLSurfaceView ? 0.0F : videoAspectRatio);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a SurfaceView gets the visibility passed on explicitly; a TextureView is drawn as
        // part of this view's hierarchy.
        super.setVisibility(visibility);
        if ((videoSurface instanceof SurfaceView)) {
            videoSurface.setVisibility(visibility);
        }
    }

    private void updateBufferingView() {
        // mode 2 shows the spinner whenever buffering, mode 1 only while play-when-ready is set
        boolean showBufferingSpinner =  player != null && player.getPlaybackState() == 2
                && (bufferingMode == 2 || (bufferingMode == 1 &&  player.getPlayWhenReady()));
        // 2 is Player.STATE_BUFFERING. For example, in mode 1 while buffering with play-when-ready
        // false, both the spinner and the controller's spinner stay hidden.
        bufferingView.setVisibility(showBufferingSpinner ? VISIBLE : GONE);
        controller.setBufferingSpinnerShown(showBufferingSpinner);
    }

    private void updateErrorView() {
        // With no player, no error, or no provider, the error view is hidden.
        ExoPlaybackException error = player != null ? player.getPlayerError() : null;
        if (error != null && errorMessageProvider != null) {
            int errorCode = errorMessageProvider.getErrorMessage(error).first;
            CharSequence errorMessage = errorMessageProvider.getErrorMessage(error).second;
            errorView.setErrorText(player, errorCode, errorMessage);
            // An error code of 1 hides the view even though its text has just been set; any other
            // code shows it.
            errorView.setVisibility(errorCode == 1 ? GONE : VISIBLE);
        } else {
            errorView.setVisibility(GONE);
        }
    }

    private static void applyResizeMode(AspectRatioFrameLayout view, int resizeMode) {
        view.setResizeMode(resizeMode);
    }

    /**
     * Listens to player state, video size and surface layout, and drives the view updates in the
     * enclosing class.
     */
    private final class PlayerListener implements Player.EventListener, VideoListener, View.OnLayoutChangeListener {

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // For example, 1920x1080 with a pixel ratio of 1 gives 1.777…; a zero width or height
            // falls back to 1.
            float videoAspectRatio = height == 0 || width == 0 ? 1.0F : (float) width * pixelWidthHeightRatio / (float) height;
            if (videoSurface instanceof TextureView) {
                if (unappliedRotationDegrees == 90 || unappliedRotationDegrees == 270) {
                    // Rotating by 90 or 270 swaps width and height, so 1.777… becomes 0.5625.
                    videoAspectRatio = 1.0F / videoAspectRatio;
                }
                // Removing before re-adding keeps at most one registration, and going back to 0
                // leaves the listener removed.
                if (videoRotation != 0) {
                    videoSurface.removeOnLayoutChangeListener(this);
                }
                videoRotation = unappliedRotationDegrees;
                if (videoRotation != 0) {
                    videoSurface.addOnLayoutChangeListener(this);
                }
                // Applied even when the rotation is 0, so an earlier rotation is reset to the
                // identity matrix.
                applyTextureRotation((TextureView) videoSurface, videoRotation);
            }
            updateAspectRatio(videoAspectRatio, contentFrame, videoSurface);
        }

        @Override
        public void onRenderedFirstFrame() {
            // Hides the shutter once a frame is drawn, which uncovers the video.
            shutterView.setVisibility(INVISIBLE);
            controller.show();
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            updateBufferingView();
            updateErrorView();
            controller.onRepeatModeChanged(state);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            updateBufferingView();
            controller.onPlayWhenReadyChanged(playWhenReady,reason);
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The transform depends on the view's size, so it is recomputed on every layout change
            // while a rotation is active.
            applyTextureRotation((TextureView) v, videoRotation);
        }
    }

    /**
     * Rotates the texture about its centre and then scales it back into the view's box. For a
     * 1000x500 view rotated 90°, the rotated rectangle is 500x1000, so the scale is 2 in x and 0.5
     * in y. A zero size or zero rotation sets the identity matrix.
     */
    private static void applyTextureRotation(TextureView textureView, int rotationDegrees) {
        Matrix transformMatrix = new Matrix();
        float textureViewWidth = textureView.getWidth();
        float textureViewHeight = textureView.getHeight();
        if (!(textureViewWidth == 0.0F) && !(textureViewHeight == 0.0F) && rotationDegrees != 0) {
            float pivotX = textureViewWidth / 2.0F;
            float pivotY = textureViewHeight / 2.0F;
            transformMatrix.postRotate(rotationDegrees, pivotX, pivotY);
            RectF originalTextureRect = new RectF(0.0F, 0.0F, textureViewWidth, textureViewHeight);
            RectF rotatedTextureRect = new RectF();
            transformMatrix.mapRect(rotatedTextureRect, originalTextureRect);
            transformMatrix.postScale(textureViewWidth / rotatedTextureRect.width(), textureViewHeight / rotatedTextureRect.height(), pivotX, pivotY);
        }
        textureView.setTransform(transformMatrix);
    }
}
