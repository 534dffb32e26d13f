/*
 * Shows a two-tab screen for managing downloaded practice content, with plans on the first tab and
 * sessions on the second. createIntent converts the caller's bean lists into Plan and Session
 * models and parks them in ManagerSelectionCache. onCreate reads them back from that cache and
 * builds one ManagerFragment per tab. The bottom buttons always act on the fragment of the page
 * currently shown: toggling select-all, deleting only downloaded files after a size check and a
 * confirmation, or exiting and deleting through the presenter. Callbacks from ResultCallback and
 * PlanManagerView keep the select-all button's state in step with that fragment.
 */
package com.rendalor.h2.ui.course.manage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.rendalor.cn.databinding.ActivityPracticeManagerBinding
import com.rendalor.cn.model.bean.YogaPlanData
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.cn.widget.dialog.YogaCommonDialog
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.basic.ViewPagerAdapter
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.Session
import com.rendalor.h2.model.transformPLan
import com.rendalor.h2.model.transformSession
import com.rendalor.kotlin.extensions.FileSizeUtil
import com.rendalor.kotlin.extensions.resolveString
import com.rendalor.kotlin.extensions.showToast
import com.rendalor.cn.R
import com.evvavo.http.scheduler.RxScheduler

class PracticeManagerActivity : BasicActivity(), ResultCallback, PlanManagerView {

