/*
 * Shows the user's own challenges in three sub-tabs (in progress, not started and finished), each
 * a MyChallengeSubFragment told its tab by a "type" argument. It shares the activity's
 * ChallengeViewModel, first filling the my-challenge LiveData from a cached entity in DataStore
 * and then requesting fresh data. A LoadingHelper overlay covers the content until dismissLoading
 * is called. Data is requested again when the page becomes visible if setNeedRefresh(true) was
 * called or the user was logged out at the last pause.
 */
package com.rendalor.h2.ui.activitycenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmenMyChallengeBinding
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.loading.LoadingHelper
import com.rendalor.h2.basic.BasicFragment
import com.rendalor.h2.basic.ViewPagerAdapter
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.model.MyChallengeActivityEntity
import com.rendalor.h2.ui.activitycenter.viewmodel.ChallengeViewModel
import com.rendalor.h2.util.UserUtil
import com.google.gson.reflect.TypeToken

class MyChallengeFragment : BasicFragment() {

    val viewModel: ChallengeViewModel by activityViewModels()

    lateinit var binding: FragmenMyChallengeBinding

    lateinit var loadingView: LoadingHelper

    lateinit var tabPagerAdapter: ViewPagerAdapter

    val fragments by lazy { ArrayList<MyChallengeSubFragment>() }

    private var needRefresh = false

    private var wasOffline = false

    /**
     * The flag is consumed and cleared by the next onVisible.
     */
    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
    }

    companion object {
        fun newInstance() = MyChallengeFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmenMyChallengeBinding.inflate(inflater)

        // When the base login check passes, the overlay is shown again and the list reloaded; the
        // method returns true whichever way that check goes.
        loadingView = object : LoadingHelper(binding.root, binding.layout.id) {
            override fun isUserLoggedIn(): Boolean {
                if (super.isUserLoggedIn()) {
                    loadingView.showLoading()
                    viewModel.loadMyChallenge()
                }
                return true
            }
        }
        loadingView.showLoading()

        // The cache is keyed by the entity's simple class name and read back with a Gson TypeToken
        // of that class.
        val myChallengeActivityEntity = DataStore.getInstance().get<MyChallengeActivityEntity>(MyChallengeActivityEntity::class.java.simpleName, object : TypeToken<MyChallengeActivityEntity>() {}.type)
        if (myChallengeActivityEntity != null) {
            viewModel.mMyChallengeLiveData.value = myChallengeActivityEntity
        }
        // Fresh data is requested whether or not the cache had an entry, so a cached entry is
        // shown first and the load follows regardless.
        viewModel.loadMyChallenge()

        initFragments()

        return binding.root
    }

    private fun initFragments() = with(binding) {

        // Type values 1, 2 and 3 line up by position with the three titles below.
        val fragmentList = listOf(
            MyChallengeSubFragment.newInstance().apply { arguments = Bundle().apply { putInt("type", 1) } },
            MyChallengeSubFragment.newInstance().apply { arguments = Bundle().apply { putInt("type", 2) } },
            MyChallengeSubFragment.newInstance().apply { arguments = Bundle().apply { putInt("type", 3) } }
        )

        // Clearing first keeps the list at three entries when the view is created again.
        fragments.clear()
        fragments.addAll(fragmentList)

        tabPagerAdapter = ViewPagerAdapter(
            childFragmentManager,
            fragmentList,
            listOf(
                getString(R.string.challenge_ing),
                getString(R.string.challenge_not_start),
                getString(R.string.challenge_finished)
            )
        )


        viewPager.adapter = tabPagerAdapter
        // A limit of 3 covers all three pages, so none is destroyed on swipe.
        viewPager.offscreenPageLimit = 3
        tabStrip.setViewPager(viewPager)
        initTabStyle()
        tabStrip.populateTabs()
    }

    private fun initTabStyle() = with(binding) {
        // Sizes are given in dp and converted to pixels for this screen's density.
        tabStrip.setTextSize(CommonUtil.dpToPx(context, 14f))
        tabStrip.setTextWidth(CommonUtil.dpToPx(context, 74f))
        tabStrip.setTextHeight(CommonUtil.dpToPx(context, 32f))
        tabStrip.setMaxEms(4)
        tabStrip.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.cn_textview_remind_color),
            ContextCompat.getColor(requireContext(), R.color.yoga_base_color)
        )
        tabStrip.setCurrentTabBackgroundColor(R.drawable.shape_choiceness_tab2)
        tabStrip.setTabBackground(R.drawable.shape_choiceness_current_tab2)
    }

    fun dismissLoading() {
        if (loadingView != null) {
            loadingView.hideLoading()
        }
    }

    override fun onPause() {
        super.onPause()
        // Records whether the user was logged out when this page was hidden, so onVisible can
        // refetch after a login elsewhere.
        wasOffline = !UserUtil.ensureLogin(requireContext())
    }

    override fun onVisible() {
        super.onVisible()
        if (needRefresh) {
            viewModel.loadMyChallenge()
            needRefresh = false
        }

        // This check is independent of needRefresh, so when both flags are set the data is
        // requested twice.
        if (wasOffline) {
            viewModel.loadMyChallenge()
            wasOffline = false
        }
    }
}
