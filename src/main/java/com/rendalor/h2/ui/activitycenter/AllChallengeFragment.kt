/*
 * Shows the challenge list held in an activity-scoped ChallengeViewModel. When the view is
 * created, a cached ChallengeActivityEntity from DataStore is pushed into the LiveData.
 * loadAllChallenge is then called on first visibility, on pull-to-refresh and on a login-checked
 * retry. Each LiveData update rebuilds one flat list of banners, section titles, hot activities, a
 * partner entry and all activities for the adapter.
 */
package com.rendalor.h2.ui.activitycenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmenAllChallengeBinding
import com.rendalor.cn.widget.loading.LoadingHelper
import com.rendalor.h2.basic.BasicFragment
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.model.ChallengeActivityEntity
import com.rendalor.h2.model.ChallengePartnerEntity
import com.rendalor.h2.model.ChallengeTitleEntity
import com.rendalor.h2.ui.activitycenter.adapter.AllChallengeAdapter
import com.rendalor.h2.ui.activitycenter.viewmodel.ChallengeViewModel
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout

class AllChallengeFragment:BasicFragment() {
    /**
     * activityViewModels shares one instance with other fragments of the same activity.
     */
    val viewModel by activityViewModels<ChallengeViewModel>()

    private lateinit var mBinding:FragmenAllChallengeBinding

    private val mAdapter by lazy { AllChallengeAdapter() }

    private lateinit var mYogaLoadingView: LoadingHelper

    companion object{
        fun newInstance():AllChallengeFragment{
            return AllChallengeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmenAllChallengeBinding.inflate(inflater)
        // Assigned before the observer is attached, because showChallenges reads mYogaLoadingView
        // on every update.
        mYogaLoadingView = RetryLoadingView(mBinding.root,mBinding.layout.id)
        initRecyclerView()
        observeViewModel()
        // Show the cached challenge list until fresh data arrives
        val result = DataStore.getInstance().get(
            ChallengeActivityEntity::class.java.simpleName, object : TypeToken<ChallengeActivityEntity>() {
            }.type) as ChallengeActivityEntity?
        result?.let {
            viewModel.mAllChallengeLiveData.value = it
        }
        return mBinding.root
    }

    private fun initRecyclerView() {
        mBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@AllChallengeFragment.context)
            adapter = mAdapter
        }
        mBinding.smartRefreshLayout.run {
            setOnRefreshListener { this@AllChallengeFragment.onRefresh(it) }
            // Load-more is off, so the list changes only on refresh.
            setEnableLoadmore(false)
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        viewModel.loadAllChallenge()
    }

    private inner class RetryLoadingView(parent: ConstraintLayout, id: Int) : LoadingHelper(parent, id){
        /**
         * When the base check reports a logged-in user, this shows loading and reloads. Both
         * branches return true.
         */
        override fun isUserLoggedIn(): Boolean {
            return if (super.isUserLoggedIn()) {
                mYogaLoadingView.showLoading()
                viewModel.loadAllChallenge()
                true
            } else {
                true
            }
        }
    }


    private fun observeViewModel() {
        viewModel.mAllChallengeLiveData.observe(viewLifecycleOwner) { challengeActivityEntity ->
            showChallenges(challengeActivityEntity)
        }
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.loadAllChallenge()
    }

    private fun showChallenges(challengeActivityEntity: ChallengeActivityEntity) {
        mYogaLoadingView.hideLoading()
        val items = mutableListOf<Any>()
        items.addAll(challengeActivityEntity.banner)
        // The hot section title is added only when there are hot activities.
        if (!challengeActivityEntity.hotActivity.isNullOrEmpty()) {
            items.add(ChallengeTitleEntity(getString(R.string.hot_challenge)))
        }
        items.addAll(
            challengeActivityEntity.hotActivity.mapIndexed { index, hotActivity ->
                hotActivity.type = 3
                hotActivity.isLastInModule = index == challengeActivityEntity.hotActivity.size - 1
                hotActivity
            }
        )
        // The partner title and entry are always added, even when both activity lists are empty.
        items.add(ChallengeTitleEntity(getString(R.string.course_partner_inform)))
        items.add(ChallengePartnerEntity())
        if (!challengeActivityEntity.allActivity.isNullOrEmpty()) {
            items.add(ChallengeTitleEntity(getString(R.string.all_challenge)))
        }
        items.addAll(
            challengeActivityEntity.allActivity.map {
                it.type = 5
                it
            }
        )
        mAdapter.setItems(items)
        // Ends the pull indicator once the new items have been handed to the adapter.
        mBinding.smartRefreshLayout.finishRefresh()
    }
}
