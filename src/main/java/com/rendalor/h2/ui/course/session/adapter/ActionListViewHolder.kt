/*
 * Shows a session's actions as a header with a title and an action count, above a horizontal strip
 * of action cards. Taps on the count or the arrow go to the listener. Views are looked up lazily
 * from the root view. The init block sets up the strip once, giving it the inner adapter, a
 * horizontal layout manager and spacing. Each bind then passes the session and its action list
 * into that same adapter instance.
 */
package com.rendalor.h2.ui.course.session.adapter

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.Session
import com.rendalor.h2.ui.course.session.SessionActionListener
import com.rendalor.h2.widget.HorizontalRecyclerView

/**
 * 动作列表
 */
class ActionListViewHolder(
    view: View,
    val interaction: SessionActionListener
) : BasicAdapter.BasicViewHolder<Session>(view) {
    val rootView: View = view

    val titleView by lazy {
        rootView.findViewById<TextView>(R.id.tv_title)!!
    }

    val descView by lazy {
        rootView.findViewById<TextView>(R.id.tv_desc)!!
    }

    val arrowsView by lazy {
        rootView.findViewById<ImageView>(R.id.iv_arrows)!!
    }

    val recyclerView by lazy {
        rootView.findViewById<HorizontalRecyclerView>(R.id.recycler_view)!!
    }

    val ivArrows by lazy {
        rootView.findViewById<ImageView>(R.id.iv_arrows)!!
    }

    /**
     * One adapter per holder, reused across binds, so rebinding only swaps its data.
     */
    val adapter by lazy {
        InnerAdapter(interaction)
    }

    init {
        ivArrows.visibility = View.VISIBLE

        // Turns off nested scrolling so the strip does not take part in nested scrolling with the
        // enclosing list.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setPadding(0, 0, 0, 0)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context2, LinearLayoutManager.HORIZONTAL, false)
        // Spacing: the first card gets 16dp on the left, and the others get 12dp. The last card
        // also gets 16dp on the right, so 3 cards give 16, 12, and 12+16. With a single card,
        // position 0 is also the last, and only the first branch runs, so it has no right inset.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                val lastPosition = state.itemCount - 1
                if (childAdapterPosition == 0) {
                    outRect.left = CommonUtil.dpToPx(view.context, 16f)
                } else if (childAdapterPosition == lastPosition) {
                    outRect.left = CommonUtil.dpToPx(view.context, 12f)
                    outRect.right = CommonUtil.dpToPx(view.context, 16f)
                } else {
                    outRect.left = CommonUtil.dpToPx(view.context, 12f)
                }
            }
        })
    }

    override fun bind2(session: Session, position: Int) {
        titleView.text = "课程动作"
        descView.text = "共${session.actionList.size}个动作"
        // The session is set before the items so that card holders created for these items are
        // given this session.
        adapter.setSession(session)
        adapter.setItems(session.actionList)
        ViewClickHelper.setOnClick(
            {
                // Passes the whole action list, the VIP flag and the session id as a string.
                interaction.onActionsUpdated(session.actionList, session.isVip, session.sessionId.toString())
            },
            descView, arrowsView
        )
    }
}
