/*
 * Renders one newcomer-task card on the home header from a ReceiveStatusEntity and sets what a
 * click on it does. bind2 works out the finished and received flags for the card's id; card 4
 * counts as finished only when tasks 1, 2 and 3 are all finished. getData then picks the title,
 * progress text, button label, icon and a click lambda for that id, and applyViews writes them
 * into the binding and colours the button. A click lambda either opens the place where the task is
 * done, or claims the reward through receiveNewUserTask, shows a dialog, marks the entity and
 * notifies mSelectItemListener.
 */
package com.rendalor.h2.ui.teaching.holder

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.rendalor.cn.R
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest
import com.rendalor.cn.databinding.ItemNewComerTaskBinding
import com.rendalor.cn.model.bean.Link
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.utils.NetworkTypeHelper
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.cn.widget.dialog.YogaScaleDialog
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.components.analytics.BlockAnalytics
import com.rendalor.h2.components.datastore.KVDataStore
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.NewComerTaskEntity
import com.rendalor.h2.model.ReceiveStatusEntity
import com.rendalor.h2.model.getMinUnFinishType
import com.rendalor.h2.model.getTaskFinishState
import com.rendalor.h2.model.getTaskProgress
import com.rendalor.h2.model.getTaskReceiveState
import com.rendalor.h2.ui.activitycenter.ChallengeCenterActivity
import com.rendalor.h2.ui.sign.onboarding.PerfectTargetActivity
import com.rendalor.h2.ui.teaching.HomeFragment
import com.rendalor.h2.ui.teaching.HomeHeaderAdapter
import com.rendalor.h2.ui.teaching.TeachingPresenter
import com.rendalor.h2.util.UserUtil
import com.evvavo.http.exception.YogaApiException
import java.math.BigDecimal
import java.util.TimeZone

/**
 * @Description:新手任务holder
 **/
class NewComerTaskViewHolder(private val mBinding: ItemNewComerTaskBinding, val mSelectItemListener: HomeHeaderAdapter.TaskSelectListener) : BasicAdapter.BasicViewHolder<ReceiveStatusEntity>(mBinding) {
    /**
     * Entry point for each bind. The flags are read once here and captured by the click lambdas,
     * so a later claim only shows on the card after it is bound again.
     */
    override fun bind2(receiveStatusEntity: ReceiveStatusEntity, position: Int) {
        val finished = receiveStatusEntity.getTaskFinishState(receiveStatusEntity.id)
        val received = receiveStatusEntity.getTaskReceiveState(receiveStatusEntity.id)
        // True only when tasks 1, 2 and 3 are all finished. This flag stands in as the finished
        // state of the summary card with id 4.
        val taskAllFinished = receiveStatusEntity.getTaskFinishState(1) && receiveStatusEntity.getTaskFinishState(2) && receiveStatusEntity.getTaskFinishState(3)

        // Only card 4 gets its subtitle here. It is stored in blockDetailsContent before
        // rendering, so the analytics sent when card 4 is clicked carry it.
        if (receiveStatusEntity.id == 4) {
            val subTitle = if (taskAllFinished) context2.getString(R.string.congratulation_all_task_finish) else context2.getString(R.string.temporarily_not_unlock)
            receiveStatusEntity.blockDetailsContent = subTitle
        }

        // For id 4, the finished argument is the combined state of tasks 1 to 3. The received flag
        // always belongs to the card's own id.
        getData(receiveStatusEntity.id, if (receiveStatusEntity.id == 4) taskAllFinished else finished, context2, received, receiveStatusEntity)
    }

