/*
 * A prompt dialog with a title, a scrolling message, an optional description, either one or two
 * buttons and an optional close icon, configured through its Builder. The builder's values are
 * copied into the dialog at construction. onCreate applies them to the inflated views and
 * registers the dialog for clicks, and onClick dismisses the dialog and posts the matching action
 * to the main thread after that button's delay. The left/right/single listener setters are wrapped
 * into the same action interfaces, so both naming styles end in the same click path.
 */
package com.rendalor.cn.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.widget.ClickBinder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

/**
 * 通用提示弹框，通过Builder设置参数
 */
public final class YogaCommonDialog extends Dialog implements ClickBinder.ClickListener {

    private TextView singleButton;
    private TextView cancelButton;
    private TextView submitButton;
    private TextView messageView;
    private TextView descView;
    private TextView titleView;
    private ImageView closeButton;
    private LinearLayout singleButtonLayout;
    private LinearLayout twoButtonLayout;
    /**
     * An action stays null when the caller set none, and onClick then only dismisses.
     */
    SingleAction singleAction;
    SubmitAction submitAction;
    CancelAction cancelAction;
    CloseAction closeAction;

    //单个按钮文本
    private String singleText;
    //取消按钮文本
    private String cancelText;
    //确定按钮文本
    private String submitText;
    //dialog title
    private String titleText;
    //dialog message
    private String messageText;
    //是否显示关闭按钮
    private boolean showClose;
    //Message text
    private CharSequence messageCharSequence;
    //desc text
    private CharSequence descCharSequence;
    //message text size
    private float messageSize;
    //dialog button style
    private int buttonMode;

    @Retention(RetentionPolicy.SOURCE)
    @interface DialogModel {
    }

    private boolean canceledOnTouchOutside;
    private boolean cancelable;

    /**
     * Each button's wait before its action runs, measured in the matching TimeUnit below. All are
     * 0 ms unless the builder changed them.
     */
    private int cancelDelay;
    private int submitDelay;
    private int singleDelay;
    private int closeDelay;
    private TimeUnit cancelUnit;
    private TimeUnit submitUnit;
    private TimeUnit singleUnit;
    private TimeUnit closeUnit;

    /**
     * Collects settings before the dialog exists. Fields such as title, message, descCharSequence
     * and messageSize have no setter and are assigned directly.
     */
    public static final class Builder {
        //Using builder pattern
        public SingleAction singleAction;
        public SubmitAction submitAction;
        public CancelAction cancelAction;
        public CloseAction closeAction;
        public String singleText;
        public String submitText = "确定";
        public String cancelText = "取消";
        public String title;
        public String message;
        public CharSequence messageCharSequence;
        public CharSequence descCharSequence;
        public Context context;
        /**
         * 2 means two buttons and 1 a single button; setType is the only setter.
         */
        public int buttonMode = 2;
        public float messageSize = 14;
        public boolean showClose = false;

        /**
         * No setter touches these, so unless code in this package assigns them, the back key and
         * outside taps do not cancel the dialog.
         */
        boolean canceledOnTouchOutside = false;
        boolean cancelable = false;
        int cancelDelay = 0;
        int submitDelay = 0;
        int singleDelay = 0;
        int closeDelay = 0;

        TimeUnit cancelUnit = TimeUnit.MILLISECONDS;
        TimeUnit submitUnit = TimeUnit.MILLISECONDS;
        TimeUnit singleUnit = TimeUnit.MILLISECONDS;
        TimeUnit closeUnit = TimeUnit.MILLISECONDS;

        public Builder(Context context) {
            this.context = context;
        }

        public final Builder setCancelAction(CancelAction cancelAction) {
            this.cancelAction = cancelAction;
            // This is the only setter that gives a delay: the cancel action then runs 300 ms after
            // the tap. setLeftListener replaces the action but keeps this delay, so calling it
            // after setCancelAction still waits 300 ms.
            this.cancelDelay = 300;
            return this;
        }

        public final YogaCommonDialog build() {
            return new YogaCommonDialog(this);
        }

        // The older screens' names: left is the cancel button, right the submit button.
        public final Builder setMessage(CharSequence message) {
            // Used only when the String message is empty, since onCreate prefers that one.
            this.messageCharSequence = message;
            return this;
        }

        public final Builder setLeftText(String text) {
            this.cancelText = text;
            return this;
        }

        public final Builder setRightText(String text) {
            this.submitText = text;
            return this;
        }

        public final Builder setSignelText(String text) {
            this.singleText = text;
            return this;
        }

        public final Builder setLeftListener(final OnLeftClickListener listener) {
            this.cancelAction = new CancelAction() {
                @Override public void perform() {
                    listener.onClick();
                }
            };
            return this;
        }

        public final Builder setRightListener(final OnRightClickListener listener) {
            this.submitAction = new SubmitAction() {
                @Override public void perform() {
                    listener.onClick();
                }
            };
            return this;
        }

        public final Builder setSingleListener(final OnSingleClickListener listener) {
            this.singleAction = new SingleAction() {
                @Override public void perform() {
                    listener.onClick();
                }
            };
            return this;
        }

        public final Builder setCloseListener(final OnCloseClickListener listener) {
            this.closeAction = new CloseAction() {
                @Override public void perform() {
                    listener.onClick();
                }
            };
            return this;
        }

        public final Builder setType(DialogType type) {
            // Any value other than SINGLE, null included, gives two buttons.
            this.buttonMode = type == DialogType.SINGLE ? 1 : 2;
            return this;
        }

