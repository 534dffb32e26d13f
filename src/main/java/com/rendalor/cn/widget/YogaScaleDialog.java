/*
 * Builds a two-button confirmation dialog through a Builder that carries submit text, an optional
 * background drawable shown through Fresco, and positive and negative callbacks. The private
 * constructor copies those settings and loads the entry and exit animation sets. onCreate inflates
 * the layout and wires both buttons, and onStart plays the entry set on the window's content
 * frame. Either button calls its listener first and then plays the exit set, whose end callback
 * hides the content frame and dismisses. If that set is missing, dismissal is immediate.
 */
package com.rendalor.cn.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.widget.RxView;
import com.facebook.drawee.view.SimpleDraweeView;

public class YogaScaleDialog extends Dialog implements Animation.AnimationListener, View.OnClickListener {

    private AnimationSet mYogaSweetInAnim, mYogaSweetOutAnim;

    private View mDialogRootContentView;
    private SimpleDraweeView mDialogBg;
    /**
     * Zero means no background was chosen, so onCreate leaves the drawee's layout-defined image in
     * place.
     */
    private int mDialogBgId = 0;

    private ImageView mNegativeButton;
    private TextView mPositiveButton;
    private String mSubmitText;

    private OnPositiveClickListener mPositiveListener;
    private OnNegativeClickListener mNegativeListener;

    /**
     * Animations are loaded here, before onCreate, so they already exist when onStart runs; only
     * the exit set is given this dialog as listener.
     */
    private YogaScaleDialog(Builder builder) {
        super(builder.context, R.style.cn_yoga_sweert_alert_dialog_style);

        mPositiveListener = builder.mPositiveListener;
        mNegativeListener = builder.mNegativeListener;
        mDialogBgId = builder.mDialogBgId;
        mSubmitText = builder.mSubmitText;

        mYogaSweetInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.cn_yoga_dialog_in);
        mYogaSweetOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.cn_yoga_dialog_out);
        if (mYogaSweetOutAnim != null) {
            mYogaSweetOutAnim.setAnimationListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content frame is the container that setContentView fills, so the entry and exit
        // animations move the whole dialog layout.
        mDialogRootContentView = getWindow().getDecorView().findViewById(android.R.id.content);
        setContentView(R.layout.yomi_dialog_layout);
        mDialogBg = findViewById(R.id.yo_mi_bg);
        mNegativeButton = findViewById(R.id.cancel);
        mPositiveButton = findViewById(R.id.submit);
        // Null or empty submit text keeps the button text from the layout.
        if (!TextUtils.isEmpty(mSubmitText)) {
            mPositiveButton.setText(mSubmitText);
        }
        if(mDialogBgId != 0) {
            // The background image is loaded through a Fresco controller built from the drawable
            // resource id.
            mDialogBg.setController(FrescoUtil.getInstance().getDeafultDraweeController(mDialogBg, mDialogBgId));
        }

        // The listener runs before the exit animation begins, so it fires while the dialog is
        // still showing; dismissal follows only after the exit set ends.
        RxView.clicks(mPositiveButton).subscribe(new RxView.Consumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                if (mPositiveListener != null) {
                    mPositiveListener.onClick();
                }
                endYogaSweetAnimation();
            }
        });
        // The negative button mirrors the positive one: optional callback first, then the animated
        // exit.
        RxView.clicks(mNegativeButton).subscribe(new RxView.Consumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                if (mNegativeListener != null) {
                    mNegativeListener.onClick();
                }
                endYogaSweetAnimation();
            }
        });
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
            // If the exit set loaded, dismissal is left to onAnimationEnd; otherwise, or if
            // starting it throws, the dialog closes directly.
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
                // Posting moves hiding and dismissal out of the animation callback onto the view's
                // message queue.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    public interface OnPositiveClickListener {
        void onClick();
    }

    public interface OnNegativeClickListener {
        void onClick();
    }

    /**
     * Collects options for a dialog; unset text and background keep the layout defaults, and an
     * unset listener just skips that callback.
     */
    public static class Builder {
        private Context context;
        private String mSubmitText;
        private int mDialogBgId;

        private OnPositiveClickListener mPositiveListener;
        private OnNegativeClickListener mNegativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSubmitText(String submitText) {
            mSubmitText = submitText;
            return this;
        }

        public Builder setDialogBg(@DrawableRes int dialogBgId) {
            this.mDialogBgId = dialogBgId;
            return this;
        }

        public Builder setPositiveListener(OnPositiveClickListener positiveListener) {
            this.mPositiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeListener(OnNegativeClickListener negativeListener) {
            this.mNegativeListener = negativeListener;
            return this;
        }


        /**
         * Each call creates a new dialog from the builder's current values; the caller still has
         * to show it.
         */
        public YogaScaleDialog builder() {
            return new YogaScaleDialog(this);
        }
    }


}
