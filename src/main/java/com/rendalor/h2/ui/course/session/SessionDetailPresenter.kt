/*
 * Drives the header, tab strip and list of a session detail screen. The setters store data and
 * rebuild tabStripMap, which maps each tab title to the list positions it covers; nothing is built
 * until setSession has run. Tapping a tab collapses the app bar and smooth-scrolls the list to
 * that tab's first position. Scrolling the list highlights the tab whose range holds the first
 * visible item. The tabScrolling flag is set by a tap and cleared when scrolling goes idle, which
 * keeps these two paths from fighting, and collapsing the app bar swaps the toolbar icons and may
 * show a one-time diversion tip.
 */
package com.rendalor.h2.ui.course.session

import android.animation.ObjectAnimator
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ActivitySessionDetailBinding
import com.rendalor.cn.model.bean.SessionRecommendEntity
import com.rendalor.h2.model.PracticeIntensiveVideo
import com.rendalor.h2.model.Session
import com.rendalor.h2.model.WechatDiversion
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.h2.widget.TabAlphaOnOffsetChangedListener

class SessionDetailPresenter(private val binding: ActivitySessionDetailBinding) {
    private lateinit var session: Session
    private var recommendList: ArrayList<SessionRecommendEntity>? = null
    private var feedbackList: ArrayList<Any>? = null
    private var tabScrolling = false
    /**
     * Set by setDiversion and used up on the first full toolbar collapse; unlike the other
     * setters, setting it does not rebuild the tabs.
     */
    private var diversion: WechatDiversion.Diversion? = null
    private var pendingDiversion: WechatDiversion.Diversion? = null
    private var practiceVideo: PracticeIntensiveVideo? = null
    /**
     * Insertion order is tab order, so a key's index in this map is its tab position.
     */
    private val tabStripMap = LinkedHashMap<String, IntRange>()

    fun initView() {
        setupAppBarListener()
        setupScrollListener()
        binding.tabStrip.setOnTabListener { position -> onTabSelected(position) }
    }

    private fun setupAppBarListener() {
        val callback = object : TabAlphaOnOffsetChangedListener.TabAlphaCallback {
            override fun onAlphaChanged(alpha: Float) {
                // Only the two ends of the fade change icons; alpha values in between leave the
                // current set in place.
                when {
                    alpha >= 1 -> {
                        binding.apply {
                            ivBack.setImageResource(R.drawable.icon_menu_back_black)
                            ivMore.setImageResource(R.drawable.icon_menu_more_black)
                            ivShare.setImageResource(R.drawable.icon_menu_share_black)
                            ivWechatDiversion.setImageResource(R.drawable.icon_wechat_diversion_black)
                        }
                        updateDiversionTips()
                    }
                    alpha <= 0 -> {
                        binding.apply {
                            ivBack.setImageResource(R.drawable.icon_menu_back_white_shadow)
                            ivMore.setImageResource(R.drawable.icon_menu_more_white_shadow)
                            ivShare.setImageResource(R.drawable.icon_menu_share_white_shadow)
                            ivWechatDiversion.setImageResource(R.drawable.icon_wechat_diversion_white_shadow)
                        }
                    }
                }
            }

            private fun updateDiversionTips() {
                if (diversion == null) return
                // The stored flag defaults to true, so the tip shows on the first qualifying
                // collapse and never again once it is written false below.
                val needTips = PersistenceUtils.getBoolean("wechat_diversion_tips_session", true)
                binding.sdvWechatDiversionTips.isVisible = needTips
                if (!needTips) return
                // Keyframes 1, 1, 0 keep the tip opaque for the first half of the 4000 ms run and
                // fade it out in the second half, starting after a 6000 ms delay.
                val tipsAnim: ObjectAnimator =
                    ObjectAnimator.ofFloat(binding.sdvWechatDiversionTips, View.ALPHA, 1f, 1f, 0f)
                        .apply {
                            duration = 4000
                            startDelay = 6000
                            start()
                        }
                // Clearing diversion makes later collapses return at the null check.
                this@SessionDetailPresenter.diversion = null
                PersistenceUtils.putBoolean("wechat_diversion_tips_session", false)
            }
        }
        val tabAlpha = TabAlphaOnOffsetChangedListener(binding.toolbar, binding.collapsingToolbarLayout)
            .setIconEnabled(false)
        binding.appBarLayout.addOnOffsetChangedListener(tabAlpha)
        tabAlpha.setCallback(callback)
    }

