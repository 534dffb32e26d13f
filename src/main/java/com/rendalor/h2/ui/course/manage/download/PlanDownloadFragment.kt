/*
 * Shows the user's plans in a RecyclerView with edit mode and select-all, following the same
 * lifecycle as the other download list. onCreateView builds the binding and loading view, and
 * onFirstVisible creates the adapter and presenter. The presenter's loadPlanDownloads runs on the
 * first show and on every later show, and its result arrives in showPlans. setSessions removes
 * given plans and redisplays the rest through the same path.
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
import com.rendalor.h2.model.Plan
import com.rendalor.h2.ui.course.manage.adapter.PlanManagerAdapter

/**
 * 计划的下载管理
 */
class PlanDownloadFragment : DownloadFragment(), DownloadView {

    private lateinit var mPresenter: CourseDownloadPresenter
    private lateinit var mBinding: FragmentDownloadBinding
    private lateinit var mYogaLoadingView: LoadingHelper
    private var mAdapter: PlanManagerAdapter? = null
    private var pendingSelected: Boolean = false

    companion object {
        fun newInstance() = PlanDownloadFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentDownloadBinding.inflate(inflater)
        mYogaLoadingView = PlanDownloadLoadingView(this, mBinding.root, mBinding.rvDownloads.id)
        return mBinding.root
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The adapter starts in whatever edit mode setEditable recorded before this point.
        mAdapter = PlanManagerAdapter(pendingSelected, interactionListener)
        with(mBinding.rvDownloads) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PlanDownloadFragment.mAdapter
        }
        // Created after the adapter, so showPlans can rely on mAdapter being set.
        mPresenter = CourseDownloadPresenter(this)
        mPresenter.loadPlanDownloads()
    }

    override fun onVisible() {
        super.onVisible()
        mPresenter.loadPlanDownloads()
    }

    /**
     * The value is only stored until the adapter exists; after that, the mode changes and every
     * row is redrawn.
     */
    override fun setEditable(editable: Boolean) {
        mAdapter?.run {
            setDeleteMode(editable)
            notifyDataSetChanged()
        } ?: let {
            pendingSelected = editable
        }
    }

    /**
     * All items are plans here, so each flag is set with no type check.
     */
    override fun setSelectAll(selected: Boolean) {
        mAdapter?.run {
            items.forEach {
                it.selected = selected
            }
            notifyDataSetChanged()
        }
    }

    override fun setEmptyNetworkTopPadding(): List<Any> {
        return mAdapter?.items ?: emptyList()
    }

    /**
     * Returns true only if the adapter exists, is non-empty and every plan is selected; for
     * example, three plans with one unselected give false.
     */
    override fun hideLoading(): Boolean {
        mAdapter?.run {
            items.forEach {
                if (!it.selected) return false
            }
        } ?: return false
        return mAdapter!!.items.isNotEmpty()
    }

    override fun showPlans(planList: List<Plan>) {
        // The no-data state is shown for an empty list, but the empty list still reaches the
        // adapter.
        if (planList.isEmpty()) {
            mYogaLoadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_session, getString(R.string.no_data))
        }
        mAdapter!!.setItems(planList)
    }

    /**
     * Copies the current plans and drops each Plan in list that equals one of them; other types
     * are ignored. The remainder goes through showPlans, so removing the last plan shows the
     * no-data state.
     */
    override fun setSessions(list: List<Any>) {
        mAdapter?.run {
            val tempList = ArrayList<Any>(items)
            list.forEach {
                if (it is Plan) {
                    tempList.remove(it)
                }
            }
            showPlans(tempList as MutableList<Plan>)
        }
    }

    override fun setLoading4(loading: Boolean) {
        if (loading) {
            // Existing rows suppress the loading indicator; hiding always runs.
            if (mAdapter!!.itemCount > 0) {
                return
            }
            mYogaLoadingView.showLoading()
        } else {
            mYogaLoadingView.hideLoading()
        }
    }

    override fun showEmptyNetworkWithImageAndText(imageRes: Int, text: String?) {
        // Only the text form of the empty state is shown, and only when there are no rows.
        if (mAdapter!!.itemCount > 0) {
            return
        }
        mYogaLoadingView.showEmptyNetwork(text)
    }

    class PlanDownloadLoadingView(private val fragment: PlanDownloadFragment, layout: ConstraintLayout, id: Int) : LoadingHelper(layout, id) {

        /**
         * Reloads plans when the superclass check passes; the result is true either way.
         */
        override fun isUserLoggedIn(): Boolean {
            if (super.isUserLoggedIn()) {
                fragment.mPresenter.loadPlanDownloads()
            }
            return true
        }
    }
}
