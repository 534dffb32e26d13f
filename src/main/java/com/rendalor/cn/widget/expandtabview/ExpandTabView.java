/*
 * Title bar with a text and an arrow icon that toggles a full-display PopupWindow holding an
 * ExpandChoiceView. initExpandData must bind the choice view first: it sets the title to the first
 * item and makes taps that no row handles close the popup. A tap on the bar builds the popup once
 * and then alternates between two calls. showPopupWindow highlights the item that matches the
 * title, and hideView lets the choice view animate out and dismiss. onDestroyPressRL dismisses at
 * once and drops the popup.
 */
package com.rendalor.cn.widget.expandtabview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;

import java.util.ArrayList;

/***
 * 下拉选择框
 */


public class ExpandTabView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "ExpandTabView";
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private RelativeLayout mRlChoice;
    private TextView mTvChoice;
    private ImageView mIvChoice;
    private ExpandChoiceView mExpandChoiceView;
    private PopupWindow mPopupWindow;
    /**
     * Read once at construction from the Activity's default display and used as the popup size.
     * The context must be an Activity for the cast in initView.
     */
    private int mDisplayWidth, mDisplayHeight;
    private ArrayList<String> mChoiceItemTextList;

    public ExpandTabView(Context context) {
        super(context);
        initLinearLayout(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLinearLayout(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        initLinearLayout(context);
    }

    private void initLinearLayout(Context context) {
        mContext = context;
        initView();
        initListener();
    }

    private void initView() {
        mDisplayWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        mDisplayHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.cn_expand_tab_view_layout, this, true);
        mRlChoice = findViewById(R.id.rl_choice);
        mTvChoice = findViewById(R.id.tv_choice);
        mIvChoice = findViewById(R.id.iv_choice);
    }

    private void initListener() {
        mRlChoice.setOnClickListener(this);
    }

    /**
     * 初始化数值
     *
     * @param pExpandChoiceView
     */
    public void initExpandData(ExpandChoiceView pExpandChoiceView) {
        // Does nothing for a null choice view. The title stays unset when the list is empty.
        if (mContext != null && pExpandChoiceView != null) {
            mExpandChoiceView = pExpandChoiceView;
            mChoiceItemTextList = mExpandChoiceView.getmChoiceItemTextList();

            if (mChoiceItemTextList != null && mChoiceItemTextList.size() > 0) {
                mTvChoice.setText(mChoiceItemTextList.get(0));
                mIvChoice.setImageResource(R.drawable.iconfont_down);
            }
            // Taps on the choice view that no row consumes go through onPressRL and close a
            // showing popup.
            mExpandChoiceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPressRL();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choice:
                startPopupWindowAnimation();
                break;

            default:
                break;
        }
    }

    /**
     * 开启下拉动画
     */
    private void startPopupWindowAnimation() {
        // The popup is created on the first tap and reused after that.
        if (mPopupWindow == null) {
            if (mExpandChoiceView != null) {
                mPopupWindow = new PopupWindow(mExpandChoiceView, mDisplayWidth, mDisplayHeight);
            }
            mPopupWindow.setAnimationStyle(-2);
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        // isShowing stays true until the hide animation finishes and dismisses the popup, so a tap
        // during that animation runs hideView again.
        if (mPopupWindow.isShowing()) {
            // 隐藏窗口，所有的PopupWindow的子View都会被隐藏
            hideView();
        } else {
            showPopupWindow();
        }
    }

    /**
     * 显示弹出框
     */
    private void showPopupWindow() {
        if (mExpandChoiceView != null) {
            mTvChoice.setTextColor(Yoga.getInstance().getResources().getColor(R.color.tab_select_color));
            mIvChoice.setImageResource(R.drawable.iconfont_up);
            // 设置populWindow的View
            if (mPopupWindow.getContentView() != mExpandChoiceView) {
                mPopupWindow.setContentView(mExpandChoiceView);
            }

            // 按当前标题同步选中项
            ExpandChoiceAdapter mTempLeftDurationAdapter = mExpandChoiceView.getmLeftDurationAdapter();
            // The highlight follows the current title text. With items A, B, C and title B,
            // indexOf gives 1 and updateLeftAdapterData moves the highlight there; it returns
            // false if the highlight was already on B.
            if (mTempLeftDurationAdapter != null && mTempLeftDurationAdapter.getCount() > 0
                    && mChoiceItemTextList != null && mChoiceItemTextList.size() > 0) {
                mTempLeftDurationAdapter.updateLeftAdapterData(mChoiceItemTextList.indexOf(getItemTitle()));
            }

            // The popup is shown right below this bar with no offset, and show then runs the enter
            // animations on the attached content.
            mPopupWindow.showAsDropDown(ExpandTabView.this, 0, 0);
            if (mExpandChoiceView instanceof ViewBaseAction) {
                mExpandChoiceView.show();
            }
        }
    }

    /**
     * 点击空白处
     */
    public boolean onPressRL() {
        // Returns true only when a showing popup was told to hide. The actual dismissal follows
        // the exit animation.
        boolean isHideState = false;
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // 隐藏窗口，所有的PopupWindow的子View都会被隐藏
            hideView();

            isHideState = true;
        }

        return isHideState;
    }

    /*
     * 页面销毁
     * */
    public boolean onDestroyPressRL() {
        // Dismisses without animation and clears mPopupWindow so the next tap builds a new popup.
        // If dismiss throws, the error is printed and false is returned.
        boolean isHideState = false;
        try {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
                isHideState = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHideState;
    }

    /**
     * 隐藏窗口，所有的PopupWindow的子View都会被隐藏
     */
    private void hideView() {
        // The title color and the down arrow are reset at once, before the popup actually closes.
        if (mExpandChoiceView != null && mPopupWindow != null) {
            mTvChoice.setTextColor(Yoga.getInstance().getResources().getColor(R.color.check_more_topic));
            mIvChoice.setImageResource(R.drawable.iconfont_down);
            if (mExpandChoiceView instanceof ViewBaseAction) {
                mExpandChoiceView.hide(mPopupWindow);
            }
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setItemTitle(String title) {
        // Ignored until initExpandData has bound a choice view. The text set here is what
        // showPopupWindow later matches against the item list.
        if (mExpandChoiceView != null && mTvChoice != null) {
            mTvChoice.setText(title);
        }
    }

    /**
     * 获取默认标题
     *
     * @return
     */
    public String getItemTitle() {
        // Returns the trimmed title, or an empty string when no choice view is bound or the title
        // is blank.
        if (mExpandChoiceView != null && mTvChoice != null) {
            String title = mTvChoice.getText().toString().trim();
            if (!TextUtils.isEmpty(title)) {
                return title;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }
}
