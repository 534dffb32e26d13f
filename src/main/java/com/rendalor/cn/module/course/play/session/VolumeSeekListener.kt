/*
 * Applies user drags on a seek bar to the shared background-music volume and logs each finished
 * drag as event 437, labelled by direction.
 */
package com.rendalor.cn.module.course.play.session

import android.widget.SeekBar
import com.rendalor.cn.module.music.BackMusicManager
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class VolumeSeekListener : SeekBar.OnSeekBarChangeListener {
    private var lastProgress = 0f

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress 50 sets volume 0.5; progress set by code is ignored.
        if (fromUser) BackMusicManager.getInstance().setVolume(progress.toFloat() / 100)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // The end position is compared with this; an unchanged position is labelled as turned
        // down.
        lastProgress = seekBar.progress.toFloat()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        ClickAnalytics.create(437).setClickSourceUrl(if (lastProgress < seekBar.progress) "调大" else "调小").track()
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
    }
}
