/*
 * Shows a non-cancelable result dialog with a title, optional point and growth values, an image
 * and an optional submit button, all copied from its Builder at construction. On start it plays a
 * scale-in animation on the window's content view. After 500 ms the point and growth texts pop
 * from zero through 1.5 back to 1. Tapping submit plays the scale-out animation; the dialog
 * listens to that animation and posts its dismissal to the content view when it ends. If the
 * content view cannot be found, onCreate returns early. In that case the enter animation does
 * nothing and submit-driven exit paths dismiss directly.
 */
package com.rendalor.cn.widget.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * The animation listener reports when the exit animation ends, and the click consumer receives
 * submit taps.
 */
public class PracticeResultDialog extends Dialog implements Animation.AnimationListener, ViewClickHelper.ClickConsumer {
    public interface CompleteListener {

    }

    private String titleValue = "";
    private int pointValue = 0;
    private int growthValue = 0;
    private String submitLabel = "";
    private int imageResId = 0;
    /**
     * Whether the continue text is shown; the builder default is true.
     */
    private boolean continueVisible;
    /**
     * Both animation resources must have a set as their root element for the casts in the
     * constructor to succeed.
     */
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;
    /**
     * The window's content view, which both scale animations run on. It stays null if onCreate
     * returned early.
     */
    private View rootView;
    private TextView practiceTitle, pointText, growthText, submitText, continueText;
    private LinearLayout pointGrowthLayout;
    private ImageView practiceImage;
    private CompleteListener completeListener;

    /**
     * Defaults are an empty title and label, zero points, growth and image id, and a visible
     * continue text.
     */
    public static class Builder {
        private Context context;
        private String title = "";
        private int points = 0;
        private int growth = 0;
        private String submitLabel = "";
        private int imageResId = 0;
        private boolean continueVisible = true;
        private CompleteListener completeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public PracticeResultDialog build() {
            return new PracticeResultDialog(this);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPoints(int points) {
            this.points = points;
            return this;
        }

        public Builder setGrowth(int growth) {
            this.growth = growth;
            return this;
        }

        public Builder setSubmitLabel(String submitLabel) {
            this.submitLabel = submitLabel;
            return this;
        }

        public Builder setContinueVisible(boolean continueVisible) {
            this.continueVisible = continueVisible;
            return this;
        }

        public Builder setImageResId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }
    }

    public PracticeResultDialog(Builder builder) {
        super(builder.context, R.style.cn_yoga_sweert_alert_dialog_style);
        // Back press and outside touch are disabled, so the dialog closes through the exit
        // animation or a direct dismiss.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        showAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_3);
        hideAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_4);
        // Only the exit animation has a listener, so its end is what closes the dialog.
        hideAnimation.setAnimationListener(this);

        this.titleValue = builder.title;
        this.pointValue = builder.points;
        this.growthValue = builder.growth;
        this.submitLabel = builder.submitLabel;
        this.imageResId = builder.imageResId;
        this.continueVisible = builder.continueVisible;
        this.completeListener = builder.completeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            View decorView = getWindow().getDecorView();
            // The app object is checked here because the point and growth texts are formatted with
            // its strings.
            if (decorView == null || YogaApp.getYoga() == null) return;
            // android.R.id.content is the window's content frame, used as the target of the enter
            // and exit animations.
            rootView = decorView.findViewById(android.R.id.content);
            if (rootView == null) return;

            setContentView(R.layout.dialog_practice);

            SimpleDraweeView sdvTopBg = findViewById(R.id.sdv_top_bg);
            FrescoImageLoader2.setResImage(sdvTopBg, R.drawable.img_scale_dialog_bg);

            practiceTitle = findViewById(R.id.tv_practice_title);
            pointGrowthLayout = findViewById(R.id.ll_point_growth_value);
            pointText = findViewById(R.id.tv_point);
            growthText = findViewById(R.id.tv_growth_value);
            submitText = findViewById(R.id.tv_practice_submit);

            practiceImage = findViewById(R.id.iv_practice_image);
            continueText = findViewById(R.id.tv_continue);

            continueText.setVisibility(continueVisible ? View.VISIBLE : View.GONE);