    private lateinit var binding: ActivityPracticeManagerBinding
    private lateinit var pagerAdapter: ViewPagerAdapter
    private lateinit var presenter: ManagerPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPracticeManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing POSITION extra falls back to 0, which opens the plans tab; the lists come from
        // whatever ManagerSelectionCache holds at this moment.
        setupViewPager(
            intent.getIntExtra("POSITION", 0),
            ManagerSelectionCache.sessions,
            ManagerSelectionCache.plans
        )
        setupListeners()
        // The presenter is created after the listeners are bound; that is fine because the
        // handlers only read it when clicked, after onCreate has returned.
        presenter = ManagerPresenter(this)
    }

    private fun setupViewPager(
        position: Int,
        sessions: ArrayList<Session>,
        plans: ArrayList<Plan>
    ) {
        binding.toolbar.subtitle = getResources().getString(R.string.practice_manager)
        // The fragment order fixes the tab indexes: plans at 0 and sessions at 1. Every
        // getCurrentItem() == 0 check below picks plan strings and session strings on this basis.
        pagerAdapter = ViewPagerAdapter(
            supportFragmentManager,
            listOf<ManagerFragment>(
                PlanManagerFragment.newInstance(plans),
                SessionManagerFragment.newInstance(sessions)
            ),
            listOf(
                getString(R.string.plan_detail_list_text),
                getString(R.string.course_default_text)
            )
        )
        binding.viewPager.adapter = pagerAdapter
        // With only two pages, a limit of 2 keeps both fragments alive, so selections survive
        // switching tabs.
        binding.viewPager.offscreenPageLimit = 2
        binding.pstsTab.setViewPager(binding.viewPager)
        binding.viewPager.setCurrentItem(position, false)
    }

    private fun setupListeners() {
        ViewClickHelper.bind(this::toggleSelectAll, binding.tvSelectAll)
        ViewClickHelper.bind(this::onDeleteClick, binding.tvDelete)
        ViewClickHelper.bind(this::onExitAndDeleteClick, binding.tvExitAndDelete)
        binding.pstsTab.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // The fragment is looked up through the pager's current item, not the position
            // argument, and its hideEmptyNetwork result becomes the select-all state of the newly
            // shown tab.
            override fun onPageSelected(position: Int) {
                val fragment =
                    pagerAdapter.getItem(binding.viewPager.getCurrentItem()) as? ManagerFragment
                if (fragment == null) {
                    binding.tvSelectAll.isSelected = false
                    return
                }
                binding.tvSelectAll.isSelected = fragment.hideEmptyNetwork()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun toggleSelectAll(view: View) {
        val fragment = pagerAdapter.getItem(binding.viewPager.getCurrentItem()) as? ManagerFragment
        if (fragment == null) {
            return
        }
        // The new state is the inverse of the button. For example, an unselected button calls
        // selectAll(true) and then marks itself selected.
        val selectAll = !binding.tvSelectAll.isSelected
        fragment.selectAll(selectAll)
        binding.tvSelectAll.isSelected = selectAll
    }

    private fun onDeleteClick(view: View) {
        val fragment = pagerAdapter.getItem(binding.viewPager.getCurrentItem()) as? ManagerFragment
        if (fragment == null) {
            return
        }
        // A false result from getRootLoadingView stops the action with a tab-specific "please
        // select" toast.
        if (!fragment.getRootLoadingView()) {
            showToast(if ((binding.viewPager.getCurrentItem() == 0)) R.string.please_select_the_plan_to_delete else R.string.please_select_the_session_to_delete)
            return
        }
        // Nothing to delete when the selected items have no downloaded files
        if (computeSelectedSize(fragment.hideLoading()) == 0L) {
            showToast(if ((binding.viewPager.getCurrentItem() == 0)) R.string.plan_no_cache_file else R.string.session_no_cache_file)
            return
        }
        // Files are deleted only from the submit listener; cancelling the dialog leaves everything
        // untouched.
        YogaCommonDialog.CommonDialogBuilder(this)
            .setMessage(
                resolveString(
                    (if ((binding.viewPager.getCurrentItem() == 0)) R.string.plan_delete_dialog_tips else R.string.session_delete_dialog_tips)
                )
            )
            .setSubmitText(resolveString(R.string.confirm_delete))
            .setCancelText(resolveString(R.string.cancel))
            .setSubmitListener {
                // Both delete actions report the same click event and are told apart by the click
                // source string.
                ClickAnalytics.create(494)
                    .setPageInfo(if ((binding.viewPager.getCurrentItem() == 0)) resources.getString(R.string.plan_detail_list_text) else resources.getString(R.string.course_default_text))
                    .setClickSourceUrl(resources.getString(R.string.delete_files_only))
                    .track()
                // hideLoading is called again when the user confirms, so the items deleted are
                // those selected at confirmation time.
                deleteSelected(fragment.hideLoading())
            }
            .build().show()
    }

    private fun onExitAndDeleteClick(view: View) {
        val fragment = pagerAdapter.getItem(binding.viewPager.getCurrentItem()) as? ManagerFragment
        if (fragment == null) {
            return
        }
        // Unlike onDeleteClick, this path has no cached-size check, so it goes ahead even when the
        // selected items have no downloaded files.
        if (!fragment.getRootLoadingView()) {
            showToast(if ((binding.viewPager.getCurrentItem() == 0)) R.string.please_select_the_plan_to_delete else R.string.please_select_the_session_to_delete)
            return
        }
        YogaCommonDialog.CommonDialogBuilder(this)
            .setMessage(
                resolveString(
                    (if ((binding.viewPager.getCurrentItem() == 0)) R.string.plan_exit_and_delete_dialog_tips else R.string.session_exit_and_delete_dialog_tips)
                )
            )
            .setSubmitText(resolveString(R.string.confirm_delete))
            .setCancelText(resolveString(R.string.cancel))
            .setSubmitListener {
                ClickAnalytics.create(494)
                    .setPageInfo(if ((binding.viewPager.getCurrentItem() == 0)) resources.getString(R.string.plan_detail_list_text) else resources.getString(R.string.course_default_text))
                    .setClickSourceUrl(resources.getString(R.string.move_out_of_exercise_and_delete))
                    .track()
                // Removal from the schedule and the deletion are left to presenter.updateSchedule.
                presenter.updateSchedule(fragment.hideLoading())
            }
            .build().show()
    }

    /**
     * The result value is ignored; any delivered result only re-syncs the select-all button with
     * the current fragment.
     */
    override fun onResult(result: Any?) {
        val fragment = pagerAdapter.getItem(binding.viewPager.getCurrentItem()) as? ManagerFragment
        if (fragment == null) {
            return
        }
        binding.tvSelectAll.isSelected = fragment.hideEmptyNetwork()
    }

    /**
     * Only Session and Plan items with selected set are counted; any other type adds 0. A Plan
     * adds the directory size of each of its sessions. For example, a selected Session whose
     * directory holds 10 MB plus a selected Plan with sessions of 5 MB and 0 MB gives 15 MB. An
     * empty list gives 0, which triggers the "no cache file" toast.
     */
    private fun computeSelectedSize(selectedItems: List<Any?>): Long {
        var size = 0L
        selectedItems.filter {
            when (it) {
                is Session -> {
                    it.selected
                }
                is Plan -> {
                    it.selected
                }
                else -> {
                    false
                }
            }
        }.forEach {
            when (it) {
                is Session -> {
                    size += FileSizeUtil.getDirSize(it.downloadWrapper.sessionDir)
                }
                is Plan -> {
                    it.sessions.forEach {
                        size += FileSizeUtil.getDirSize(it.downloadWrapper.sessionDir)
                    }
                }
            }
        }
        return size
    }

    /**
     * The loading indicator stays on until the deletion either completes or fails. On success the
     * current fragment reloads its list and re-syncs select-all; on error the indicator is only
     * hidden.
     */
    private fun deleteSelected(selectedItems: List<Any>) {
        setLoading(true)
        presenter.deleteDownloads(selectedItems, true)
            .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer<Any>()))
            .subscribe({
                setLoading(false)
                val fragment =
                    pagerAdapter.getItem(binding.viewPager.getCurrentItem()) as? ManagerFragment
                if (fragment == null) {
                    return@subscribe
                }
                fragment.refreshList()
                binding.tvSelectAll.isSelected = fragment.hideEmptyNetwork()
            }, { setLoading(false) }).isDisposed
    }

    /**
     * Called back by the presenter through PlanManagerView. It clears the current fragment's
     * selection and resets the select-all button to unselected.
     */
    override fun showEmptyNetworkDefault() {
        val fragment = pagerAdapter.getItem(binding.viewPager.getCurrentItem()) as? ManagerFragment
        if (fragment == null) {
            return
        }
        fragment.removeSelected()
        binding.tvSelectAll.isSelected = false
    }

    companion object {
        /**
         * JvmStatic lets Java callers invoke createIntent as a plain static method.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            position: Int,
            sessionList: List<com.rendalor.cn.model.bean.Session>,
            planList: List<YogaPlanData>
        ): Intent {
            // Each bean is converted one by one, so the order of the input lists is kept in the
            // models.
            val sessions = arrayListOf<Session>()
            sessionList.forEach {
                sessions.add(transformSession(it))
            }
            val plans = arrayListOf<Plan>()
            planList.forEach {
                plans.add(transformPLan(it))
            }
            // The converted lists are handed to the activity through the cache, only the tab position goes in the intent
            ManagerSelectionCache.sessions = sessions
            ManagerSelectionCache.plans = plans
            val intent = Intent(context, PracticeManagerActivity::class.java)
            // This key must match the one read in onCreate. Only the tab index travels in the
            // intent itself.
            intent.putExtra("POSITION", position)
            return intent
        }
    }
}
