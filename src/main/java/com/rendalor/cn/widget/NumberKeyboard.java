/*
 * Inflates a numeric keypad layout, binds ten digit buttons and a delete image, and passes their
 * clicks to a KeyboardListener. Clicks arrive through accept, which hands the clicked view to
 * onKeyClicked: the delete view calls onDeleteClick, and any other bound view has its label
 * converted by CommonUtil.parseIntSafe and sent to onNumberClick. If no listener has been set,
 * clicks are dropped.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;

import java.util.concurrent.TimeUnit;

public class NumberKeyboard extends LinearLayout implements ViewClickHelper.Consumer {
    private TextView titleView;
    private Button oneButton;
    private Button twoButton;
    private Button threeButton;
    private Button fourButton;
    private Button fiveButton;
    private Button sixButton;
    private Button sevenButton;
    private Button eightButton;
    private Button nineButton;
    private Button zeroButton;
    private ImageView deleteButton;
    /**
     * May be null until setListener is called, so each callback checks it before use.
     */
    private KeyboardListener listener;


    @Override
    public void accept(Object o) throws Exception {
        // The event object is cast to View, which relies on only views being registered in
        // bindViews.
        onKeyClicked((View) o);
    }

    public NumberKeyboard(Context context) {
        this(context, null);
    }

    public NumberKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the keypad children before bindViews looks them up
        // by id.
        LayoutInflater.from(context).inflate(R.layout.view_number_keyboard, this);
        bindViews();
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_title);
        oneButton = this.findViewById(R.id.bt1);
        twoButton = this.findViewById(R.id.bt2);
        threeButton = this.findViewById(R.id.bt3);
        fourButton = this.findViewById(R.id.bt4);
        fiveButton = this.findViewById(R.id.bt5);
        sixButton = this.findViewById(R.id.bt6);
        sevenButton = this.findViewById(R.id.bt7);
        eightButton = this.findViewById(R.id.bt8);
        nineButton = this.findViewById(R.id.bt9);
        zeroButton = this.findViewById(R.id.bt0);
        deleteButton = this.findViewById(R.id.ib_delete);
        // Registers this keyboard as the Consumer for all eleven key views, with a 100 ms
        // argument, so every key press reaches accept.
        ViewClickHelper.bindClicks(this, 100L, TimeUnit.MILLISECONDS,zeroButton,oneButton,twoButton,threeButton,fourButton,fiveButton,sixButton,sevenButton,eightButton,nineButton,deleteButton);
    }

    public void setTitleVisibility(int visibility){
        titleView.setVisibility(visibility);
    }

    public void onKeyClicked(View view) throws Exception{
        if (view.getId() == R.id.ib_delete) {
            if (listener != null) {
                listener.onDeleteClick();
            }
        } else {
            // The number comes from the button's label, so a key's value follows its text in the
            // layout; a label of "7" gives 7.
            String btnText = ((TextView) view).getText().toString();
            if (listener != null) {
                listener.onNumberClick(CommonUtil.parseIntSafe(btnText));
            }
        }
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener{
        void onNumberClick(int number);
        void onDeleteClick();
    }
}