            if (!TextUtils.isEmpty(titleValue)) {
                practiceTitle.setText(titleValue);
            } else {
                practiceTitle.setText("");
            }

            // Hides the whole row only when both values are zero, which also stops
            // playScaleAnimation from running. For example, 10 points and 0 growth still shows
            // both texts.
            if (pointValue == 0 && growthValue == 0) {
                pointGrowthLayout.setVisibility(View.GONE);
            } else {
                pointGrowthLayout.setVisibility(View.VISIBLE);
                // The same format string is used twice, once with pointValue and once with
                // growthValue.
                pointText.setText(String.format(YogaApp.getYoga().getString(R.string.switch_point_and_growth_text), pointValue));
                growthText.setText(String.format(YogaApp.getYoga().getString(R.string.switch_point_and_growth_text), growthValue));
            }

            if (!TextUtils.isEmpty(submitLabel)) {
                submitText.setText(submitLabel);
                submitText.setVisibility(View.VISIBLE);

                // The click is bound only when a label exists, so a hidden button never starts the
                // exit.
                ViewClickHelper.bind(submitText).setConsumer(this);
            } else {
                submitText.setText("");
                submitText.setVisibility(View.GONE);
            }

            // A zero id means unset and falls back to a default image.
            if (imageResId != 0) {
                practiceImage.setImageResource(imageResId);
            } else {
                practiceImage.setImageResource(R.drawable.img_sign_dialog_icon);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        playEnterAnimation();

        // Runs the pop animation 500 ms later on the main thread, because it touches views.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> playScaleAnimation(), 500L, TimeUnit.MILLISECONDS);
    }

    private void playScaleAnimation() {
        // pointGrowthLayout is assigned before pointText in onCreate, so a non-null pointText
        // means the layout is set too.
        if (pointText != null && pointGrowthLayout.getVisibility() != View.GONE) {
            // Each text scales from 0 up to 1.5 and settles at 1, on both axes.
            ObjectAnimator animatorPointX = ObjectAnimator.ofFloat(pointText, View.SCALE_X, 0f, 1.5f, 1f);
            ObjectAnimator animatorPointY = ObjectAnimator.ofFloat(pointText, View.SCALE_Y, 0f, 1.5f, 1f);

            ObjectAnimator animatorGrowthX = ObjectAnimator.ofFloat(growthText, View.SCALE_X, 0f, 1.5f, 1f);
            ObjectAnimator animatorGrowthY = ObjectAnimator.ofFloat(growthText, View.SCALE_Y, 0f, 1.5f, 1f);

            AnimatorSet animatorSet = new AnimatorSet();
            // The one-second duration applies to all four animators, which play together.
            animatorSet.setDuration(1000);
            animatorSet.play(animatorPointX).with(animatorPointY).with(animatorGrowthX).with(animatorGrowthY);

            pointText.setVisibility(View.VISIBLE);
            growthText.setVisibility(View.VISIBLE);

            animatorSet.start();
        }
    }

    private void playEnterAnimation() {
        try {
            if (rootView == null || showAnimation == null) {
                return;
            }
            // The content is made visible before the scale-in starts on it.
            rootView.setVisibility(View.VISIBLE);
            rootView.startAnimation(showAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playExitAnimation() {
        try {
            // Without a content view or exit animation, the dialog is dismissed directly so submit
            // still closes it.
            if (rootView == null || hideAnimation == null) {
                dismiss();
                return;
            }
            rootView.startAnimation(hideAnimation);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while starting the exit animation also falls back to dismissing.
            dismiss();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(rootView == null){
            return;
        }
        // Dismissal is posted to the view's queue, so it runs after this animation callback
        // returns.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the posted task runs later.
                if (rootView == null) {
                    return;
                }
                rootView.setVisibility(View.GONE);
                dismiss();
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void accept(Object o) throws Exception {
        // Clicks arrive as Object through the consumer interface and are cast to View.
        onViewClick((View) o);
    }

    public void onViewClick(View view) throws Exception {
        switch (view.getId()) {
            // Only the submit text is bound to this consumer, so it is the only id handled.
            case R.id.tv_practice_submit:
                playExitAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * Static entry point, the same as calling new Builder(context).
     */
    public static Builder builder(Context context) {
        return new Builder(context);
    }
}
