/*
 * Shows a dialog with an image, title, content, remind text and a submit button. Each of these
 * replaces the layout's default only when a non-empty text or a nonzero image id was given. The
 * submit button and the cancel icon each call their own listener, if set, and then dismiss the
 * dialog. Whether back press or an outside touch closes it comes from the builder's values, both
 * of which start as false.
 */
package com.rendalor.cn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;

public class YomiDialog extends Dialog implements ViewClickHelper.ClickConsumer {

    /**
     * 提交的监听
     */
    public interface SubmitListener {
        /**
         * Called when the submit button is tapped, before the dialog is dismissed.
         */
        public void onClick();
    }

    /**
     * 取消的监听
     */
    public interface CancelListener {
        /**
         * Called when the cancel icon is tapped, before the dialog is dismissed.
         */
        public void onCancel();
    }

    /**
     * 图片资源id
     */
    private int iconResId = 0;
    /**
     * 提交事件
     */
    private SubmitListener submitListener;

    private CancelListener cancelListener;
    /**
     * 按钮文字
     */
    private String submitText;
    /**
     * 是否可返回取消
     */
    private boolean cancelable;
    /**
     * 标题文字
     */
    private String titleText;
    /**
     * 内容文字
     */
    private String contentText;
    /**
     * 提示文字
     */
    private String remindText;
    /**
     * 点击外部是否消失
     */
    private boolean canceledOnTouchOutside;

    /**
     * Builder构造函数传入相关属性
     *
     * @param builder Builder
     */
    private YomiDialog(Builder builder) {
        // Copies each builder value. Strings left unset stay null and are skipped in onCreate.
        super(builder.context, R.style.cn_yoga_common_scale_dialog_style);
        submitListener = builder.submitListener;
        cancelListener = builder.cancelListener;
        iconResId = builder.iconResId;
        submitText = builder.submitText;
        cancelable = builder.cancelable;
        titleText = builder.titleText;
        contentText = builder.contentText;
        remindText = builder.remindText;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yomi);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvRemind = findViewById(R.id.tv_remind);
        ImageView ivImage = findViewById(R.id.yo_mi_bg);
        ImageView ivCancel = findViewById(R.id.iv_cancel);
        TextView tvSubmit = findViewById(R.id.tv_submit);
        // Null or empty text keeps whatever the layout already shows; the same rule applies to the
        // texts below.
        if (!TextUtils.isEmpty(submitText)) {
            tvSubmit.setText(submitText);
        }

        // Zero means no image was set, so the layout's image stays.
        if (iconResId != 0) {
            ivImage.setImageResource(iconResId);
        }
        if (!TextUtils.isEmpty(titleText)) {
            tvTitle.setText(titleText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            tvContent.setText(contentText);
        }
        if (!TextUtils.isEmpty(remindText)) {
            tvRemind.setText(remindText);
        }
        // Both clickable views route to accept, which dispatches on view id.
        ViewClickHelper.bind(tvSubmit).setConsumer(this);
        ViewClickHelper.bind(ivCancel).setConsumer(this);

        // Applied after the content is set; both builder values start as false.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    public void accept(Object o) throws Exception {
        // Clicks arrive as Object through the consumer interface and are cast to View.
        onViewClick((View) o);
    }

    public void onViewClick(View view) throws Exception {
        switch (view.getId()) {
            case R.id.iv_cancel:
                // The listener runs before dismiss, while the dialog is still showing.
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_submit:
                if (submitListener != null) {
                    submitListener.onClick();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Each setter returns the builder for chaining, and build creates a new dialog on every call.
     */
    public static class Builder {
        private Context context;
        private int iconResId;
        private SubmitListener submitListener;
        private CancelListener cancelListener;
        private String submitText, contentText, remindText, titleText;
        private boolean canceledOnTouchOutside = false;
        private boolean cancelable = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setRemindText(String remindText) {
            this.remindText = remindText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder setSubmitListener(SubmitListener submitListener) {
            this.submitListener = submitListener;
            return this;
        }

        public YomiDialog build() {
            return new YomiDialog(this);
        }
    }

    /**
     * Static entry point, the same as calling new Builder(context).
     */
    public static Builder builder(Context context) {
        return new Builder(context);
    }
}
