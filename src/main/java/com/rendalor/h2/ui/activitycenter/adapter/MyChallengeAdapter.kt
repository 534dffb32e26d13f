/*
 * Binds challenge entries into list rows. A single `type` value (one of the three constants)
 * applies to every row and picks the layout. In progress shows a countdown and a progress bar. Not
 * started shows a month-day period and an enrolment count. Finished shows a dated range with a
 * success or failure icon. Cover and title are set in every mode, and taps either open the entry's
 * link or, when finished, show a toast.
 */
package com.rendalor.h2.ui.activitycenter.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemMyChallengeBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.MyChallengeActivityEntity
import kotlin.math.ceil

class MyChallengeAdapter : BasicAdapter<Any>() {

    companion object {
        const val IN_PROGRESS = 1
        const val NO_START = 2
        const val FINISHED = 3
    }

    /**
     * Shared by all rows and defaults to 0, which matches no constant: rows then get only cover
     * and title, and a tap still opens the link.
     */
    var type = 0
    /**
     * Runs after the link jump on each tap outside finished mode; the default does nothing.
     */
    var mOnClickListener: () -> Unit = {}//点击item

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicAdapter.BasicViewHolder<Any> {
        val itemMyChallengeBinding = ItemMyChallengeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyChallengeViewHolder(itemMyChallengeBinding)
    }

    inner class MyChallengeViewHolder(val mBinding: ItemMyChallengeBinding) : BasicAdapter.BasicViewHolder<Any>(mBinding) {
        override fun bind2(entity: Any, position: Int) {
            // Items of any other class are skipped entirely, with no listener or text set.
            if (entity is MyChallengeActivityEntity.ChallengeActivity) {
                // The lambda reads `type` when tapped, not when bound, so changing `type` alters
                // tap behaviour even without rebinding.
                ViewClickHelper.setClickListener({
                    when (type) {
                        FINISHED -> {
                            ToastUtil.showToast(R.string.challenge_past_due)
                        }
                        else -> {
                            YogaJumpBean.jump(context2, entity.link)
                            mOnClickListener()

                        }
                    }

                }, mBinding.root)
                // The cover ratio is only overridden on layouts flagged isSw600; elsewhere the
                // layout's own ratio stays.
                if (context2.resources.getBoolean(R.bool.isSw600)) {
                    mBinding.sdvCover.aspectRatio = CommonUtil.divideIntsToFloat(736, 200, 2)
                }
                FrescoImageLoader2.setImageUri(mBinding.sdvCover, entity.img)
                mBinding.tvTitle.text = entity.name
                when (type) {
                    IN_PROGRESS -> {
                        mBinding.simpleProgress.visibility = View.GONE
                        val text = context2.getString(R.string.challenge_in_progress)
                        mBinding.tvProgressTitle.text = text
                        mBinding.tvProgressTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

                        // Rounds up, so a countDown of "2.3" becomes 3 and "-1.5" becomes -1.
                        val countDown = ceil(CommonUtil.parseFloatSafe(entity.countDown)).toInt()
                        mBinding.tvActivityTime.text = context2.getString(R.string.end_of_distance_activity, countDown.toString())
                        // Shown only for a non-empty string whose rounded value is positive, so
                        // "0" or "-1.5" hide the line.
                        mBinding.tvActivityTime.visibility = if (entity.countDown.isEmpty().not() && countDown > 0) View.VISIBLE else View.GONE

                        mBinding.tvJoinLook.setText(R.string.continue_to_challenge)
                        // The bar is hidden at the start of this branch and made visible again
                        // only after the percent is set.
                        mBinding.simpleProgress.setPercent(entity.process)
                        mBinding.simpleProgress.visibility = View.VISIBLE
                        mBinding.tvJoinLook.visibility = View.VISIBLE

                        mBinding.ivChallengeStatus.visibility = View.GONE
                    }
                    NO_START -> {
                        // startTime and endTime are strings converted with toLong, which throws on
                        // non-numeric text. The format drops the year here, unlike finished mode.
                        val start = CommonUtil.formatOffsetTimestamp(entity.startTime.toLong(), 0, "M月d日")
                        val end = CommonUtil.formatOffsetTimestamp(entity.endTime.toLong(), 0, "M月d日")
                        val text = context2.getString(R.string.challenge_period, "$start - $end")
                        mBinding.tvProgressTitle.text = text
                        mBinding.tvProgressTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)

                        mBinding.tvActivityTime.text = context2.getString(R.string.some_people_have_join, entity.enrollUserNum)
                        // The enrolment line is hidden when the count is zero.
                        mBinding.tvActivityTime.visibility = if (entity.enrollUserNum == 0) View.GONE else View.VISIBLE

                        mBinding.tvJoinLook.setText(R.string.look_details)
                        mBinding.simpleProgress.visibility = View.GONE
                        mBinding.tvJoinLook.visibility = View.VISIBLE

                        mBinding.ivChallengeStatus.visibility = View.GONE
                    }
                    FINISHED -> {
                        val start = CommonUtil.formatOffsetTimestamp(entity.startTime.toLong(), 0, "yyyy年M月d日")
                        val end = CommonUtil.formatOffsetTimestamp(entity.endTime.toLong(), 0, "yyyy年M月d日")
                        // The finished range is shown as plain text, with no surrounding string
                        // resource.
                        mBinding.tvProgressTitle.text = "$start - $end"
                        mBinding.tvProgressTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                        mBinding.tvActivityTime.visibility = View.GONE
                        mBinding.simpleProgress.visibility = View.GONE
                        mBinding.tvJoinLook.visibility = View.GONE

                        mBinding.ivChallengeStatus.visibility = View.VISIBLE
                        // Only exactly 100 counts as success, so 99 shows the failed icon.
                        if (entity.process == 100) {
                            mBinding.ivChallengeStatus.setImageResource(R.drawable.ic_challenge_success)
                        } else {
                            mBinding.ivChallengeStatus.setImageResource(R.drawable.ic_challenge_failed)
                        }

                    }
                    else -> {

                    }
                }
            }

        }

    }
}
