/*
 * Shows a mixed list of practice forms, schedules and plans in a RecyclerView, and lets the user
 * switch edit mode and select items. onCreateView must run first: it binds the layout and builds
 * the loading view. onFirstVisible then creates the adapter and the presenter and starts the first
 * load. Each later onVisible reloads. The presenter answers through showResources, and setSessions
 * removes given items and redisplays the rest through the same method. Several callbacks
 * dereference mAdapter with !!, so they rely on onFirstVisible having run.
 */
package com.rendalor.h2.ui.course.manage.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmentDownloadBinding
import com.rendalor.cn.widget.loading.LoadingHelper
import com.rendalor.h2.model.DownloadWrapper
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.PracticeIntelligenceForm
import com.rendalor.h2.model.UserScheduleData
import com.rendalor.h2.ui.course.manage.adapter.OtherDownloadAdapter

/**
 * 其他下载管理
 */
class OtherDownloadFragment : DownloadFragment(), DownloadView {

    /**
     * Set in onFirstVisible. Both onVisible and the loading view's isUserLoggedIn use it, so they
     * must not run before that.
     */
    private lateinit var mPresenter: CourseDownloadPresenter
    private lateinit var mBinding: FragmentDownloadBinding
    private lateinit var mYogaLoadingView: LoadingHelper
    private var mAdapter: OtherDownloadAdapter? = null
    private var pendingSelected: Boolean = false

    companion object {
        fun newInstance() = OtherDownloadFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentDownloadBinding.inflate(inflater)
        mYogaLoadingView = OtherDownloadLoadingView(this, mBinding.root, mBinding.rvDownloads.id)
        return mBinding.root
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        mAdapter = OtherDownloadAdapter(pendingSelected, interactionListener)
        with(mBinding.rvDownloads) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@OtherDownloadFragment.mAdapter
        }
        // The adapter is attached before the presenter starts loading, so the first result has
        // somewhere to go.
        mPresenter = CourseDownloadPresenter(this)
        mPresenter.refreshDownloads()
    }

    override fun onVisible() {
        super.onVisible()
        // Reloads every time the fragment becomes visible again, not only the first time.
        mPresenter.refreshDownloads()
    }

    /**
     * The adapter is built in onFirstVisible, so an edit toggle that arrives earlier is kept in
     * pendingSelected and passed to the adapter constructor.
     */
    override fun setEditable(editable: Boolean) {
        mAdapter?.run {
            deleteMode = editable
            notifyDataSetChanged()
        } ?: let {
            pendingSelected = editable
        }
    }

    /**
     * Only the three selectable types get their flag set; items of any other type are skipped.
     */
    override fun setSelectAll(selected: Boolean) {
        mAdapter?.run {
            items.forEach {
                when (it) {
                    is PracticeIntelligenceForm -> {
                        it.selected = selected
                    }
                    is UserScheduleData.UserSchedule -> {
                        it.selected = selected
                    }
                    is Plan -> {
                        it.selected = selected
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the adapter's current items, or an empty list while the adapter does not exist yet.
     */
    override fun setEmptyNetworkTopPadding(): List<Any> {
        return mAdapter?.items ?: emptyList()
    }

    /**
     * Returns true only if the adapter exists, holds at least one item, and every item of the
     * three selectable types is selected; other types are not checked. For example, a selected
     * Plan plus an unselected UserSchedule gives false, and so does an empty list.
     */
    override fun hideLoading(): Boolean {
        mAdapter?.run {
            items.forEach {
                when (it) {
                    is PracticeIntelligenceForm -> {
                        if (!it.selected) return false
                    }
                    is UserScheduleData.UserSchedule -> {
                        if (!it.selected) return false
                    }
                    is Plan -> {
                        if (!it.selected) return false
                    }
                }
            }
        } ?: return false
        return mAdapter!!.items.isNotEmpty()
    }

    override fun showResources(anyList: List<Any>, list: List<DownloadWrapper>) {
        // The no-data state is shown for an empty list, yet the empty list is still handed to the
        // adapter below.
        if (anyList.isEmpty()) {
            mYogaLoadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_session, getString(R.string.no_data))
        }
        // A non-empty second list posts an empty Bundle as a result to the parent fragment
        // manager.
        if (list.isNotEmpty()) {
            parentFragmentManager.setFragmentResult("", Bundle())
        }
        // This needs onFirstVisible to have run, since mAdapter is null before then.
        mAdapter!!.setItems(anyList)
    }

    /**
     * Works on a copy of the adapter's items and removes each given item of a known type by
     * equals. The rest is redisplayed with an empty second list, so no fragment result is posted.
     * Nothing happens while the adapter is null.
     */
    override fun setSessions(list: List<Any>) {
        mAdapter?.run {
            val tempList = ArrayList<Any>(items)
            list.forEach {
                when(it) {
                    is PracticeIntelligenceForm -> {
                        tempList.remove(it)
                    }
                    is UserScheduleData.UserSchedule -> {
                        tempList.remove(it)
                    }
                    is Plan -> {
                        tempList.remove(it)
                    }
                }
            }
            showResources(tempList, ArrayList())
        }
    }

    override fun setLoading4(loading: Boolean) {
        if (loading) {
            // While rows are shown, a loading request is ignored so the list stays visible; a hide
            // request always goes through.
            if (mAdapter!!.itemCount > 0) {
                return
            }
            mYogaLoadingView.showLoading()
        } else {
            mYogaLoadingView.hideLoading()
        }
    }

    override fun showEmptyNetworkWithImageAndText(imageRes: Int, text: String?) {
        // Shows only the text form of the empty state, and only when the adapter has no rows;
        // imageRes is not passed on.
        if (mAdapter!!.itemCount > 0) {
            return
        }
        mYogaLoadingView.showEmptyNetwork(text)
    }

    class OtherDownloadLoadingView(private val fragment: OtherDownloadFragment, layout: ConstraintLayout, id: Int) : LoadingHelper(layout, id) {

        /**
         * Reloads when the superclass check passes, and returns true in every case.
         */
        override fun isUserLoggedIn(): Boolean {
            if (super.isUserLoggedIn()) {
                fragment.mPresenter.refreshDownloads()
            }
            return true
        }
    }
}
