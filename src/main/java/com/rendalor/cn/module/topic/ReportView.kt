/*
 * Contract that CommentReportPresenter calls back when a comment report succeeds.
 */
package com.rendalor.cn.module.topic

import com.rendalor.h2.basic.LifecycleView

/**
 * @description 评论举报
 */
interface ReportView : LifecycleView {

    fun onReportSucceeded()
}
