/*
 * Shows a titled dialog with a text input and two buttons, configured through the nested Builder.
 * The Builder holds the title, button texts and two optional callbacks, and builder() copies them
 * into a new dialog. Views are looked up and filled only in onCreate, when the dialog is first
 * shown. A click on either button hands the current input text to that button's callback, if one
 * is set, and then dismisses the dialog.
 */
package com.rendalor.cn.components.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendalor.cn.R;

/**
 * 约伴申请弹窗
 */
public class PartnerApplyDialog extends Dialog implements View.OnClickListener {
    private String mLeftText, mRightText;
    private OnRightClickListener mOnRightClickListener;
    private OnLeftClickListener mOnLeftClickListener;
    private String mTitleText;
    /**
     * Assigned in onCreate. onClick can read it because the buttons receive this listener only
     * there, too.
     */
    private EditText mEtContent;

    public PartnerApplyDialog(Builder builder) {
        // The Builder's context and a fixed dialog style go to Dialog; the other values are copied
        // from the Builder.
        super(builder.context, R.style.cn_yoga_sweert_alert_dialog_style);
        mTitleText = builder.mTitleText;
        mLeftText = builder.mLeftText;
        mRightText = builder.mRightText;
        mOnLeftClickListener = builder.mLeftListener;
        mOnRightClickListener = builder.mRightListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.partner_apply_dialog);
        mEtContent = (EditText) findViewById(R.id.et_send_content);
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        TextView mTvLeft = (TextView) findViewById(R.id.tv_left);
        TextView mTvRight = (TextView) findViewById(R.id.tv_right);
        // 监听对话框左右按钮点击事件
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mTvTitle.setText(mTitleText);
        mTvLeft.setText(mLeftText);
        mTvRight.setText(mRightText);
    }

    /**
     * 接口回调监听对话框左按钮
     */
    public interface OnLeftClickListener {
        /**
         * Receives the text currently typed in the input field, the same value the right button's
         * callback gets.
         */
        void onClick(String gymName);
    }

    /**
     * 接口回调监听对话框右按钮
     */
    public interface OnRightClickListener {
        void onClick(String content);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                if (mOnLeftClickListener != null) {
                    mOnLeftClickListener.onClick(mEtContent.getText().toString());
                }
                // Dismissal happens whether or not a listener was set, so either button closes the
                // dialog.
                dismiss();
                break;
            case R.id.tv_right:
                if (mOnRightClickListener != null) {
                    mOnRightClickListener.onClick(mEtContent.getText().toString());
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public static class Builder {
        /**
         * Defaults apply when the caller sets nothing: a cancel label and a confirm label for the
         * buttons, and an empty title.
         */
        private String mLeftText = "取消", mRightText = "确定", mTitleText = "";
        private OnLeftClickListener mLeftListener;
        private OnRightClickListener mRightListener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String leftText) {
            mTitleText = leftText;
            return this;
        }

        /**
         * 设置左按钮文字
         *
         * @param leftText 左按钮文字
         * @return 自身
         */
        public Builder setLeftText(String leftText) {
            mLeftText = leftText;
            return this;
        }

        /**
         * 设置右按钮文字
         *
         * @param rightText     右按钮文字
         * @return 自身
         */
        public Builder setRightText(String rightText) {
            mRightText = rightText;
            return this;
        }

        /**
         * 设置右按钮监听
         *
         * @return 自身
         */
        public Builder setRightListener(OnRightClickListener mRightListener) {
            this.mRightListener = mRightListener;
            return this;
        }

        /**
         * 设置左按钮监听
         *
         * @return 自身
         */
        public Builder setLeftListener(OnLeftClickListener mLeftListener) {
            this.mLeftListener = mLeftListener;
            return this;
        }

        /**
         * 创建对话框
         *
         * @return 对话框
         */
        public PartnerApplyDialog builder() {
            // Each call makes a new dialog from the Builder's current values. Later Builder
            // changes do not reach dialogs already built.
            return new PartnerApplyDialog(this);
        }
    }
}
