package com.rendalor.cn.module.course.play

import android.content.Context
import android.content.Intent
import android.view.View
import com.rendalor.cn.model.bean.Session
import com.rendalor.cn.databinding.ActivitySessionPlayBinding
import com.rendalor.cn.widget.DebouncedClickSpan
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.sessionToCoursePlay
import com.rendalor.h2.model.transformSession

/**
 * The skip-head/skip-tail click of the older session player, whose screen binds
 * ActivitySessionPlayBinding; the player that extends it does the skipping. The full session
 * screen of this version is com.rendalor.h2.ui.course.play.SessionPlayActivity.
 */
abstract class SessionPlayActivity {
    protected lateinit var mBinding: ActivitySessionPlayBinding

    companion object {
        /** A session at one intensity, as the given resource type, on the app's session player. */
        @JvmStatic
        fun createIntent(context: Context, durationXml: String, resourceType: Int, session: Session): Intent {
            val wrapper = session.downloadWrapper
            return com.rendalor.h2.ui.course.play.SessionPlayActivity.newIntent(context,
                sessionToCoursePlay(!wrapper.completed() || wrapper.needUpdate(), resourceType, durationXml, transformSession(session)))
        }
    }

    protected abstract fun skipAction()

    protected abstract fun skipTail()

    private inner class SkipTask(private val skipHead: Boolean) :
        DebouncedClickSpan() {
        /**
         * Only skipping the head shows a toast; skipping the tail is silent.
         */
        override fun onDebouncedClick() {
            if (skipHead) {
                skipAction()
                ToastUtil.show("已跳过动作[调息式]")
            } else {
                skipTail()
            }
            // The jump toast is hidden right away so it does not linger after a manual skip.
            mBinding.jumpToastView.removeCallbacks(null)
            mBinding.jumpToastView.visibility = View.GONE
            // The same source id is tracked for both actions; the source url tells head and tail
            // apart.
            ClickAnalytics.create(491).setClickSourceUrl(if (skipHead) "跳过片头" else "跳过片尾")
                .track()
        }
    }
}
