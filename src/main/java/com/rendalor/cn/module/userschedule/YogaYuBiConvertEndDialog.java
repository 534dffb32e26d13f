/*
 * Shows a closing dialog with one action to become a member, using the same entry and exit
 * animation flow as the conversion dialog. The content animates in on each start. Tapping the
 * action starts the exit animation and calls the listener at once. The dialog dismisses when that
 * animation ends, or immediately when the view or animation is missing or an exception is thrown.
 */
package com.rendalor.cn.module.userschedule;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.OptAnimationLoader;

/**
 * 瑜币转换结束弹框
 */
public class YogaYuBiConvertEndDialog extends Dialog implements View.OnClickListener, Animation.AnimationListener {
    //成为大会员
    private TextView mTvOpenSvip;
    //自定义尔西弹框布局
    private View mDialogRootContentView;
    //动画（进入,退出）
    private AnimationSet mYogaSweetInAnim, mYogaSweetOutAnim;

    //上下文
    private Context mContext;
    private YogaYuBiConvertEndDialog.OnOpenSvipClickListener mOnOpenSvipClickListener;

    public YogaYuBiConvertEndDialog(Context context) {
        super(context, R.style.cn_yoga_sweert_alert_dialog_style);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加自定义布局及动画
        mDialogRootContentView = getWindow().getDecorView().findViewById(android.R.id.content);
        setContentView(R.layout.dialog_yoga_yu_bi_convert_end_layout);
        initView();
        initData();
        initAnimation();
        initListener();
    }

    /**
     * 初始话布局
     */
    private void initView() {
        mTvOpenSvip = findViewById(R.id.tv_open_svip);
    }

    /**
     * 数据初始化
     */
    private void initData() {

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
        if (mTvOpenSvip != null) {
            mTvOpenSvip.setOnClickListener(this);
        }
        if (mYogaSweetOutAnim != null) {
            // Registering only on the exit animation means the entry animation's end does nothing,
            // while the exit animation's end dismisses.
            mYogaSweetOutAnim.setAnimationListener(this);
        }
    }

    /**
     * 开始进入动画
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each show, so the entry animation plays again whenever the dialog reappears.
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
                // With no exit animation to wait for, the dialog closes directly instead of
                // staying open.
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
            case R.id.tv_open_svip:
                endYogaSweetAnimation();
                if (mOnOpenSvipClickListener != null) {
                    // Called while the exit animation is still playing and before dismissal, so
                    // the dialog may still be visible when the listener runs.
                    mOnOpenSvipClickListener.onOpenSvip();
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

            // Posting defers hiding and dismissing until after the animation callback has
            // returned.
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
                    // Dismiss runs even if hiding the view failed.
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If posting throws, the dialog is dismissed here so it still closes.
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
     * 点击打开大会员之后的监听
     */
    public interface OnOpenSvipClickListener {
        void onOpenSvip();
    }

    /***
     * 设置点击监听
     */
    public void setOnOpenSvipClickListener(YogaYuBiConvertEndDialog.OnOpenSvipClickListener onOpenSvipClickListener) {
        // May be set at any time, because the field is read on each tap.
        this.mOnOpenSvipClickListener = onOpenSvipClickListener;
    }
}
