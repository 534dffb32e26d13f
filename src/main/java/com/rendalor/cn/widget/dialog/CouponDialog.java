/*
 * Shows a coupon cover image with a single close area. Builder collects the Context, cover URL and
 * optional ClickListener, and build passes them to the private constructor. onCreate sets the
 * layout, then finds the views, loads the image and binds the close click, in that order because
 * applyConfig and bindClick use the views that findViews stores. Back presses and outside taps do
 * not cancel it, leaving the close area as the in-dialog way out.
 */
package com.rendalor.cn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 训练优惠券弹窗
 */
public class CouponDialog extends Dialog {

    /**
     * 封面地址
     */
    private String coverUrl;
    /**
     * 点击监听
     */
    private ClickListener clickListener;
    /**
     * 封面图
     */
    private SimpleDraweeView coverView;

    /**
     * 点击区域
     */
    private View closeView;

    /**
     * Same as calling new Builder(context); start here, set the cover and listener, then call
     * build.
     */
    public static Builder builder(Context context) {
        return new Builder(context);
    }

    private CouponDialog(Builder builder) {
        // The style is fixed here, so callers can only vary the cover URL and the listener.
        super(builder.context, R.style.cn_training_coupon_dialog_style);
        this.coverUrl = builder.coverUrl;
        this.clickListener = builder.clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_training_coupon);
        findViews();
        applyConfig();
        bindClick();
    }

    /**
     * 应用配置
     */
    private void applyConfig() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // 加载图片
        FrescoImageLoader2.setImageUri(coverView, coverUrl);
    }

    /**
     * 绑定点击事件
     */
    private void bindClick() {
        // The ClickConsumer lambda casts each emitted object to View and routes it to
        // onCloseClick.
        ViewClickHelper.setClickAction((ViewClickHelper.ClickConsumer) view -> onCloseClick((View) view), closeView);
    }

    /**
     * 回调点击监听后关闭
     *
     * @param view 目标视图
     */
    private void onCloseClick(View view) throws Exception {
        // The listener is optional; the dialog dismisses after the callback whether or not one was
        // set.
        if (clickListener != null) {
            clickListener.onClick();
        }
        dismiss();
    }

    /**
     * 查找控件
     */
    private void findViews() {
        coverView = findViewById(R.id.sdv_cover);
        closeView = findViewById(R.id.view);
    }


    public static class Builder {

        private Context context;

        private String coverUrl;

        private ClickListener clickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public Builder setClickListener(ClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public CouponDialog build() {
            return new CouponDialog(this);
        }

    }

    public interface ClickListener {

        /**
         * 点击事件
         */
        void onClick();

    }

}