    private fun setupScrollListener() {
        binding.rvPolymerize.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (tabScrolling) return
                val layoutManager = (binding.rvPolymerize.layoutManager as LinearLayoutManager)
                val index = layoutManager.findFirstVisibleItemPosition()
                // Ranges are built back to back and never overlap, so at most one tab matches, and
                // its position is the key's insertion index.
                tabStripMap.forEach { (key, range) ->
                    val position = tabStripMap.keys.indexOf(key)
                    if (range.contains(index)) binding.tabStrip.setTxtTabPosition(position, false)
                }
                selectLastTab()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // An idle state ends a tap-driven smooth scroll and hands tab selection back to
                // scroll tracking.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) tabScrolling = false
                selectLastTab()
            }

            private fun selectLastTab() {
                if (tabScrolling) return
                // At the bottom of the list the last tab is forced on, since short trailing
                // sections may never become the first visible item.
                if (!binding.rvPolymerize.canScrollVertically(1))
                    binding.tabStrip.setTxtTabPosition(tabStripMap.size - 1, false)
            }
        })
    }

    fun setDiversion(wechatDiversion: WechatDiversion.Diversion) {
        this.diversion = wechatDiversion
    }

    fun setSession(session: Session) {
        this.session = session
        refreshTabs()
    }

    fun setPendingDiversion(wechatDiversion: WechatDiversion.Diversion) {
        this.pendingDiversion = wechatDiversion
        refreshTabs()
    }

    fun setPracticeVideo(practiceIntensiveVideo: PracticeIntensiveVideo) {
        this.practiceVideo = practiceIntensiveVideo
        refreshTabs()
    }

    fun setRecommendList(list: ArrayList<SessionRecommendEntity>) {
        this.recommendList = list
        refreshTabs()
    }

    fun setFeedbackList(list: ArrayList<Any>) {
        this.feedbackList = list
        refreshTabs()
    }

    private fun refreshTabs() {
        // Tabs depend on the session, so data set earlier is held and applied once setSession
        // calls back in.
        if (!this::session.isInitialized) return
        tabStripMap.clear()
        tabStripMap["课程介绍"] = 0..0
        if (session.isMeditation) {
            // A single item at position 1, right after the first tab.
            tabStripMap["语音引导者"] = (1..1).computeTabRange()
        } else if (session.actionList.isNotEmpty()) {
            tabStripMap["动作列表"] = (1..1).computeTabRange()
        }
        // The diversion item extends the last tab by one position
        if (pendingDiversion != null) {
            // Example: tabs at 0..0 and 1..1 make the last one 1..2; with only the first tab, 0..0
            // becomes 0..1.
            val tabKey = tabStripMap.keys.last()
            val range = tabStripMap[tabKey] ?: 0..0
            tabStripMap[tabKey] = range.first..(range.last + 1)
        }
        if (practiceVideo != null) tabStripMap["练习精讲"] = (1..1).computeTabRange()
        if (recommendList != null) {
            // Example: after 0..0 and 1..2, three recommendations give 3..5; an empty list gives
            // 1..0, which maps to the empty range 3..2 that tab taps ignore.
            tabStripMap["课程推荐"] = (1..(recommendList?.size ?: 0)).computeTabRange()
        }
        if (feedbackList != null) {
            tabStripMap["课程反馈"] = (1..(feedbackList?.size ?: 0)).computeTabRange()
        }
        // Titles go over in insertion order, so tab index i shows the i-th key.
        binding.tabStrip.setTitleList(ArrayList(tabStripMap.keys))
    }

    // Positions of a new tab right after the last one; the receiver's last value is its item count
    private fun IntRange.computeTabRange(): IntRange {
        // Reads the current last entry, so results depend on the order in which refreshTabs
        // inserts tabs; the 0..0 first tab ensures a last key exists.
        val lastKey = tabStripMap.keys.last()
        val lastRange = tabStripMap[lastKey] ?: 0..0
        val first = lastRange.last + 1
        val last = first + this.last - 1
        return first..last
    }

    private fun onTabSelected(index: Int) {
        // This is set before scrolling so that onScrolled does not re-select tabs from the
        // positions the smooth scroll passes through.
        tabScrolling = true
        binding.appBarLayout.setExpanded(false)
        val key = binding.tabStrip.getTabTitle(index)
        val range = tabStripMap[key]
        // An empty range, or a title with no entry, leaves the list where it is.
        if (range?.isEmpty() == false) binding.rvPolymerize.smoothScrollToPosition(range.first)
    }
}
