/*
 * Shows a two-tab header with a text label on each side and an indicator that slides between the
 * halves of the screen. initViews must be called before any other method, because it inflates the
 * layout and assigns every view field. A click only reports 0 or 1 to the listener; the caller
 * then calls setTxt(int) to recolor the labels and move the indicator. The constructors that take
 * attributes are private, so the view is created from code with a context.
 */
package com.rendalor.cn.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MyTabIndicator extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private RelativeLayout view;
    private RelativeLayout leftButton;
    private RelativeLayout rightButton;
    private ImageView leftImg;
    private ImageView rightImg;
    private TextView leftTxt;
    private TextView rightTxt;
    private View indicator;

    public interface TabClickListener {
        void onClick(int position);
    }

    private TabClickListener tabClickListener;

    public MyTabIndicator(Context context) {
        this(context, null);
    }

    /**
     * Private, so the layout inflater cannot create this view from XML.
     */
    private MyTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private MyTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Inflates into this view itself, so the returned view is this layout with the tab content
     * added; the image slots are hidden and only the labels show.
     */
    public void initViews() {
        view = (RelativeLayout) View.inflate(mContext, R.layout.view_tab_indicator, this);
        leftButton = view.findViewById(R.id.left_btn);
        rightButton = view.findViewById(R.id.right_btn);
        leftImg = view.findViewById(R.id.left_img);
        rightImg = view.findViewById(R.id.right_img);
        leftTxt = view.findViewById(R.id.left_txt);
        rightTxt = view.findViewById(R.id.right_txt);
        indicator = view.findViewById(R.id.indicator);
        leftImg.setVisibility(GONE);
        rightImg.setVisibility(GONE);

        leftTxt.setVisibility(View.VISIBLE);
        rightTxt.setVisibility(View.VISIBLE);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Does nothing until both labels have text, so setTxt(String, String) has to run first. Ids
     * other than 0 and 1 leave the colors as they are but still run the slide for that id.
     */
    public void setTxt(int id) {
        if (TextUtils.isEmpty(leftTxt.getText().toString())) {
            return;
        }
        if (TextUtils.isEmpty(rightTxt.getText().toString())) {
            return;
        }
        if (indicator == null) {
            return;
        }
        switch (id) {
            case 0:
                leftTxt.setTextColor(getResources().getColor(R.color.cn_textview_theme_color));
                rightTxt.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
                break;
            case 1:
                leftTxt.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
                rightTxt.setTextColor(getResources().getColor(R.color.cn_textview_theme_color));
                break;
        }
        setAnimation(id);
    }


    /**
     * Both texts must be non-empty; if either is empty, neither label changes.
     */
    public void setTxt(String txt1, String txt2) {
        if (TextUtils.isEmpty(txt1)) {
            return;
        }
        if (TextUtils.isEmpty(txt2)) {
            return;
        }
        leftTxt.setText(txt1);
        rightTxt.setText(txt2);
    }

    /**
     * Each slide starts from a fixed position, not from where the indicator is now. Id 0 moves it
     * from half of CommonUtil.getScreenWidth() back to 0, and any other id moves it from 0 to that
     * half. For example, on a 1080 screen, id 1 goes from 0 to 540 over 300 ms.
     */
    private void setAnimation(int id) {
        float endX = CommonUtil.getScreenWidth() / 2f;
        float startX = 0;
        if (id == 0) {
            startX = CommonUtil.getScreenWidth() / 2f;
            endX = 0;
        } else if (id == 1) {
            endX = CommonUtil.getScreenWidth() / 2f;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "translationX", startX, endX);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void onClick(View view) {
        // Clicks on views other than the two buttons reach no listener but are still passed to the
        // tracking call below.
        switch (view.getId()) {
            case R.id.left_btn:
                if (tabClickListener != null) {
                    tabClickListener.onClick(0);
                }
                break;
            case R.id.right_btn:
                if (tabClickListener != null) {
                    tabClickListener.onClick(1);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setOnItemClickListener(TabClickListener listener) {
        tabClickListener = listener;
    }
}
