package com.rendalor.cn.widget.cardView;

import android.content.Context;
import android.util.AttributeSet;

/** The app's card: androidx's CardView under the name that the layouts and screens use. */
public class CardView extends androidx.cardview.widget.CardView {

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
