/*
 * A constraint layout that inflates its own layout and attaches it to itself, then fills a title
 * and a value text from the isv_label and isv_value XML attributes. setRightContent later replaces
 * the value, and getLeftContent reads the title back as a string.
 */
package com.rendalor.h2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.rendalor.cn.R
import com.rendalor.cn.YogaApp
import com.rendalor.cn.databinding.ViewIntelligenceSettingBinding

class IntelligenceSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    var mBinding: ViewIntelligenceSettingBinding = ViewIntelligenceSettingBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_intelligence_setting, this, true))

    fun setRightContent(content: String) {
        mBinding.contentText.text = content
    }

    fun getLeftContent() = mBinding.titleText.text.toString()

    /**
     * This runs after mBinding exists, because property initializers and init blocks run in
     * declaration order; the attributes are read through the app-wide context.
     */
    init {
        // A missing attribute gives null, leaving the text empty.
        val ta = YogaApp.context.obtainStyledAttributes(attrs, R.styleable.IntelligenceSettingView)
        val title = ta.getString(R.styleable.IntelligenceSettingView_isv_label)
        val content = ta.getString(R.styleable.IntelligenceSettingView_isv_value)
        ta.recycle()
        mBinding.titleText.text = title
        mBinding.contentText.text = content
    }
}
