/*
 * Presents an app update prompt. Callers set the version text, URL, type and listener before show,
 * because onCreate reads them once. onCreate runs initViews, bindData, loadAnimations and
 * setListeners in that order: bindData needs the views, and setListeners attaches the end listener
 * to the animation that loadAnimations creates. Type 1 shows only the tv_force_update button; any
 * other value shows the layout with cancel and update. Every button plays the scale-out animation
 * on the window content, whose end posts a hide and dismiss. The two update buttons also pass
 * updateUrl to UpdateListener. Clicks are reported to SensorsDataAutoTrackHelper.
 */
package com.rendalor.cn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class UpdateDialog extends Dialog implements View.OnClickListener, Animation.AnimationListener {
    /**
     * 入场动画
     */
    private AnimationSet enterAnimation;
    /**
     * 出场动画
     */
    private AnimationSet exitAnimation;
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 根布局
     */
    private View rootView;
    /**
     * 信息容器
     */
    private ConstraintLayout updateLayout;
    /**
     * 取消更新
     */
    private TextView cancelUpdateText;
    /**
     * 立即更新
     */
    private TextView updateText;
    /**
     * 强制更新
     */
    private TextView forceUpdateText;
    /**
     * 更新标题
     */
    private TextView titleText;
    /**
     * 更新描述
     */
    private TextView descText;
    /**
     * 默认描述
     */
    private TextView defaultDescText;
    /**
     * 顶部背景
     */
    private SimpleDraweeView topBgView;
    /**
     * 立即更新的地址
     */
    private String updateUrl = "";
    /**
     * 更新内容的标题
     */
    private String versionTitle = "";
    /**
     * 更新内容的描述
     */
    private String versionDesc = "";
    /**
     * 更新类型
     */
    private int updateType = 2;
    /**
     * 更新监听
     */
    private UpdateListener listener;

    public UpdateDialog(Context context) {
        super(context, R.style.cn_yoga_sweert_alert_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up before setContentView; this window content view is what both animations scale.
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        setContentView(R.layout.dialog_version_update);
        initViews();
        bindData();
        loadAnimations();
        setListeners();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        forceUpdateText = findViewById(R.id.tv_force_update);
        updateLayout = findViewById(R.id.cl_update);
        cancelUpdateText = findViewById(R.id.tv_cancel_update);
        updateText = findViewById(R.id.tv_update);
        titleText = findViewById(R.id.tv_title);
        descText = findViewById(R.id.tv_desc);
        defaultDescText = findViewById(R.id.tv_update_default_desc);
        topBgView = findViewById(R.id.sdv_top_bg);
        try {
            // Lets a long description scroll inside its TextView.
            descText.setMovementMethod(new ScrollingMovementMethod());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // Returns early if the context or any of these views is missing, leaving the layout
        // defaults in place and also skipping the top background image.
        if (context == null || titleText == null || descText == null || updateLayout == null || forceUpdateText == null || defaultDescText == null) {
            return;
        }
        // A null or empty title clears the text instead of formatting versionTitle into
        // cn_custom_version_title_text.
        if (!TextUtils.isEmpty(versionTitle)) {
            String title = String.format(context.getString(R.string.cn_custom_version_title_text), versionTitle);
            titleText.setText(title);
        } else {
            titleText.setText("");
        }
        if (!TextUtils.isEmpty(versionDesc)) {
            descText.setText(versionDesc);
        } else {
            descText.setText("");
        }
        // Only 1 selects the forced mode; the default 2, or 0, shows the cancel and update layout
        // with the normal description string.
        if (updateType == 1) {
            updateLayout.setVisibility(View.GONE);
            forceUpdateText.setVisibility(View.VISIBLE);
            defaultDescText.setText(R.string.cn_custom_version_force_update_desc_text);
        } else {
            updateLayout.setVisibility(View.VISIBLE);
            forceUpdateText.setVisibility(View.GONE);
            defaultDescText.setText(R.string.cn_custom_version_update_desc_text);
        }
        FrescoImageLoader2.setResImage(topBgView, R.drawable.img_scale_dialog_bg);
    }

    /**
     * 加载动画
     */
    private void loadAnimations() {
        enterAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_3);
        exitAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_4);
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        if (cancelUpdateText != null) {
            cancelUpdateText.setOnClickListener(this);
        }
        if (updateText != null) {
            updateText.setOnClickListener(this);
        }
        if (forceUpdateText != null) {
            forceUpdateText.setOnClickListener(this);
        }
        // Dismissal after an exit animation depends on this listener, so it must be attached to
        // the same instance that loadAnimations created.
        if (exitAnimation != null) {
            exitAnimation.setAnimationListener(this);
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
            if (rootView != null && enterAnimation != null) {
                // Sets the root visible again because the exit path leaves it GONE, in case the
                // same dialog is shown again.
                rootView.setVisibility(View.VISIBLE);
                rootView.startAnimation(enterAnimation);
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
            if (rootView != null && exitAnimation != null) {
                rootView.startAnimation(exitAnimation);
            } else {
                // Without a view or animation no end callback would come, so the dialog is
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
            case R.id.tv_cancel_update:
                playExitAnimation();
                //取消更新按钮
                break;
            case R.id.tv_force_update:
                // The exit animation starts first and the listener runs right after, before
                // dismissal happens at the animation's end.
                playExitAnimation();
                //强制更新按钮
                if (listener != null) {
                    // Passes updateUrl as set; it is the empty string if setUpdateUrl was never
                    // called.
                    listener.update(updateUrl);
                }
                break;
            case R.id.tv_update:
                playExitAnimation();
                //立即更新按钮
                if (listener != null) {
                    listener.update(updateUrl);
                }
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            if (rootView != null) {
                // Posting defers the hide and dismiss to the view's message queue instead of
                // running them inside the animation callback.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (rootView != null) {
                                rootView.setVisibility(View.GONE);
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
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Read only by bindData during onCreate, so calling this after the dialog has been created
     * does not change the shown text.
     */
    public void setVersionInfo(String versionTitle, String versionDesc) {
        this.versionTitle = versionTitle;
        this.versionDesc = versionDesc;
    }

    /**
     * 设置立即更新的地址
     */
    public void setUpdateUrl(String updateUrl) {
        // Starts as an empty string and is passed unchanged to UpdateListener.update.
        this.updateUrl = updateUrl;
    }

    /**
     * 1 selects the forced layout; the default 2 and any other value select the normal one. The
     * value is read once, in bindData.
     */
    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    /**
     * 设置监听
     */
    public void setUpdateListener(UpdateListener listener) {
        this.listener = listener;
    }


    /**
     * Receives updateUrl when either update button is clicked; the dialog then dismisses itself
     * after its exit animation.
     */
    public interface UpdateListener {

        /**
         * 更新回调
         */
        void update(String url);

    }

}
