/*
 * Shows a one-button dialog announcing a points reward, with the same enter and exit animations as
 * the other partner dialogs. The caller sets the points with setPoints and optionally a cancel
 * listener, then shows the dialog. onCreate builds the label and loads the animations, and onStart
 * plays the enter animation on the window's content view. Tapping submit starts the exit animation
 * and notifies the listener, and the dialog dismisses itself once that animation ends.
 */
package com.rendalor.cn.module.partner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.OptAnimationLoader;

public class PartnerFirstStartDialog extends Dialog implements Animation.AnimationListener, View.OnClickListener {

    private Context context;
    private TextView mTvSubmit, mTvPoints;
    /**
     * Read only in onCreate, so setPoints must be called before the dialog is first shown; if it
     * is never called, the label contains the text null.
     */
    private String points;
    private View mDialogRootContentView;
    private AnimationSet mYogaSweetInAnim;
    private AnimationSet mYogaSweetOutAnim;
    /**
     * Uses the nested OnCancelListener type, not the platform DialogInterface one.
     * setOnCancelListener below is an overload that takes this type.
     */
    private OnCancelListener mOnCancelListener;

    public PartnerFirstStartDialog(@NonNull Context context) {
        super(context, R.style.cn_yoga_sweert_alert_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogRootContentView = getWindow().getDecorView().findViewById(android.R.id.content);
        setContentView(R.layout.dialog_partner_first_show_layout);
        mTvSubmit = findViewById(R.id.submit);
        mTvPoints = findViewById(R.id.points);
        // The points string is placed between a fixed prefix and suffix as given, with no
        // formatting or check.
        mTvPoints.setText("奖励" + points + "瑜币");
        // Loaded in onCreate rather than in the constructor. onStart runs after onCreate, so the
        // enter animation is ready when needed.
        mYogaSweetInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.cn_yoga_dialog_in);
        mYogaSweetOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.cn_yoga_dialog_out);
        if (mYogaSweetOutAnim != null) {
            mYogaSweetOutAnim.setAnimationListener(this);
        }
        mTvSubmit.setOnClickListener(this);
    }

    public void setPoints(String points) {
        this.points = points;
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

    /**
     * Falls back to an immediate dismiss when there is no content view or exit animation, or when
     * starting the animation throws.
     */
    private void endYogaSweetAnimation() {
        try {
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // The listener is called right after the exit animation starts, before the dialog
                // is actually dismissed.
                endYogaSweetAnimation();
                if (mOnCancelListener!=null){
                    mOnCancelListener.cancel();
                }
                break;
            default:
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            if (mDialogRootContentView != null) {
                // Hiding and dismissing are posted so they run after this animation callback
                // returns; the dismiss still happens if hiding the view fails.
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

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
    }

    public interface OnCancelListener{
        void cancel();
    }
}
