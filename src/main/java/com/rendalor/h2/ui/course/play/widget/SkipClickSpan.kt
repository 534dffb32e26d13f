/*
 * Click handler for the skip label. On a debounced tap it shows a toast for head skips only, runs
 * the skip callback, hides the prompt view and records the click with a head or tail label.
 */
package com.rendalor.h2.ui.course.play.widget

import com.rendalor.cn.widget.DebouncedClickSpan
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.components.analytics.ClickAnalytics

class SkipClickSpan(
  private val isHead: Boolean,
  private val skipCallback: () -> Unit,
  private val view: SkipActionView
) : DebouncedClickSpan() {

  override fun onDebouncedClick() {
    isHead.takeIf { it }?.run {
      ToastUtil.show("已跳过动作[调息式]")
    }
    skipCallback()
    view.binding.jumpToastText.removeCallbacks(null)
    view.hide()
    ClickAnalytics.create(491)
        .setClickSourceId(491)
        .setClickSourceUrl(if (isHead) "跳过片头" else "跳过片尾")
        .track()
  }

}
