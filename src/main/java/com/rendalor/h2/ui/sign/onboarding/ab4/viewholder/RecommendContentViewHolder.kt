/*
 * Renders the recommended-content row. The title color follows isFree, and for non-free users the
 * row's tags become small labels laid out in one line. The width available for tags is derived
 * from the window width, and each tag is measured with a text paint before it is added.
 */
package com.rendalor.h2.ui.sign.onboarding.ab4.viewholder

import android.graphics.Paint
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ItemNewUserOnBoardingRecommendContentBinding
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.ui.sign.onboarding.ab4.OnBoardingAdapter.OnBoardingItem
import com.rendalor.kotlin.extensions.dpToPx

class RecommendContentViewHolder(private val isFree: Boolean, private val binding: ItemNewUserOnBoardingRecommendContentBinding) :
    BasicAdapter.BasicViewHolder<Any>(binding) {

    override fun bind2(model: Any?, position: Int) {
        if (context2 == null) return
        if (model is OnBoardingItem) {
            binding.tvRecommendContent.setTextColor(context2.resources.getColor(if (isFree) R.color.yoga_base_color else R.color.btn_text_vip_color))
            // The container is cleared on every bind because holders are recycled; for free users
            // it stays empty.
            binding.llRecommendContent.removeAllViews()
            if (!isFree) {
                val inflater = LayoutInflater.from(context2)
                // On a phone (isSw600 false) with a 1080 px window at density 3, the width is
                // (1080 − 156) × 0.7887 − 228 ≈ 500.8 px available for tags.
                var maxTagWidth = (CommonUtil.getWindowWidth(context2!!) - 52.dpToPx()) *
                        (if (resources2!!.getBoolean(R.bool.isSw600)) 0.6738f else 0.7887f) - 76.dpToPx()
                val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                textPaint.textSize = resources2!!.getDimension(R.dimen.sp_10)
                // Tags are added in order until the first one that no longer fits the remaining width
                model.tags.forEach {
                    val tagView = createTagView(inflater, it)
                    // The estimate is the text width plus 12dp; at density 3 a 60 px label counts
                    // as 96 px. The 4dp left margin set in createTagView is not counted.
                    val contentWidth = textPaint.measureText(it) + 12.dpToPx()
                    if (contentWidth <= maxTagWidth) {
                        binding.llRecommendContent.addView(tagView)
                        maxTagWidth -= contentWidth
                    } else {
                        // Returning from the forEach lambda exits bind2 itself, so no later tag is
                        // tried even if it is shorter.
                        return
                    }
                }
            }
        }
    }

    /**
     * The view is inflated without a parent, so its layout params are set here: wrap-content
     * width, a fixed 16dp height and a 4dp left gap.
     */
    private fun createTagView(inflater: LayoutInflater, text: String): TextView {
        val tagView = inflater.inflate(R.layout.item_new_user_on_boarding_recommend_content_inner, null) as TextView
        tagView.text = text
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.leftMargin = 4.dpToPx()
        params.height = 16.dpToPx()
        tagView.layoutParams = params
        return tagView
    }
}
