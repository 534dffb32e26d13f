/*
 * Shows the programs of one calendar date in a vertical RecyclerView. The constructor attaches a
 * LinearLayoutManager and the adapter. setListener passes the listener on to the adapter.
 * showCalendarForm copies the date stamp, entrance, click source URL and today flag into the
 * adapter before handing it the program list, or hides the list when that list is empty.
 */
package com.rendalor.h2.ui.practice.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.h2.model.UserCalendarForm

class UserCalendarPlanHolder(recyclerView: RecyclerView, mContext: Context) {
    private val recyclerView: RecyclerView = recyclerView
    private val adapter: UserCalendarPlanSessionAdapter = UserCalendarPlanSessionAdapter(mContext)
    private var listener: PlanSessionListener? = null

    init {
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // Nested scrolling is turned off for this list.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    fun setListener(listener: PlanSessionListener?) {
        this.listener = listener
        // The adapter keeps its own reference, so passing null here also clears the adapter's
        // callback.
        adapter.actionCallback = listener
    }

    fun showCalendarForm(userCalendarForm: UserCalendarForm) {
        if (!userCalendarForm.userCalendarDateInfoBean.dateProgram.isEmpty()) {
            recyclerView.visibility = View.VISIBLE
            adapter.practiceDate = userCalendarForm.userCalendarDateInfoBean.dateStamp
            adapter.sourceTag = userCalendarForm.mEntrance
            adapter.analyticsSource = userCalendarForm.mClickSourceUrl
            // These fields are assigned before setItems, so they are already in place when rows
            // for the new items are bound.
            adapter.firstTrain = userCalendarForm.selectDateIsToday()
            adapter.setItems(userCalendarForm.userCalendarDateInfoBean.dateProgram)
        } else {
            recyclerView.visibility = View.GONE
        }
    }

    fun hide() {
        recyclerView.visibility = View.GONE
    }
}
