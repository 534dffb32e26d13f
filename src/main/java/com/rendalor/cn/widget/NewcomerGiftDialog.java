/*
 * Shows a gift dialog whose description text is read from a stored preference, with a spinning
 * background image and animated entry and exit. onCreate builds the views and loads three
 * animations, and onStart plays the entry set on the window's content frame and starts the
 * rotation. Tapping the ok view plays the exit set. This dialog listens only to that set, so its
 * onAnimationEnd hides the content frame and dismisses. If the exit set was not loaded, the
 * rotation is cleared and the dialog is dismissed at once.
 */
package com.rendalor.cn.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.PreferenceUitl;

public class NewcomerGiftDialog extends Dialog implements  Animation.AnimationListener,View.OnClickListener {

    private AnimationSet mYogaSweetInAnim, mYogaSweetOutAnim;

    private View mDialogRootContentView;
    private TextView desc;
    private Context context;
    private ImageView mImgBg;
    private TextView mOk;
    private Animation mRotate;


    public NewcomerGiftDialog(@NonNull Context context) {
        super(context, R.style.cn_yoga_sweert_alert_dialog_style);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content frame is the decor view's container that setContentView fills, so animating
        // or hiding it affects the whole inflated layout.
        mDialogRootContentView = getWindow().getDecorView().findViewById(android.R.id.content);
        setContentView(R.layout.newcomer_gift_layout);
        mImgBg = findViewById(R.id.gift_bg);
        mOk = findViewById(R.id.ok);
        desc = findViewById(R.id.desc);
        String str = PreferenceUitl.getSharedPre(context, "newcomer_gift_des", " ");
        desc.setText(str);
        mOk.setOnClickListener(this);
        mYogaSweetInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.cn_yoga_dialog_in);
        mYogaSweetOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.cn_yoga_dialog_out);
        // Only the exit set gets this listener, so the entry set finishing never triggers
        // dismissal.
        if (mYogaSweetOutAnim != null) {
            mYogaSweetOutAnim.setAnimationListener(this);
        }

        mRotate = AnimationUtils.loadAnimation(context, R.anim.cn_newcomer_gift);
        // A linear interpolator keeps the rotation at a constant speed instead of easing in and
        // out.
        LinearInterpolator lir = new LinearInterpolator();
        mRotate.setInterpolator(lir);

    }

    @Override
    protected void onStart() {
        super.onStart();
        startYogaSweetAnimation();
        // The entry animation and the rotation start together each time the dialog is started.
        mImgBg.startAnimation(mRotate);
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
            if (mDialogRootContentView != null && mYogaSweetOutAnim != null) {
                mDialogRootContentView.startAnimation(mYogaSweetOutAnim);
            } else {
                mImgBg.clearAnimation();
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ok:
                endYogaSweetAnimation();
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
                // Hiding and dismissing are posted to the view's message queue, so they run after
                // the animation callback returns rather than inside it.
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
}
