/*
 * Lets the user pick one plan from a list passed in the intent and add it to their calendar
 * through UserCalendarDateUpdatePresenter. Picks arrive through onPlanChanged, which stores the
 * plan and enables the confirm button. Confirm either adds the plan at once or, for a plan with a
 * nonzero sessionIndex, opens AddPlanToUserCalendarWarnFragment. That fragment answers through two
 * fragment results, one leading to addPlan and the other to cancelPlan. A successful update shows
 * a toast and closes the screen, and an empty list shows an empty state that links to the home
 * tab.
 */
package com.rendalor.h2.ui.practice.calendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.rendalor.cn.R
import com.rendalor.cn.databinding.ActivityAddPlanToUserCalendarBinding
import com.rendalor.cn.model.bean.YogaPlanData
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.cn.widget.loading.LoadingHelper
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.BottomTabConfig
import com.rendalor.h2.ui.FrameworkActivity
import com.rendalor.h2.ui.practice.adapter.AddPlanToUserCalendarAdapter
import com.rendalor.h2.ui.practice.adapter.OnPlanChangedListener

class AddPlanToUserCalendarActivity : BasicActivity(), OnPlanChangedListener,
    UserCalendarDateUpdateView {

    private lateinit var binding: ActivityAddPlanToUserCalendarBinding
    private var warnFragment: AddPlanToUserCalendarWarnFragment? = null

    private var presenter: UserCalendarDateUpdatePresenter? = null
    private var planData: YogaPlanData? = null
    private lateinit var loadingView: LoadingHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddPlanToUserCalendarBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // Both extras must be present, as createIntent sets them; the casts are unchecked, so a
        // missing extra throws here.
        val mPlanList: ArrayList<YogaPlanData> =
            intent.getSerializableExtra("PLAN_LIST") as ArrayList<YogaPlanData>
        val planNames: ArrayList<String> =
            intent.getSerializableExtra("CURRENT_PROGRAM") as ArrayList<String>

        presenter = UserCalendarDateUpdatePresenter(this)
        // Registered in onCreate with this activity as lifecycle owner, so warn fragment answers
        // are still delivered after the activity is recreated.
        registerFragmentResultListeners()


        if (mPlanList.isNotEmpty()) {
            binding.recyclerView.layoutManager =
                LinearLayoutManager(
                    this
                )
            val adapter = AddPlanToUserCalendarAdapter(
                this,
                this
            )
            binding.recyclerView.adapter = adapter
            adapter.planNames = planNames
            adapter.items = mPlanList
            // The confirm button is wired only when there are plans to pick.
            ViewClickHelper.setClickListener({ handleConfirmClick(it) }, binding.btnConfirm)
        } else {
            // loadingView is set only in this branch and is read nowhere else.
            loadingView = LoadingHelper(this, R.id.recycler_view)
            loadingView.showEmptyNetworkFull(
                R.drawable.img_no_search,
                getString(R.string.no_practice_plan),
                getString(R.string.go_to_the_homepage_to_choose_the_right_plan_and_join_the_practice),
                getString(R.string.go_to_add)
            ) {
                openHomePage()
            }
        }

    }

    private fun handleConfirmClick(view: View) {
        // Nothing happens until a plan has been picked.
        planData?.apply {
            // a plan already in progress asks for confirmation first
            if (sessionIndex != 0) {
                showWarnFragment()
            } else {
                addPlan()
            }
        }
    }

    private fun openHomePage() {
        if (context != null) {
            startActivity(FrameworkActivity.createTabIntent(context, BottomTabConfig.create("home_page")))
        }
    }

    private fun registerFragmentResultListeners() {
        supportFragmentManager.setFragmentResultListener(
            "RESULT_ADD_PLAN_TO_CALENDAR_RESET",
            this
        ) { requestKey, result ->
            onResetResult(requestKey, result)
        }
        supportFragmentManager.setFragmentResultListener(
            "RESULT_ADD_PLAN_TO_CALENDAR_UN_RESET",
            this
        ) { requestKey, result -> onUnresetResult(requestKey, result) }
    }

    private fun onResetResult(requestKey: String, result: Bundle) {
        addPlan()
    }

    private fun onUnresetResult(requestKey: String, result: Bundle) {
        cancelPlan()
    }

    private fun showWarnFragment() {
        // Reuses one fragment instance across repeated confirm taps.
        warnFragment = warnFragment ?: AddPlanToUserCalendarWarnFragment.newInstance(false)
        warnFragment?.show(supportFragmentManager, AddPlanToUserCalendarWarnFragment::class.java.name)
    }

    /**
     * Both cancelPlan and addPlan send the plan's programId as text to the presenter, each with a
     * different code. Both do nothing when no plan is picked.
     */
    fun cancelPlan() {
        planData?.apply {
            presenter?.updateDate(
                programId.toString(),
                3
            )
        }
    }

    fun addPlan() {
        planData?.apply {
            presenter?.updateDate(
                programId.toString(),
                1
            )
        }
    }

    override fun onUpdateSuccess() {
        ToastUtil.show(getString(R.string.add_plan_to_user_calendar_success))
        finish()
    }

    override fun onPlanChanged(planData: YogaPlanData?) {
        this.planData = planData
        // Keeps confirm disabled while no plan is chosen, so handleConfirmClick normally sees a
        // plan.
        binding.btnConfirm.isEnabled = this.planData != null
    }

    companion object {
        @JvmStatic
        fun createIntent(
            context: Context,
            planList: ArrayList<YogaPlanData>,
            currentProgram: ArrayList<String>
        ): Intent {
            // Puts the extras under the keys that onCreate reads back.
            val intent = Intent(context, AddPlanToUserCalendarActivity::class.java)
            intent.putExtra("PLAN_LIST", planList)
            intent.putExtra("CURRENT_PROGRAM", currentProgram)
            return intent
        }
    }

}
