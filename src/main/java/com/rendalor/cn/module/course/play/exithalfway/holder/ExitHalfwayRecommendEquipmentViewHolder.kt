/*
 * Binds one recommended-equipment card in the exit-halfway list from any item that casts to
 * EquipmentListBean, and leaves the card untouched for any other type. The title, an optional
 * reason line, an optional price and the cover image all come from the bean. A tap records a click
 * event that carries the dialog title and then opens the bean's link through YogaJumpBean.
 */
package com.rendalor.cn.module.course.play.exithalfway.holder

import android.text.TextUtils
import androidx.core.view.isVisible
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemExitHalfwayRecommendEquipmentBinding
import com.rendalor.cn.model.bean.EquipmentListBean
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.components.analytics.ClickAnalytics
import java.util.Locale

class ExitHalfwayRecommendEquipmentViewHolder(
    private val binding: ItemExitHalfwayRecommendEquipmentBinding,
    private val dialogTitle: String,
) : BasicAdapter.BasicViewHolder<Any?>(binding) {

    override fun bind2(data: Any?, position: Int) {
        (data as? EquipmentListBean)?.let { bean ->
            binding.titleText.text = bean.showTitle

            // Visibility is set in both branches because holders are reused, so a card without a
            // reason must hide a subtitle that an earlier item made visible.
            if (!TextUtils.isEmpty(bean.recommendReason)) {
                binding.subtitleText.isVisible = true
                // Locale.CHINA keeps this formatting the same whatever the device locale is, and
                // the reason fills the placeholder in the recommend_reason string.
                binding.subtitleText.text = String.format(
                    Locale.CHINA,
                    getContext2().getString(R.string.recommend_reason),
                    bean.recommendReason
                )
            } else {
                binding.subtitleText.isVisible = false
            }

            if (TextUtils.isEmpty(bean.price)) {
                binding.priceText.isVisible = false
            } else {
                binding.priceText.isVisible = true
                binding.priceText.text = String.format(
                    Locale.CHINA,
                    getContext2().getString(R.string.discount_value_1),
                    bean.price
                )
            }

            // 图片
            if (TextUtils.isEmpty(bean.imageUrl)) {
                // An empty URL loads shape_default instead, so a reused cover never keeps the
                // image of the previous item.
                FrescoImageLoader2.setResImage(binding.cover, R.drawable.shape_default)
            } else {
                FrescoImageLoader2.setImageUri(binding.cover, bean.imageUrl)
            }

            ViewClickHelper.setClickListener({ _ ->
                // 跳转
                ClickAnalytics.create(492)
                    .setClickSourceUrl(bean.link.link_content + "（电商）")
                    .setClickSourceType(bean.link.link_type)
                    .setPageInfo(dialogTitle)
                    .track()
                YogaJumpBean.jump(getContext2(), bean.link)
            }, binding.root)

        }
    }

}
