package com.rendalor.h2.ui.course.manage

import android.content.Context
import com.rendalor.h2.basic.BasicFragment

abstract class ManagerFragment : BasicFragment() {
    protected lateinit var mInteractionListener: ResultCallback

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement ResultCallback, or attaching throws a
        // ClassCastException.
        mInteractionListener = context as ResultCallback
    }

    /**
     * Sets every item's selection to selectStatus.
     */
    abstract fun selectAll(selectStatus: Boolean)

    // Whether any item is selected
    abstract fun getRootLoadingView(): Boolean

    // Whether the list is not empty and every item is selected
    abstract fun hideEmptyNetwork(): Boolean

    // The items currently shown
    abstract fun hideLoading(): List<Any>

    /**
     * Removes the selected items from the list.
     */
    abstract fun removeSelected()

    abstract fun refreshList()
}
