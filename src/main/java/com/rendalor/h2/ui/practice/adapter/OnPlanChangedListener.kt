/*
 * Callback for a changed plan choice; null means nothing is chosen.
 */
package com.rendalor.h2.ui.practice.adapter

import com.rendalor.cn.model.bean.YogaPlanData

interface OnPlanChangedListener {
    fun onPlanChanged(planData: YogaPlanData?)
}
