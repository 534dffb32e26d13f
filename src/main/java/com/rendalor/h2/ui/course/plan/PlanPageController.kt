/*
 * Keeps the plan page's tab strip, collapsing header and RecyclerView in step. Each data setter
 * stores its piece and calls refreshTabs, which, once a plan is present, rebuilds tabStripMap so
 * each tab title maps to the adapter positions it covers, then pushes those titles to the tab
 * strip. Tab taps and the pop tip's click scroll the list to a tab's first position, while natural
 * scrolling maps the first visible position back to a highlighted tab. tabSwitching keeps these
 * two directions from fighting until the scroll settles, and the AppBar offset listener swaps
 * header icons by toolbar alpha and shows the diversion tip once.
 */
package com.rendalor.h2.ui.course.plan

import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ActivityYogaPlanBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.PracticeIntensiveVideo
import com.rendalor.h2.model.WechatDiversion
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.h2.util.UserUtil
import com.rendalor.h2.widget.TabAlphaOnOffsetChangedListener

/**
 * 瑜伽计划页页面控制器
 * 管理 Toolbar、TabStrip 与列表滚动联动逻辑
 */
class PlanPageController(
    private val binding: ActivityYogaPlanBinding
) {

    // plan 字段: 当前计划
    private var plan: Plan? = null

    // diversion 字段: 导流场信息
    private var diversion: WechatDiversion.Diversion? = null

    // intensiveVideo 字段: 强化视频
    private var intensiveVideo: PracticeIntensiveVideo? = null

    // practiceList 字段: 相关练习列表
    private var practiceList: MutableList<Any>? = null

    // topicList 字段: 反馈列表
    private var topicList: List<Any>? = null

    // tabSwitching 字段: 点击 Tab 切换时置 true，避免 onScrolled 刷新 Tab 高亮
    private var tabSwitching = false

    // tabStripMap 字段: TabStrip 顺序数据（插入顺序）：标签名 -> 对应 RecyclerView 位置范围。
    private val tabStripMap: LinkedHashMap<String, IntRange> = linkedMapOf()

    /** 设置监听器 */
    fun setupListeners() {
        // Each call adds another AppBar offset listener and scroll listener, because both are
        // registered with add- methods rather than setters.
        setupAppBarListener()
        setupRecyclerScrollListener()
        bindLastTabClick()
        binding.tabStrip.setOnTabListener { onTabSelected(it) }
    }

    /**
     * The tap is logged with the plan id and the tapped tab's title only when a plan is set, but
     * the scroll happens either way.
     */
    private fun onTabSelected(position: Int) {
        plan?.let {
            ClickAnalytics.create(275)
                .setPageInfo(it.programId.toString())
                .setClickSourceUrl((binding.tabStrip.getTabView(position) as TextView).text.toString())
                .track()
        }
        scrollToTab(position)
    }

    /** 设置最后一个 Tab 的点击事件 */
    private fun bindLastTabClick() {
        ViewClickHelper.setOnClickListener(this::onLastTabClicked, binding.tvPop)
    }

    /**
     * Selects and scrolls to the strip's last tab, whatever its title; the strip's titles come
     * from tabStripMap's keys, so this is the map's final entry.
     */
    private fun onLastTabClicked(view: View) {
        binding.tabStrip.setTxtTabPosition(binding.tabStrip.tabCount - 1, false)
        scrollToTab(binding.tabStrip.tabCount - 1)
    }

    /** 滚动到指定 Tab */
    private fun scrollToTab(position: Int) {
        // Set before scrolling so the onScrolled calls produced by this smooth scroll do not
        // highlight the tabs passed on the way; it is cleared when the list reports an idle state.
        tabSwitching = true
        // Tapping the tab at index 3 also hides the pop tip.
        if (position == 3) {
            binding.popLayout.visibility = View.GONE
        }
        binding.appBarLayout.setExpanded(false)
        // The range is looked up by the tab's displayed text, which matches because refreshTabs
        // sets the titles from the map's keys. An empty range, such as one built from an empty
        // topic list, is skipped, and tabSwitching then stays set until the list next reports
        // idle.
        val range = tabStripMap[(binding.tabStrip.getTabView(position) as TextView).text.toString()]
        if (range != null && !range.isEmpty()) {
            binding.recyclerView.smoothScrollToPosition(range.first)
        }
    }

    /** 设置 AppBar 滚动监听 */
    private fun setupAppBarListener() {
        val listener = TabAlphaOnOffsetChangedListener(binding.toolbar, binding.collapsingToolbarLayout)
            .setIconEnabled(false)
        binding.appBarLayout.addOnOffsetChangedListener(listener)
        // Alpha is acted on only at the extremes: at 1 or above the dark icons are shown and the
        // header video is hidden, and at 0 or below the shadowed white icons return. Values in
        // between leave the icons as they were.
        listener.setCallback(object : TabAlphaOnOffsetChangedListener.TabAlphaCallback {
            override fun onAlphaChanged(alpha: Float) {
                // While the pop tip is visible, it fades with the toolbar, and on every offset
                // change its arrow's left margin is set to the value from tabStrip.getLastMid().
                if (binding.popLayout.visibility == View.VISIBLE) {
                    binding.popLayout.setAlpha(alpha)
                    // 调整 popLayout mid 线变化
                    val lastMid = binding.tabStrip.getLastMid()
                    val params = binding.ivPop.layoutParams as ConstraintLayout.LayoutParams
                    params.setMargins(lastMid, 0, 0, 0)
                    binding.ivPop.layoutParams = params
                }
                // 头部图标
                if (alpha >= 1) {
                    binding.ivBack.setImageResource(R.drawable.icon_menu_back_black)
                    binding.ivMore.setImageResource(R.drawable.icon_menu_more_black)
                    binding.ivShare.setImageResource(R.drawable.icon_menu_share_black)
                    binding.ivWechatDiversion.setImageResource(R.drawable.icon_wechat_diversion_black)
                    hideHeaderViews()
                    showWechatDiversionTips()
                } else if (alpha <= 0) {
                    binding.ivBack.setImageResource(R.drawable.icon_menu_back_white_shadow)
                    binding.ivMore.setImageResource(R.drawable.icon_menu_more_white_shadow)
                    binding.ivShare.setImageResource(R.drawable.icon_menu_share_white_shadow)
                    binding.ivWechatDiversion.setImageResource(R.drawable.icon_wechat_diversion_white_shadow)
                }
            }

            private fun showWechatDiversionTips() {
                // Once the tip has been shown, diversion is cleared below, so every later full
                // collapse returns here.
                if (diversion == null) {
                    return
                }
                // The persisted flag defaults to true, so the tip appears on the first full
                // collapse. When the flag is false, the tip view is only hidden and diversion is
                // left as it is.
                val show = PersistenceUtils.getBoolean("wechat_diversion_tips_plan", true)
                binding.sdvWechatDiversionTips.visibility = if (show) View.VISIBLE else View.GONE
                if (!show) {
                    return
                }

                // The keyframes 1, 1, 0 hold full opacity for the first half of the 4000 ms run.
                // With the 6000 ms delay, the tip stays opaque until about 8 s after collapse and
                // reaches 0 at 10 s.
                val animator = ObjectAnimator.ofFloat(binding.sdvWechatDiversionTips, View.ALPHA, 1f, 1f, 0f)
                animator.duration = 4000
                animator.startDelay = 6000
                animator.start()
                // Clearing diversion and the persisted flag makes the tip appear once, both on
                // this screen and on later launches.
                diversion = null
                PersistenceUtils.putBoolean("wechat_diversion_tips_plan", false)
            }
        })
    }

    /** 设置 RecyclerView 滚动监听 */
    private fun setupRecyclerScrollListener() {
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 只在非 Tab 切换的自然滚动时刷新高亮
                if (!tabSwitching) {
                    // The cast assumes a LinearLayoutManager. The tab whose range holds the first
                    // visible position is highlighted, and keys.indexOf gives its strip index
                    // because LinkedHashMap keeps insertion order. For example, with ranges 0..0,
                    // 1..7 and 8..8, position 4 selects index 1. A position outside every range,
                    // or -1 for an empty list, changes nothing.
                    val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                    val firstVisible = layoutManager.findFirstVisibleItemPosition()
                    for ((key, range) in tabStripMap) {
                        val index = tabStripMap.keys.indexOf(key)
                        if (firstVisible in range) {
                            binding.tabStrip.setTxtTabPosition(index, false)
                        }
                    }
                    // This runs after the loop, so when the list cannot scroll further down, the
                    // last tab wins over the range that held the first visible item.
                    syncLastTab()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 滚动停下后解除 Tab 切换锁定
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Clearing this before syncLastTab lets a tab-triggered scroll that ends at
                    // the bottom still highlight the last tab.
                    tabSwitching = false
                }
                // 滚到底部时：大 Tab 选最后一个
                syncLastTab()
            }

            private fun syncLastTab() {
                // canScrollVertically(1) is false at the bottom, and also when the content does
                // not fill the view. tabStripMap.size - 1 is the strip's last index because the
                // titles come from the same keys.
                if (!tabSwitching && binding.recyclerView.canScrollVertically(1).not()) {
                    binding.tabStrip.setTxtTabPosition(tabStripMap.size - 1, false)
                }
            }
        })
    }

    /**
     * The plan gates refreshTabs: data from the other setters is kept and applied once this runs.
     */
    fun setPlan(plan: Plan) {
        this.plan = plan
        refreshTabs()
    }

    /** 设置导流场 */
    fun setDiversion(wechatDiversion: WechatDiversion.Diversion) {
        this.diversion = wechatDiversion
        refreshTabs()
    }

    /** 设置强化视频 */
    fun setIntensiveVideo(intensiveVideo: PracticeIntensiveVideo) {
        this.intensiveVideo = intensiveVideo
        refreshTabs()
    }

    fun setTopicList(topicList: List<Any>) {
        this.topicList = topicList
        refreshTabs()
    }

    fun setPracticeList(list: MutableList<Any>) {
        this.practiceList = list
        refreshTabs()
    }

    /** 刷新大 Tab 显示 */
    private fun refreshTabs() {
        // Without a plan nothing is built. After one is set, every setter rebuilds the whole map
        // and the title list.
        plan ?: return
        // 每次都重新生成 Map，保证标签位置和实际位置一致
        tabStripMap.clear()
        // The intro takes position 0. The schedule starts at 1 and spans sessions.size + 1 items,
        // so with 5 sessions it covers 1..6.
        tabStripMap["计划介绍"] = 0..0
        tabStripMap["计划安排"] = buildTabRange(plan!!.sessions.size + 1)
        // 导流场
        if (diversion != null) {
            val lastKey = tabStripMap.keys.last()
            val oldRange = tabStripMap[lastKey] ?: 0..0
            tabStripMap[lastKey] = IntRange(oldRange.first, oldRange.last + 1)
        }
        // 强化视频
        if (intensiveVideo != null) {
            // Each later range continues after the previous one. With the ranges above, the
            // intensive video takes 8..8 and three practices take 9..11. A size of 0 gives an
            // empty range such as 12..11: its tab is still added, but scrolling never highlights
            // it and tapping it does not scroll.
            tabStripMap["练习精讲"] = buildTabRange(1)
        }
        practiceList?.let {
            tabStripMap["相关练习"] = buildTabRange(it.size)
        }

        topicList?.let {
            tabStripMap["课程反馈"] = buildTabRange(it.size)
        }
        // 设置 Tab
        binding.tabStrip.setTitleList(ArrayList(tabStripMap.keys))
        // This runs on every refresh, so the tip's visibility is recomputed whenever any data
        // arrives.
        updateRelationTip()
    }

    /** 拼接 Tab 数值（数值不固定，由于有导流场和强化视频存在）*/
    private fun buildTabRange(size: Int): IntRange {
        // An empty map yields 0..0 whatever size is passed. refreshTabs always inserts the intro
        // first, so its own calls never take this branch.
        if (tabStripMap.size == 0) {
            return 0..0
        }
        val lastRange = tabStripMap[tabStripMap.keys.last()] ?: 0..0
        // The new range starts one past the previous range's last position and holds exactly size
        // positions, or none when size is 0.
        return IntRange(lastRange.last + 1, lastRange.last + size)
    }

    /**
     * popLayout is shown only when the current user has played a session, the persisted flag is
     * still true and practiceList has items. The flag is cleared at once, so the next refresh
     * finds it false and hides popLayout again, as every other case does.
     */
    private fun updateRelationTip() {
        // 练习过课程、提示未展示过且有相关练习时，显示一次相关练习提示
        if (UserUtil.getCurrentUser() != null && UserUtil.getCurrentUser().is_played_session
            && PersistenceUtils.getBoolean("relation_practice_tips", true)
        ) {
            if (practiceList?.isNotEmpty() == true) {
                PersistenceUtils.putBoolean("relation_practice_tips", false)
                binding.popLayout.visibility = View.VISIBLE
                return
            }
        }
        binding.popLayout.visibility = View.GONE
    }

    /**
     * Hides both video containers and the header video view and calls stop on the video. It runs
     * each time the toolbar reaches full alpha.
     */
    fun hideHeaderViews() {
        binding.videoContainerLayout.visibility = View.GONE
        binding.videoContainer.visibility = View.GONE
        binding.header.videoView.visibility = View.GONE
        binding.header.videoView.stop()
    }
}
