/*
 * Full-screen transparent dialog for choosing the playback speed among five fixed options. The
 * current speed arrives through the SPEED argument set by newInstance; onCreate reports it to
 * analytics, and initView highlights its option. Tapping an option reports the old and new labels,
 * sends the chosen speed to the parent fragment manager under the SPEED_PLAYBACK result key, and
 * dismisses. Tapping the background dismisses without a result.
 */
package com.rendalor.cn.module.course.play.session

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmentPlaybackSpeedBinding
import com.rendalor.cn.utils.UiStyleUtils
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicDialogFragment
import com.rendalor.h2.components.analytics.ClickAnalytics

/**
 * 描述: 会话页面倍速播放页
 */
class SpeedPlaybackFragment : BasicDialogFragment() {
    private lateinit var mBinding: FragmentPlaybackSpeedBinding
    /**
     * The speed shown when the dialog opened; it keeps its old value after an option is chosen, so
     * analytics can pair the old and new speeds.
     */
    private var speed = 1f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style applies before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.FullScreenTransparentDialogStyle)
        // If the arguments are missing, the speed falls back to normal, 1f.
        speed = arguments?.getFloat("SPEED") ?: 1f
        trackAnalytics(
            489, speedLabel(speed)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // 设置弹窗窗口样式
        dialog?.let { UiStyleUtils.setImmersiveMode(it.window) }
        // Inflated with the fragment's own layoutInflater rather than the parameter, and with no
        // parent.
        mBinding = FragmentPlaybackSpeedBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initView() {
        super.initView()
        // Floats are matched exactly: only the five listed speeds get a highlight, and any other
        // value leaves all options plain.
        when (speed) {
            0.5f -> highlightSpeed(mBinding.tvSlow)
            0.75f -> highlightSpeed(mBinding.tvSlower)
            1f -> highlightSpeed(mBinding.tvNormal)
            1.25f -> highlightSpeed(mBinding.tvFaster)
            1.5f -> highlightSpeed(mBinding.tvFast)
        }
        // Tapping the base view closes the dialog without posting any result.
        ViewClickHelper.setClickListeners({
            dismissAllowingStateLoss()
        }, mBinding.base)
        ViewClickHelper.setClickListeners({
            // Maps the tapped view back to its speed; the else branch defaults to 1f.
            val speedF = when (it) {
                mBinding.tvSlow -> 0.5f
                mBinding.tvSlower -> 0.75f
                mBinding.tvNormal -> 1f
                mBinding.tvFaster -> 1.25f
                mBinding.tvFast -> 1.5f
                else -> 1f
            }
            // For a change from 1f to 1.5f, the url is the 1f label, an underscore, then the 1.5f
            // label.
            trackAnalytics(
                490,
                "${speedLabel(speed)}_${speedLabel(speedF)}"
            )
            val bundle = Bundle()
            bundle.putFloat("SPEED", speedF)
            // A listener registered for SPEED_PLAYBACK on the parent fragment manager reads the
            // float from the SPEED key.
            parentFragmentManager.setFragmentResult("SPEED_PLAYBACK", bundle)
            dismissAllowingStateLoss()
        }, mBinding.tvSlow, mBinding.tvSlower, mBinding.tvNormal, mBinding.tvFaster, mBinding.tvFast)
    }

    /**
     * Marks the current option with a rounded rectangle background in the translucent white color.
     */
    private fun highlightSpeed(view: View) {
        view.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = resources.getDimension(R.dimen.dp_8)
            setColor(resources.getColor(R.color.cn_white_20_color))
        }
    }

    private fun trackAnalytics(sourceId: Int, url: String) {
        ClickAnalytics.create(sourceId).setClickSourceUrl(url).track()
    }

    /**
     * Speeds outside the five return an empty label, so the change url then begins or ends with
     * the bare underscore.
     */
    private fun speedLabel(speed: Float): String {
        return when (speed) {
            0.5f -> "\u6162"
            0.75f -> "\u8f83\u6162"
            1f -> "\u6b63\u5e38"
            1.25f -> "\u8f83\u5feb"
            1.5f -> "\u5feb"
            else -> ""
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(speed: Float) = SpeedPlaybackFragment().apply {
            val bundle = Bundle()
            bundle.putFloat("SPEED", speed)
            arguments = bundle
        }
    }
}
