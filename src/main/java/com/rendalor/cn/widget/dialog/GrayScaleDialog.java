/*
 * Offers to open a local APK for installation. The caller sets the model and file path before
 * show, because onCreate reads the model once and the submit click reads filePath. onStart plays a
 * scale-in animation on the window's content view. Cancel and submit both end in
 * playExitAnimation, whose end listener posts a step that hides the content view and dismisses. If
 * the view or animation is missing, or an exception is thrown, it dismisses directly instead. Each
 * click is also reported to SensorsDataAutoTrackHelper.
 */
package com.rendalor.cn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.GrayScaleModel;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UriUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.Locale;

/**
 * 灰度版本安装弹窗
 */
public class GrayScaleDialog extends Dialog implements View.OnClickListener, Animation.AnimationListener {

    /**
     * 灰度模型
     */
    private GrayScaleModel model;
    /**
     * apk文件路径
     */
    private String filePath;
    /**
     * 取消事件
     */
    private CancelListener cancelListener;
    /**
     * 提交事件
     */
    private SubmitListener submitListener;
    /**
     * 进入动画
     */
    private AnimationSet enterAnimation;
    /**
     * 退出动画
     */
    private AnimationSet exitAnimation;
    /**
     * 上下文Context
     */
    private Context context;
    /**
     * 根布局
     */
    private View contentView;

    public GrayScaleDialog(Context context) {
        super(context, R.style.cn_yoga_sweert_alert_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // Captured before setContentView; it is the window's content container,
            // android.R.id.content, which the animations scale as a whole.
            contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        }
        setContentView(R.layout.dialog_gray_scale);
        ImageView cancel = findViewById(R.id.cancel);
        TextView submit = findViewById(R.id.submit);
        TextView yobi = findViewById(R.id.tv_yobi);
        TextView desc = findViewById(R.id.desc);
        SimpleDraweeView topBg = findViewById(R.id.sdv_top_bg);
        FrescoImageLoader2.setResImage(topBg, R.drawable.img_scale_dialog_bg);
        // Without a model, the description and subtitle keep their layout defaults.
        if (model != null) {
            desc.setText(model.desc);
            // The gray_dialog_sub_title format string receives model.points as its argument and is
            // formatted with Locale.CHINA.
            String sub = String.format(Locale.CHINA, context.getString(R.string.gray_dialog_sub_title), model.points);
            yobi.setText(sub);
        }
        // Lets a long description scroll inside its TextView.
        desc.setMovementMethod(new ScrollingMovementMethod());
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
        enterAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_3);
        exitAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_4);
        // Only the exit animation gets a listener, so only its end leads to dismissal; the enter
        // animation ends silently.
        if (exitAnimation != null) {
            exitAnimation.setAnimationListener(this);
        }
    }

    public void setModel(GrayScaleModel model) {
        this.model = model;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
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
                // Makes the view visible again before animating, because the exit path leaves it
                // GONE and onCreate does not run again if the dialog is reshown.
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
                // With no view or animation there will be no end callback, so the dialog is
                // dismissed directly.
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // The exit animation starts before the cancel callback runs; actual dismissal
                // waits for the animation's end.
                playExitAnimation();
                if (cancelListener != null) {
                    cancelListener.cancel();
                }
                break;
            case R.id.submit:
                // Stores the current time under is_close_gray_dialog through PersistenceUtils
                // before launching the installer.
                PersistenceUtils.putLong("is_close_gray_dialog", System.currentTimeMillis());
                Intent mewIntent = new Intent(Intent.ACTION_VIEW);
                mewIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // UriUtils fills the intent's data from the file with the package-archive MIME
                // type, so filePath must have been set through setFilePath before this click.
                UriUtils.setIntentDataFromFile(mewIntent, "application/vnd.android.package-archive", new File(filePath));
                context.startActivity(mewIntent);
                if (submitListener != null) {
                    submitListener.submit();
                }
                playExitAnimation();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            if (contentView != null) {
                // Posts the hide and dismiss to the view's message queue rather than running them
                // inside the animation callback.
                contentView.post(() -> dismissAfterAnimation());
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

    private void dismissAfterAnimation() {
        try {
            if (contentView != null) {
                // Leaves the content view GONE; playEnterAnimation sets it VISIBLE again if the
                // dialog is shown later.
                contentView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismiss();
    }


    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface CancelListener {

        void cancel();

    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public interface SubmitListener {

        void submit();

    }

}
