/*
 * An overlay for the session's acts, made of a horizontal RecyclerView driven by ActPlayAdapter, a
 * next-act card and a short-lived progress tip. Item taps, container taps and next-card taps go to
 * the SessionPlayView given to setInteractionListener, which also supplies the animation for each
 * show and hide. Each show or hide checks the current visibility first, so the animation runs only
 * on a real change. showProgress schedules the tip to hide 3 seconds later, and a new call cancels
 * the pending hide, so the tip stays up for 3 seconds after the latest call.
 */
package com.rendalor.cn.module.course.play.session

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewSessionActionsBinding
import com.rendalor.cn.module.course.play.ActPlayAdapter
import com.rendalor.cn.module.course.play.ActionClickListener
import com.rendalor.cn.module.course.play.RendaLorPlayer
import com.rendalor.h2.ui.course.play.common.PlayerViewAnim
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.kotlin.extensions.dpToPx
import java.util.Locale

class SessionActionsView : ConstraintLayout {

    private lateinit var binding: ViewSessionActionsBinding
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var actAdapter: ActPlayAdapter
    private var callBack: SessionPlayView? = null
    /**
     * One runnable instance is kept so removeCallbacks can match and cancel the hide that is
     * pending.
     */
    private val hideProgressRunnable = Runnable { hideProgressLabel() }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val root = LayoutInflater.from(context).inflate(R.layout.view_session_actions, this, true)
        binding = ViewSessionActionsBinding.bind(root)
        actAdapter = ActPlayAdapter()
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.actionsList.layoutManager = layoutManager
        binding.actionsList.adapter = actAdapter
        bindListeners()
    }

    fun bindListeners() {
            // Item taps in the adapter report the tapped position to the callback.
            actAdapter.listener = object : ActionClickListener {
                override fun onActionClick(position: Int) {
                    callBack?.onActionSelected(position)
                }
            }
        // Taps on both the dimmed container and the next-act card go to onContainerClick, which
        // tells them apart by view id.
        ViewClickHelper.setOnClickListeners(ViewClickHelper.ClickConsumer { onContainerClick(it as View) },
            binding.actionsContainer, binding.nextActLayout
       )
}

    fun setInteractionListener(callBack: SessionPlayView) {
        this.callBack = callBack
    }

    /**
     * A null list leaves the adapter's current items unchanged.
     */
    fun setAdapter(actList: List<RendaLorPlayer.Act>?) {
        actList?.let {
            actAdapter.setItems(actList)
        }
    }

    fun setNextActView(cover: Bitmap?, title: String?) {
        // A null cover skips the whole update, the title included.
        cover ?: return
        binding.nextActImage.setImageBitmap(cover)
        binding.nextActTitle.text = title
    }

    fun scrollToAct(seekTo: Int) {
        // Puts item seekTo at the list start, 4dp in, then marks it selected in the adapter.
        layoutManager.scrollToPositionWithOffset(seekTo, 4.dpToPx())
        actAdapter.selectedPosition = seekTo
    }

    /**
     * Returns true only when the container was visible and has been hidden by this call; a second
     * call returns false.
     */
    fun hideActions(): Boolean {
        var result = false
        if (binding.actionsContainer.isVisible) {
            result = true
            binding.actionsContainer.visibility = INVISIBLE
            binding.actionsContainer.startAnimation(callBack?.getAnimation(PlayerViewAnim.Anim.OUT_ALPHA))
            binding.actionsLayout.startAnimation(callBack?.getAnimation(PlayerViewAnim.Anim.OUT_TRANSLATE_BOTTOM))
        }
        return result
    }

    private fun onContainerClick(view: View) {
        when (view.id) {
            // A tap on the container hides the list; the Boolean result is not used here.
            R.id.fl_actions_container -> {
                hideActions()
            }
            R.id.cl_next_act -> callBack?.onNextActClicked()
        }
    }

    fun showActions() {
        // Compares against VISIBLE, so the list shows from both INVISIBLE and GONE.
        if (binding.actionsContainer.visibility != VISIBLE) {
            binding.actionsContainer.visibility = VISIBLE
            binding.actionsContainer.startAnimation(callBack?.getAnimation(PlayerViewAnim.Anim.IN_ALPHA))
            binding.actionsLayout.startAnimation(callBack?.getAnimation(PlayerViewAnim.Anim.IN_TRANSLATE_BOTTOM))
        }
    }

    fun hideNextAct() {
        if (binding.nextActLayout.isVisible) {
            binding.nextActLayout.visibility = INVISIBLE
            binding.nextActLayout.startAnimation(callBack?.getAnimation(PlayerViewAnim.Anim.OUT_TRANSLATE_RIGHT))
        }
    }

    fun showNextAct() {
        if (binding.nextActLayout.visibility != VISIBLE) {
            binding.nextActLayout.visibility = VISIBLE
            binding.nextActLayout.startAnimation(callBack?.getAnimation(PlayerViewAnim.Anim.IN_TRANSLATE_RIGHT))
        }
    }

    fun showProgress(currentPlayIndex: Int, actList: List<RendaLorPlayer.Act>?) {
        actList ?: return
        // Nothing happens for a null list or an index at or past the list size.
        if (currentPlayIndex >= actList.size) return
        val act = actList[currentPlayIndex]
        // 提示文字：进度与动作标题
        binding.switchActionTip.text = String.format(Locale.CHINA, "%s %s",
            String.format(
                Locale.CHINA,
                resources.getString(R.string.progress_rate), currentPlayIndex + 1, actList.size
            ),act.title)
        // Cancels the earlier hide so it can't cut the new display short.
        if (binding.switchActionTip.visibility == View.VISIBLE) {
            binding.switchActionTip.removeCallbacks(hideProgressRunnable)
        }
        binding.switchActionTip.visibility = View.VISIBLE
        binding.switchActionTip.startAnimation(callBack?.getAnimation(PlayerViewAnim.Anim.IN_ALPHA))
        // Hides the tip after 3000 ms unless a later showProgress call cancels this hide first.
        binding.switchActionTip.postDelayed(hideProgressRunnable, 3000)
    }

    private fun hideProgressLabel() {
        binding.switchActionTip.visibility = View.GONE
        binding.switchActionTip.startAnimation(callBack?.getAnimation(PlayerViewAnim.Anim.OUT_ALPHA))
    }

    interface ActionsCallback {

        fun onActionSelected(position: Int)

        fun onNextActClicked()
    }
}
