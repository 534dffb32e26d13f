/*
 * Base class for download-list fragments. onAttach casts the host context to ResultCallback, so
 * the host must implement it or attaching throws ClassCastException. Subclasses take sessions,
 * edit and select-all state through the abstract hooks.
 */
package com.rendalor.h2.ui.course.manage.download

import android.content.Context
import com.rendalor.h2.basic.BasicFragment
import com.rendalor.h2.ui.course.manage.ResultCallback

abstract class DownloadFragment : BasicFragment() {

    protected lateinit var interactionListener: ResultCallback

    override fun onAttach(context: Context) {
        super.onAttach(context)
        interactionListener = context as ResultCallback
    }

    abstract fun setSessions(sessions: List<Any>)

    abstract fun setEditable(edit: Boolean)

    abstract fun setSelectAll(selected: Boolean)

    abstract fun setEmptyNetworkTopPadding(): List<Any>

    abstract fun hideLoading() : Boolean

}
