/*
 * Asks the user to confirm a target, showing four preformatted strings from the constructor.
 * onCreate binds the strings and wires cancel and submit through ViewClickHelper, and onStart
 * scales the window content in. Either button scales it out, and submit first calls
 * OnConfirmListener. When the exit animation ends, a posted step hides the content, dismisses,
 * then calls OnCancelListener, so that listener fires after both cancel and confirm. If there is
 * no view or animation, the dialog dismisses directly and the cancel listener is not called.
 */
package com.rendalor.cn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;

/**
 * 目标页二次确认弹窗
 */
public class TargetConfirmDialog extends Dialog implements Animation.AnimationListener, ViewClickHelper.ClickConsumer {

    /**
     * Display-ready strings, set on their TextViews unchanged.
     */
    private String diffValue;
    private String targetValue;
    private String timeValue;
    private String divValue;

    /**
     * 根布局
     */
    private View contentView;
    /**
     * 取消按钮
     */
    private TextView cancelText;
    /**
     * 确定按钮
     */
    private TextView submitText;
    private TextView diffText;
    private TextView targetText;
    private TextView timeText;
    private TextView divText;
    /**
     * 进入动画
     */
    private AnimationSet enterAnimation;
    /**
     * 退出动画
     */
    private AnimationSet exitAnimation;
    /**
     * 关闭回调
     */
    private OnCancelListener dismissListener;
    /**
     * 确定回调
     */
    private OnConfirmListener submitListener;

    public TargetConfirmDialog(Context context, String diffValue, String targetValue, String timeValue, String divValue) {
        super(context, R.style.cn_yoga_sweert_alert_dialog_style);
        this.diffValue = diffValue;
        this.targetValue = targetValue;
        this.timeValue = timeValue;
        this.divValue = divValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // All setup sits inside the window check, so with no window the views, clicks and
            // animations stay unset and the enter animation is skipped.
            contentView = getWindow().getDecorView().findViewById(android.R.id.content);
            setContentView(R.layout.dialog_health_target);
            cancelText = findViewById(R.id.tv_cancel);
            submitText = findViewById(R.id.tv_submit);
            diffText = findViewById(R.id.tv_diff);
            targetText = findViewById(R.id.tv_target_value);
            timeText = findViewById(R.id.tv_time_value);
            divText = findViewById(R.id.tv_div_value);
            diffText.setText(diffValue);
            targetText.setText(targetValue);
            timeText.setText(timeValue);
            divText.setText(divValue);
            // One consumer handles both buttons; accept routes each click to onViewClick.
            ViewClickHelper.setClickAction(this, cancelText, submitText);
            enterAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_3);
            exitAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_4);
            if (exitAnimation != null) {
                // Only the exit animation has a listener, and its end is what triggers dismissal.
                exitAnimation.setAnimationListener(this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 播放入场动画
        playEnterAnimation();
    }

    /**
     * 播放入场动画
     */
    private void playEnterAnimation() {
        try {
            if (contentView != null && enterAnimation != null) {
                // Restores visibility because the exit path leaves the content view GONE, in case
                // the same dialog is shown again.
                contentView.setVisibility(View.VISIBLE);
                contentView.startAnimation(enterAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放退出动画
     */
    private void playExitAnimation() {
        try {
            if (contentView != null && exitAnimation != null) {
                contentView.startAnimation(exitAnimation);
            } else {
                // Fallback for when no end callback would arrive; on this path the cancel listener
                // is not called.
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }


    @Override
    public void accept(Object o) throws Exception {
        onViewClick((View) o);
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                playExitAnimation();
                break;
            case R.id.tv_submit:
                if (submitListener != null) {
                    // The confirm callback runs before the exit animation starts; the dismiss
                    // listener follows once the animation ends.
                    submitListener.onConfirm();
                }
                playExitAnimation();
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            if (contentView != null) {
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (contentView != null) {
                                contentView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The cancel callback runs only after dismiss has been called, on both the
                        // cancel and the confirm path.
                        dismiss();
                        if (dismissListener != null) {
                            dismissListener.onCancel();
                        }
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

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * setDismissListener and setOnCancelListener write the same field; setSubmitListener and
     * setOnConfirmListener likewise share one.
     */
    public void setDismissListener(OnCancelListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setSubmitListener(OnConfirmListener submitListener) {
        this.submitListener = submitListener;
    }

    public void setOnConfirmListener(OnConfirmListener submitListener) {
        setSubmitListener(submitListener);
    }

    /**
     * Takes the inner OnCancelListener type, so this overloads Dialog.setOnCancelListener rather
     * than replacing it; the DialogInterface version is separate and this class does not use it.
     */
    public void setOnCancelListener(OnCancelListener dismissListener) {
        setDismissListener(dismissListener);
    }

    /**
     * 关闭回调
     */
    public interface OnCancelListener {

        void onCancel();

    }

    /**
     * 确认回调
     */
    public interface OnConfirmListener {

        /**
         * Called on submit, before the exit animation starts.
         */
        void onConfirm();

    }

}
