/*
 * Builds a two-page pager holding a community page and a mall page, and orders them by whether the
 * first community sub-tab in the startup config carries the mall title. The order chosen in
 * setupViewPager also sets the host FrameworkActivity's pendingTag. The same isMallTabFirst check
 * later decides which nested child gets trackPageView when this fragment becomes visible.
 * Visibility hooks and bottom-tab selections are passed on to the pager's pages, and both return
 * early until the binding and adapter exist.
 */
package com.rendalor.h2.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmentDiscoverBinding
import com.rendalor.cn.module.youzan.YouZanSpecialFragment
import com.rendalor.cn.utils.StartupConfigManager
import com.rendalor.h2.basic.BasicFragment
import com.rendalor.h2.basic.ViewPagerAdapter
import com.rendalor.h2.model.BottomTabConfig
import com.rendalor.h2.ui.FrameworkActivity
import com.rendalor.h2.ui.discover.CarefullyChosenFragment
import com.rendalor.h2.ui.discover.ChoicenessPostFragment
import com.rendalor.h2.util.AppUtil
import kotlin.jvm.JvmStatic

class DiscoverFragment : BasicFragment() {
    companion object {
        @JvmStatic
        fun getInstance(): DiscoverFragment {
            return DiscoverFragment()
        }
    }

    private var pagerAdapter: ViewPagerAdapter? = null
    private lateinit var binding: FragmentDiscoverBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDiscoverBinding.inflate(inflater, container, false)
        setupViewPager()
        return binding.root
    }

    /**
     * The check runs again on every call, so a config change since setupViewPager can pick a
     * different page than the one laid out first. In the community branch the lookup goes through
     * three fragment managers, and a null at any level silently skips tracking.
     */
    override fun onVisible() {
        super.onVisible()
        if (isMallTabFirst) {
            AppUtil.findFragment(
                childFragmentManager,
                YouZanSpecialFragment::class.java
            )?.trackPageView()
        } else {
            // Community -> ChoicenessPost -> CarefullyChosen nested child fragments
            AppUtil.findFragment(
                childFragmentManager,
                CommunityFragment::class.java
            )?.childFragmentManager?.let { communityManager ->
                AppUtil.findFragment(communityManager, ChoicenessPostFragment::class.java)
            }?.childFragmentManager?.let { postManager ->
                AppUtil.findFragment(postManager, CarefullyChosenFragment::class.java)
            }?.trackPageView()
        }

    }

    fun setupViewPager() {
        val fragmentList: MutableList<Fragment> = ArrayList()
        val titleList: MutableList<String> = ArrayList()
        // The getter reads the config on every access, so it is cached once here and the
        // pendingTag choice and the page order below agree.
        val isMallTabFirst = isMallTabFirst
        if (isMallTabFirst) {
            if (activity is FrameworkActivity) {
                (activity as FrameworkActivity).pendingTag = "shop_fragment"
            }
        } else {
            if (activity is FrameworkActivity) {
                (activity as FrameworkActivity).pendingTag = "post_fragment"
            }
        }
        val communityFragment: Fragment = CommunityFragment.newInstance()
        // An existing YouZanSpecialFragment already held by childFragmentManager is reused instead
        // of creating a second one, while the community page is always created new.
        val shopFragment = AppUtil.findFragment(
            childFragmentManager,
            YouZanSpecialFragment::class.java
        ) ?: YouZanSpecialFragment.newInstance("", 0)
        if (isMallTabFirst) {
            fragmentList.add(shopFragment)
            titleList.add(getString(R.string.mall))
            fragmentList.add(communityFragment)
            titleList.add(getString(R.string.forum_home))
        } else {
            fragmentList.add(communityFragment)
            titleList.add(getString(R.string.forum_home))
            fragmentList.add(shopFragment)
            titleList.add(getString(R.string.mall))
        }
        binding.apply {
            pagerAdapter = ViewPagerAdapter(childFragmentManager, fragmentList, titleList)
            viewPager.adapter = pagerAdapter
            // Setting the limit to the page count, here 2, keeps both pages created while the
            // other one is on screen.
            viewPager.offscreenPageLimit = fragmentList.size
            tabStrip.setShouldExpand(true)
            tabStrip.setViewPager(viewPager)
        }
    }


    /**
     * Only the page at the pager's current item is notified, and nothing happens before
     * setupViewPager has assigned the adapter.
     */
    override fun onPageVisibleHook() {
        if (pagerAdapter == null) {
            return
        }
        if (::binding.isInitialized.not()) {
            return
        }
        (pagerAdapter!!.getItem(binding.viewPager.currentItem) as BasicFragment).onPageVisibleHook()
    }

    fun selectTab(tab: BottomTabConfig.BottomTab?) {
        // The position must be below the pager's child view count: with 2 children, position 1
        // passes and position 2 returns without switching.
        if (tab == null || ::binding.isInitialized.not() || tab.position >= binding.viewPager.childCount) {
            return
        }
        binding.viewPager.currentItem = tab.position
        val item = pagerAdapter!!.getItem(tab.position)
        // Only the community page receives the tab itself; for the mall page the call only changes
        // the current item.
        if (item is CommunityFragment) {
            item.selectBottomTab(tab)
        }
    }

    /**
     * This is true only when the list is non-empty and its first tab name equals the mall string,
     * so a null or empty list puts community first.
     */
    private val isMallTabFirst: Boolean
        get() {
            val list = StartupConfigManager.getClientConfig().configList.communitySubTab
            return if (list != null && list.isNotEmpty()) {
                list[0].tabName == getString(R.string.mall)
            } else false
        }
}
