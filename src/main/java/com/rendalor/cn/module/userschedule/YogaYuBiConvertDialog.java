/*
 * Shows a dialog with a conversion description and a duration, animating its content in when
 * started and out when the acknowledge text is tapped. Callers set the two strings and an optional
 * listener before the first show, because onCreate copies the strings into the views only once. A
 * tap starts the exit animation and notifies the listener at once. The dialog closes only when
 * that exit animation ends, or straight away if the content view or animation is missing or an
 * exception occurs.
 */
package com.rendalor.cn.module.userschedule;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.OptAnimationLoader;

/**
 * 时间转瑜币弹框
 */
public class YogaYuBiConvertDialog extends Dialog implements View.OnClickListener, Animation.AnimationListener {
    //瑜币转换说明
    private TextView mTvConvertDesc;
    //转换时长
    private TextView mTvConvertDuration;
    //知道了
    private TextView mTvKown;
    //自定义尔西弹框布局
    private View mDialogRootContentView;
    //动画（进入,退出）
    private AnimationSet mYogaSweetInAnim, mYogaSweetOutAnim;
    //显示说明
    private String mConvertDesc = "";
    //显示时长
    private String mConvertDuration = "";
    //上下文
    private Context mContext;
    private OnKownClickListener mOnKownClickListener;

    public YogaYuBiConvertDialog(Context context) {
        super(context, R.style.cn_yoga_sweert_alert_dialog_style);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加自定义布局及动画
        mDialogRootContentView = getWindow().getDecorView().findViewById(android.R.id.content);
        setContentView(R.layout.dialog_yoga_yu_bi_convert_layout);
        initView();
        // initData runs after initView because it fills the text views found there, and
        // initListener runs after initAnimation because it attaches to the exit animation.
        initData();
        initAnimation();
        initListener();
    }

    /**
     * 初始话布局
     */
    private void initView() {
        mTvConvertDesc = findViewById(R.id.tv_convert_desc);
        mTvConvertDuration = findViewById(R.id.tv_convert_duration);
        mTvKown = findViewById(R.id.tv_kown);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        if (mContext == null || mTvConvertDesc == null || mTvConvertDuration == null) {
            return;
        }

        // A null and an empty description both end up as empty text.
        if (!TextUtils.isEmpty(mConvertDesc)) {
            mTvConvertDesc.setText(mConvertDesc);
        } else {
            mTvConvertDesc.setText("");
        }

        if (!TextUtils.isEmpty(mConvertDuration)) {
            mTvConvertDuration.setText(mConvertDuration);
        } else {
            mTvConvertDuration.setText("");
        }
    }

    /**
     * 尔西弹框动画初始化
     */
    private void initAnimation() {
        mYogaSweetInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.cn_yoga_dialog_in);
        mYogaSweetOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.cn_yoga_dialog_out);
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        if (mTvKown != null) {
            mTvKown.setOnClickListener(this);
        }
        if (mYogaSweetOutAnim != null) {
            // Only the exit animation has this listener, so only its end triggers the delayed
            // dismiss in onAnimationEnd.
            mYogaSweetOutAnim.setAnimationListener(this);
        }
    }

    /**
     * 开始进入动画
     */
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so the entry animation replays each time the dialog is shown
        // again.
        startYogaSweetAnimation();
    }

    /**
     * 开始进入动画
     */
    private void startYogaSweetAnimation() {
        try {
            if (mDialogRootContentView == null || mYogaSweetInAnim == null) {
                return;
            }
            mDialogRootContentView.setVisibility(View.VISIBLE);
            mDialogRootContentView.startAnimation(mYogaSweetInAnim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出动画
     */
    private void endYogaSweetAnimation() {
        try {
            if (mDialogRootContentView == null || mYogaSweetOutAnim == null) {
                // Without an exit animation there is nothing to wait for, so the dialog closes
                // immediately.
                dismiss();
                return;
            }

            mDialogRootContentView.startAnimation(mYogaSweetOutAnim);
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_kown:
                endYogaSweetAnimation();
                if (mOnKownClickListener != null) {
                    // The listener fires right after the exit animation starts, before the dialog
                    // is dismissed.
                    mOnKownClickListener.onKown();
                }
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            if (mDialogRootContentView == null) {
                return;
            }

            // Hiding and dismissing are posted so they run after this animation callback returns
            // rather than inside it.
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
                    // dismiss is called even when hiding the view threw, so the dialog still
                    // closes.
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * 设置转换说明和时长
     * @param convertDesc
     * @param convertDuration
     */
    public void setConvertDescAndDuration(String convertDesc,String convertDuration) {
        // This only takes effect if called before onCreate has run; later calls change the fields
        // but not the visible text.
        this.mConvertDesc = convertDesc;
        this.mConvertDuration = convertDuration;
    }

    /**
     * 点击知道了之后的监听
     */
    public interface OnKownClickListener {
        void onKown();
    }
    /***
     * 设置点击监听
     */
    public void setOnKownClickListener(OnKownClickListener onKownClickListener) {
        this.mOnKownClickListener = onKownClickListener;
    }
}
