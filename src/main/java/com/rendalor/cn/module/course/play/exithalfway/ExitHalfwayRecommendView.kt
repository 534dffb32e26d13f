package com.rendalor.cn.module.course.play.exithalfway

import com.rendalor.cn.model.bean.GetFeedbackRecommendListBean
import com.rendalor.h2.basic.LifecycleView

/**
 * 推荐列表页 View 接口，供 [ExitHalfwayRecommendPresenter] 回调。
 */
interface ExitHalfwayRecommendView : LifecycleView {
    /** 请求结果回调；请求失败时 Presenter 仅调用 setLoading(false) + ToastUtil.show，不额外调用此方法。 */
    fun showRecommendList(listBean: GetFeedbackRecommendListBean)
}
