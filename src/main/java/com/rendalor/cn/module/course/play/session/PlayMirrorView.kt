/*
 * An overlay panel that gates mirror mode. toggleMirror either flips mIsMirror and reports it to
 * the callback, or shows this panel with a trial button and an open-VIP button. Clicks on the
 * close, open-VIP and try views arrive through ViewClickHelper in accept and go to onMirrorClick,
 * which forwards them to the SessionPlayView given to setInteractionListener. onDeductUpdated
 * stores the remaining trial count that showMirror displays. When its level is 1, it marks the
 * trial as used, hides the panel and sets mIsMirror to true. Every callback call is null-safe, so
 * until a listener is set, clicks report nothing and show or hide runs with no animation.
 */
package com.rendalor.cn.module.course.play.session

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPlayMirrorNewBinding
import com.rendalor.cn.model.bean.UserDeductBean
import com.rendalor.h2.ui.course.play.common.PlayerViewAnim
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.util.UserUtil
import com.rendalor.h2.util.sensor.VipSourceUtil

class PlayMirrorView : ConstraintLayout, ViewClickHelper.ClickConsumer<View> {
    private lateinit var binding: ViewPlayMirrorNewBinding
    private var callBack: SessionPlayView? = null
    /**
     * Remaining trial count from the last onDeductUpdated; 0 hides the try button in showMirror.
     */
    private var remainTryNum = 0
    var mIsMirror = false
    /**
     * Set by onDeductUpdated at level 1; once true, toggleMirror always flips mIsMirror directly
     * instead of showing the panel.
     */
    private var hasTried = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val root = LayoutInflater.from(context).inflate(R.layout.view_play_mirror_new, this, true)
        binding = ViewPlayMirrorNewBinding.bind(root)
        // Registers this view as the click consumer for the three child views, so their taps reach
        // accept.
        bindClicks()
    }

    /**
     * Click dispatch from ViewClickHelper for the views registered in bindClicks.
     */
    override fun accept(t: View?) {
        onMirrorClick(t)
    }

    fun bindClicks() {
        ViewClickHelper.setOnClickListeners(
            this,
            binding.ivMirrorClose,
            binding.tvMirrorOpenVip,
            binding.tvMirrorTry
        )
    }

    fun setInteractionListener(callBack: SessionPlayView) {
        this.callBack = callBack
    }

    fun onMirrorClick(view: View?) {
        when (view?.id) {
            R.id.iv_mirror_close -> {
                // A close tap is ignored unless the panel is visible, so repeated taps don't
                // replay the fade-out or report onMirrorHidden twice.
                if (visibility != View.VISIBLE) return
                visibility = View.INVISIBLE
                startAnimation(callBack?.getAnimation(PlayerViewAnim.Anim.OUT_ALPHA))
                callBack?.onMirrorHidden()
            }
            R.id.tv_mirror_open_vip -> {
                visibility = View.GONE
                VipSourceUtil.getInstance().recordSource(30027, "")
                callBack?.onOpenVipClicked()
            }
            // A trial tap reports step 1; showMirror reports step 2 when the panel appears.
            R.id.tv_mirror_try -> callBack?.onStep(1)
        }
    }

    fun toggleMirror() {
        // The panel is shown only when the privilege check text for 11 contains "不够" (both
        // operands make the same call), no trial has been used, and there is no current user, the
        // user is not VIP, or the VIP is paused. Otherwise mirror mode flips and the callback is
        // told.
        if ((CommonUtil.isShowPrivilegeDialog(context,11).contains("不够") ||
                        CommonUtil.isShowPrivilegeDialog(context,11).contains("不够"))
                && !hasTried && (UserUtil.getCurrentUser() == null
                        || !UserUtil.getCurrentUser().userIsVip()
                        || UserUtil.getCurrentUser().vipPause.is_pause)) {
            showMirror()
        } else {
            mIsMirror = !mIsMirror
            callBack?.onMirrorChanged(mIsMirror)
        }
    }

    private fun showMirror() {
        // Returns early when already visible, so the fade-in and step 2 are not repeated.
        if (visibility == View.VISIBLE) return
        visibility = View.VISIBLE
        startAnimation(callBack?.getAnimation(PlayerViewAnim.Anim.IN_ALPHA))
        callBack?.showLoading(false)
        // For example, remainTryNum 2 shows the try button and formats the reminder with "2";
        // remainTryNum 0 hides the button and uses the fixed tips string.
        if (remainTryNum == 0) {
            binding.tvMirrorTry.isVisible = false
        } else {
            binding.tvMirrorTry.isVisible = true
        }
        if (binding.tvMirrorTry.isVisible) {
            binding.tvMirrorTeachingRemind.text =
                    String.format(context.getString(R.string.cn_mirror_teaching_play_try_text), remainTryNum.toString())
        } else {
            binding.tvMirrorTeachingRemind.setText(R.string.play_mirror_times_tips)
        }
        callBack?.onStep(2)
    }

    fun onDeductUpdated(data: UserDeductBean, useLevel: Int) {
        // The count is stored before the level check, so the next showMirror reflects it even when
        // no trial ended.
        remainTryNum =data.remain_num
        if (useLevel == 1) {
            hasTried = true
            onTrialEnded()
        }
    }

    private fun onTrialEnded() {
        hideMirror()
        // mIsMirror is set here without calling onMirrorChanged.
        mIsMirror = true
    }

    fun hideMirror() {
        // Animates out only from VISIBLE; INVISIBLE keeps the panel's layout space.
        if (visibility == View.VISIBLE) {
            visibility = View.INVISIBLE
            startAnimation(callBack?.getAnimation(PlayerViewAnim.Anim.OUT_ALPHA))
        }
    }

    interface MirrorCallback {

        fun onStep(step: Int)

        fun onMirrorChanged(isMirror: Boolean)

        fun onMirrorHidden()

        fun onOpenVipClicked()
    }
}
