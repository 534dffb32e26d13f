/*
 * Adapter for the sessions of a generated schedule. It only creates view holders, and its public
 * fields are the settings each UserCalendarIntelligenceSessionViewHolder reads while binding and
 * when tapped. They should be set before items are bound or clicked.
 */
package com.rendalor.h2.ui.practice.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.rendalor.cn.databinding.ItemUserCalendarSessionInnerBinding
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.Session

class UserCalendarIntelligenceSessionAdapter(private val context: Context) : BasicAdapter<Session?>() {
    /**
     * When false, every tap only shows a toast, and every card shows the lock icon.
     */
    var practiced = false
    var sourceTag: String = ""
    var practiceDate: Long = 0
    var firstTrain = false
    var autoPlay = false
    var analyticsSource: String = ""
    var trackAnalytics = false
    var analyticsPage: String = ""
    var availabilityState = 0
    var actionCallback: PlanSessionListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicAdapter.BasicViewHolder<Session?> {
        return UserCalendarIntelligenceSessionViewHolder(ItemUserCalendarSessionInnerBinding.inflate(LayoutInflater.from(parent.context), parent, false), this, context)
    }
}
