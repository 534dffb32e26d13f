/*
 * Covers the player with an error screen. Back finishes the hosting Activity, so the context must
 * be an Activity. Taps on the overlay itself run an empty handler, which makes the view consume
 * them. setErrorText binds the retry button to a given player, which is then restarted by setting
 * playWhenReady and calling prepare.
 */
package com.rendalor.h2.ui.course.play.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPlayerErrorBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.google.android.exoplayer2.Player

/**
 * 视频播放器错误视图
 */
class PlayerErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding: ViewPlayerErrorBinding

    init {
        binding = ViewPlayerErrorBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.view_player_error, this, true)
        )
        ViewClickHelper.setOnClickListeners({finishActivity(context,it)}, binding.ivBack)
        ViewClickHelper.setOnClickListeners({ignoreClick(it)}, this)
    }


    fun setErrorText(player: Player, errorType: Int, errorText: CharSequence) {
        // Each call rebinds the retry click to the player passed here, so retry acts on the most
        // recent player.
        ViewClickHelper.setOnClickListeners({retryPlayback(player, it)}, binding.tvRetry)
    }

    /**
     * 结束当前Activity
     */
    private fun finishActivity(context: Context, view: View) {
        (context as Activity).finish()
    }

    /**
     * 重试播放
     * @param player Player
     * @param view View
     */
    private fun retryPlayback(player: Player,view: View) {
        // playWhenReady is set before prepare so playback starts as soon as the player becomes
        // ready.
        player.playWhenReady = true
        player.prepare()
    }

    /**
     * 处理视图空透事件
     * @param view View
     */
    private fun ignoreClick(view: View) {

    }
}
