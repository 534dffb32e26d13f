/*
 * Fills the VIP option card and switches its selected look. bindOptions sets the top background,
 * then builds the same item order as the free card for an OnBoardingAdapter created with isFree =
 * false. setSelected changes only the check icon and the border color.
 */
package com.rendalor.h2.ui.sign.onboarding.ab4.viewholder

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemNewUserOnBoardingOptionVipBinding
import com.rendalor.cn.model.bean.NewUserOnBoardingBean
import com.rendalor.h2.ui.sign.onboarding.ab4.OnBoardingAdapter

class VipOptionBinder(private val context: Context, private val binding: ItemNewUserOnBoardingOptionVipBinding) {

    fun bindOptions(bean: NewUserOnBoardingBean.OptionsBean?) {
        // This runs before the null check, so the top background appears even when no bean
        // arrives; the isSw600 flag picks the tablet image.
        FrescoImageLoader2.setResImage(binding.sdvTopBg, if (context.resources.getBoolean(R.bool.isSw600)) {
            R.drawable.bg_new_user_on_boarding_vip_pad
        } else {
            R.drawable.bg_new_user_on_boarding_vip
        })

        bean ?: let { return }
        binding.tvVipTitle.text = bean.title
        binding.tvDescription.text = bean.description
        binding.rvVip.layoutManager = LinearLayoutManager(context)
        val mAdapter = OnBoardingAdapter(isFree = false)
        binding.rvVip.adapter = mAdapter
        binding.rvVip.isNestedScrollingEnabled = false


        // The order is the recommend-reason item, then the bean, then its sessions only for
        // sourceType 2, then a type 2 item followed by one type 3 item per legal image string.
        val itemList = ArrayList<Any>()
        itemList.add(OnBoardingAdapter.OnBoardingItem(type = 1).also { it.tags = bean.recommendReason })
        itemList.add(bean)

        if (bean.sourceType == 2)
            itemList.addAll(bean.sessionList)

        if (bean.legalInfoImage.size > 0) {
            itemList.add(OnBoardingAdapter.OnBoardingItem(type = 2))
            for (image in bean.legalInfoImage) {
                itemList.add(OnBoardingAdapter.OnBoardingItem(type = 3).also { it.text = image })
            }
        }
        mAdapter.setItems(itemList)
    }

    fun setSelected(selected: Boolean) {
        binding.ivVipCheck.setImageResource(if (selected) {
            R.drawable.ic_checked_vip_bg_white
        } else {
            R.drawable.ic_no_checked_vip_bg_white
        })

        val drawable = binding.avVipBorder.background
        // The border keeps the dp_2 width in both states, and selection only swaps between the two
        // VIP colors. A background that is not a GradientDrawable is left alone.
        if (drawable is GradientDrawable) {
            val gradientDrawable = drawable
            gradientDrawable.setStroke(context.resources.getDimension(R.dimen.dp_2).toInt(), context.resources.getColor(if (selected) R.color.vip_end_color else R.color.vip_end_50_color))
            binding.avVipBorder.background = gradientDrawable
        }
    }


}
