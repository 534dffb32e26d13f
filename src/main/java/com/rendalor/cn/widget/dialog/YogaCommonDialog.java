/*
 * Builds a configurable alert with an optional title, a scrollable message, an optional smaller
 * line beneath it, either a two-button row (cancel and submit) or a single button, and an optional
 * close icon. Settings go into CommonDialogBuilder or its Builder subclass, whose build() hands
 * them to the private constructor that copies every value. onCreate then inflates dialog_common,
 * finds the views, applies the copied values and binds the clicks, in that order. Each button
 * click schedules that button's listener on the main thread after its delay and dismisses the
 * dialog at once. Many builder methods are other names for the same setter.
 */
package com.rendalor.cn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class YogaCommonDialog extends Dialog implements ViewClickHelper.ClickConsumer {

    private TextView titleView;
    private TextView messageView;
    private TextView descView;
    private TextView cancelButton;
    private TextView submitButton;
    private ImageView closeButton;
    private TextView singleButton;
    private LinearLayout twoButtonLayout;
    private LinearLayout singleButtonLayout;
    private View dividerView;

    /**
     * Each listener may be null; a click on its button then only dismisses the dialog.
     */
    private SubmitListener submitListener;
    private CancelListener cancelListener;
    private SingleButtonListener singleListener;

    private String submitText;
    private String cancelText;
    private String singleText;
    private String messageText;
    private String titleText;
    /**
     * Used only when messageText is empty, so a plain message set with setMessage takes its place.
     */
    private CharSequence messageSpan;

    /**
     * Passed to TextView.setTextSize(float), so the value is in sp; the builder defaults to 14.
     */
    private float messageTextSize;
    /**
     * Only ButtonMode.SINGLE selects the single-button row; DEFAULT or any other number shows the
     * two-button row.
     */
    private @DialogModel
    int buttonMode;
    private CloseListener closeListener;
    private boolean showClose;
    private boolean canceledOnTouchOutside;
    private boolean cancelable;
    // 紧凑模式：隐藏messages,按钮区域紧凑
    private boolean compactMode = false;
    private CharSequence descText;

    // 延迟点击相关参数
    private int cancelDelay;
    private int submitDelay;
    private int singleDelay;
    private int closeDelay;
    private TimeUnit cancelUnit;
    private TimeUnit submitUnit;
    private TimeUnit singleUnit;
    private TimeUnit closeUnit;

    /**
     * Kept only in source for lint. setButtonMode takes a plain int, so values other than 1 and 2
     * still reach buttonMode.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ButtonMode.DEFAULT, ButtonMode.SINGLE})
    @interface DialogModel {
    }

    class ButtonMode {
        static final int DEFAULT = 2; //默认双按钮
        static final int SINGLE = 1;  //只有一个按钮
    }

    /**
     * Copies every builder value, so changes made to the builder after build() do not reach this
     * dialog.
     */
    private YogaCommonDialog(CommonDialogBuilder builder) {
        super(builder.context, R.style.cn_yoga_common_scale_dialog_style);
        this.submitListener = builder.submitListener;
        this.cancelListener = builder.cancelListener;
        this.singleListener = builder.singleListener;
        this.closeListener = builder.closeListener;
        this.submitText = builder.submitText;
        this.cancelText = builder.cancelText;
        this.singleText = builder.singleText;
        this.messageText = builder.message;
        this.titleText = builder.title;
        this.showClose = builder.showClose;
        this.messageSpan = builder.messageSpan;
        this.descText = builder.descText;
        this.messageTextSize = builder.messageTextSize;
        this.buttonMode = builder.buttonMode;
        this.cancelable = builder.cancelable;
        this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
        // 设置延迟参数
        this.cancelDelay = builder.cancelDelay;
        this.submitDelay = builder.submitDelay;
        this.singleDelay = builder.singleDelay;
        this.closeDelay = builder.closeDelay;
        this.cancelUnit = builder.cancelUnit;
        this.submitUnit = builder.submitUnit;
        this.singleUnit = builder.singleUnit;
        this.closeUnit = builder.closeUnit;
        this.compactMode = builder.compactMode;
    }

    @Override
    public void accept(Object o) throws Exception {
        onViewClick((View) o);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // initViews must run first, because applyContent and bindClicks use the views it finds.
        initViews();
        applyContent();
        bindClicks();
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        descView = findViewById(R.id.tv_des);
        cancelButton = findViewById(R.id.tv_cancel);
        submitButton = findViewById(R.id.tv_submit);
        closeButton = findViewById(R.id.iv_close);
        singleButton = findViewById(R.id.tv_single_button);
        twoButtonLayout = findViewById(R.id.ll_two_button);
        singleButtonLayout = findViewById(R.id.ll_single_button);
        dividerView = findViewById(R.id.view_2);
    }

    /**
     * Empty or null texts leave whatever dialog_common already shows. A non-empty title also makes
     * the title view visible, while an empty one keeps the layout's visibility.
     */
    private void applyContent() {
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        }
        // Lets a long message scroll inside the text view.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // messageText wins over messageSpan; the span is shown only when the plain message is
        // empty.
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
        } else if (!TextUtils.isEmpty(messageSpan)) {
            messageView.setText(messageSpan);
        }
        messageView.setTextSize(messageTextSize);
        if (!TextUtils.isEmpty(descText)) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(descText);
        } else {
            descView.setVisibility(View.GONE);
        }
        // Because these checks test for non-empty text, passing null or "" to setSubmitText or
        // setCancelText keeps the layout's label rather than the builder's default labels.
        if (!TextUtils.isEmpty(submitText)) {
            submitButton.setText(submitText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }

        if (!TextUtils.isEmpty(singleText)) {
            singleButton.setText(singleText);
        }
        if (buttonMode == ButtonMode.SINGLE) {
            singleButtonLayout.setVisibility(View.VISIBLE);
            twoButtonLayout.setVisibility(View.GONE);
        } else {
            singleButtonLayout.setVisibility(View.GONE);
            twoButtonLayout.setVisibility(View.VISIBLE);
        }
        // Compact mode hides the message and sets view_2 to 8dp tall. The cast requires view_2's
        // layout params to be ConstraintLayout params in dialog_common.
        if (compactMode) {
            messageView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dividerView.getLayoutParams();
            layoutParams.height = CommonUtil.dpToPx(getContext(), 8.0f);
            dividerView.setLayoutParams(layoutParams);
        }
        if (showClose) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        // With the builder's defaults, a back press cancels the dialog but an outside touch does
        // not.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     * All four views report to accept, which forwards to onViewClick. Buttons inside a GONE row
     * and a hidden close icon are bound as well but cannot receive taps.
     */
    private void bindClicks() {
        ViewClickHelper.clicks(singleButton).subscribe(this);
        ViewClickHelper.clicks(cancelButton).subscribe(this);
        ViewClickHelper.clicks(submitButton).subscribe(this);
        ViewClickHelper.clicks(closeButton).subscribe(this);
    }

    /**
     * Dispatches by view id. Each case schedules its listener on a main-thread worker after that
     * button's delay, then calls dismiss() without waiting, so a delayed listener runs once the
     * dialog has closed. The single and close buttons keep a delay of 0 because the builder has
     * delay setters only for submit and cancel.
     */
    public void onViewClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.tv_submit:
                if (submitListener != null) {
                    AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                        submitListener.onClick();
                    }, submitDelay, submitUnit);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                if (cancelListener != null) {
                    AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                        cancelListener.onClick();
                    }, cancelDelay, cancelUnit);
                }
                dismiss();
                break;
            case R.id.iv_close:
                if (closeListener != null) {
                    AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                        closeListener.onClick();
                    }, closeDelay, closeUnit);
                }
                dismiss();
                break;
            case R.id.tv_single_button:
                if (singleListener != null) {
                    AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                        singleListener.onClick();
                    }, singleDelay, singleUnit);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the base builder. create and builder below return the Builder subclass, which
     * behaves the same because it adds no members.
     */
    public static CommonDialogBuilder newBuilder(Context context) {
        return new CommonDialogBuilder(context);
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /** CommonDialogBuilder under the name that other screens give it. */
    public static class Builder extends CommonDialogBuilder {
        public Builder(Context context) {
            super(context);
        }
    }

    /**
     * Holds every setting until build(). Defaults are two buttons, a 14sp message, no close icon,
     * back press cancels but outside touch does not, no delays, and millisecond units. Every
     * setter returns this builder as a CommonDialogBuilder so calls can be chained.
     */
    public static class CommonDialogBuilder {
        private SubmitListener submitListener;
        private CancelListener cancelListener;
        private SingleButtonListener singleListener;
        private CloseListener closeListener;
        private String submitText = "确定";
        private String cancelText = "取消";
        private String message;
        private String title;
        private String singleText;
        private Context context;
        private @DialogModel
        int buttonMode = ButtonMode.DEFAULT;
        private float messageTextSize = 14;
        private boolean showClose = false;
        private boolean canceledOnTouchOutside = false;
        private boolean cancelable = true;
        private CharSequence messageSpan, descText;
        private boolean compactMode = false;
        // 延迟点击相关参数，默认为0表示不延迟
        private int cancelDelay = 0;
        private int submitDelay = 0;
        private int singleDelay = 0;
        private int closeDelay = 0;
        // 时间单位，默认为毫秒
        private TimeUnit cancelUnit = TimeUnit.MILLISECONDS;
        private TimeUnit submitUnit = TimeUnit.MILLISECONDS;
        private TimeUnit singleUnit = TimeUnit.MILLISECONDS;
        private TimeUnit closeUnit = TimeUnit.MILLISECONDS;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        public CommonDialogBuilder setButtonMode(int buttonMode) {
            this.buttonMode = buttonMode;
            return this;
        }

        /**
         * Resolves the string resource right away with the builder's context, so the text is fixed
         * at the time of this call.
         */
        public CommonDialogBuilder setMessageRes(int message) {
            this.message = context.getString(message);
            return this;
        }

        public CommonDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Shown only when no plain message is set; see applyContent.
         */
        public CommonDialogBuilder setMessageSpan(CharSequence messageSpan) {
            this.messageSpan = messageSpan;
            return this;
        }

        public CommonDialogBuilder setMessageTextSize(float messageTextSize) {
            this.messageTextSize = messageTextSize;
            return this;
        }

        /** The smaller text under the message. */
        public CommonDialogBuilder setSubMessage(CharSequence descText) {
            this.descText = descText;
            return this;
        }

        /**
         * The numbered setters hold the assignments, and setCanceledOnTouchOutside and
         * setCancelable below forward to them.
         */
        public CommonDialogBuilder setCanceledOnTouchOutside2(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public CommonDialogBuilder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialogBuilder setCancelText(String cancel) {
            this.cancelText = cancel;
            return this;
        }

        public CommonDialogBuilder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        /** The cancel button's text under the names that other screens give it. */
        public CommonDialogBuilder setNegativeText(String cancel) {
            return setCancelText(cancel);
        }

        public CommonDialogBuilder setNegativeButtonText(String cancel) {
            return setCancelText(cancel);
        }

        /** The submit button's text under the names that other screens give it. */
        public CommonDialogBuilder setConfirmText(String submitText) {
            return setSubmitText(submitText);
        }

        public CommonDialogBuilder setPositiveText(String submitText) {
            return setSubmitText(submitText);
        }

        public CommonDialogBuilder setPositiveButtonText(String submitText) {
            return setSubmitText(submitText);
        }

        /** The button layout: 1 a single button, 2 two buttons. */
        public CommonDialogBuilder setButtonStyle(int buttonMode) {
            return setButtonMode(buttonMode);
        }

        /**
         * A third name for setButtonMode.
         */
        public CommonDialogBuilder setDialogType(int buttonMode) {
            return setButtonMode(buttonMode);
        }

        /** The first (left) button is the cancel button, the second the submit button. */
        public CommonDialogBuilder setFirstButtonText(String cancel) {
            return setCancelText(cancel);
        }

        public CommonDialogBuilder setSecondButtonText(String submitText) {
            return setSubmitText(submitText);
        }

        public CommonDialogBuilder setSingleButtonText(String singleText) {
            return setSingleText(singleText);
        }

        /** The message, plain or styled. */
        public CommonDialogBuilder setContent(CharSequence content) {
            // Stored as messageSpan, so a message set with setMessage or setMessageRes still takes
            // precedence.
            return setMessageSpan(content);
        }

        public CommonDialogBuilder setSingleText(String singleText) {
            this.singleText = singleText;
            return this;
        }

        public CommonDialogBuilder setSubmitListener(SubmitListener submitListener) {
            this.submitListener = submitListener;
            return this;
        }

        public CommonDialogBuilder setOnSubmitListener(SubmitListener submitListener) {
            return setSubmitListener(submitListener);
        }

        public CommonDialogBuilder setOnConfirmClickListener(SubmitListener submitListener) {
            return setSubmitListener(submitListener);
        }

        public CommonDialogBuilder setOnConfirmListener(SubmitListener submitListener) {
            return setSubmitListener(submitListener);
        }

        public CommonDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            return setCanceledOnTouchOutside2(canceledOnTouchOutside);
        }

        public CommonDialogBuilder setCancelable(boolean cancelable) {
            return setCancelable2(cancelable);
        }

        /**
         * Sets the submit delay in submitUnit, which is milliseconds by default. The one-argument
         * setSubmitListener leaves any earlier delay unchanged; for example, a later
         * setSubmitListener(l) keeps a delay of 300 set here.
         */
        public CommonDialogBuilder setSubmitListener(SubmitListener submitListener, int delay) {
            this.submitListener = submitListener;
            this.submitDelay = delay;
            return this;
        }

        /** The confirm button's action, as the delete prompts hand it in. */
        public CommonDialogBuilder setListener(CancelListener listener) {
            // CancelListener and SubmitListener are unrelated interfaces, so the method reference
            // adapts one to the other. The result fills the submit slot, not cancelListener.
            return setSubmitListener(listener::onClick);
        }

        public CommonDialogBuilder setCancelListener(CancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        /**
         * Sets the cancel listener's delay in cancelUnit, which is milliseconds by default.
         */
        public CommonDialogBuilder setCancelListener(CancelListener cancelListener, int delay) {
            this.cancelListener = cancelListener;
            this.cancelDelay = delay;
            return this;
        }

        public CommonDialogBuilder setSingleListener(SingleButtonListener singleListener) {
            this.singleListener = singleListener;
            return this;
        }

        public CommonDialogBuilder setCloseListener(CloseListener closeListener) {
            this.closeListener = closeListener;
            return this;
        }

        public CommonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonDialogBuilder setShowClose(boolean mShowClose) {
            this.showClose = mShowClose;
            return this;
        }

        public CommonDialogBuilder setCompactMode(boolean compactMode) {
            this.compactMode = compactMode;
            return this;
        }

        /** The confirm button's action, as the exit prompts of the practice cards hand it in. */
        public CommonDialogBuilder setOnButtonClickListener(ButtonClickListener listener) {
            // Uses the same adaptation as setListener, from ButtonClickListener to SubmitListener.
            return setSubmitListener(listener::onClick);
        }

        public YogaCommonDialog build() {
            return new YogaCommonDialog(this);
        }

        /**
         * Another name for build().
         */
        public YogaCommonDialog create() {
            return build();
        }
    }


    /**
     * Each button has its own one-method interface, so each can take a lambda; setListener and
     * setOnButtonClickListener bridge two of these interfaces to the submit slot.
     */
    public interface SubmitListener {
        void onClick();
    }

    /** SubmitListener under the name that other screens give it. */
    public interface OnSubmitListener extends SubmitListener {
    }

    public interface CancelListener {
        void onClick();
    }

    public interface SingleButtonListener {
        void onClick();
    }

    public interface CloseListener {
        void onClick();
    }

    public interface ButtonClickListener {
        void onClick();
    }
}
