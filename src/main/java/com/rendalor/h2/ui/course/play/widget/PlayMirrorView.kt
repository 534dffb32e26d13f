/*
 * Shows a prompt panel for the mirror feature that starts GONE. showMirror fades it in and picks
 * between a trial button and a default tip by the remaining trial count. applyDeduction stores
 * that count and, on code 1, marks the trial used, turns mirror on and hides the panel. Clicks on
 * close, open-VIP and try arrive through the ClickConsumer accept method and are reported to the
 * listener. setPlayMirrorListener must be called before any click. canShowMirror combines trial
 * use, privilege text and VIP state.
 */
package com.rendalor.h2.ui.course.play.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPlayMirrorNewBinding
import com.rendalor.cn.model.bean.UserDeductBean
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.ui.course.play.common.PlayerViewAnim
import com.rendalor.h2.util.UserUtil
import com.rendalor.h2.util.sensor.VipSourceUtil

/**
 * 播放页镜像功能提示布局
 */
class PlayMirrorView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), ViewClickHelper.ClickConsumer<View> {

    private var binding: ViewPlayMirrorNewBinding
    private lateinit var mListener: ControlVisibilityListener
    /**
     * 镜像状态
     */
    var mMirror:Boolean=false
    /**
     * 是否消费了免费试用
     * */
    private var trialConsumed :Boolean = false

    /**
     * 剩余免费体验次数
     * */
    private var remainingTrialNum = 0

    /**
     * True if a trial was consumed, or the privilege text for id 11 lacks "不够", or the current
     * user is a VIP whose VIP is not paused.
     */
    fun canShowMirror(): Boolean {
        // 特权提示文案中含“不够”时视为特权不足
        val old_privilege_used = CommonUtil.isShowPrivilegeDialog(context, 11).contains("不够") ||
                CommonUtil.isShowPrivilegeDialog(context, 11).contains("不够")

        // && binds tighter than ||, so the null check guards only the VIP clause, and that clause
        // is checked only when the first two are false.
        return trialConsumed || !old_privilege_used ||
                UserUtil.getCurrentUser() != null && UserUtil.getCurrentUser().userIsVip() && !UserUtil.getCurrentUser().vipPause.is_pause
    }

    /**
     * ViewClickHelper routes the three views registered in bindClickListeners here.
     */
    override fun accept(view: View?) {
        handleClick(view)
    }


    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_play_mirror_new, this, true)
        binding = ViewPlayMirrorNewBinding.bind(inflate)
        visibility = View.GONE
        bindClickListeners()
    }

    private fun bindClickListeners() {
        ViewClickHelper.setOnClickListeners(this, binding.ivMirrorClose, binding.tvMirrorOpenVip, binding.tvMirrorTry)
    }

    /**
     * 设置点击事件监听
     * @param listener ControlVisibilityListener
     */
    fun setPlayMirrorListener(listener: ControlVisibilityListener) {
        this.mListener = listener
    }

    /**
     * 处理点击事件
     * @param view View?
     */
    fun handleClick(view: View?) {
        when (view?.id) {
            R.id.iv_mirror_close -> {
                // Closing uses INVISIBLE with a fade-out and reports false, while opening VIP uses
                // GONE with no animation and reports true.
                visibility = INVISIBLE
                startAnimation(PlayerViewAnim.getAnimation(PlayerViewAnim.Anim.OUT_ALPHA, context))
                mListener.onVisibilityChanged(false)
            }
            R.id.tv_mirror_open_vip -> {
                visibility = GONE
                // The VIP source is recorded before the listener is notified.
                VipSourceUtil.getInstance().recordSource(30027, "")
                mListener.onVisibilityChanged(true)
            }
            // Try only calls onDismiss and leaves visibility unchanged; applyDeduction with code 1
            // is what hides the panel.
            R.id.tv_mirror_try -> mListener.onDismiss()
        }
    }

    /**
     * 展示镜像提示
     */
    fun showMirror() {
        visibility = VISIBLE
        startAnimation(PlayerViewAnim.getAnimation(PlayerViewAnim.Anim.IN_ALPHA, context))
        // remainingTrialNum starts at 0, so before any applyDeduction the try button is hidden and
        // the default tip shown. With 2 remaining, the button shows and "2" is formatted into the
        // text.
        binding.tvMirrorTry.visibility = if (remainingTrialNum == 0) GONE else VISIBLE
        if (binding.tvMirrorTry.visibility == VISIBLE) {
            binding.tvMirrorTeachingRemind.text = String.format(context.getString(R.string.cn_mirror_teaching_play_try_text),
                    remainingTrialNum.toString())
        } else binding.tvMirrorTeachingRemind.setText(R.string.play_mirror_times_tips)
    }

    fun applyDeduction(data: UserDeductBean, code: Int) {
        // The remaining count is stored whatever the code, but only code 1 sets the flags and
        // hides the panel.
        remainingTrialNum=data.remain_num
        if (code==1) {
            trialConsumed=true
            mMirror=true
            hideMirror()
        }
    }

     private fun hideMirror() {
         visibility = GONE
         startAnimation(PlayerViewAnim.getAnimation(PlayerViewAnim.Anim.OUT_ALPHA, context))
    }
}
