/*
 * Shows a list of plans for bulk management. The plans arrive in the arguments, and on first
 * visibility the fragment builds its presenter and adapter and passes those plans to the
 * presenter's downloadPlans. The PlanManagerView methods then fill the list or switch the loading
 * and empty states. Selection lives on each Plan the adapter holds, so the selection methods all
 * read or edit mAdapter.items. Until first visibility the adapter is uninitialized, and those
 * methods fall back to doing nothing, returning false or returning an empty list.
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
import com.rendalor.h2.model.Plan
import com.rendalor.h2.ui.course.manage.adapter.PlanManagerAdapter

class PlanManagerFragment : ManagerFragment(), PlanManagerView {
    private lateinit var mPresenter: ManagerPresenter
    private lateinit var mAdapter: PlanManagerAdapter
    private lateinit var mBinding: FragmentPracticeManagerBinding

    private lateinit var mPlans: ArrayList<Plan>
    private lateinit var mYogaLoadingView: LoadingHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the bundle built by newInstance: the value is cast to a non-null list type, so
        // missing arguments fail here.
        mPlans = arguments?.getSerializable("PLAN_LIST") as ArrayList<Plan>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentPracticeManagerBinding.inflate(inflater)
        // Passes the list's view id as the container id the loading helper works over inside
        // rootLayout.
        mYogaLoadingView = PlanLoadingView(mBinding.rootLayout, mBinding.rvManagers.id)
        return mBinding.rootLayout
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        trackPageView()
        mPresenter = ManagerPresenter(this)
        // The host callback captured in onAttach is handed to the adapter.
        mAdapter = PlanManagerAdapter(true, mInteractionListener)
        mBinding.rvManagers.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

        mPresenter.downloadPlans(mPlans)
    }

    override fun onVisible() {
        super.onVisible()
        trackPageView()
    }

    private fun trackPageView() {
        PageviewAnalytics.create("360").setPageInfo(getString(R.string.plan_detail_list_text))
            .track()
    }

    override fun selectAll(selectStatus: Boolean) {
        if (!::mAdapter.isInitialized) return
        mAdapter.items.forEach { it.selected = selectStatus }
        mAdapter.notifyDataSetChanged()
    }

    override fun getRootLoadingView(): Boolean {
        if (!::mAdapter.isInitialized) return false
        return mAdapter.items.any { it.selected }
    }

    override fun hideEmptyNetwork(): Boolean {
        if (!::mAdapter.isInitialized) return false

        // all is true on an empty list, so the isNotEmpty check keeps an empty list from counting
        // as fully selected.
        return mAdapter.items.all { it.selected } && mAdapter.items.isNotEmpty()
    }

    override fun hideLoading(): List<Any> = if (::mAdapter.isInitialized) mAdapter.items else emptyList()

    override fun removeSelected() {
        if (!::mAdapter.isInitialized) return
        // Works on a copy of the items. For items [A*, B, C*], where * marks selected, showPlans
        // receives [B]. If every item was selected it receives an empty list, and the empty state
        // appears.
        val newItems = ArrayList(mAdapter.items)

        val needRemovePlans = mAdapter.items
            .filter { it.selected }

        needRemovePlans.forEach(newItems::remove)
        showPlans(newItems)

    }

    override fun refreshList() {
        mAdapter.notifyDataSetChanged()
    }

    override fun showPlans(planList: List<Plan>) {
        // An empty list shows the empty-state image and text, and the adapter is still given the
        // list afterward.
        if (planList.isEmpty())
            mYogaLoadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_session, getString(R.string.no_data))
        mAdapter.setItems(planList)
    }

    override fun showLoading(status: Boolean) {
        if (status) mYogaLoadingView.showLoading() else mYogaLoadingView.hideLoading()
    }

    override fun showEmptyNetworkWithImageAndText(emptyImage: Int, emptyText: String?) {
        mYogaLoadingView.showEmptyNetwork(emptyText)
    }

    companion object {
        fun newInstance(plans: ArrayList<Plan>): PlanManagerFragment {
            val instance = PlanManagerFragment()
            val bundle = Bundle()
            bundle.putSerializable("PLAN_LIST", plans)
            instance.arguments = bundle
            return instance
        }
    }


    inner class PlanLoadingView(rootView: ConstraintLayout, lottierViewContainerId: Int) : LoadingHelper(rootView, lottierViewContainerId) {
        override fun isUserLoggedIn(): Boolean {
            // Reload the plans when the loading view asks for a retry
            if (super.isUserLoggedIn()) mPresenter.downloadPlans(mPlans)
            // Always reports true to the helper, whether or not the reload ran.
            return true
        }
    }

}
