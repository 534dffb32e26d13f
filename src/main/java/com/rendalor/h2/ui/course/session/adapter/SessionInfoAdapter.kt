/*
 * Supplies the session detail list with three row kinds. Position 0 is always the intro header;
 * every later row is a meditation row or an action row, chosen by the session's isMeditation flag.
 * getItemViewType returns a code, and createItemViewHolder inflates the layout and holder that
 * match it. The listener given to the constructor is shared by the intro and action holders.
 */
package com.rendalor.h2.ui.course.session.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.basic.DefaultViewHolder
import com.rendalor.h2.model.Session
import com.rendalor.h2.ui.course.session.SessionActionListener

class SessionInfoAdapter(private val iSessionDetailInteraction: SessionActionListener) :
    BasicAdapter<Session>() {

    companion object {}

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = createItemViewHolder(parent, viewType)

    override fun getItemViewType(position: Int): Int {
        when {
            // Position 0 returns the intro code before the item is looked at, so the first item
            // never takes the meditation or action path.
            position == 0 -> return 100
            (items[position] as Session).isMeditation -> return 102
            else -> return 101
        }
    }

    /**
     * The codes here must match those from getItemViewType: 100 intro, 101 action, 102 meditation.
     */
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): BasicViewHolder<Session> {
        return when (viewType) {
            100 -> {
                val introView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_session_detail_intro, parent, false)
                SessionDetailIntroViewHolder(introView, iSessionDetailInteraction)
            }
            101 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_practice_intensive_video, parent, false)
                ActionListViewHolder(itemView, iSessionDetailInteraction)
            }
            102 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_session_detail_meditation, parent, false)
                MeditationViewHolder(itemView)
            }
            else -> {
                // Any other code gets an empty plain View wrapped in DefaultViewHolder.
                val view = View(parent.context)
                DefaultViewHolder(view)
            }
        }
    }
}
