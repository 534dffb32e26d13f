/*
 * Player overlay for a session's actions, made of a horizontal list of actions, a card for the
 * next action and a short-lived progress tip. setAdapter filters the sources and fills the list,
 * and scrollToAction moves to the current item and marks it. List picks and card taps go to a
 * SessionActionsListener, which must be set before any interaction. The list and the card each
 * slide and fade in or out, and a check on their current visibility keeps repeated calls from
 * replaying the animations.
 */
package com.rendalor.h2.ui.course.play.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ViewSessionActionsNewBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.model.Action
import com.rendalor.h2.ui.course.play.common.ActionMediaSource
import com.rendalor.h2.ui.course.play.common.PlayerViewAnim
import com.rendalor.kotlin.extensions.toPx
import com.rendalor.plugin.droidassist.LogTransform
import java.io.File
import java.util.Locale

class SessionActionsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ViewSessionActionsNewBinding
    private val layoutManager: LinearLayoutManager
    private val adapter: ActPlayAdapter
    /**
     * This is the filtered list rebuilt by setAdapter, and its size is the total shown in the
     * progress tip.
     */
    private val actions = mutableListOf<ActionMediaSource>()
    /**
     * One instance is reused, so removeCallbacks in showProgress can cancel a hide that an earlier
     * call posted.
     */
    private val hideRunnable: Runnable
    /**
     * This is read only when a click or an item pick happens, so setSessionActionsListener must
     * run before the first interaction or that access throws.
     */
    private lateinit var listener: SessionActionsListener

    init {
        LayoutInflater.from(context).inflate(R.layout.view_session_actions_new, this, true)
                .also {
                    binding = ViewSessionActionsNewBinding.bind(it)
                }
        adapter = ActPlayAdapter()
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.actionsList.layoutManager = layoutManager
        binding.actionsList.adapter = adapter
        // The runnable captures the constructor context, which it uses to load the fade-out
        // animation.
        hideRunnable = Runnable { hideProgressText(context) }
        initListeners()
    }

    /**
     * This runs from hideRunnable three seconds after the latest showProgress call.
     */
    private fun hideProgressText(context: Context) {
        binding.switchActionTip.visibility = View.GONE
        binding.switchActionTip.startAnimation(
                PlayerViewAnim.getAnimation(
                        PlayerViewAnim.Anim.OUT_ALPHA, context
                )
        )
    }

    fun initListeners() {
        // The lambda reads listener when an item is picked, not at init, so setting the listener
        // after construction still works.
        adapter.mOnSelectAct = { listener.onActClick(it) }
        ViewClickHelper.setOnClickListeners(
                this::handleClick, *arrayOf<View>(binding.actionsContainer, binding.nextActLayout, )
        )
    }

    private fun handleClick(v: View) {
        // A tap on the container itself closes the list, and a tap on the next-action card asks
        // for the next action; any other id is ignored.
        if (v.id == R.id.fl_actions_container) {
            hideActions()
        } else {
            if (v.id == R.id.cl_next_act) {
                listener.onNextAct()
            }
        }
    }

    fun setSessionActionsListener(listener: SessionActionsListener) {
        this.listener = listener
    }

    fun setAdapter(actList: List<ActionMediaSource>) {
        // Each call replaces the earlier entries instead of appending to them.
        actions.clear()
        for (data in actList) {
            // Entries with actionType 0 or 4 are logged and left out. Example: six sources with
            // one of type 0 and one of type 4 leave four list entries, so the tip total reads 4.
            if (data.actionType == 0 || data.actionType == 4) {
                LogTransform.d(
                        "com.rendalor.h2.ui.course.play.widget.SessionActionsView.setAdapter(java.util.List)",
                        "SessionPlayActivity", "片头片尾不可加入列表中"
                )
            } else {
                actions.add(data)
            }
        }
        adapter.setItems(actions)
    }

    fun setNextActView(act: Action) {
        // This uses the same file-or-URI choice as the preview, so a file action's logo is a local
        // path.
        if (act.isFile) {
            FrescoImageLoader2.setFileImage(binding.nextActImage, File(act.logo))
        } else {
            FrescoImageLoader2.setImageUri(binding.nextActImage, act.logo)
        }
        binding.nextActTitle.text = act.title
    }

    fun scrollToAction(position: Int) {
        // This scrolls so the item sits 4.toPx() from the leading edge, then marks it selected in
        // the adapter.
        layoutManager.scrollToPositionWithOffset(position, 4.toPx())
        adapter.setSelectedPosition(position)
    }

    /**
     * This returns true only when it hid a visible list, so a caller can tell whether the call
     * changed anything.
     */
    fun hideActions(): Boolean {
        if (binding.actionsContainer.visibility == View.VISIBLE) {
            // INVISIBLE keeps the container's space in the layout; the container fades while the
            // inner layout slides down.
            binding.actionsContainer.visibility = View.INVISIBLE
            binding.actionsContainer.startAnimation(
                    PlayerViewAnim.getAnimation(
                            PlayerViewAnim.Anim.OUT_ALPHA, context
                    )
            )
            binding.actionsLayout.startAnimation(
                    PlayerViewAnim.getAnimation(
                            PlayerViewAnim.Anim.OUT_TRANSLATE_BOTTOM, context
                    )
            )
            return true
        }
        return false
    }

    fun showActions() {
        // The check stops a second call from replaying the entry animations on a list that is
        // already showing.
        if (binding.actionsContainer.visibility != View.VISIBLE) {
            binding.actionsContainer.visibility = View.VISIBLE
            binding.actionsContainer.startAnimation(
                    PlayerViewAnim.getAnimation(
                            PlayerViewAnim.Anim.IN_ALPHA, context
                    )
            )
            binding.actionsLayout.startAnimation(
                    PlayerViewAnim.getAnimation(
                            PlayerViewAnim.Anim.IN_TRANSLATE_BOTTOM, context
                    )
            )
        }
    }

    fun hideNextAct() {
        if (binding.nextActLayout.visibility == View.VISIBLE) {
            // The card uses the same visibility guard as the list and slides out to the right.
            binding.nextActLayout.visibility = View.INVISIBLE
            binding.nextActLayout.startAnimation(
                    PlayerViewAnim.getAnimation(
                            PlayerViewAnim.Anim.OUT_TRANSLATE_RIGHT, context
                    )
            )
        }
    }

    fun showNextAct() {
        if (binding.nextActLayout.visibility != View.VISIBLE) {
            binding.nextActLayout.visibility = View.VISIBLE
            binding.nextActLayout.startAnimation(
                    PlayerViewAnim.getAnimation(
                            PlayerViewAnim.Anim.IN_TRANSLATE_RIGHT, context
                    )
            )
        }
    }

    fun showProgress(mediaSource: ActionMediaSource) {
        // The position is previousIndex + 1 from the source, and the total is the size of the
        // filtered list. Example: previousIndex 1 with 4 entries fills the format with 2 and 4.
        val progress = String.format(
                Locale.CHINA, resources.getString(R.string.progress_rate),
                mediaSource.previousIndex + 1, actions.size
        )
        binding.switchActionTip.text = String.format(
                Locale.CHINA, "%s %s", progress, mediaSource.action.title
        )
        // When a tip is already showing, its pending hide is cancelled so the new text gets a full
        // three seconds.
        if (binding.switchActionTip.visibility == View.VISIBLE) {
            binding.switchActionTip.removeCallbacks(hideRunnable)
        }
        binding.switchActionTip.visibility = View.VISIBLE
        binding.switchActionTip.startAnimation(
                PlayerViewAnim.getAnimation(
                        PlayerViewAnim.Anim.IN_ALPHA, context
                )
        )
        // The tip hides 3000 ms after the most recent call.
        binding.switchActionTip.postDelayed(hideRunnable, 3000)
    }
}
