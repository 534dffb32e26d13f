/*
 * Shows a home-page bottom bar for one step of a startup pop campaign. showRecommend records an
 * exposure, loads the step's bottom image and starts a countdown on the main thread once that load
 * ends, whether it succeeds or fails. A click on the bar opens the step's link. The close button
 * records a close and calls the hide callback that the parent set through setOnHideAction.
 */
package com.rendalor.h2.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ViewHomeBottomStageRecommendBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.components.analytics.AdAnalytics
import com.rendalor.h2.model.StartUpPopBean
import com.rendalor.h2.model.StartUpPopBean.StepBean
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetAb5SkuPayActivity
import com.rendalor.h2.util.sensor.VipSourceUtil
import io.reactivex.android.schedulers.AndroidSchedulers

class HomeBottomStageRecommendView : ConstraintLayout {
    private var onHideAction: (() -> Unit)?=null
    private lateinit var binding: ViewHomeBottomStageRecommendBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_home_bottom_stage_recommend, this, true)
        binding = ViewHomeBottomStageRecommendBinding.bind(view)
        // Cancelling the countdown hides only the countdown; the bar stays until the hide callback
        // runs.
        binding.countDownView.setOnCancelAction {
            binding.countDownView.visibility = View.GONE
        }
    }

    fun setOnHideAction(onHideAction: () -> Unit) {
        this.onHideAction = onHideAction
    }

    /**
     * Exposure, close and click events all go through here with the same campaign id, user group
     * slice and position, differing only in the source string.
     */
    private fun trackEvent(bean: StartUpPopBean, source: String) {
        AdAnalytics.create("7", 0, bean.id)
            .setDyUserGroupSliceId(bean.userGroupId.toString())
            .setAdPosition("App启动全屏弹窗_首页底部倒计时小条")
            .track(source)
    }

    fun showRecommend(pair: Pair<StartUpPopBean, StepBean>): Boolean {
        val bean = pair.first
        val stepBean = pair.second
        trackEvent(bean, "view_operation_recommend")
        FrescoImageLoader2.setImageUri(binding.backgroundImage, stepBean.bottomImg)
        FrescoImageLoader2.loadImage(context, stepBean.bottomImg, object : FrescoImageLoader2.LoadCallback{
            override fun onSuccess(bitmap: Bitmap) {
                // Success delegates to onFailure, so the countdown starts whether or not the image
                // loads; the bitmap goes unused because the background was already set by URI
                // above.
                onFailure()
            }

            override fun onFailure() {
                // Scheduling on the main-thread worker starts the countdown there, whichever
                // thread the callback arrives on.
                AndroidSchedulers.mainThread().createWorker().schedule {
                    binding.countDownView.start(CountDownView.Type.HOME_PAGE, stepBean.countDown)
                }
            }
        })

        // Listeners are reattached on each call, so clicks act on the most recently shown campaign
        // and step.
        ViewClickHelper.setClickListener({ onCloseClick(bean) }, binding.closeButton)
        ViewClickHelper.setClickListener({ onContentClick(bean, stepBean) }, this)
        // Nothing above returns false, so the parent's choice of visibility rests on its own
        // checks.
        return true
    }

    private fun onCloseClick(bean: StartUpPopBean) {
        trackEvent(bean, "close_operation_recommend")
        onHideAction?.invoke()
    }

    private fun onContentClick(bean: StartUpPopBean, stepBean: StepBean) {
        VipSourceUtil.getInstance().recordSourceId(30177, 0)
        trackEvent(bean, "click_operation_recommend")
        // Link type 146 opens the pay activity with the link content; any other type goes through
        // the generic jump.
        if (stepBean.link.link_type== 146) {
            context.startActivity(PerfectTargetAb5SkuPayActivity.Launcher.createHomeBottomIntent(context, stepBean.link.link_content))
        }else {
            YogaJumpBean.jump(context, stepBean.link)
        }
    }
}
