/*
 * Shows a user's progress in a named school as a dialog with text labels and a progress bar,
 * created through a Builder bound to an Activity. The Builder stores four values, and the private
 * constructor copies them and loads the entry and exit animation sets. onCreate fills the labels
 * and sets the bar from the two numeric strings. onStart plays the entry set on the window's
 * content frame. The cancel icon plays the exit set, whose end callback hides the frame and
 * dismisses.
 */
package com.rendalor.cn.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;

public class YogaSchoolProgressMineDialog extends Dialog implements Animation.AnimationListener {

    private AnimationSet mYogaSweetInAnim, mYogaSweetOutAnim;
    private View mDialogRootContentView;
    private Activity mActivity;
    private TextView schoolName;
    private ImageView cancel;
    private TextView myProgress;
    private String school_name;
    private String current_progress;
    /**
     * A CharSequence, so text carrying spans reaches setText with its styling intact.
     */
    private CharSequence my_progress;
    private YogaSchoolProgressBar progress_dialog;
    private TextView maxProgress;
    private TextView currentProgress;
    private String max_progress;

    private YogaSchoolProgressMineDialog(Builder builder) {
        super(builder.mActivity, R.style.cn_yoga_sweert_alert_dialog_style);
        mActivity = builder.mActivity;
        school_name = builder.school_name;
        my_progress = builder.my_progress;
        current_progress = builder.current_progress;
        max_progress = builder.max_progress;
        mYogaSweetInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.cn_yoga_dialog_in);
        mYogaSweetOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.cn_yoga_dialog_out);
        if (mYogaSweetOutAnim != null) {
            // Only the exit set gets this listener, so only the closing animation leads to
            // dismissal.
            mYogaSweetOutAnim.setAnimationListener(this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up before setContentView: the content frame is the container the layout goes
        // into, so animating it moves the whole dialog.
        mDialogRootContentView = getWindow().getDecorView().findViewById(android.R.id.content);
        setContentView(R.layout.yoga_school_progress_dialog_layout);
        schoolName = (TextView) findViewById(R.id.school_name);
        myProgress = (TextView) findViewById(R.id.my_progress);
        currentProgress = (TextView) findViewById(R.id.current_progress);
        maxProgress = (TextView) findViewById(R.id.max_progress);
        cancel = (ImageView) findViewById(R.id.cancel);
        progress_dialog = (YogaSchoolProgressBar) findViewById(R.id.progress_dialog);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endYogaSweetAnimation();
            }
        });
        // Each label is set only when its value is non-empty, otherwise the layout's text stays;
        // the school name is wrapped in 『』 brackets, so "Lotus" shows as 『Lotus』.
        if (!TextUtils.isEmpty(school_name))
            schoolName.setText("『" + school_name + "』");
        if (!TextUtils.isEmpty(my_progress))
            myProgress.setText(my_progress);
        if (!TextUtils.isEmpty(current_progress))
            currentProgress.setText(current_progress);
        if (!TextUtils.isEmpty(max_progress))
            maxProgress.setText(max_progress);
        // Both strings must be decimal integers or parseInt throws NumberFormatException here;
        // with current "3" and max "10" the bar shows 3 of 10.
        progress_dialog.setMax(Integer.parseInt(max_progress));
        progress_dialog.setProgress(Integer.parseInt(current_progress));
    }

    @Override
    protected void onStart() {
        super.onStart();
        startYogaSweetAnimation();
    }

    private void startYogaSweetAnimation() {
        try {
            if (mDialogRootContentView != null && mYogaSweetInAnim != null) {
                mDialogRootContentView.setVisibility(View.VISIBLE);
                mDialogRootContentView.startAnimation(mYogaSweetInAnim);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void endYogaSweetAnimation() {
        try {
            // With the exit set loaded, dismissal waits for onAnimationEnd; without it, or on an
            // exception, the dialog closes directly.
            if (mDialogRootContentView != null && mYogaSweetOutAnim != null) {
                mDialogRootContentView.startAnimation(mYogaSweetOutAnim);
            } else {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            if (mDialogRootContentView != null) {
                // Posting runs hiding and dismissal from the view's message queue after the
                // animation callback has returned.
                mDialogRootContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mDialogRootContentView != null) {
                                mDialogRootContentView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public static class Builder {

        private Activity mActivity;
        private String school_name;
        private CharSequence my_progress;
        private String current_progress;
        private String max_progress;

        public Builder(Activity activity) {
            this.mActivity = activity;
        }

        /**
         * Must be called before builder(), since onCreate parses current_progress and
         * max_progress.
         */
        public Builder init(String school_name, CharSequence my_progress, String current_progress, String max_progress) {
            this.school_name = school_name;
            this.my_progress = my_progress;
            this.current_progress = current_progress;
            // A maximum of "0" becomes "10", so both the label and the bar's max read 10; for
            // example, init(name, text, "3", "0") yields a bar at 3 of 10.
            this.max_progress = max_progress.equals("0") ? "10" : max_progress;
            return this;
        }

        /**
         * Returns a new dialog on each call; the caller must show it for onCreate and onStart to
         * run.
         */
        public YogaSchoolProgressMineDialog builder() {
            return new YogaSchoolProgressMineDialog(this);
        }
    }
}
