/*
 * Shows a titled dialog that lists up to three error messages over a background image, with a
 * submit text and a cancel icon. It is built through its Builder, which collects the title, the
 * messages and two optional click listeners. The private constructor then copies these and loads
 * the enter and exit animations. onStart plays the enter animation on the window's content view.
 * Either button first notifies its listener and then plays the exit animation, whose end callback
 * hides the content and dismisses the dialog. When the exit animation cannot run, the dialog is
 * dismissed at once.
 */
package com.rendalor.cn.module.partner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.widget.RxView;
import com.rendalor.cn.widget.OptAnimationLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class PartnerAuthorityDialog extends Dialog implements Animation.AnimationListener, View.OnClickListener{

    /**
     * The window's content frame; both animations run on it rather than on the inflated layout
     * alone.
     */
    private View mDialogRootContentView;
    private OnPositiveClickListener mPositiveListener;
    private OnNegativeClickListener mNegativeListener;
    private AnimationSet mYogaSweetInAnim;
    private AnimationSet mYogaSweetOutAnim;

    private TextView mTvTitle,mTvError1,mTvError2,mTvError3;
    private TextView mTvPositiveButton;
    private ImageView mIvNegativeButton;
    private SimpleDraweeView mSdDialogBg;
    private LinearLayout mLLError1,mLLError2,mLLError3;

    /**
     * Replaced by the Builder's list in the constructor; the reference is stored, not copied, so
     * the caller's list is what onCreate later reads.
     */
    private ArrayList<String> mErrorList = new ArrayList<>();
    private String mTitleText;

    private PartnerAuthorityDialog(Builder builder) {
        // Only the exit animation gets this dialog as its listener, so onAnimationEnd is reached
        // when closing, not after the enter animation.
        super(builder.context, R.style.cn_yoga_sweert_alert_dialog_style);
        mPositiveListener=builder.mPositiveListener;
        mNegativeListener=builder.mNegativeListener;
        mTitleText=builder.mTitleText;
        mErrorList=builder.mErrorList;
        mYogaSweetInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.cn_yoga_dialog_in);
        mYogaSweetOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.cn_yoga_dialog_out);
        if (mYogaSweetOutAnim != null) {
            mYogaSweetOutAnim.setAnimationListener(this);
        }
    }



    /**
     * Fields left unset stay null except the error list, which starts empty. A dialog built with
     * only a context keeps the layout's own title and makes no error row visible.
     */
    public static class Builder{
        private Context context;
        private OnPositiveClickListener mPositiveListener;
        private OnNegativeClickListener mNegativeListener;
        private String mTitleText;
        private ArrayList<String> mErrorList=new ArrayList<>();

        public Builder(Context context){
            this.context=context;
        }

        public Builder setTitleText(String titleText){
            this.mTitleText=titleText;
            return this;
        }

        public Builder setErrorList(ArrayList<String> errorList){
            this.mErrorList=errorList;
            return this;
        }

        public Builder setPositiveListener(OnPositiveClickListener positiveListener){
            this.mPositiveListener=positiveListener;
            return this;
        }

        public Builder setNegativeListener(OnNegativeClickListener negativeListener){
            this.mNegativeListener=negativeListener;
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current values; nothing appears until
         * the caller calls show.
         */
        public PartnerAuthorityDialog builder(){
            return new PartnerAuthorityDialog(this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before setContentView; the content frame belongs to the decor, so setContentView
        // then fills this same view.
        mDialogRootContentView = getWindow().getDecorView().findViewById(android.R.id.content);
        setContentView(R.layout.dialog_partner_authority);
        mSdDialogBg=findViewById(R.id.sd_bg);
        mIvNegativeButton= findViewById(R.id.iv_cancel);
        mTvPositiveButton=findViewById(R.id.tv_submit);
        mTvTitle=findViewById(R.id.tv_title);
        mLLError1=findViewById(R.id.ll_error_1);
        mLLError2=findViewById(R.id.ll_error_2);
        mLLError3=findViewById(R.id.ll_error_3);
        mTvError1=findViewById(R.id.tv_error_1);
        mTvError2=findViewById(R.id.tv_error_2);
        mTvError3=findViewById(R.id.tv_error_3);

        // The background is a local drawable loaded through the shared Fresco controller.
        mSdDialogBg.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdDialogBg, R.drawable.bg_partner_authority));

        // A null or empty title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(mTitleText)){
            mTvTitle.setText(mTitleText);
        }
        // Messages map by position onto three fixed rows, and the loop stops at index 3. A list of
        // five shows its first three entries and drops the rest. Rows without a message keep their
        // layout visibility.
        if (mErrorList.size()>0){
            for (int i = 0; i <mErrorList.size() ; i++) {
                if (i==3)break;
                switch (i){
                    case 0:
                        mLLError1.setVisibility(View.VISIBLE);
                        mTvError1.setText(mErrorList.get(i));
                        break;
                    case 1:
                        mLLError2.setVisibility(View.VISIBLE);
                        mTvError2.setText(mErrorList.get(i));
                        break;
                    case 2:
                        mLLError3.setVisibility(View.VISIBLE);
                        mTvError3.setText(mErrorList.get(i));
                        break;
                }
            }
        }

        // The listener runs before the exit animation starts, so it sees the dialog still showing;
        // the actual dismiss happens only when the animation ends.
        RxView.clicks(mTvPositiveButton).subscribe(new RxView.Consumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                if (mPositiveListener!=null){
                    mPositiveListener.onClick();
                }
                endYogaSweetAnimation();
            }
        });
        RxView.clicks(mIvNegativeButton).subscribe(new RxView.Consumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                if (mNegativeListener!=null){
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

    /**
     * Falls back to an immediate dismiss when there is no content view or exit animation, or when
     * starting the animation throws, so a click still closes the dialog.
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
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        try {
            if (mDialogRootContentView != null) {
                // Hiding and dismissing are deferred with post, so they run after this animation
                // callback has returned. A failure to hide the view does not stop the dismiss.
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

    /**
     * Handles views that have this dialog set as their click listener. The submit case closes the
     * dialog with the animation but does not call the positive listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_submit:
                endYogaSweetAnimation();
                break;
            default:
        }
    }



    public interface OnPositiveClickListener{
        void onClick();
    }

    public interface OnNegativeClickListener{
        void onClick();
    }
}
