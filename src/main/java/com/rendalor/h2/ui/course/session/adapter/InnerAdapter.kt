/*
 * Feeds the horizontal strip of action cards. Each card shows the title, the formatted play time
 * and the cover, plus an explain icon only when the action has a detail. The session stored by
 * setSession is handed to each holder when it is created, not when it is bound. A recycled holder
 * therefore keeps the session it was built with. Tapping a card opens the action detail through
 * the listener, or shows a toast when there is nothing to open.
 */
package com.rendalor.h2.ui.course.session.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemSessionActionDetailsBinding
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.Action
import com.rendalor.h2.model.Session
import com.rendalor.h2.ui.course.session.SessionActionListener

class InnerAdapter(private val interaction: SessionActionListener) : BasicAdapter<Action>() {

    /**
     * Stays null until setSession is called; holders created while it is null always show the
     * toast on tap.
     */
    private var session: Session? = null

    fun setSession(session: Session) {
        this.session = session
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicAdapter.BasicViewHolder<Action> {
        val binding = ItemSessionActionDetailsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ActionListViewHolder(binding, session, interaction)
    }

    class ActionListViewHolder(
        val binding: ItemSessionActionDetailsBinding,
        val session: Session?,
        val interaction: SessionActionListener
    ) :
        BasicAdapter.BasicViewHolder<Action>(binding) {

        val titleView by lazy {
            binding.tvTitle
        }

        val ivExplain by lazy {
            binding.ivExplain
        }

        val tvDuration by lazy {
            binding.tvDuration
        }
        val sdvCover by lazy {
            binding.sdvCover
        }

        private val clMain by lazy {
            binding.layout
        }

        override fun bind2(action: Action, position: Int) {
            titleView.text = action.title
            tvDuration.text = CommonUtil.formatDuration(action.playTime)
            // The icon is hidden when there is no detail, matching the toast branch of the click
            // handler.
            ivExplain.visibility = if (action.detail != null) View.VISIBLE else View.GONE
            FrescoImageLoader2.setImageUri(sdvCover, action.logo)
            ViewClickHelper.setOnClick(
                {
                    // The detail opens only when the session and its action list are present and
                    // the action has a detail; any missing piece leads to the toast.
                    if (session?.actionList != null && action.detail != null) {
                        // The session id and the action id are both converted to strings for the
                        // listener.
                        interaction.onActionDetailClick(action.detail, session.isVip, session.sessionId.toString(), action.actionId.toString())
                    } else {
                        ToastUtil.show(R.string.no_action_details)
                    }
                },
                itemView
            )
        }
    }
}