        public final Builder setIsShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        /**
         * Same as build(); each call creates a separate dialog from the current settings.
         */
        public final YogaCommonDialog builder() {
            return build();
        }

    }

    /** The button layout under the older screens' name. */
    public enum DialogType {
        SINGLE
    }

    public interface OnLeftClickListener {
        void onClick();
    }

    public interface OnRightClickListener {
        void onClick();
    }

    public interface OnSingleClickListener {
        void onClick();
    }

    public interface OnCloseClickListener {
        void onClick();
    }

    /**
     * These action interfaces are what onClick runs. The listener interfaces above reach them only
     * through the Builder's wrappers.
     */
    public interface SingleAction {
        void perform();
    }

    public interface SubmitAction {
        void perform();
    }

    public interface CancelAction {
        void perform();
    }

    public interface CloseAction {
        void perform();
    }

    private YogaCommonDialog(Builder builder) {
        // Copies every builder field, so changing the builder afterwards does not affect this
        // dialog. The views themselves do not exist until onCreate.
        super(builder.context, R.style.cn_yoga_common_scale_dialog_style);
        this.singleAction = builder.singleAction;
        this.submitAction = builder.submitAction;
        this.cancelAction = builder.cancelAction;
        this.closeAction = builder.closeAction;
        this.submitText = builder.submitText;
        this.cancelText = builder.cancelText;
        this.singleText = builder.singleText;
        this.messageText = builder.message;
        this.titleText = builder.title;
        this.showClose = builder.showClose;
        this.messageCharSequence = builder.messageCharSequence;
        this.descCharSequence = builder.descCharSequence;
        this.messageSize = builder.messageSize;
        this.buttonMode = builder.buttonMode;
        this.cancelable = builder.cancelable;
        this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
        this.cancelDelay = builder.cancelDelay;
        this.submitDelay = builder.submitDelay;
        this.singleDelay = builder.singleDelay;
        this.closeDelay = builder.closeDelay;
        this.cancelUnit = builder.cancelUnit;
        this.submitUnit = builder.submitUnit;
        this.singleUnit = builder.singleUnit;
        this.closeUnit = builder.closeUnit;
    }

    @Override protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);
        descView = (TextView) findViewById(R.id.tv_des);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        singleButton = (TextView) findViewById(R.id.tv_single_button);
        twoButtonLayout = (LinearLayout) findViewById(R.id.ll_two_button);
        singleButtonLayout = (LinearLayout) findViewById(R.id.ll_single_button);
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        }
        // Lets a long message be scrolled inside its TextView.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // A non-empty String message wins over messageCharSequence. When both are empty, the
        // layout's own text stays.
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
        } else if (!TextUtils.isEmpty(messageCharSequence)) {
            messageView.setText(messageCharSequence);
        }
        // TextView.setTextSize(float) reads the value as sp, so the default 14 means 14 sp.
        messageView.setTextSize(messageSize);
        if (!TextUtils.isEmpty(descCharSequence)) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(descCharSequence);
        } else {
            descView.setVisibility(View.GONE);
        }
        // An empty or null text leaves the layout's label. The builder defaults are 确定 and 取消, and
        // singleText has no default.
        if (!TextUtils.isEmpty(submitText)) submitButton.setText(submitText);
        if (!TextUtils.isEmpty(cancelText)) cancelButton.setText(cancelText);
        if (!TextUtils.isEmpty(singleText)) singleButton.setText(singleText);
        // 1: single button, otherwise two buttons
        if (buttonMode == 1) {
            singleButtonLayout.setVisibility(View.VISIBLE);
            twoButtonLayout.setVisibility(View.GONE);
        } else {
            singleButtonLayout.setVisibility(View.GONE);
            twoButtonLayout.setVisibility(View.VISIBLE);
        }
        if (showClose) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        // These are applied after the content, from values that default to false.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // All four views report to onClick, including those hidden by the mode or close settings.
        ClickBinder.bind(singleButton).setListener(this);
        ClickBinder.bind(cancelButton).setListener(this);
        ClickBinder.bind(submitButton).setListener(this);
        ClickBinder.bind(closeButton).setListener(this);
    }

    @Override public final void onClick(Object o) throws Exception {
        // Each branch posts its action, if any, on a new main-thread worker and dismisses at once,
        // so dismiss() runs before the action even at 0 delay. Example: after setCancelAction,
        // tapping cancel closes the dialog and the action follows 300 ms later.
        switch (((View) o).getId()) {
            case R.id.tv_cancel:
                if (cancelAction != null) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override public void run() {
                            cancelAction.perform();
                        }
                    }, cancelDelay, cancelUnit);
                }
                dismiss();
                break;
            case R.id.tv_submit:
                if (submitAction != null) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override public void run() {
                            submitAction.perform();
                        }
                    }, submitDelay, submitUnit);
                }
                dismiss();
                break;
            case R.id.iv_close:
                if (closeAction != null) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override public void run() {
                            closeAction.perform();
                        }
                    }, closeDelay, closeUnit);
                }
                dismiss();
                break;
            case R.id.tv_single_button:
                if (singleAction != null) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override public void run() {
                            singleAction.perform();
                        }
                    }, singleDelay, singleUnit);
                }
                dismiss();
                break;
            // Any other view id is ignored without dismissing.
            default:
                break;
        }
    }

    /**
     * Same as new Builder(context).
     */
    public static YogaCommonDialog.Builder builder(Context context) {
        return new YogaCommonDialog.Builder(context);
    }

}
