/*
 * Renders the practice summary card offscreen and saves it as an image file for sharing. The
 * constructor inflates the layout with no parent, fixes its size at screen width by dp_477, and
 * fills in the user info and course data. createShareImage measures and lays out the detached view
 * explicitly, draws it into a bitmap, compresses that to a file and keeps the file. Later calls
 * return the same file, so calling bindCourse after the first capture does not change the shared
 * image. The avatar loads asynchronously, and a capture taken before it arrives shows the avatar
 * view as it was at that moment.
 */
package com.rendalor.cn.module.practice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.PracticeCourse;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.CircleImageView;
import com.rendalor.h2.util.UserUtil;

import java.io.File;
import java.io.IOException;

public class PracticeCourseShareView {
    private CircleImageView avatarImage;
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

    private Context context;
    private final View rootView;

    /**
     * Set by the first successful createShareImage call and returned unchanged after that.
     */
    private File cachedImage;

    PracticeCourseShareView(Context context, PracticeCourse course) {
        this.context = context;

        // Inflated with no parent, so no layout params come from a container; they are set by hand
        // on the next lines.
        rootView = LayoutInflater.from(context).inflate( R.layout.view_practice_course_share, null);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Must match the height used in createShareImage, or the params and the captured size
        // would differ.
        int size = context.getResources().getDimensionPixelOffset(R.dimen.dp_477);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels, size));
        bindViews(rootView);
        bindUserInfo();
        bindCourse(course);
    }

    private void bindViews(View rootView) {
        avatarImage = rootView.findViewById(R.id.sdv_avatar);
        nicknameText = rootView.findViewById(R.id.tv_nickname);
        joinTimeText = rootView.findViewById(R.id.tv_join_time);
        practiceMinuteText = rootView.findViewById(R.id.tv_practice_minute);
        practiceDaysText = rootView.findViewById(R.id.tv_practice_days);
        practiceDaysUnitText = rootView.findViewById(R.id.tv_practice_days_unit);
        practiceCourseText = rootView.findViewById(R.id.tv_practice_course);
        caloriesText = rootView.findViewById(R.id.tv_calories);
        allPracticeImage = rootView.findViewById(R.id.iv_all_practice);
        addText = rootView.findViewById(R.id.tv_add);
        rendalorText = rootView.findViewById(R.id.tv_rendalor);

    }

    private void bindUserInfo() {
        String avatarUrl = UserUtil.getCurrentUser().getAvatar();
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarImage.setImageResource(R.drawable.icon_user_default);
        } else {
            // On success, the file is decoded and set on the main thread through scheduleDirect. A
            // null bitmap leaves the avatar unchanged.
            FrescoImageLoader2.loadImageWithListener(context, avatarUrl, new FrescoImageLoader2.FileLoadCallback() {
                @Override
                public void onLoadSuccess(final File file) {
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {

                        @Override
                        public void run() {
                            Bitmap bitmap = FrescoImageLoader2.decodeFile(file.getAbsolutePath());
                            if (bitmap != null && avatarImage != null) {
                                avatarImage.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onLoadFail() {

                }
            });
        }
        nicknameText.setText(UserUtil.getCurrentUser().nickName);
        rootView.requestLayout();
    }

    @SuppressLint("SetTextI18n")
    public void bindCourse(PracticeCourse course) {
        joinTimeText.setText(course.getDateDescribe());
        caloriesText.setText(String.valueOf(course.calories));
        practiceDaysText.setText(String.valueOf(course.practice_days));
        practiceCourseText.setText(String.valueOf(course.course_count));

        practiceMinuteText.setText(String.valueOf(course.practice_time));
        if ("day".equals(course.data_type)) {
            practiceDaysUnitText.setVisibility(View.GONE);
            practiceDaysText.setVisibility(View.GONE);
        } else {
            practiceDaysUnitText.setVisibility(View.VISIBLE);
            practiceDaysText.setVisibility(View.VISIBLE);
        }

        if ("sum".equals(course.data_type)) {
            addText.setVisibility(View.VISIBLE);
            rendalorText.setVisibility(View.VISIBLE);
        } else {
            addText.setVisibility(View.GONE);
            rendalorText.setVisibility(View.GONE);
        }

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
    }

    public File createShareImage() {
        // Returns the earlier file without redrawing, even if data was rebound since then.
        if (cachedImage != null) {
            return cachedImage;
        }

        rootView.setDrawingCacheEnabled(true);
        // Exact specs are needed because a detached view has no parent to measure it. On a 1080 px
        // wide screen the capture is 1080 px by the dp_477 height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics()
                .widthPixels, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(context.getResources().getDimensionPixelOffset(
                R.dimen.dp_477), View.MeasureSpec.EXACTLY);
        rootView.measure(widthSpec, heightSpec);
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());

        rootView.buildDrawingCache();
        try {
            Bitmap bitmap = rootView.getDrawingCache();
            // On IOException this returns null and cachedImage stays null, so the next call tries
            // again.
            cachedImage = ImageUtils.compressBitmapToFile(rootView.getContext(), bitmap);
            bitmap.recycle();
            return cachedImage;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
