/*
 * Fills the free option card of the onboarding screen and switches how it looks when picked.
 * bindOptions builds an inner list of mixed items from one OptionsBean and gives it to a new
 * OnBoardingAdapter created with isFree = true. setSelected only repaints icons, colors and the
 * border, so the two can be called in either order.
 */
package com.rendalor.h2.ui.sign.onboarding.ab4.viewholder

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ItemNewUserOnBoardingOptionFreeBinding
import com.rendalor.cn.model.bean.NewUserOnBoardingBean
import com.rendalor.h2.ui.sign.onboarding.ab4.OnBoardingAdapter

/**
 * 绑定free的items列表
 * **/
class FreeOptionBinder(private val context: Context, private val binding: ItemNewUserOnBoardingOptionFreeBinding) {

    fun bindOptions(bean: NewUserOnBoardingBean.OptionsBean?) {
        // A null bean returns before anything is touched, so the title and list keep whatever an
        // earlier call set.
        bean ?: let { return }
        binding.tvFreeTitle.text = bean.title
        // Each call installs a new layout manager and adapter, so the list is replaced rather than
        // added to.
        binding.rvFree.layoutManager = LinearLayoutManager(context)
        val mAdapter = OnBoardingAdapter(isFree = true)
        binding.rvFree.adapter = mAdapter
        // Turned off so the inner list does not take scroll gestures from the scrolling parent it
        // sits in.
        binding.rvFree.isNestedScrollingEnabled = false

        // Item order is a type 1 item with the recommend reasons, then the bean itself, then
        // sessions when sourceType is 2, then a type 2 item and one type 3 item per legal image.
        // With sourceType 1 and two images that gives five items.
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
        binding.ivFreeRight.setImageResource(if (selected) {
            R.drawable.icon_new_user_on_boarding_free_select_right
        } else {
            R.drawable.icon_new_user_on_boarding_free_unselect_right
        })
        binding.ivFreeLeft.setImageResource(if (selected) {
            R.drawable.icon_new_user_on_boarding_free_select_left
        } else {
            R.drawable.icon_new_user_on_boarding_free_unselect_left
        })

        val background = binding.llFreeTitle.background
        // Only a GradientDrawable background is recolored; any other background stays as it is.
        if (background is GradientDrawable) {
            val drawable = background
            drawable.colors = intArrayOf(context.resources.getColor(if (selected) R.color.yoga_base_color else R.color.cn_white_base_color), context.resources.getColor(if (selected) R.color.color_9DB2FE else R.color.color_F3F4F7))
            binding.llFreeTitle.background = drawable
        }
        binding.ivFreeCheck.setImageResource(if (selected) {
            R.drawable.ic_checked_yoga_base_bg_white
        } else {
            R.drawable.ic_no_checked
        })
        binding.tvFreeTitle.setTextColor(context.resources.getColor(if (!selected) R.color.cn_textview_normal_color else R.color.cn_white_base_color))
        val drawable = binding.avFreeBorder.background
        if (drawable is GradientDrawable) {
            val gradientDrawable = drawable
            // The stroke has the same width in both states, and an unselected card just gets a
            // transparent stroke color.
            gradientDrawable.setStroke(context.resources.getDimension(R.dimen.dp_2).toInt(), context.resources.getColor(if (!selected) R.color.transparent else R.color.yoga_base_color))
            binding.avFreeBorder.background = gradientDrawable
        }
    }
}
