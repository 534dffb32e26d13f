/*
 * Hosts the session's actions in a bottom sheet dialog whose content area holds child fragments
 * above a shared bottom button bound to SessionDetailActivity. onCreateView reads the arguments
 * from newInstance, binds the button and chooses the first child. A showType of 0 shows the action
 * list, and any other value opens the given detail directly. onStart sizes the sheet once and
 * installs slide-to-close and back-key handling. detailsVisible lets back close a detail opened
 * over the list before it closes the sheet. dismissing stops onPause from refreshing the button's
 * download state after closing has begun.
 */
package com.rendalor.cn.module.course.session.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmentSessionFloatContainerBinding
import com.rendalor.h2.basic.BasicBottomSheetFragment
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.model.Action
import com.rendalor.h2.model.ActionDetail
import com.rendalor.h2.ui.course.session.SessionDetailActivity
import com.rendalor.h2.util.sensor.VipSourceUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.jvm.JvmStatic

class SessionContainerFragment : BasicBottomSheetFragment() {

    private lateinit var binding: FragmentSessionFloatContainerBinding

    /**
     * Set once onStart finishes configuring the sheet, so later onStart calls do not reinstall the
     * height, state and listeners.
     */
    private var sheetInitialized = false

    /**
     * True between showDetails and hideDetails or dismiss. The back-key handler reads it.
     */
    private var detailsVisible = false

    private lateinit var actionList: ArrayList<Action>

    private lateinit var details: ActionDetail

    /**
     * 0 means list mode; the detail opens on top of the list and back returns to the list. Any
     * other value means detail-only mode.
     */
    private var showType = 0

    private var vip = false

    /**
     * Set when the sheet is closing, by back or by the slide gesture, so onPause skips
     * refreshDownloadState.
     */
    private var dismissing = false

    private var sessionId = ""

    private var pagerId = ""

    private var actionId = ""

