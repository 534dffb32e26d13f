/*
 * Hosts the challenge center: a ViewPager with an all-challenges tab and a my-challenges tab,
 * linked to a tab strip and sharing one activity-scoped ChallengeViewModel with its pages. The
 * "type" extra chooses the starting tab and the page name sent with the first pageview. After
 * that, every tab selection sends a pageview and asks the view model to load that tab's data.
 */
package com.rendalor.h2.ui.activitycenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.viewpager.widget.ViewPager
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ActivityChallengeCenterBinding
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.basic.BasicFragment
import com.rendalor.h2.basic.ViewPagerAdapter
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.ui.activitycenter.viewmodel.ChallengeViewModel

class ChallengeCenterActivity : BasicActivity() {

    private val viewModel: ChallengeViewModel by viewModels()

    private var type = 0

    lateinit var binding: ActivityChallengeCenterBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChallengeCenterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra gives 0, the all-challenges tab; 1 opens the my-challenges tab through
        // currentItem below.
        type = intent.getIntExtra("type", 0)
        PageviewAnalytics.create("381").setPageInfo(getString(if (type == 0) R.string.hot_challenge else R.string.my_challenge)).track()

        setupTabs()

        // This runs even when type opens the second tab, because the page listener is added after
        // currentItem is set and so does not fire for the starting page.
        viewModel.loadAllChallenge()
    }

    lateinit var tabPagerAdapter: ViewPagerAdapter

    private fun setupTabs() = with(binding) {
        toolbar.setSubtitle(R.string.challenge_activity)
        val fragmentList = listOf<BasicFragment>(AllChallengeFragment.newInstance(), MyChallengeFragment.newInstance())
        val titles = listOf(
            getString(R.string.all_challenge),
            getString(R.string.my_challenge),
        )

        tabPagerAdapter = ViewPagerAdapter(supportFragmentManager, fragmentList, titles)

        binding.viewPager.adapter = tabPagerAdapter
        // With two pages, a limit of 2 keeps both fragments alive while switching tabs.
        viewPager.offscreenPageLimit = 2
        binding.pstsTab.setViewPager(binding.viewPager)
        viewPager.currentItem = type

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                PageviewAnalytics.create("381").setPageInfo(getString(if (position == 0) R.string.all_challenge else R.string.my_challenge)).track()
                if (position == 0) {
                    viewModel.loadAllChallenge()
                } else {
                    viewModel.loadMyChallenge()
                }
            }
        })

    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, type: Int) = Intent(context, ChallengeCenterActivity::class.java).apply {
            putExtra("type", type)
        }
    }
}
