/*
 * Hosts two bottom bars on the home page, a stage recommendation and a VIP reminder, and adjusts
 * the bottom padding of a RecyclerView passed in through setRecyclerView. setRecyclerView must be
 * called before any show or hide method, because they all write to that lateinit field. Showing
 * the stage bar first hides the reminder, and once stageShowing is set the reminder stays hidden.
 * Each child view reports its close button back through a hide callback wired in the constructor.
 */
package com.rendalor.h2.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewHomeBottomBinding
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean.IndexPageProTips
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.h2.model.StartUpPopBean
import com.rendalor.h2.model.StartUpPopBean.StepBean
import com.rendalor.h2.model.closeBottomDisPlay
import com.rendalor.h2.ui.dailyaudio.DailyAudioManager
import com.rendalor.h2.util.UserUtil
import kotlin.math.roundToInt

class HomeBottomView : ConstraintLayout {
    /**
     * Set when the stage bar is shown; showVipRemind will not show the reminder while it is true.
     */
    private var stageShowing: Boolean = false
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var binding: ViewHomeBottomBinding
    /**
     * Uid recorded when the stage bar was last shown; checkUserChanged compares the current uid
     * against it.
     */
    private var lastUserId: String?=null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_home_bottom, this, true)
        binding = ViewHomeBottomBinding.bind(view)
        if (resources.getBoolean(R.bool.isSw600)) {
            // On sw600 layouts the reminder spans 70% of the screen width; for example, 1000 px
            // gives 700 px.
            binding.vipRemindView.layoutParams.width = (CommonUtil.getScreenWidth() * 0.7f).roundToInt()
            // Height follows the reminder width set above; 74/375 is the ratio applied.
            val fraction = binding.vipRemindView.layoutParams.width * CommonUtil.divideIntsToFloat(74, 375, 1)
            binding.vipRemindView.layoutParams.height = fraction.roundToInt()

        }
        binding.vipRemindView.setOnHideAction {
            hideVipRemind()
        }
        binding.stageRecommendView.setOnHideAction {
            hideStageRecommend()
        }
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.mRecyclerView =recyclerView
    }

    fun checkUserChanged() {
        // TextUtils.equals treats two nulls as equal. Before any stage bar has been shown,
        // lastUserId is null, so any non-null uid counts as changed and triggers a hide.
        if (!UserUtil.isLogin() || !TextUtils.equals(UserUtil.getUid(), lastUserId)) {
            hideStageRecommend()
        }
    }

    fun showStageRecommend(it: Pair<StartUpPopBean, StepBean>) {
        hideVipRemind()
        // The audio check runs first, so while daily audio plays showRecommend is never called,
        // and no exposure is tracked and no image is loaded.
        val showRecommend = DailyAudioManager.getInstance().isStopped && binding.stageRecommendView.showRecommend(it)
        binding.stageRecommendView.visibility = if (showRecommend) {
            lastUserId = UserUtil.getUid()
            stageShowing = true
            View.VISIBLE
        }else View.GONE
        // 80dp of bottom padding reserves room for a visible bar; 12dp is used whenever no bar is
        // showing.
        mRecyclerView.setPadding(0,0,0,if (showRecommend) resources.getDimension(R.dimen.dp_80).toInt() else resources.getDimension(R.dimen.dp_12).toInt())
    }

    private fun hideStageRecommend() {
        // closeBottomDisPlay runs on every hide, including the hides triggered by
        // checkUserChanged.
        closeBottomDisPlay()
        binding.stageRecommendView.visibility = View.GONE
        mRecyclerView.setPadding(0,0,0, resources.getDimension(R.dimen.dp_12).toInt())
    }

    fun showVipRemind(tips: IndexPageProTips?, sourceType: Int, sourceId: Int) {
        val showBottom = DailyAudioManager.getInstance().isStopped && binding.vipRemindView.showRemind(tips, sourceType, sourceId) && !stageShowing
        binding.vipRemindView.visibility = if (showBottom) View.VISIBLE else View.GONE
        mRecyclerView.setPadding(0, 0, 0, if (showBottom) resources.getDimension(R.dimen.dp_80).toInt() else
            resources.getDimension(R.dimen.dp_12).toInt())
    }

    fun hideVipRemind() {
        // Returning early for an already hidden reminder keeps recordClose from rewriting the
        // stored close date while the reminder is not on screen.
        if (binding.vipRemindView.visibility==View.GONE)return
        binding.vipRemindView.visibility = View.GONE
        binding.vipRemindView.recordClose()
        mRecyclerView.setPadding(0,0,0, resources.getDimension(R.dimen.dp_12).toInt())
    }
}
