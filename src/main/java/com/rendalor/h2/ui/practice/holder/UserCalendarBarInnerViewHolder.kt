/*
 * Binds one day cell of a horizontal calendar strip: the week-day and month-day labels, a
 * completion mark or a practice dot, and a highlighted background for the selected date. Selection
 * is owned by UserCalendarBarAdapter. The cell compares its dayText with adapter.getSelectedDate()
 * and reports its own dayText through notifySelectedDate on click, so moving the highlight depends
 * on the adapter.
 */
package com.rendalor.h2.ui.practice.holder

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ItemUserCalendarBarInnerBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.UserCalendarForm
import com.rendalor.h2.ui.practice.adapter.UserCalendarBarAdapter

class UserCalendarBarInnerViewHolder(private val binding: ItemUserCalendarBarInnerBinding, private val adapter: UserCalendarBarAdapter, private val itemWidth: Int) : BasicAdapter.BasicViewHolder<UserCalendarForm.UserCalendarItemBean?>(binding) {
    override fun bind2(bean: UserCalendarForm.UserCalendarItemBean?, position: Int) {
        // A cell with no data or no context is left exactly as it was last bound.
        if (bean == null || context2 == null) return
        // The width is forced to itemWidth on every bind, so each cell takes the width the adapter
        // computed whatever the layout XML says. Reassigning layoutParams makes the view lay out
        // again.
        binding!!.root.layoutParams = binding!!.root.layoutParams.also { it.width = itemWidth }

        val isSelected = TextUtils.equals(bean.dayText, adapter.getSelectedDate())
        binding!!.tvWeekDay.text = bean.dayWeek
        binding!!.tvMonthDay.text = bean.dayMonth
        // There are three states. Complete shows the check image, practice scheduled but not done
        // shows the dot, and anything else shows neither.
        if (bean.complete) {
            binding!!.ivHasComplete.visibility = View.VISIBLE
            binding!!.viewNotComplete.visibility = View.GONE
        } else if (bean.hasPractice) {
            binding!!.ivHasComplete.visibility = View.GONE
            // The dot's background is tinted in place only when it is a GradientDrawable.
            val bgDrawable: Drawable = binding!!.viewNotComplete.background
            if (bgDrawable is GradientDrawable) {
                val colorId: Int
                // The dot turns white only on today's selected cell, where it sits over the strong
                // base-color highlight. Today unselected, or any other day, gets the low-remind
                // color.
                if (bean.today && isSelected) {
                    colorId = R.color.cn_white_base_color
                } else {
                    colorId = R.color.cn_textview_low_remind_color
                }
                bgDrawable.setColor(context2!!.resources.getColor(colorId))
                binding!!.viewNotComplete.background = bgDrawable
                binding!!.viewNotComplete.visibility = View.VISIBLE
            }
        } else {
            binding!!.ivHasComplete.visibility = View.GONE
            binding!!.viewNotComplete.visibility = View.GONE
        }
        if (isSelected) {
            // The selected day's background uses the base color for today and the lighter base
            // background color for any other day.
            val bgDrawable: Drawable = binding!!.viewMonthDayBg.background
            if (bgDrawable is GradientDrawable) {
                val colorId: Int
                if (bean.today) {
                    colorId = R.color.yoga_base_color
                } else {
                    colorId = R.color.cn_yoga_base_bg_color
                }
                bgDrawable.setColor(context2!!.resources.getColor(colorId))
                binding!!.viewMonthDayBg.background = bgDrawable
                binding!!.viewMonthDayBg.visibility = View.VISIBLE
            }
        } else {
            binding!!.viewMonthDayBg.visibility = View.GONE
        }
        // Today's labels use the base color, except that the month day turns white when selected
        // so it stays readable on the filled highlight.
        if (bean.today) {
            binding!!.tvWeekDay.setTextColor(context2!!.resources.getColor(R.color.yoga_base_color))
            if (isSelected) {
                binding!!.tvMonthDay.setTextColor(context2!!.resources.getColor(R.color.white))
            } else {
                binding!!.tvMonthDay.setTextColor(context2!!.resources.getColor(R.color.yoga_base_color))
            }
        } else {
            binding!!.tvWeekDay.setTextColor(context2!!.resources.getColor(R.color.cn_textview_remind_color))
            binding!!.tvMonthDay.setTextColor(context2!!.resources.getColor(R.color.cn_textview_theme_color))
        }
        // The click passes dayText, the same key compared against getSelectedDate above.
        ViewClickHelper.setClickListener({ v: View? -> adapter.notifySelectedDate(bean.dayText) }, itemView)
    }
}
