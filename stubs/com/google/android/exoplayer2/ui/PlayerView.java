// Stand-in for ExoPlayer 2.13's PlayerView (com.google.android.exoplayer2; not served): shows a player's video, fitted to
// its frame. It has no control bar of its own: showing the controller shows nothing more, and the retry that
// the preparer is for is left to the app's views.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ErrorMessageProvider;

public class PlayerView extends FrameLayout {

    private final TextureView videoView;
    private Player player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new TextureView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null && this.player.getVideoComponent() != null) {
            this.player.getVideoComponent().clearVideoTextureView(videoView);
        }
        this.player = player;
        if (player != null && player.getVideoComponent() != null) {
            player.getVideoComponent().setVideoTextureView(videoView);
        }
    }

    public void showController() {
    }

    public void setErrorMessageProvider(ErrorMessageProvider<? super ExoPlaybackException> provider) {
    }

    public void setPlaybackPreparer(PlaybackPreparer preparer) {
    }
}
