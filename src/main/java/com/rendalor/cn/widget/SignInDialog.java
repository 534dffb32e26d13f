/*
 * Dialog that inflates a caller-chosen layout, centered at its content size, and can colour chosen
 * phrases inside a TextView and make them clickable. Callers reach the inflated views through
 * getDialogLayout and then pass a TextView to setTextStyle.
 */
package com.rendalor.cn.widget;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

public class SignInDialog extends Dialog {
    public static final int DIALOG_TEXT_HIGH_LIGHT = 0;
    private View layout;

    public SignInDialog(@NonNull Context context, @StyleRes int themeResId,int dialogLayoutId) {
        super(context, themeResId);
        // Inflated without a parent; the wrap-content LayoutParams passed to setContentView below
        // supply its size.
        layout = LayoutInflater.from(context).inflate(dialogLayoutId, null);
        WindowManager.LayoutParams lp =new WindowManager.LayoutParams();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        setContentView(layout,new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
    }

    public View getDialogLayout() {
        return layout;
    }

    /**
     * Only type DIALOG_TEXT_HIGH_LIGHT does anything; any other type leaves the TextView
     * unchanged.
     */
    public void setTextStyle(int type,TextView textView,int color,String content, List<String> stringList,OnTextClickListener listener)
    {
        if(type == DIALOG_TEXT_HIGH_LIGHT){

            SpannableString ss = new SpannableString(content);
            for (String str:stringList) {
                // Only the first occurrence of each phrase is styled; for content "Read terms now"
                // and phrase "terms", index is 5 and the spans cover 5 to 10.
                int index = content.indexOf(str);
                ss.setSpan(new ForegroundColorSpan(color), index, index+str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(listener!=null)
                {
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Every phrase shares this one listener, which receives the tapped
                            // widget rather than the phrase.
                            listener.onClick(widget);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {

                            ds.setUnderlineText(false);
                        }
                    }, index, index+str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            // LinkMovementMethod is what routes touches on the TextView to the ClickableSpans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(ss);
        }
    }

    public interface OnTextClickListener {
        void onClick(View widget);
    }

}