    /**
     * Resolves every text and the click behaviour for a task id. It then adjusts the button label
     * by state and prepends the remaining-days text before handing everything to applyViews.
     */
    private fun getData(type: Int, finished: Boolean, context: Context, received: Boolean, bodyData: ReceiveStatusEntity) {

        var title: String
        var progress: String
        var buttonTitle: String
        var icon: Int
        // Defaults that are kept for ids outside 1..4: no tag and a click that does nothing.
        var tag = ""
        var listener: ((view: View) -> Unit) = {}

        when (type) {
            1 -> {
                title = if (bodyData.isPracticeGuide) context.getString(R.string.task1_title2) else context.getString(R.string.task1_title)
                tag = context.getString(R.string.task1)
                // Once task 1 is finished or claimed it shows the finished text. Otherwise the
                // progress arguments are fixed at task 1, count 0 and target 1, because no stored
                // count is read for this task.
                progress = if (finished || received) context.getString(R.string.task_finish, 1) else context.getString(R.string.task_progress, 1, 0, 1)
                buttonTitle = if (bodyData.isPracticeGuide) context.getString(R.string.finish_measurement_body) else context.getString(R.string.finish_first_practice)
                listener = getTask1Listener(finished, context, received, bodyData)
                icon = R.drawable.ic_task_1


            }
            2 -> {
                title = context.getString(R.string.task2_title)
                tag = context.getString(R.string.task2)
                progress = if (finished || received) {
                    context.getString(R.string.task_finish, 2)
                } else {
                    // The challenge count is stored per user, with the uid appended to the key. It
                    // reads 0 when it was never written.
                    val time = KVDataStore.instance.mDefaultMMKV.getInt("join_challenge_time" + UserUtil.getUid(), 0)
                    context.getString(R.string.task_progress, 2, time, 2)
                }
                buttonTitle = context.getString(R.string.join_challenge_activity)
                listener = getTask2Listener(finished, context, received, bodyData)
                icon = R.drawable.ic_task_2


            }
            3 -> {
                title = context.getString(R.string.task3_title)
                tag = context.getString(R.string.task3)
                // Same scheme as task 2, but it reads the per-user join_plan_time count and passes
                // a target of 1.
                progress = if (finished || received) context.getString(R.string.task_finish, 3) else context.getString(R.string.task_progress, 3, KVDataStore.instance.mDefaultMMKV.getInt("join_plan_time" + UserUtil.getUid(), 0), 1)
                buttonTitle = context.getString(R.string.look_plan)
                listener = getTask3Listener(finished, context, received, bodyData)
                icon = R.drawable.ic_task_3


            }
            // The summary card has no tag, and its texts do not depend on the flags. Only the
            // button label, the colours and the visible group change with state.
            4 -> {
                title = context.getString(R.string.congratulation_all_task_finish)
                progress = context.getString(R.string.click_extract_award)
                buttonTitle = context.getString(R.string.go_to_extract_award)
                listener = getTask4Listener(finished, bodyData)
                icon = R.drawable.ic_get_awards
            }
            else -> {
                title = ""
                progress = ""
                buttonTitle = ""
                icon = R.drawable.ic_task_1
            }
        }
        // A finished task offers the claim label. Card 4 keeps its own "go to extract award"
        // label.
        if (finished) {
            buttonTitle = if (type == 4) context.getString(R.string.go_to_extract_award) else context.getString(R.string.receive_award)
        }

        // This runs after the finished override, so a claimed task shows "received" even though it
        // is also finished. Card 4 never shows this label.
        if (received && type != 4) {
            buttonTitle = context.getString(R.string.received)
        }

        // The remaining days come first. getRemainDays returns -1 when there is no current user,
        // and that value is formatted as is.
        val ssb = SpannableStringBuilder(context.getString(R.string.remain_days, getRemainDays()) + " " + progress)
        // Colours only the first three characters of the combined text, which belong to the
        // formatted remain_days string.
        ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.yoga_sub_color)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        applyViews(title, ssb, icon, buttonTitle, finished, context, listener, tag, type, received)

    }

    /**
     * Writes the resolved values into the bound views. It also picks button and text colours from
     * the finished and received flags, and switches between the task and awards groups.
     */
    private fun applyViews(title: String, progress: SpannableStringBuilder, icon: Int, clickBtnTitle: String, finished: Boolean, context: Context, listener: ((View) -> Unit), tag: String, type: Int, received: Boolean) {
        mBinding.tvTitle.text = title
        mBinding.tvTaskProgress.text = progress
        mBinding.tvSure.text = clickBtnTitle
        mBinding.tvTag.text = tag
        mBinding.ivBackground.setImageResource(icon)
        val backgroundDrawable: Drawable = mBinding.tvSure.background
        // The fill colour is only changed when the button background is a GradientDrawable. Any
        // other background keeps its own colour.
        if (backgroundDrawable is GradientDrawable) {
            if (type == 4) {
                // The strong colour marks a reward that can be claimed now, meaning finished and
                // not yet received. Every other state gets the faded variant: sub colours for card
                // 4, base colours for the others.
                backgroundDrawable.setColor(ContextCompat.getColor(context, if (finished && !received) R.color.yoga_sub_color else R.color.yoga_sub_20_color))
            } else {
                backgroundDrawable.setColor(ContextCompat.getColor(context, if (finished && !received) R.color.yoga_base_color else R.color.yoga_base_10_color))
            }

        }

        // Claimed cards get a muted text colour. Otherwise the text is white on the strong
        // finished fill, or the base colour on the faded fill.
        if (received) {
            mBinding.tvSure.setTextColor(ContextCompat.getColor(context, if (type == 4) R.color.yoga_sub_40_color else R.color.yoga_base_60_color))
        } else {
            mBinding.tvSure.setTextColor(ContextCompat.getColor(context, if (finished) R.color.cn_white_base_color else R.color.yoga_base_color))
        }
        mBinding.tvTag.visibility = if (type == 4) View.GONE else View.VISIBLE

        // The listener is set on the whole card root, not only on the button, so a tap anywhere on
        // the card runs the task action.
        ViewClickHelper.setOnClickListener({
            listener.invoke(it)
        }, mBinding.root)
        // Card 4 shows the awards group until tasks 1 to 3 are all finished, and then switches to
        // the same task layout as the other cards.
        if (type == 4 && !finished) {
            mBinding.gpTask.visibility = View.GONE
            mBinding.gpAwards.visibility = View.VISIBLE
        } else {
            mBinding.gpTask.visibility = View.VISIBLE
            mBinding.gpAwards.visibility = View.GONE
        }
    }

    /**
     * Days left of the 7-day newcomer period, counted in local calendar days since registration.
     */
    fun getRemainDays(): Int {
        // Without a logged-in user there is no registration time, so -1 is returned.
        if (UserUtil.getCurrentUser() == null) {
            return -1
        }
        val currentTime = System.currentTimeMillis()
        // Subtracting (time + rawOffset) mod 86400000 moves the instant back to the last local
        // midnight. rawOffset ignores daylight saving. Example: with an offset of +8h, 10:00 local
        // becomes 00:00 local of the same day.
        val currentDate = BigDecimal(currentTime - (currentTime + TimeZone.getDefault().rawOffset) % 86400000)
        // createTime is in seconds, so it is multiplied by 1000 to match currentTimeMillis.
        val createTime = UserUtil.getCurrentUser()!!.createTime.times(1000)
        val userDate = BigDecimal(createTime - (createTime + TimeZone.getDefault().rawOffset) % 86400000)
        // Both values are aligned to local midnight, so the difference is a whole number of days.
        // Registration two days ago gives 7 - 2 = 5. More than 7 days gives a negative result.
        return 7 - currentDate.subtract(userDate).divide(BigDecimal(86400000), 0).toInt()
    }

    // <editor-fold defaultstate="collapsed" desc="receiveTask">

    private fun getTask4Listener(finished: Boolean, receiveStatusEntity: ReceiveStatusEntity): ((view: View) -> Unit) {
        // Click for the summary card. It is always tracked first, then it either opens the reward
        // page or sends the user to a task that is still open.
        val clickViewListener: (View) -> Unit = {
            BlockAnalytics.create(20000, 147).setBlockContentFrame("4").setBlockContentDetail(receiveStatusEntity.blockDetailsContent).setDyUserGroupSliceId(TeachingPresenter.userGroupId).trackClick()
            if (finished) {
                val link = Link()
                link.link_type = 100
                // Link type 100 carries a URL in link_content. Here it is the member activity
                // page, opened through YogaJumpBean.
                link.link_content = ApiUrls.getMemberActivityUrl()
                val context = this.context2
                YogaJumpBean.jump(context, link)
                // Marks the home fragment for a refresh, so a reward claimed on the opened page
                // shows when the user returns.
                HomeFragment.shouldRefresh = true
            } else {
                // Not all tasks are finished yet, so it asks the listener to select the lowest
                // unfinished task. The -1 second argument follows the convention used by the claim
                // paths below.
                mSelectItemListener.onSelectItem(receiveStatusEntity.getMinUnFinishType(), -1)
            }
        }

        return clickViewListener
    }

    private fun getTask3Listener(finished: Boolean, context: Context, received: Boolean, receiveStatusEntity: ReceiveStatusEntity): ((view: View) -> Unit) {
        // Click for task 3. The order is analytics, a guard against claiming twice, then either
        // claim or navigation. The labelled lambda lets the guards return early.
        val clickViewListener: (View) -> Unit = clickListener@{

            BlockAnalytics.create(20000, 147).setBlockContentFrame("3").setClickSourceUrl(getTaskProgress(3)).setBlockContentDetail(receiveStatusEntity.blockDetailsContent).setDyUserGroupSliceId(TeachingPresenter.userGroupId).trackClick()

            if (received) {
                ToastUtil.show(R.string.do_not_double_claim)
                return@clickListener
            }
            // Claiming needs the network. Without it a toast is shown and no loading state is
            // started.
            if (finished) {
                if (!NetworkTypeHelper.isNetworkAvailable()) {
                    ToastUtil.show(R.string.no_network)
                    return@clickListener
                }

                (this.context2 as BasicActivity).setLoading(true)
                // The loading state is turned on just before this request, and each callback below
                // turns it off again.
                YogaHttpCommonRequest.receiveNewUserTask(3, object : ApiObserver<NewComerTaskEntity>() {
                    override fun onNext(t: NewComerTaskEntity) {
                        if (this@NewComerTaskViewHolder.context2 != null) {
                            (this@NewComerTaskViewHolder.context2 as BasicActivity).setLoading(false)
                            // The dialog is built with the context captured when the card was
                            // bound, while its strings come from context2.
                            YogaScaleDialog.create(context)
                                    .setType(29)
                                    .setTitle(this@NewComerTaskViewHolder.context2.getString(R.string.congratulation_task_finish, 3))
                                    .setSubmitText(this@NewComerTaskViewHolder.context2.getString(R.string.i_know))
                                    .setContentList(listOf(this@NewComerTaskViewHolder.context2.getString(R.string.congratulation_task_finish_sub3)))
                                    .setConfirmListener {
                                        // The task is marked claimed only when the dialog is
                                        // confirmed. The listener then gets the zero-based task
                                        // index, 2 for task 3.
                                        receiveStatusEntity.setTaskStateSuccess(3)
                                        mSelectItemListener.onSelectItem(-1, 2)
                                    }
                                    .setTopBgRes(R.drawable.ic_dialog_task3)
                                    .build()
                                    .show()
                        }
                    }

                    override fun onError(ex: YogaApiException?) {
                        if (ex != null) {
                            ToastUtil.show(ex.message)
                            // If the server message contains the have_received text, the task was
                            // already claimed. It is marked claimed the same way as a successful
                            // claim.
                            if (ex.message?.contains(this@NewComerTaskViewHolder.context2.getString(R.string.have_received)) == true) {
                                receiveStatusEntity.setTaskStateSuccess(3)
                                mSelectItemListener.onSelectItem(-1, 2)
                            }
                        }
                        // The loading state is turned off on every error path, including when ex
                        // is null.
                        if (this@NewComerTaskViewHolder.context2 != null) {
                            (this@NewComerTaskViewHolder.context2 as BasicActivity).setLoading(false)
                        }
                    }

                })
            } else {
                // Not finished yet: this opens the activity page where task 3 is done, using the
                // same type-100 link scheme.
                val link = Link()
                link.link_type = 100
                link.link_content = ApiUrls.getUnionActivity1260Url()
                YogaJumpBean.jump(context, link)
            }
        }
        return clickViewListener
    }

    /**
     * Click for task 2. It follows the same flow as task 3, with request type 2 and its own dialog
     * text. The listener index is 1.
     */
    private fun getTask2Listener(finished: Boolean, context: Context, received: Boolean, receiveStatusEntity: ReceiveStatusEntity): (view: View) -> Unit {
        val clickViewListener: (View) -> Unit = clickListener@{

            BlockAnalytics.create(20000, 147).setBlockContentFrame("2").setClickSourceUrl(getTaskProgress(2)).setBlockContentDetail(receiveStatusEntity.blockDetailsContent).setDyUserGroupSliceId(TeachingPresenter.userGroupId).trackClick()
            if (received) {
                ToastUtil.show(R.string.do_not_double_claim)
                return@clickListener
            }
            if (finished) {
                if (!NetworkTypeHelper.isNetworkAvailable()) {
                    ToastUtil.show(R.string.no_network)
                    return@clickListener
                }
                (this.context2 as BasicActivity).setLoading(true)
                // Claims task 2. The flow matches task 3: the dialog is shown on success, and the
                // task is marked claimed only when the dialog is confirmed.
                YogaHttpCommonRequest.receiveNewUserTask(2, object : ApiObserver<NewComerTaskEntity>() {
                    override fun onNext(t: NewComerTaskEntity) {
                        if (this@NewComerTaskViewHolder.context2 != null) {
                            (this@NewComerTaskViewHolder.context2 as BasicActivity).setLoading(false)
                            YogaScaleDialog.create(context)
                                    .setType(29)
                                    .setTitle(this@NewComerTaskViewHolder.context2.getString(R.string.congratulation_task_finish, 2))
                                    .setSubmitText(this@NewComerTaskViewHolder.context2.getString(R.string.i_know))
                                    .setContentList(listOf(this@NewComerTaskViewHolder.context2.getString(R.string.congratulation_task_finish_sub2)))
                                    .setConfirmListener {
                                        receiveStatusEntity.setTaskStateSuccess(2)
                                        mSelectItemListener.onSelectItem(-1, 1)
                                    }
                                    .setTopBgRes(R.drawable.ic_dialog_task2)
                                    .build()
                                    .show()
                        }
                    }

                    override fun onError(ex: YogaApiException?) {
                        if (ex != null) {
                            ToastUtil.show(ex.message)
                            // An already-claimed response from the server is handled as a
                            // completed claim, so the card can leave the claim state.
                            if (ex.message?.contains(this@NewComerTaskViewHolder.context2.getString(R.string.have_received)) == true) {
                                receiveStatusEntity.setTaskStateSuccess(2)
                                mSelectItemListener.onSelectItem(-1, 1)
                            }
                        }
                        if (this@NewComerTaskViewHolder.context2 != null) {
                            (this@NewComerTaskViewHolder.context2 as BasicActivity).setLoading(false)
                        }
                    }

                })
            } else {

                // Not finished: opens the challenge center, where joining a challenge raises the
                // join_challenge_time count shown in progress.
                startActivitySafely(ChallengeCenterActivity.createIntent(context, 0))

            }
        }
        return clickViewListener
    }

    /**
     * Click for task 1. The claim path is the same as for tasks 2 and 3, with the listener index
     * 0. The navigation target depends on a stored flag.
     */
    private fun getTask1Listener(finished: Boolean, context: Context, received: Boolean, receiveStatusEntity: ReceiveStatusEntity): (view: View) -> Unit {
        val clickViewListener: (View) -> Unit = clickListener@{

            BlockAnalytics.create(20000, 147).setBlockContentFrame("1").setClickSourceUrl(getTaskProgress(1)).setBlockContentDetail(receiveStatusEntity.blockDetailsContent).setDyUserGroupSliceId(TeachingPresenter.userGroupId).trackClick()
            if (received) {
                ToastUtil.show(R.string.do_not_double_claim)
                return@clickListener
            }
            if (finished) {

                if (!NetworkTypeHelper.isNetworkAvailable()) {
                    ToastUtil.show(R.string.no_network)
                    return@clickListener
                }
                (this.context2 as BasicActivity).setLoading(true)
                // Claims task 1. On confirm or an already-claimed error, the listener gets index
                // 0.
                YogaHttpCommonRequest.receiveNewUserTask(1, object : ApiObserver<NewComerTaskEntity>() {
                    override fun onNext(t: NewComerTaskEntity) {
                        if (this@NewComerTaskViewHolder.context2 != null) {
                            (this@NewComerTaskViewHolder.context2 as BasicActivity).setLoading(false)
                            YogaScaleDialog.create(context)
                                    .setType(29)
                                    .setTitle(this@NewComerTaskViewHolder.context2.getString(R.string.congratulation_task_finish, 1))
                                    .setSubmitText(this@NewComerTaskViewHolder.context2.getString(R.string.i_know))
                                    .setContentList(listOf(this@NewComerTaskViewHolder.context2.getString(R.string.congratulation_task_finish_sub1)))
                                    .setConfirmListener {
                                        receiveStatusEntity.setTaskStateSuccess(1)
                                        mSelectItemListener.onSelectItem(-1, 0)
                                    }
                                    .setTopBgRes(R.drawable.ic_dialog_task1)
                                    .build()
                                    .show()
                        }
                    }

                    override fun onError(ex: YogaApiException?) {
                        if (ex != null) {
                            ToastUtil.show(ex.message)
                            if (ex.message?.contains(this@NewComerTaskViewHolder.context2.getString(R.string.have_received)) == true) {
                                receiveStatusEntity.setTaskStateSuccess(1)
                                mSelectItemListener.onSelectItem(-1, 0)
                            }
                        }
                        if (this@NewComerTaskViewHolder.context2 != null) {
                            (this@NewComerTaskViewHolder.context2 as BasicActivity).setLoading(false)
                        }
                    }

                })
            } else {
                // The per-user complete_practice_guide flag decides the target. Without it the
                // target-setting screen opens with argument 2, and with it the body evaluation
                // page opens in the web browser.
                if (!KVDataStore.instance.mDefaultMMKV.getBoolean("complete_practice_guide" + UserUtil.getUid(), false)) {
                    context.startActivity(PerfectTargetActivity.createAbIntent(context, 2))
                } else {
                    ActivityRouter.openWebBrowser(context, ApiUrls.getBodyEvalutionUrl(), true, "", 0, 0, false)
                }
            }
        }
        return clickViewListener
    }
    // </editor-fold>
}
