/*
 * Adapter for the plan-session rows of the user calendar. It inflates
 * UserCalendarPlanSessionViewHolder, passing itself and the context, and its mutable fields hold
 * the callback, date, source and first-train settings on the adapter each holder receives.
 */
package com.rendalor.h2.ui.practice.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.rendalor.cn.databinding.ItemUserCalendarPlanSessionBinding
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.UserCalendarPlanBean

class UserCalendarPlanSessionAdapter(private val context: Context) : BasicAdapter<UserCalendarPlanBean?>() {
    var actionCallback: PlanSessionListener? = null
    var practiceDate: Long = 0
    var sourceTag: String = ""
    var firstTrain = false
    var analyticsSource: String = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicAdapter.BasicViewHolder<UserCalendarPlanBean?> {
        // Each holder gets a fresh binding that is not attached to the parent, since the list
        // attaches item views itself.
        return UserCalendarPlanSessionViewHolder(ItemUserCalendarPlanSessionBinding.inflate(LayoutInflater.from(parent.context), parent, false), this, context)
    }
}
