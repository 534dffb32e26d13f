/*
 * Serves as the shared base for the onboarding question pages. It holds the binding and answer
 * bean, restyles option buttons, and builds analytics events from the gender, title, chosen option
 * and new-user flag. Subclasses supply getTitle and getOptionText, which are read at the moment an
 * event is sent.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5.items

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.viewbinding.ViewBinding
import com.rendalor.cn.R
import com.rendalor.cn.model.bean.PerfectTargetAb5LocalBean
import com.rendalor.h2.components.analytics.OnboardAnalytics
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetNavigator

/**
 * 答题组件基类：负责通用样式与埋点逻辑。
 */
abstract class QuestionStep(
    private val context: Context,
    private val binding: ViewBinding,
    private val info: PerfectTargetAb5LocalBean,
    private val listener: PerfectTargetNavigator,
    private val isNewUser: Boolean
) {
    fun getRoot(): View = binding.root

    open fun updateImage() {}

    fun styleOption(view: View, selected: Boolean) {
        (view.background as? GradientDrawable)?.apply {
            setColor(context.resources.getColor(if (selected) R.color.color_F8F9FF else R.color.transparent))
            setStroke(
                context.resources.getDimension(if (selected) R.dimen.dp_2 else R.dimen.dp_1).toInt(),
                context.resources.getColor(if (selected) R.color.yoga_base_color else R.color.color_EAEAEA)
            )
            view.background = this
        }
    }

    /**
     * Records a page view with the same gender, title and source parameters as trackNext, but no
     * option text.
     */
    fun trackBack() {
        OnboardAnalytics.create(
            getGenderParam(),
            getTitle(),
            getSourceParam()
        ).trackPageView()
    }

    fun trackNext() {
        OnboardAnalytics.create(
            getGenderParam(),
            getTitle(),
            getSourceParam()
        ).setClickSourceUrl(
            getOptionText()
        )
            .trackClick()
    }

    fun getGenderParam(): String = OnboardAnalytics.getGenderLabel(info.gender)

    fun getSourceParam(): String = OnboardAnalytics.getUnfinishedRegisterTip(isNewUser)

    abstract fun getTitle(): String

    abstract fun getOptionText(): String
}
