/*
 * Binds one training camp cover card. bind2 casts the item to TrainingCamp and fills the cover and
 * title images, label, teacher row, periods, remaining tips, enrolment count and button. It also
 * makes the whole card clickable. A click calls mOnCourseItemClick, sends a click analytics event
 * and then opens the training detail screen. onPostBind hands the same item to
 * mOnCourseViewAttachedToWindow.
 */
package com.rendalor.h2.ui.course.trainingcamp.adapter

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.R
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.components.fresco.FrescoImageLoader
import com.rendalor.cn.databinding.ItemTrainingcampCoursesBinding
import com.rendalor.cn.model.bean.ABTestBean
import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.TrainingCamp

/**
 * @Description : 训练营课程Covers模块
 */
class CourseViewHolder(
  itemView: View,
  private val mModuleName: String,
  private val mOnCourseViewAttachedToWindow: (camp: TrainingCamp, position: Int) -> Unit,
  private val mOnCourseItemClick: (camp: TrainingCamp, position: Int) -> Unit
) : BasicAdapter.BasicViewHolder<Any>(itemView) {
  private val binding = ItemTrainingcampCoursesBinding.bind(itemView)

  private var currentCamp: TrainingCamp? = null

  private val teacherAdapter = TeacherInfoAdapter()

  /**
   * The horizontal teacher row gets one TeacherInfoAdapter for the holder's lifetime, and each
   * bind only replaces its items.
   */
  init {
    with(binding.rvTeacherInfo) {
      layoutManager = LinearLayoutManager(
          context2,
          LinearLayoutManager.HORIZONTAL, false
      )
      adapter = teacherAdapter
    }
  }

  /**
   * Items must be TrainingCamp, because any other type fails at the cast below.
   */
  override fun bind2(trainingCamp: Any, position: Int) {
    val camp = trainingCamp as TrainingCamp
    currentCamp = camp
    with(binding) {
      // When the isSw600 boolean resource is true, the pad image is shown at a 2.95 aspect ratio;
      // otherwise the phone image is shown at 2.4. For a 590 px wide view that gives 200 px of
      // height versus about 246 px.
      if (ivCourses.context.resources.getBoolean(R.bool.isSw600)) {
        ivCourses.aspectRatio = 2.95f
        FrescoImageLoader.setImageUri(ivCourses, camp.imagePadModuleBig)
      } else {
        ivCourses.aspectRatio = 2.4f
        FrescoImageLoader.setImageUri(ivCourses, camp.imagePhoneModuleBig)
      }

      if (!TextUtils.isEmpty(camp.imgTitle)) {
        sdvTitleImg.visibility = View.VISIBLE
        FrescoImageLoader.setImageUri(sdvTitleImg, camp.imgTitle)
      } else {
        sdvTitleImg.visibility = View.GONE
      }

      tvCoursesLabel.text = camp.coursesLabel
      // The label hides when coursesLabel is null or empty. Its top margin is 0 only for the camp
      // whose position is 1, and every other camp gets dp_12 truncated to whole pixels.
      tvCoursesLabel.visibility =
          if (TextUtils.isEmpty(camp.coursesLabel)) View.GONE else View.VISIBLE
      (tvCoursesLabel.layoutParams as ConstraintLayout.LayoutParams).topMargin =
          if (camp.position == 1) 0 else resources2.getDimension(R.dimen.dp_12).toInt()

      rvTeacherInfo.visibility =
          if (camp.teacherInfo.isEmpty()) View.GONE else View.VISIBLE
      teacherAdapter.setItems(camp.teacherInfo)

      tvPeriods.text = String.format(
          resources2.getString(R.string.trainingcamp_periods),
          camp.periods
      )

      tvRemainDay.visibility =
          if (TextUtils.isEmpty(camp.remainingTips)) View.GONE else View.VISIBLE
      tvRemainDay.text = camp.remainingTips
      // Only a zero addonEnrollNum hides the count, and any other value is formatted into
      // people_study.
      if (camp.enrollNumInfo.addonEnrollNum == 0) {
        tvPeopleNum.visibility = View.GONE
      } else {
        tvPeopleNum.text = String.format(
            tvPeopleNum.context.getString(R.string.people_study),
            camp.enrollNumInfo.addonEnrollNum
        )
        tvPeopleNum.visibility = View.VISIBLE
      }
      // RemainingPeopleNumber 等于0 隐藏按钮
      tvButton.visibility = if (camp.remainingPeopleNumber == 0) View.GONE else View.VISIBLE
      tvButton.text = camp.buttonText
      // The click is rebound on every bind so that the lambda captures this bind's camp and
      // position instead of those of a recycled item.
      ViewClickHelper.bindClick(
          {
            // The caller's callback runs before analytics and navigation. The position + 1 sent
            // below makes the reported index one-based, so adapter position 0 is reported as 1.
            mOnCourseItemClick(camp, position)
            // 课程Cover点击统计
            AnalyticsUtil.trackClickGeneralWithBlockFrame(
                "2",
                421,
                camp.id,
                "",
                12,
                mModuleName,
                "",
                position + 1
            )
            ActivityRouter.openTrainingDetail(
                context2,
                camp.sessionType,
                camp.id,
                camp.sessionName,
                51,
                0,
                false,
                ABTestBean.getInstance(
                    "-1"
                )
            )
          },
          binding.root
      )
    }
  }

  /**
   * Runs after the base post-bind work and casts the item to TrainingCamp, as bind2 does.
   */
  override fun onPostBind(t: Any, position: Int) {
    super.onPostBind(t, position)
    mOnCourseViewAttachedToWindow(t as TrainingCamp, position)
  }
}
