/*
 * Binds one calendar plan row: the cover image or a default shape, a VIP tag, the title, a
 * subtitle built from session count and level, and a check mark. The check mark appears when the
 * adapter's selectedPosition equals the item's programId. Tapping the row calls selectPlan, which
 * sets that field; the adapter's setter then notifies its listener and refreshes every row.
 */
package com.rendalor.h2.ui.course.plan.adapter

import android.text.TextUtils
import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemReplaceCalendarPlanBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.model.UserCalendarPlanBean
import java.util.Locale

class ReplaceCalendarPlanViewHolder(private val mBinding: ItemReplaceCalendarPlanBinding,private val mAdapter: ReplaceCalendarPlanAdapter?) :
    BasicViewHolder<UserCalendarPlanBean>(mBinding) {
    override fun bind2(bean: UserCalendarPlanBean?, position: Int) {
        // A null bean leaves the row unchanged, still showing whatever an earlier bind set.
        bean ?: return
        //spu 缩图
        if (TextUtils.isEmpty(bean.logoCover)) {
            FrescoImageLoader2.setResImage(mBinding.sdvCover, R.drawable.shape_default)
        } else {
            FrescoImageLoader2.setImageUri(mBinding.sdvCover, bean.logoCover)
        }
        //spu VIP 标签
        mBinding.ivTag.visibility = if(bean.isVip) View.VISIBLE else View.GONE
        //spu programTitle
        mBinding.tvTitle.text = bean.programTitle
        //spu 副标题
        mBinding.tvSubtitle.text = String.format(Locale.CHINA,resources2.getString(R.string.plan_subtitle),bean.programSessionCount, bean.level)
        //spu 事件设置
        ViewClickHelper.bindClick({
            selectPlan(this, bean, bean, it)
        }, mBinding.root)
        // With a null adapter the row is always shown unchecked.
        if(mAdapter!=null &&mAdapter.selectedPosition == bean.programId) {
            mBinding.ivSelect.setImageResource(R.drawable.ic_checked)
        }else {
            mBinding.ivSelect.setImageResource(R.drawable.ic_no_checked)
        }
    }

    private fun selectPlan(
        holder: ReplaceCalendarPlanViewHolder,
        bean: UserCalendarPlanBean,
        infoItem: UserCalendarPlanBean,
        view: View
    ) {
        // Tapping the row that is already selected does nothing, which avoids a repeated listener
        // call and a full redraw.
        if(holder.mAdapter !=null && holder.mAdapter.selectedPosition != bean.programId) {
            holder.mAdapter.selectedPosition = infoItem.programId
        }
    }
}
