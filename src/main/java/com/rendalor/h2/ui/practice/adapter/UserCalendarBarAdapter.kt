/*
 * Shows a UserCalendarForm's items as fixed-width cells. Assigning calendarForm replaces the item
 * list, and null clears it. Each view holder gets this adapter and the computed width, and a date
 * passed to notifySelectedDate goes to the optional listener.
 */
package com.rendalor.h2.ui.practice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.rendalor.cn.R
import com.rendalor.cn.databinding.ItemUserCalendarBarInnerBinding
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.UserCalendarForm
import com.rendalor.h2.ui.practice.holder.UserCalendarBarInnerViewHolder
import com.rendalor.h2.ui.practice.holder.UserCalendarBarListener

class UserCalendarBarAdapter(mContext: Context) :
    BasicAdapter<UserCalendarForm.UserCalendarItemBean>() {
    private var listener: UserCalendarBarListener? = null
    var calendarForm: UserCalendarForm? = null
        set(value) {
            field = value
            if (value != null) {
                setItems(value.calendarItemList)
            } else {
                setItems(emptyList())
            }
        }
    /**
     * Takes the window width less 49dp and splits it by integer division into 13 columns on sw600
     * screens and 6 otherwise; e.g. 1080 px with 49dp as 147 px gives 933 / 6 = 155 px.
     */
    private val itemWidth: Int =
        (CommonUtil.getWindowWidth(mContext) - CommonUtil.dpToPx(
            mContext,
            49f
        )) / if (mContext.resources.getBoolean(R.bool.isSw600)) 13 else 6

    fun setListener(listener: UserCalendarBarListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BasicViewHolder<UserCalendarForm.UserCalendarItemBean?> {
        val binding = ItemUserCalendarBarInnerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return UserCalendarBarInnerViewHolder(binding, this, itemWidth)
    }

    /**
     * Empty string when there is no form or no selected date.
     */
    fun getSelectedDate(): String = calendarForm?.userCalendarSelectDate ?: ""

    /**
     * A null date is sent as an empty string.
     */
    fun notifySelectedDate(date: String?) {
        listener?.onPlanClick(date ?: "")
    }

}
