/*
 * Seek bar listener that sets the activity's player volume from the bar's progress.
 */
package com.rendalor.cn.module.course.play;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

final class ActPlayActivity$2 implements OnSeekBarChangeListener {
    final ActPlayActivity this$0;

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    ActPlayActivity$2(ActPlayActivity actPlayActivity) {
        this.this$0 = actPlayActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only user drags count, since z is fromUser; a progress of 50 gives volume 0.5f, and
        // progress set by code leaves the volume alone.
        if (z) {
            this.this$0.player.setVolume(((float) i) / 100.0f);
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
