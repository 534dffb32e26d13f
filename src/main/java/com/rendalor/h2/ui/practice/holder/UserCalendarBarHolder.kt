/*
 * Sets up the horizontal calendar strip and a settings button with a red dot. The strip is a
 * left-snapping RecyclerView fed by UserCalendarBarAdapter, and the red dot's dismissal is
 * persisted in DataStore. The owner assigns listener, which is also handed to the adapter, then
 * calls bindForm to show the bar with a form. refresh, scrollToToday, hideBar and hideRedPoint act
 * on the same views afterwards.
 */
package com.rendalor.h2.ui.practice.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.databinding.IncludeUserCalendarBarBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.model.UserCalendarForm
import com.rendalor.h2.ui.practice.adapter.UserCalendarBarAdapter
import com.rendalor.h2.widget.LinearAlignLeftSnapHelper

class UserCalendarBarHolder(private val binding: IncludeUserCalendarBarBinding, context: Context) {
    companion object

    private var adapter: UserCalendarBarAdapter?
    private val layoutManager: LinearLayoutManager
    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvCalendar.layoutManager = layoutManager
        adapter = UserCalendarBarAdapter(context)
        binding.rvCalendar.adapter = adapter
        LinearAlignLeftSnapHelper().attachToRecyclerView(binding.rvCalendar)
        // A missing stored value counts as false, so the dot shows until the flag has been stored
        // once.
        val hidePoint = DataStore.getInstance().get("USER_CALENDAR_SETTING_HIDE_RED_POINT", Boolean::class.java) ?: false
        binding.ivRedPoint.visibility = if (hidePoint) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // When the dot was showing, a click stores the flag, hides the dot and reports
        // onRedPointHidden, and every click reports onCalendarBarClick. The check uses the
        // hidePoint value read at construction.
        ViewClickHelper.setOnClickListener({
            if (!hidePoint) {
                DataStore.getInstance().put("USER_CALENDAR_SETTING_HIDE_RED_POINT", true)
                binding.ivRedPoint.visibility = View.GONE
                listener?.onRedPointHidden()
            }
            listener?.onCalendarBarClick()
        }, binding.flSetting)
    }

    /**
     * Assigning a listener also passes it to the adapter, so the adapter and the bar report to the
     * same receiver.
     */
    var listener : UserCalendarBarListener? = null
        set(value) {
            field = value
            adapter?.setListener(value)
        }

    fun bindForm(userCalendarForm: UserCalendarForm) {
        binding.root.visibility = View.VISIBLE
        // The adapter is created in init, so the safe call always reaches it here.
        adapter?.calendarForm = userCalendarForm
    }

    fun scrollToToday() {
        // Moves adapter position 29 flush to the start edge with no offset.
        layoutManager.scrollToPositionWithOffset(29, 0)
    }

    fun hideBar() {
        binding.root.visibility = View.GONE
    }

    fun hideRedPoint() {
        binding.ivRedPoint.visibility = View.GONE
    }

    fun refresh() {
        // Rebinds every item of the strip.
        adapter?.notifyDataSetChanged()
    }
}
