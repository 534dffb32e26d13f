/*
 * Lists a plan's Session rows. Each new InnerPlanSessionHolder gets the click listener plus the
 * plan and partner info stored on the adapter.
 */
package com.rendalor.h2.ui.course.plan.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.model.PartnerInfo
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.Session

class PlanSessionsAdapter(private val interaction: SessionClickListener) : BasicAdapter<Session>() {
    /**
     * Read only when a holder is created, so setPlan and setPartnerInfo must run before rows are
     * laid out; holders already made keep the values they got.
     */
    private var plan: Plan? = null
    private var partnerInfo: PartnerInfo? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun setPartnerInfo(partnerInfo: PartnerInfo?) {
        this.partnerInfo = partnerInfo
    }

    fun setPlan(plan: Plan?) {
        this.plan = plan
    }

    fun createHolder(parent: ViewGroup, viewType: Int): BasicViewHolder<Session> {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_yoga_plan_session, parent, false)
        return InnerPlanSessionHolder(view, interaction, plan, partnerInfo)
    }
}
