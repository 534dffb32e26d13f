/*
 * Shows a list of strings as a stack of full-width buttons in a bottom-anchored dialog, with a
 * cancel button below them. Callers set the items and a SelectListener on ActionSheetBuilder,
 * whose build() passes the builder to the private constructor that copies its values. onCreate
 * then inflates the layout, sets up the cancel button and adds one button per item. Each tap
 * dismisses the dialog and, when a listener is set, reports a position: items report 1 upward in
 * array order, and cancel reports -1.
 */
package com.rendalor.cn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.ViewClickHelper;

public class ActionSheetDialog extends Dialog {
    /**
     * Kept so addItems can inflate item buttons and resolve strings and colors.
     */
    private Context context;
    private String[] items;
    private String cancelText;
    private LinearLayout itemsLayout;
    /**
     * May be null; every click path checks it before calling and still dismisses the dialog.
     */
    private SelectListener selectListener;
    private boolean canceledOnTouchOutside;
    private boolean cancelable;
    private boolean hideCancel;

    private ActionSheetDialog(ActionSheetBuilder builder) {
        super(builder.context, R.style.cn_yoga_action_sheet_dialog_style);
        this.context = builder.context;
        this.items = builder.items;
        this.cancelText = builder.cancelText;
        this.selectListener = builder.selectListener;
        this.cancelable = builder.cancelable;
        this.hideCancel = builder.hideCancel;
        this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_action_sheet);
        itemsLayout = findViewById(R.id.ll_items);
        Button cancelButton = findViewById(R.id.btn_cancel);
        // An empty or null cancelText leaves the cancel label from dialog_action_sheet in place.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (hideCancel) {
            cancelButton.setVisibility(View.GONE);
        }
        // Cancel reports -1, a value no item can produce because items report index + 1.
        ViewClickHelper.bind(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                onViewClick((View) o);
            }

            public void onViewClick(View v) throws Exception {
                if (selectListener != null) {
                    selectListener.onSelect(-1);
                }
                dismiss();
            }
        }, cancelButton);
        // Needs itemsLayout, found above, as the container for the item buttons and dividers.
        addItems();
        // Gravity.BOTTOM on the window's attributes places the sheet at the bottom edge of the
        // screen.
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
        }
        // Both values come from the builder, whose defaults leave them true.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     * Builds the item rows in array order; a null items array adds nothing, so only the cancel
     * button shows.
     */
    private void addItems() {
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                Button button = (Button) LayoutInflater.from(context).inflate(R.layout.item_action_sheet_dialog, null);
                // Backgrounds follow the position so the stack reads as one rounded block. A lone
                // item takes the single-item shape; otherwise the first takes the top shape, the
                // last the bottom shape and the rest the plain white base color. With three items
                // the result is top, plain, bottom.
                if (items.length == 1) {
                    button.setBackgroundResource(R.drawable.shape_bg_dialog_action_sheet);
                } else if (i == 0) {
                    button.setBackgroundResource(R.drawable.shape_bg_dialog_action_sheet_top);
                } else if (i == items.length - 1) {
                    button.setBackgroundResource(R.drawable.shape_bg_dialog_action_sheet_bottom);
                } else {
                    button.setBackgroundResource(R.color.cn_white_base_color);
                }
                button.setText(items[i]);
                // An item whose text equals the delete_post string is drawn in the red sheet
                // color; every other label uses the base color.
                if (items[i].equals(context.getString(R.string.delete_post))) {
                    button.setTextColor(context.getResources().getColor(R.color.color_sheet_dialog_text_red));
                } else {
                    button.setTextColor(context.getResources().getColor(R.color.yoga_base_color));
                }
                // Copies the loop counter into a local that the click consumer can capture, and
                // reporting index + 1 makes the first item 1. For items {"A","B"}, tapping "B"
                // calls onSelect(2).
                int index = i;
                ViewClickHelper.bind(new ViewClickHelper.ClickConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onViewClick((View) o);
                    }

                    public void onViewClick(View v) throws Exception {
                        if (selectListener != null) {
                            selectListener.onSelect(index + 1);
                        }
                        dismiss();
                    }
                }, button);
                // Each button is fixed at 48dp tall and spans the full width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ImageUtils.dp2px(context, 48.0f));
                button.setLayoutParams(params);
                itemsLayout.addView(button);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ImageUtils.dp2px(context, 0.5f));
                View line = new View(context);
                line.setBackgroundResource(R.color.cn_yoga_base_bg_color);
                line.setLayoutParams(lineParams);
                // The 0.5dp dividers go only between buttons, so n items get n - 1 lines and the
                // last button meets the edge of the sheet.
                if (i != items.length - 1) {
                    itemsLayout.addView(line);
                }
            }
        }
    }

    public static ActionSheetBuilder newBuilder(Context context) {
        return new ActionSheetBuilder(context);
    }

    public interface SelectListener {
        /**
         * 选择事件
         * @param pos 点击位置，取消时 -1,非取消时从1开始
         */
        void onSelect(int pos);
    }

    /**
     * Collects the sheet's settings. cancelable and canceledOnTouchOutside default to true, and
     * the cancel button is shown unless hideCancel is set.
     */
    public static class ActionSheetBuilder {
        private Context context;
        private String[] items;
        private SelectListener selectListener;
        private String cancelText;
        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;
        private boolean hideCancel = false;

        private ActionSheetBuilder(Context context) {
            this.context = context;
        }

        public ActionSheetBuilder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public ActionSheetBuilder setSelectListener(SelectListener selectListener) {
            this.selectListener = selectListener;
            return this;
        }

        /**
         * Same as setSelectListener and writes the same field; setOnSelectListener below is a
         * third name for it.
         */
        public ActionSheetBuilder setOnItemClickListener(SelectListener selectListener) {
            return setSelectListener(selectListener);
        }

        public ActionSheetBuilder setOnSelectListener(SelectListener selectListener) {
            return setSelectListener(selectListener);
        }

        public ActionSheetDialog build() {
            return new ActionSheetDialog(this);
        }

        /**
         * Only another name for build(); the items themselves are added later, in the dialog's
         * onCreate.
         */
        public ActionSheetDialog addItems() {
            return build();
        }
    }
}
