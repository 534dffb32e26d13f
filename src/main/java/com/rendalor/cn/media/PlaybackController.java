/*
 * Declares the operations of a playback control overlay, such as showing with a timeout, hiding,
 * binding to a player and reporting dragging.
 */
package com.rendalor.cn.media;

import android.view.View;
import android.widget.MediaController;

public interface PlaybackController{
    void hide();
    void show(int timeout);
    boolean isShowing();
    void setEnabled(boolean enabled);
    void setMediaPlayer(MediaController.MediaPlayerControl player);
    void setAnchorView(View view);
    void release();
    boolean isDragging();
}
