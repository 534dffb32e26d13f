/*
 * Asks for the user's yoga level through four options, new, early, middle and high, tapped as
 * indices 0 to 3. A tap stores the level in the shared bean, restyles the four options, tracks the
 * answer and moves to the next page. The back arrow returns to the previous page without changing
 * the level.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info5LevelBinding
import com.rendalor.cn.model.bean.PerfectTargetAb5LocalBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetNavigator
import com.rendalor.kotlin.extensions.dp

internal class YogaLevelStep(
    private val mContext: Context,
    private val mBinding: ViewPerfectTargetAb5Info5LevelBinding,
    private val mInfo: PerfectTargetAb5LocalBean,
    private val mListener: PerfectTargetNavigator,
    private val isEditable: Boolean
) : QuestionStep(mContext, mBinding, mInfo, mListener, isEditable) {

    init {
        val layoutParams = mBinding.llOptionContainer.layoutParams
        layoutParams.width = if (mContext.resources.getBoolean(R.bool.isSw600)) {
            480.dp
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        mBinding.llOptionContainer.layoutParams = layoutParams

        updateImage()
        ViewClickHelper.setOnClickListener({ handleClick(it) }, mBinding.ivPreStep, mBinding.clNew,
            mBinding.clEarly, mBinding.clMiddle, mBinding.clHigh)
    }

    override fun getTitle(): String = mContext.getString(R.string.your_yoga_level)

    /**
     * A stored 1, 2 or 3 maps to the early, middle or high title, and any other value falls to the
     * new title. Because selectLevel stores 1 for the new option, the stored level after a tap is
     * always 1, 2 or 3.
     */
    override fun getOptionText(): String {
        return when (mInfo.level) {
            1 -> mContext.getString(R.string.your_yoga_level_early_title)
            2 -> mContext.getString(R.string.your_yoga_level_middle_title)
            3 -> mContext.getString(R.string.your_yoga_level_high_title)
            else -> mContext.getString(R.string.your_yoga_level_new_title)
        }
    }

    /**
     * Each option records and tracks its level before nextPage, so the following page sees the
     * stored value. Ids outside the five registered views do nothing.
     */
    private fun handleClick(view: View?) {
        when (view?.id) {
            R.id.iv_pre_step -> mListener.previousPage()
            R.id.cl_new -> {
                selectLevel(0)
                mListener.nextPage()
            }
            R.id.cl_early -> {
                selectLevel(1)
                mListener.nextPage()
            }
            R.id.cl_middle -> {
                selectLevel(2)
                mListener.nextPage()
            }
            R.id.cl_high -> {
                selectLevel(3)
                mListener.nextPage()
            }
            else -> {

            }
        }
    }

    /**
     * Styling uses the tapped index rather than the stored value. Tapping "new" therefore
     * highlights clNew even though mInfo.level becomes 1.
     */
    private fun selectLevel(level: Int) {
        // the "new" option is stored as level 1
        mInfo.level = if (level == 0) {
            1
        } else {
            level
        }

        styleOption(mBinding.clNew, level == 0)
        styleOption(mBinding.clEarly, level == 1)
        styleOption(mBinding.clMiddle, level == 2)
        styleOption(mBinding.clHigh, level == 3)

        trackNext()
    }
}
