/*
 * Shows one tab of the user's challenges as a pull-to-refresh list, chosen by the integer "type"
 * argument (1, 2 or 3). The view model is shared with the host activity, so pulling to refresh in
 * a tab calls loadMyChallenge on that shared instance, and each tab observes only its own
 * LiveData. onCreateView must run initViews before observeData, because observeData switches on
 * the challengeType that initViews reads. Each observer hides the parent MyChallengeFragment's
 * loading indicator and toggles the empty-state group.
 */
package com.rendalor.h2.ui.activitycenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.databinding.FragmenMyChallengeSubBinding
import com.rendalor.h2.basic.BasicFragment
import com.rendalor.h2.ui.activitycenter.adapter.MyChallengeAdapter
import com.rendalor.h2.ui.activitycenter.viewmodel.ChallengeViewModel

class MyChallengeSubFragment : BasicFragment() {
    lateinit var binding: FragmenMyChallengeSubBinding

    /**
     * Scoped to the activity, so the parent fragment and every sub fragment share one instance and
     * one set of lists.
     */
    val viewModel: ChallengeViewModel by activityViewModels()

    val adapter: MyChallengeAdapter by lazy { MyChallengeAdapter() }

    /**
     * Stays 0 until initViews reads the argument, and 0 matches no branch in observeData.
     */
    private var challengeType = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmenMyChallengeSubBinding.inflate(inflater)
        initViews()
        observeData()
        return binding.root
    }

    private fun initViews() {
        binding.smartRefreshLayout.setOnRefreshListener {
            viewModel.loadMyChallenge()
        }
        binding.smartRefreshLayout.setEnableLoadmore(false)
        // With no bundle this gives 1, as newInstance does. A bundle without "type" gives 0 from
        // getInt, so that tab observes nothing.
        challengeType = arguments?.getInt("type") ?: 1
        adapter.type = challengeType
        binding.recyclerView.layoutManager =
            LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // A click on an item only flags the parent fragment for a refresh; when to reload is left
        // to MyChallengeFragment.
        adapter.mOnClickListener = {
            val parentFragment = parentFragment
            if (parentFragment is MyChallengeFragment) {
                parentFragment.setNeedRefresh(true)
            }
        }
    }

    private fun observeData() {
        when (challengeType) {
            1 -> viewModel.mInProgressLiveData.observe(viewLifecycleOwner) {
                val parentFragment = parentFragment
                if (parentFragment is MyChallengeFragment) {
                    parentFragment.dismissLoading()
                }
                // A null value leaves both the list and the refresh spinner unchanged. A non-null
                // value first hides the empty group, and an empty list then shows it again, so the
                // group is visible only for an empty result.
                if (it != null) {
                    binding.group.visibility = View.GONE
                    binding.smartRefreshLayout.finishRefresh()
                    adapter.setItems(it)
                }
                if (it?.isEmpty() == true) {
                    binding.group.visibility = View.VISIBLE
                }
            }
            2 -> viewModel.mNoStartLiveData.observe(viewLifecycleOwner) {
                val parentFragment = parentFragment
                if (parentFragment is MyChallengeFragment) {
                    parentFragment.dismissLoading()
                }
                if (it != null) {
                    binding.group.visibility = View.GONE
                    binding.smartRefreshLayout.finishRefresh()
                    adapter.setItems(it)
                }
                if (it?.isEmpty() == true) {
                    binding.group.visibility = View.VISIBLE
                }
            }
            3 -> viewModel.mFinishedLiveData.observe(viewLifecycleOwner) {
                val parentFragment = parentFragment
                if (parentFragment is MyChallengeFragment) {
                    parentFragment.dismissLoading()
                }
                if (it != null) {
                    binding.group.visibility = View.GONE
                    binding.smartRefreshLayout.finishRefresh()
                    adapter.setItems(it)
                }
                if (it?.isEmpty() == true) {
                    binding.group.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Sets no arguments, so the fragment shows type 1 unless a caller adds a "type" bundle.
         */
        fun newInstance(): MyChallengeSubFragment {
            return MyChallengeSubFragment()
        }
    }
}
