package com.rendalor.cn.media;

import android.view.View;
import android.widget.MediaController;

/**
 * Controls laid over a video view (AdvertingMediaController): it drives a MediaPlayerControl such as
 * RendalorVideoView and shows itself inside its anchor view.
 */
public interface ActivityLayoutProvider {
    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setAnchorView(View view);

    void show();

    void show(int timeout);

    boolean isShowing();

    void hide();

    boolean isLocked();
}
