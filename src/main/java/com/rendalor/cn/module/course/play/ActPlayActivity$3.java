/*
 * Seek bar listener that drives the volume of the shared MusicPlayer singleton, separately from
 * the activity's own player.
 */
package com.rendalor.cn.module.course.play;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.rendalor.cn.module.music.MusicPlayer;

final class ActPlayActivity$3 implements OnSeekBarChangeListener {
    final ActPlayActivity this$0;

    ActPlayActivity$3(ActPlayActivity actPlayActivity) {
        this.this$0 = actPlayActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only changes made by the user apply; progress is divided by 100, so 30 becomes 0.3f.
        // Touch start and stop are ignored.
        if (z) {
            MusicPlayer.getInstance().setVolume(((float) i) / 100.0f);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
