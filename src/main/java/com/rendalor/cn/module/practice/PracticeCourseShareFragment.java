/*
 * Displays a practice summary card for the current user from a PracticeCourse passed in the
 * arguments under the key "data". onCreateView inflates the layout, looks up the views and then
 * binds data; this order matters because bindData writes into fields that initViews assigns.
 * course.data_type decides what shows: "day" hides the day count, "sum" shows two extra labels,
 * and "week" or "month" picks the full-practice badge image when isAllPractice is 1. The avatar
 * and nickname come from the current user rather than the course.
 */
package com.rendalor.cn.module.practice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.PracticeCourse;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.util.UserUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class PracticeCourseShareFragment extends BasicFragment {
    private SimpleDraweeView avatarView;
    private TextView nicknameText;
    private ImageView allPracticeImage;
    private TextView joinTimeText;
    private TextView practiceCourseText;
    private TextView practiceDaysText;
    private TextView practiceDaysUnitText;
    private TextView caloriesText;
    private TextView practiceMinuteText;
    private TextView addText;
    private TextView rendalorText;

    /**
     * Package-private; replaced from the arguments each time bindData runs.
     */
    PracticeCourse course;
    public static PracticeCourseShareFragment newInstance(PracticeCourse course){
        PracticeCourseShareFragment fragment = new PracticeCourseShareFragment();
        Bundle bundle = new Bundle();
        // putSerializable requires PracticeCourse to be Serializable; the same key is read back in
        // bindData.
        bundle.putSerializable("data",course);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_practice_course_share, container, false);
        initViews(rootView);
        bindData();
        return rootView;
    }

    private void bindData(){
        if (getArguments()!=null){
            course = (PracticeCourse) getArguments().getSerializable("data");
        }
        // Without a course, every view keeps its layout default and the avatar is not loaded.
        if (course == null) return;
        String avatarUrl = UserUtil.getCurrentUser().getAvatar();
        // A null or empty avatar URL falls back to the default user icon.
        if (TextUtils.isEmpty(avatarUrl)) {
            FrescoImageLoader2.setResImage(avatarView,R.drawable.icon_user_default);
        } else {
            FrescoImageLoader2.setImageUri(avatarView, avatarUrl);
        }
        nicknameText.setText(UserUtil.getCurrentUser().nickName);
        joinTimeText.setText(course.getDateDescribe());
        // The raw numeric values are shown through String.valueOf with no unit formatting; for
        // example, 120 calories shows "120".
        caloriesText.setText(String.valueOf(course.calories));
        practiceDaysText.setText(String.valueOf(course.practice_days));
        practiceCourseText.setText(String.valueOf(course.course_count));
        practiceMinuteText.setText(String.valueOf(course.practice_time));
        // Only "day" hides the day count and its unit; any other value, including null, shows
        // them.
        if ("day".equals(course.data_type)) {
            practiceDaysUnitText.setVisibility(View.GONE);
            practiceDaysText.setVisibility(View.GONE);
        } else {
            practiceDaysUnitText.setVisibility(View.VISIBLE);
            practiceDaysText.setVisibility(View.VISIBLE);
        }
        // When the flag is 1 but the type is neither week nor month, the badge is shown with
        // whatever image the layout already gives it.
        if (course.isAllPractice == 1) {
            allPracticeImage.setVisibility(View.VISIBLE);
            if ("week".equals(course.data_type)) {
                allPracticeImage.setImageResource(R.drawable.img_week_all_practice);
            } else if ("month".equals(course.data_type)) {
                allPracticeImage.setImageResource(R.drawable.img_month_all_practice);
            }
        } else {
            allPracticeImage.setVisibility(View.GONE);
        }
        // The two extra labels appear only for the "sum" type.
        if ("sum".equals(course.data_type)) {
            addText.setVisibility(View.VISIBLE);
            rendalorText.setVisibility(View.VISIBLE);
        } else {
            addText.setVisibility(View.GONE);
            rendalorText.setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        avatarView = view.findViewById(R.id.sdv_avatar);
        nicknameText = view.findViewById(R.id.tv_nickname);
        joinTimeText = view.findViewById(R.id.tv_join_time);
        practiceCourseText = view.findViewById(R.id.tv_practice_course);
        practiceDaysUnitText = view.findViewById(R.id.tv_practice_days_unit);
        practiceDaysText = view.findViewById(R.id.tv_practice_days);
        allPracticeImage = view.findViewById(R.id.iv_all_practice);
        caloriesText = view.findViewById(R.id.tv_calories);
        practiceMinuteText = view.findViewById(R.id.tv_practice_minute);
        addText = view.findViewById(R.id.tv_add);
        rendalorText = view.findViewById(R.id.tv_rendalor );
    }
}
