/*
 * Inflates session rows for a RecyclerView and gives each holder a lambda that reads the adapter's
 * current edit flag, so setEditMode reaches holders that already exist without recreating them.
 */
package com.rendalor.h2.ui.course.manage.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.databinding.ItemManageSessionBinding
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.Session
import com.rendalor.h2.ui.course.manage.ResultCallback

class SessionManagerAdapter(
    private var editMode: Boolean,
    private val interactionListener: ResultCallback
) : BasicAdapter<Session>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createSessionViewHolder(parent, viewType)
    }

    fun createSessionViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BasicAdapter.BasicViewHolder<Session> {
        val viewBinding = ItemManageSessionBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // The lambda captures the adapter rather than the value, so each call returns editMode as
        // it stands at that moment.
        return SessionManagerViewHolder(viewBinding, interactionListener) {
            editMode
        }
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }
}
