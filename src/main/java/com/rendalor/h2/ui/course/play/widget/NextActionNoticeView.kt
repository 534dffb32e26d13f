/*
 * A banner that inflates its layout into itself and starts GONE. It keeps the binding, but nothing
 * in this class shows the banner or fills its views.
 */
package com.rendalor.h2.ui.course.play.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewNextActionNoticeBinding

/**
 * 下个动作提示横幅
 */
class NextActionNoticeView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null,defStyleAttr: Int = 0): LinearLayout(context, attributeSet, defStyleAttr) {
    private lateinit var binding: ViewNextActionNoticeBinding
    init {
        LayoutInflater.from(context).inflate(R.layout.view_next_action_notice, this,true).apply {
            binding = ViewNextActionNoticeBinding.bind(this)
            // With attachToRoot true, inflate returns this view, so the banner itself is hidden.
            visibility = View.GONE
        }
    }
}