    fun getShowType(): Int {
        return showType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL,R.style.TransBottomSheetDialogStyle)
    }

    override fun onPause() {
        super.onPause()
        if (!dismissing) {
            binding.bottomView.refreshDownloadState()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSessionFloatContainerBinding.inflate(inflater)
        // The double-bang calls throw if the fragment was not created through newInstance.
        actionList = arguments!!.getSerializable(KEY_ACTION_LIST) as ArrayList<Action>
        details = arguments!!.getSerializable(KEY_DETAILS) as ActionDetail
        // newInstance stores this value with putSerializable as a boxed Int, which getInt reads
        // back.
        showType = arguments!!.getInt(KEY_SHOW_TYPE)
        vip = arguments!!.getBoolean(KEY_IS_VIP)
        sessionId = arguments!!.getString(KEY_SESSION_ID, "")
        pagerId = arguments!!.getString(KEY_PAGER_ID, "")
        actionId = arguments!!.getString(KEY_ACTION_ID, "")
        binding.initBottomView()
        showChildFragment()
        return binding.root
    }

    /**
     * Binds the button only when the activity already has a session; otherwise the button is left
     * unbound and gets no click listener. The cast throws if the host is not
     * SessionDetailActivity.
     */
    private fun FragmentSessionFloatContainerBinding.initBottomView() {
        val curActivity = activity as SessionDetailActivity
        if (curActivity.getSession() != null) {
            bottomView.buttonText = "开始本节课训练"
            bottomView.mIsSessionFloating = true
            bottomView.bindSession(
                curActivity.getSession()!!,
                curActivity.getPlanSession(),
                curActivity
            )
            bottomView.setOnClickListener {
                // The label is logged when the clicked view is a TextView and is empty otherwise.
                val text = if (it is TextView) {
                    it.text.toString()
                } else {
                    ""
                }
                // List mode records the source against sessionId and logs with the vip-dependent
                // page code. Detail-only mode records against actionId and always uses page code
                // "349".
                if (getShowType() == 0) {
                    VipSourceUtil.getInstance().recordSource(30152, sessionId)
                    ClickAnalytics.create(if (vip) "347" else "348", 476)
                        .setClickSourceUrl(text)
                        .setPageInfo(sessionId)
                        .track()
                } else {
                    VipSourceUtil.getInstance().recordSource(30151, actionId)

                    ClickAnalytics.create("349", 477)
                        .setClickSourceUrl(text)
                        .setPageInfo(sessionId)
                        .track()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on the first onStart that finds the sheet layout. bottomSheetLayout comes from the
        // base class.
        if (bottomSheetLayout != null && !sheetInitialized) {
            val lp = bottomSheetLayout.layoutParams
            //设置弹窗高度为屏幕高度的90%
            lp.height = (resources.displayMetrics.heightPixels * 0.9).toInt()
            bottomSheetLayout.layoutParams = lp
            // Returning here leaves sheetInitialized false, so the next onStart tries again and
            // sets the height once more.
            bottomSheetBehavior ?: return
            // A peek height equal to the full height makes the collapsed and expanded positions
            // the same, so the sheet never rests half open.
            bottomSheetBehavior.peekHeight = lp.height
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.setBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // BottomSheetBehavior reports offsets from 0 down to -1 as the sheet moves
                    // below its peek height. This closes the sheet once it has been dragged down
                    // by 90% of that height, and clears the window animation first.
                    if (slideOffset <= -0.9f) {
                        setWindowAnimations(0)
                        closeSheet()
                    }
                }
            })
            sheetInitialized = true
            dialog?.setOnKeyListener { dialog, keyCode, event ->
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return@setOnKeyListener false
                }
                // In list mode with a detail open, back hides the detail when the key is released.
                // Both the press and the release are consumed so the dialog stays open.
                if (detailsVisible && getShowType() == 0) {
                    if (event.action == KeyEvent.ACTION_UP) hideDetails()
                    return@setOnKeyListener true
                } else {
                    // Returning false lets the dialog handle back as usual. dismissing is flagged
                    // only on a release that was not cancelled, which is the event that closes the
                    // dialog.
                    if (event.action == KeyEvent.ACTION_UP && !event.isCanceled) dismissing = true
                    return@setOnKeyListener false
                }
            }
        }
    }

    /**
     * Looks up the detail by its tag and hides it rather than removing it. If no detail is found,
     * nothing changes and detailsVisible keeps its value.
     */
    fun hideDetails() {
        val transaction = childFragmentManager.beginTransaction()
        val details = childFragmentManager.findFragmentByTag(
            SessionFloatingDetailsFragment::class.java.simpleName
        )
        details?.let {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            transaction.hide(details)
            transaction.commit()
            detailsVisible = false
        }
    }

    /**
     * Rebinds the button to the activity's current session. Unlike initBottomView, this throws if
     * getSession returns null.
     */
    fun bindBottomView() {
        val curActivity = activity as SessionDetailActivity
        binding.bottomView.bindSession(
            curActivity.getSession()!!,
            curActivity.getPlanSession(),
            curActivity
        )
    }

    /**
     * In list mode, reuses a list fragment already registered under its tag, for example after
     * recreation. Otherwise it adds a new one. Other modes open the stored details without
     * animation.
     */
    private fun showChildFragment() {
        if (showType == 0) {
            val transaction = childFragmentManager.beginTransaction()
            var actionName: Fragment? =
                childFragmentManager.findFragmentByTag(
                    SessionActionFloatFragment::class.java.simpleName
                )
            if (actionName == null) {
                actionName =
                    SessionActionFloatFragment.newInstance(actionList, vip, sessionId, pagerId)
                transaction.add(
                    R.id.fl_container,
                    actionName,
                    SessionActionFloatFragment::class.java.simpleName
                )
            }
            transaction.show(actionName)
            transaction.commit()
        } else {
            showDetails(details, false)
        }
    }

    /**
     * Adds a new detail fragment to the same container each time it is called, on top of whatever
     * is showing there. The list's tap callback passes animate as true.
     */
    fun showDetails(detail: ActionDetail, animate: Boolean) {
        val transaction = childFragmentManager.beginTransaction()
        val detailFragment = SessionFloatingDetailsFragment.newInstance(detail, sessionId)
        if (animate) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        }
        transaction.add(
            R.id.fl_container,
            detailFragment,
            SessionFloatingDetailsFragment::class.java.simpleName
        )
        transaction.show(detailFragment)
        transaction.commit()
        detailsVisible = true
    }

    private fun setWindowAnimations(windowAnimations: Int) {
        dialog?.let {
            it.window?.apply {
                val lp = attributes
                lp.windowAnimations = windowAnimations
            }
        }
    }

    /**
     * Uses the state-loss-tolerant dismiss so it can run from the slide callback at any point in
     * the lifecycle. It then marks the sheet as closing for onPause.
     */
    fun closeSheet() {
        dismissAllowingStateLoss()
        dismissing = true
    }

    /**
     * Clears detailsVisible so the back-key handler does not treat a detail as still open.
     */
    override fun dismiss() {
        super.dismiss()
        detailsVisible = false
    }

    companion object {
        private const val KEY_SHOW_TYPE: String = "show_type"
        private const val KEY_ACTION_LIST: String = "action_list"
        private const val KEY_DETAILS: String = "details"
        private const val KEY_PAGER_ID: String = "pager_id"
        private const val KEY_IS_VIP: String = "isVip"
        private const val KEY_SESSION_ID: String = "sessionId"
        private const val KEY_ACTION_ID: String = "action_id"

        /**
         * Packs every value that onCreateView reads. These keys are separate from those of
         * SessionActionFloatFragment, which gets its own bundle in showChildFragment.
         */
        @JvmStatic
        fun newInstance(
            actionEntityList: ArrayList<Action>,
            showType: Int,
            details: ActionDetail,
            isVip: Boolean,
            sessionId: String,
            pagerId: String,
            actionId: String
        ): SessionContainerFragment {
            val fragment = SessionContainerFragment()
            val args = Bundle()
            args.putSerializable(KEY_ACTION_LIST, actionEntityList)
            args.putSerializable(KEY_SHOW_TYPE, showType)
            args.putSerializable(KEY_DETAILS, details)
            args.putBoolean(KEY_IS_VIP, isVip)
            args.putString(KEY_SESSION_ID, sessionId)
            args.putString(KEY_PAGER_ID, pagerId)
            args.putString(KEY_ACTION_ID, actionId)
            fragment.arguments = args
            return fragment
        }
    }
}
