/*
 * Shows downloaded content in three tabs (plans, sessions, other) and adds a manage mode for
 * selecting and deleting items. Each tab fragment is cast to DownloadFragment to switch edit mode,
 * select all and refresh its list. Selection changes pass through updateSelection, either from
 * onResult (the ResultCallback entry point) or from the select-all toggle. That keeps
 * selectedItems and totalFileLength in step, and updateDeleteButton then redraws the delete label.
 * Deleting asks for confirmation, removes the files inside an Rx pipeline, tells every fragment
 * what was deleted and then resets the selection.
 */
package com.rendalor.h2.ui.course.manage.download

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.Formatter
import android.text.style.AbsoluteSizeSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ActivityMineDownloadBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.cn.widget.dialog.YogaCommonDialog
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.basic.ViewPagerAdapter
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.download.DownloadUtil
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.PracticeIntelligenceForm
import com.rendalor.h2.model.Session
import com.rendalor.h2.model.UserScheduleData
import com.rendalor.h2.ui.course.manage.ResultCallback
import com.rendalor.kotlin.extensions.getResString
import com.rendalor.kotlin.extensions.showToast
import com.evvavo.http.scheduler.RxScheduler
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class MineDownloadActivity : BasicActivity(), ResultCallback {

    private lateinit var pagerAdapter: ViewPagerAdapter

    private lateinit var binding: ActivityMineDownloadBinding

    /**已选文件大小*/
    private var totalFileLength = 0L
    /**
     * Holds only Session, Plan, PracticeIntelligenceForm or UserScheduleData.UserSchedule objects,
     * and totalFileLength above is meant to equal the sum of their fileLength values;
     * updateSelection is the only place either is added to or removed from.
     */
    private val selectedItems = ArrayList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMineDownloadBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViewPager()
        setupClickListeners()
    }

    private fun setupViewPager() {
        binding.toolbar.setSubtitle(R.string.my_download)
        val fragments: MutableList<Fragment> = mutableListOf(
            PlanDownloadFragment.newInstance(),
            SessionDownloadFragment.create(),
            OtherDownloadFragment.newInstance()
        )
        val titles: MutableList<String> = mutableListOf(
            getString(R.string.plan_detail_list_text),
            getString(R.string.course_default_text),
            getString(R.string.other)
        )
        pagerAdapter = ViewPagerAdapter(supportFragmentManager, fragments, titles)
        binding.viewPager.adapter = pagerAdapter
        // A limit of 3 covers every other page of the three tabs, so all tab fragments stay
        // instantiated while the user swipes.
        binding.viewPager.offscreenPageLimit = 3
        binding.slidingTabs.setViewPager(binding.viewPager)
    }

    private fun setupClickListeners() {
        ViewClickHelper.setClickListener(
            { onSelectAllClick() }, binding.deleteIcon
        )
        ViewClickHelper.setClickListener(
            { onDeselectAllClick() }, binding.cancelText
        )
        ViewClickHelper.setClickListener(
            { onToggleSelectClick() }, binding.selectAllText
        )
        ViewClickHelper.setClickListener(
            { onDeleteClick() }, binding.deleteText
        )
        binding.slidingTabs.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The select-all indicator follows whatever the newly shown DownloadFragment returns
            // from hideLoading, and it is cleared for any page that is not a DownloadFragment.
            override fun onPageSelected(position: Int) {
                val fragment =
                    pagerAdapter.getItem(binding.viewPager.currentItem) as? DownloadFragment
                if (fragment == null) {
                    binding.selectAllText.isSelected = false
                    return
                }
                binding.selectAllText.isSelected = fragment.hideLoading()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Tapping the delete icon enters manage mode: the bottom bar is shown and each
     * DownloadFragment is made editable.
     */
    private fun onSelectAllClick() {
        setSelectMode(true)
        //进入管理模式
        for (fragment in pagerAdapter.fragments) {
            val downloadFragment = fragment as? DownloadFragment ?: return
            downloadFragment.setEditable(true)
        }
    }

    /**
     * Tapping cancel leaves manage mode, hiding the bottom bar and making the fragments
     * non-editable again; selectedItems is not cleared here.
     */
    private fun onDeselectAllClick() {
        setSelectMode(false)
        //退出管理模式
        for (fragment in pagerAdapter.fragments) {
            val downloadFragment = fragment as? DownloadFragment ?: return
            downloadFragment.setEditable(false)
        }
    }

    /**
     * Select all works on the current tab only. It flips the indicator state and applies it with
     * setSelectAll, then sends every item returned by setEmptyNetworkTopPadding through
     * updateSelection. Items that are now selected get added and items now deselected get removed,
     * after which the delete label is redrawn.
     */
    private fun onToggleSelectClick() {
        val currentItem = pagerAdapter.getItem(binding.viewPager.currentItem)
        if (currentItem !is DownloadFragment) {
            return
        }
        val isSelected = !binding.selectAllText.isSelected
        currentItem.setSelectAll(isSelected)
        for (any in currentItem.setEmptyNetworkTopPadding()) {
            updateSelection(any)
        }
        updateDeleteButton()
        binding.selectAllText.isSelected = isSelected
    }

    /**
     * With nothing selected only a toast appears. Otherwise a dialog shows the formatted total
     * size, both buttons log click event 496 with the button text as the source, and only confirm
     * starts the deletion.
     */
    private fun onDeleteClick() {
        if (selectedItems.isEmpty()) {
            showToast(R.string.please_select_the_content_to_delete)
            return
        }
        YogaCommonDialog.CommonDialogBuilder(this)
            .setMessage(
                String.format(
                    getResString(this, R.string.delete_dialog_tips),
                    Formatter.formatFileSize(getContext(), totalFileLength)
                )
            )
            .setSubmitText(getResString(this, R.string.confirm))
            .setCancelText(getResString(this, R.string.cancel))
            .setSubmitListener {
                ClickAnalytics.create(496).setClickSourceUrl(resources.getString(R.string.confirm)).track()
                deleteSelectedFiles()
            }
            .setCancelListener {
                ClickAnalytics.create(496).setClickSourceUrl(resources.getString(R.string.cancel)).track()
            }
            .build().show()
    }

    /**
     * Manage mode swaps the toolbar delete icon for the cancel text and shows the bottom bar with
     * its select-all and delete buttons; leaving it reverses each visibility. The label is then
     * refreshed.
     */
    private fun setSelectMode(isSelectMode: Boolean) {
        if (isSelectMode) {
            binding.deleteIcon.visibility = View.GONE
            binding.cancelText.visibility = View.VISIBLE
            binding.bottomView.visibility = View.VISIBLE
            binding.selectAllText.visibility = View.VISIBLE
            binding.deleteText.visibility = View.VISIBLE
        } else {
            binding.deleteIcon.visibility = View.VISIBLE
            binding.cancelText.visibility = View.GONE
            binding.bottomView.visibility = View.GONE
            binding.selectAllText.visibility = View.GONE
            binding.deleteText.visibility = View.GONE
        }
        updateDeleteButton()
    }

    /**
     * Each of the four supported types is handled the same way. A selected item is added only if
     * it is not already present, so reporting the same item twice never counts its size twice. A
     * deselected item is removed and its size subtracted, and any other type is ignored. Example:
     * selecting a 10 MB Session and a 20 MB Plan gives 30 MB; deselecting the Plan brings it back
     * to 10 MB.
     */
    private fun updateSelection(any: Any) {
        if (any is Session) {
            if (any.selected) {
                if (selectedItems.contains(any)) {
                    return
                }
                selectedItems.add(any)
                totalFileLength += any.fileLength
            } else {
                selectedItems.remove(any)
                totalFileLength -= any.fileLength
            }
        } else if (any is Plan) {
            if (any.selected) {
                if (selectedItems.contains(any)) {
                    return
                }
                selectedItems.add(any)
                totalFileLength += any.fileLength
            } else {
                selectedItems.remove(any)
                totalFileLength -= any.fileLength
            }
        } else if (any is PracticeIntelligenceForm) {
            if (any.selected) {
                if (selectedItems.contains(any)) {
                    return
                }
                selectedItems.add(any)
                totalFileLength += any.fileLength
            } else {
                selectedItems.remove(any)
                totalFileLength -= any.fileLength
            }
        } else if (any is UserScheduleData.UserSchedule) {
            if (any.selected) {
                if (selectedItems.contains(any)) {
                    return
                }
                selectedItems.add(any)
                totalFileLength += any.fileLength
            } else {
                selectedItems.remove(any)
                totalFileLength -= any.fileLength
            }
        }
    }

    /**
     * The label is just the delete text while nothing is selected. Otherwise a second line is
     * added with the item count and the formatted total, for example 2 items and 30 MB.
     */
    private fun updateDeleteButton() {
        if (selectedItems.isEmpty()) {
            binding.deleteText.text = getText(R.string.post_option_delete)
        } else {
            val builder = SpannableStringBuilder()
            builder.append(getText(R.string.post_option_delete))
            builder.append("\n")
            // This records where the second line starts, so the 12dp size span below shrinks only
            // the count and size text and leaves the delete word at its normal size.
            val startIndex = builder.length
            builder.append(
                String.format(
                    resources
                        .getString(R.string.delete_select_tips),
                    selectedItems.size,
                    Formatter.formatFileSize(getContext(), totalFileLength)
                )
            )
            builder.setSpan(
                AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.dp_12)),
                startIndex, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.deleteText.text = builder
        }
    }

    /**
     * A null result is ignored. After the selection and label are updated, the select-all
     * indicator is synced again from the current tab's fragment.
     */
    override fun onResult(result: Any?) {
        updateSelection(result ?: return)
        updateDeleteButton()
        val fragment = pagerAdapter.getItem(binding.viewPager.currentItem) as? DownloadFragment ?: return
        binding.selectAllText.isSelected = fragment.hideLoading()
    }

    /**
     * Shows the loading state, then deletes files inside an Observable whose threading comes from
     * RxScheduler.applyGlobalSchedulers with the activity's lifecycle transformer. A Session
     * removes its own files; a Plan removes those of each of its sessions; a
     * PracticeIntelligenceForm removes every session in every calendar; a UserSchedule removes
     * each session in its list.
     */
    private fun deleteSelectedFiles() {
        setLoading(true)
        Observable.create { emitter: ObservableEmitter<Long> ->
            for (any in selectedItems) {
                if (any is Session) {
                    DownloadUtil.deleteDownloadFiles(any.downloadWrapper)
                } else if (any is Plan) {
                    for (session in any.sessions) {
                        DownloadUtil.deleteDownloadFiles(session.downloadWrapper)
                    }
                } else if (any is PracticeIntelligenceForm) {
                    for (calendar in any.calendarList) {
                        for (session in calendar.sessionList) {
                            DownloadUtil.deleteDownloadFiles(session.downloadWrapper)
                        }
                    }
                } else if (any is UserScheduleData.UserSchedule) {
                    for (session in any.sessionList) {
                        DownloadUtil.deleteDownloadFiles(session.downloadWrapper)
                    }
                }
            }
            // The emitted value is never read; the single emission only triggers the success
            // handler below.
            emitter.onNext(0L)
            emitter.onComplete()
        }
            .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer<Any>()))
            .subscribe(
                {
                    setLoading(false)
                    //更新成功 刷新列表
                    for (fragment in pagerAdapter.fragments) {
                        if (fragment !is DownloadFragment) {
                            continue
                        }
                        // Each fragment receives selectedItems before the list is cleared a few
                        // lines later, so the refresh has to keep this order.
                        fragment.setSessions(selectedItems)
                    }
                    binding.selectAllText.isSelected = false
                    selectedItems.clear()
                    totalFileLength = 0L
                    updateDeleteButton()
                }, {
                    // On error only the loading state is hidden; the selection, total size and
                    // label are left as they were, so the delete can be tried again.
                    setLoading(false)
                }
            ).isDisposed
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, MineDownloadActivity::class.java)
        }
    }
}
