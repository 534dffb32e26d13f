/*
 * Shows the sessions passed in through arguments in a selectable RecyclerView and answers
 * ManagerFragment's selection queries. onCreate reads the session list and onCreateView builds the
 * binding and its loading helper. onFirstVisible creates the adapter, and from then on the
 * adapter's items are the list shown. Select-all and removal work on those items and redraw the
 * list. A page view is tracked on the first visibility and again on each later one.
 */
package com.rendalor.h2.ui.course.manage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmentPracticeManagerBinding
import com.rendalor.cn.widget.loading.LoadingHelper
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.model.Session
import com.rendalor.h2.ui.course.manage.adapter.SessionManagerAdapter

class SessionManagerFragment : ManagerFragment() {
    private lateinit var mBinding: FragmentPracticeManagerBinding
    private lateinit var mYogaLoadingView: LoadingHelper
    private lateinit var mSessions: ArrayList<Session>
    private lateinit var mAdapter: SessionManagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list must be stored under "SESSION_LIST", as newInstance does, or this cast fails.
        this.mSessions = arguments?.getSerializable("SESSION_LIST") as ArrayList<Session>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        mBinding = FragmentPracticeManagerBinding.inflate(inflater)
        mYogaLoadingView = ListLoadingView(mBinding.rootLayout, mBinding.rvManagers.id)
        return mBinding.root
    }

    override fun onFirstVisible() {
        super.onFirstVisible()

        trackCourseView()
        // The adapter exists only after onFirstVisible, so the overrides below return early or give
        // defaults until then.
        mAdapter = SessionManagerAdapter(true, mInteractionListener)
        with(mBinding.rvManagers) {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

        showSessions(mSessions)
    }

    override fun onVisible() {
        super.onVisible()
        trackCourseView()
    }

    private fun trackCourseView() {
        PageviewAnalytics.create("360")
                .setPageInfo(getString(R.string.course_default_text))
                .track()
    }

    override fun selectAll(selected: Boolean) {
        if (!::mAdapter.isInitialized) return

        mAdapter.items.forEach { session -> session.selected = selected }
        mAdapter.notifyDataSetChanged()
    }

    override fun removeSelected() {
        if (!::mAdapter.isInitialized) return

        // Works on a copy so the adapter's own list is not changed while it is filtered; only the
        // unselected sessions go back through showSessions.
        val remainedSessions = ArrayList<Session>(mAdapter.items)
        mAdapter.items
                .filter(Session::selected)
                .forEach(remainedSessions::remove)

        showSessions(remainedSessions)
    }

    /**
     * Returns every current item, selected or not, or an empty list before the adapter exists.
     */
    override fun hideLoading(): List<Any> {
        return if (!::mAdapter.isInitialized) emptyList() else mAdapter.items
    }

    override fun hideEmptyNetwork(): Boolean {
        if (!::mAdapter.isInitialized) return false

        // True only when at least one item exists and every item is selected: three selected items
        // give true, and an empty list gives false.
        return mAdapter.items.find { session -> !session.selected } == null &&
                mAdapter.items.isNotEmpty()
    }

    override fun getRootLoadingView(): Boolean {
        if (!::mAdapter.isInitialized) return false

        // True if any item is selected.
        return mAdapter.items.find { session -> session.selected } != null
    }

    override fun refreshList() {
        // Unlike the other overrides this has no init check and throws if called before onFirstVisible.
        mAdapter.notifyDataSetChanged()
    }

    private fun showSessions(sessions: List<Session>) {
        // An empty list still reaches setItems, so the adapter is cleared while the empty state is
        // shown.
        if (sessions.isEmpty())
            mYogaLoadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_session,
                    getString(R.string.no_data))

        mAdapter.setItems(sessions)
    }

    private class ListLoadingView(
            layout: ConstraintLayout, recyclerViewId: Int
    ) : LoadingHelper(layout, recyclerViewId)

    companion object {
        /**
         * Packs the sessions as a Serializable argument that onCreate reads back.
         */
        fun newInstance(sessions: ArrayList<Session>): SessionManagerFragment {
            return SessionManagerFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("SESSION_LIST", sessions)
                }
            }
        }
    }

}
